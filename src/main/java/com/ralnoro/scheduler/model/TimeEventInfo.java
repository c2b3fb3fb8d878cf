package com.ralnoro.scheduler.model;

import com.ralnoro.scheduler.visuals.swing.IconUtil;

/**
 * An event raised at a time of day, once or on a recurrence, for a duration in minutes.
 */
public class TimeEventInfo extends DisplayInfo
{
	private static final long serialVersionUID = 1L;

	private String m_recurrence;
	private String m_user;
	private int m_hours;
	private int m_minutes;
	private int m_duration;
	private SchedulerServerInfo m_scheduler;

	/**
	 * Constructor for a daily event at midnight.
	 */
	public TimeEventInfo()
	{
		this("Daily", null, 0, 0, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param recurrence "Once", "Daily", "Weekly" or "Monthly"
	 * @param user the user the event runs as
	 * @param hours hour of the day
	 * @param minutes minute of the hour
	 * @param duration how long the event stays raised, in minutes
	 */
	public TimeEventInfo(String recurrence, String user, int hours, int minutes, int duration)
	{
		super(null, createId("TimeEvent"), null);
		m_recurrence = recurrence;
		m_user = user;
		m_hours = hours;
		m_minutes = minutes;
		m_duration = duration;
	}

	public String getIconName() { return IconUtil.NODE_TimeEvent; }

	public String getRecurrence() { return m_recurrence; }

	public void setRecurrence(String recurrence) { m_recurrence = recurrence; }

	public String getUser() { return m_user; }

	public void setUser(String user) { m_user = user; }

	public int getHours() { return m_hours; }

	public void setHours(int hours) { m_hours = hours; }

	public int getMinutes() { return m_minutes; }

	public void setMinutes(int minutes) { m_minutes = minutes; }

	public int getDuration() { return m_duration; }

	public void setDuration(int duration) { m_duration = duration; }

	public SchedulerServerInfo getScheduler() { return m_scheduler; }

	public void setScheduler(SchedulerServerInfo scheduler) { m_scheduler = scheduler; }

	/**
	 * Equal when every field but the id is equal.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof TimeEventInfo))
		{
			return false;
		}
		TimeEventInfo other = (TimeEventInfo) obj;
		return same(m_name, other.m_name) && same(m_recurrence, other.m_recurrence) && m_hours == other.m_hours && m_minutes == other.m_minutes && m_duration == other.m_duration && same(m_user, other.m_user) && m_scheduler == other.m_scheduler && same(m_description, other.m_description);
	}

	public int hashCode()
	{
		return toString().hashCode();
	}

	/**
	 * @return recurrence and time, such as "Daily 02:00", the node's title
	 */
	public String toString()
	{
		return m_recurrence + " " + (m_hours < 10 ? "0" : "") + m_hours + ":" + (m_minutes < 10 ? "0" : "") + m_minutes;
	}
}
