package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups events that trigger one target: with event type 0 (AND) all of its dependencies must
 * happen, with 1 (OR) any of them.
 */
public class GroupingEventInfo extends DisplayInfo
{
	private static final long serialVersionUID = 1L;

	private DisplayInfo m_target;
	private int m_eventType;
	private List m_dependencies = new ArrayList();

	/**
	 * Constructor
	 * 
	 * @param target the job triggered, may be null until the grouping is linked
	 * @param eventType 0 for AND, 1 for OR
	 */
	public GroupingEventInfo(JobInfo target, int eventType)
	{
		m_target = target;
		m_eventType = eventType;
	}

	/**
	 * Constructor for an AND grouping in front of a subflow.
	 * 
	 * @param target the flow triggered
	 */
	public GroupingEventInfo(FlowInfo target)
	{
		m_target = target;
	}

	/**
	 * The grouping goes by its target's id, so a target's grouping is found under the target.
	 * 
	 * @return the target's id, or null without a target
	 */
	public String getId()
	{
		return (m_target != null) ? m_target.getId() : null;
	}

	public int getEventType() { return m_eventType; }

	public void setEventType(int eventType) { m_eventType = eventType; }

	public DisplayInfo getTarget() { return m_target; }

	public void setTarget(JobInfo target) { m_target = target; }

	public void setTarget(FlowInfo target) { m_target = target; }

	/**
	 * @return the live list of grouped events
	 */
	public List getDependencies() { return m_dependencies; }

	/**
	 * Adds the event unless this very event is already grouped.
	 */
	public void addDependency(DisplayInfo event)
	{
		if (event != null && FlowInfo.indexOf(m_dependencies, event) < 0)
		{
			m_dependencies.add(event);
		}
	}

	public String toString()
	{
		return (m_eventType == 0) ? "AND" : "OR";
	}
}
