package com.ralnoro.scheduler.visuals.swing;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Names of the scheduler's icon images and a loader for them.
 */
public class IconUtil {
	public static final String ACTION_Close = "action_close.png";
	public static final String ACTION_Delete = "action_delete.png";
	public static final String ACTION_Properties = "action_properties.png";
	public static final String ACTION_Save = "action_save.png";
	public static final String ACTION_ScheduleFlow = "action_scheduleflow.png";
	public static final String NODE_FileEvent = "node_fileevent.png";
	public static final String NODE_Flow = "node_flow.png";
	public static final String NODE_Grouping = "node_grouping.png";
	public static final String NODE_Job = "node_job.png";
	public static final String NODE_TimeEvent = "node_timeevent.png";

	/**
	 * Loads the named image from the icons resource folder; null when name is null or missing.
	 */
	public static Icon getIcon(String name) {
		if (name == null) {
			return null;
		}
		URL url = IconUtil.class.getResource("/com/ralnoro/scheduler/visuals/swing/icons/" + name);
		return (url == null) ? null : new ImageIcon(url);
	}
}
