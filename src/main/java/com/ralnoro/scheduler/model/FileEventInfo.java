package com.ralnoro.scheduler.model;

import com.ralnoro.scheduler.visuals.swing.IconUtil;

/**
 * An event raised by a file: its existence, size or modification compared with a value.
 */
public class FileEventInfo extends DisplayInfo
{
	private static final long serialVersionUID = 1L;

	private String m_fileName;
	private String m_eventType;
	private String m_operator;
	private String m_value;
	private SchedulerServerInfo m_scheduler;

	/**
	 * Constructor for an event on a file, the file still to be named, that exists.
	 */
	public FileEventInfo()
	{
		this("", "Exists", "=", "true");
	}

	/**
	 * Constructor
	 * 
	 * @param fileName the file watched
	 * @param eventType "Exists", "Size" or "Modified"
	 * @param operator the comparison
	 * @param value the value compared with
	 */
	public FileEventInfo(String fileName, String eventType, String operator, String value)
	{
		super(null, createId("FileEvent"), null);
		m_fileName = fileName;
		m_eventType = eventType;
		m_operator = operator;
		m_value = value;
	}

	public String getIconName() { return IconUtil.NODE_FileEvent; }

	public String getFileName() { return m_fileName; }

	public void setFileName(String fileName) { m_fileName = fileName; }

	public String getEventType() { return m_eventType; }

	public void setEventType(String eventType) { m_eventType = eventType; }

	public String getOperator() { return m_operator; }

	public void setOperator(String operator) { m_operator = operator; }

	public String getValue() { return m_value; }

	public void setValue(String value) { m_value = value; }

	public SchedulerServerInfo getScheduler() { return m_scheduler; }

	public void setScheduler(SchedulerServerInfo scheduler) { m_scheduler = scheduler; }

	/**
	 * Equal when every field but the id is equal.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof FileEventInfo))
		{
			return false;
		}
		FileEventInfo other = (FileEventInfo) obj;
		return same(m_name, other.m_name) && same(m_fileName, other.m_fileName) && same(m_eventType, other.m_eventType) && same(m_operator, other.m_operator) && same(m_value, other.m_value) && m_scheduler == other.m_scheduler && same(m_description, other.m_description);
	}

	public int hashCode()
	{
		return toString().hashCode();
	}

	/**
	 * @return the file and its condition, such as "in.csv Size > 0", the node's title
	 */
	public String toString()
	{
		return m_fileName + " " + m_eventType + " " + m_operator + " " + m_value;
	}
}
