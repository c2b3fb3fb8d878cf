package com.ralnoro.scheduler.model;

/**
 * A scheduler server and the kinds of flow content it supports. Everything is supported until a
 * setter turns it off.
 */
public class SchedulerServerInfo extends DisplayInfo
{
	private static final long serialVersionUID = 1L;

	private boolean m_timeEventSupported = true;
	private boolean m_fileEventSupported = true;
	private boolean m_subflowSupported = true;

	/**
	 * Constructor
	 * 
	 * @param name the server's name, also used as its id
	 */
	public SchedulerServerInfo(String name)
	{
		super(name, name, null);
	}

	public boolean isTimeEventSupported() { return m_timeEventSupported; }

	public void setTimeEventSupported(boolean supported) { m_timeEventSupported = supported; }

	public boolean isFileEventSupported() { return m_fileEventSupported; }

	public void setFileEventSupported(boolean supported) { m_fileEventSupported = supported; }

	public boolean isSubflowSupported() { return m_subflowSupported; }

	public void setSubflowSupported(boolean supported) { m_subflowSupported = supported; }
}
