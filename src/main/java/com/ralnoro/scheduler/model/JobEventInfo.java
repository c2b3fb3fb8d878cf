package com.ralnoro.scheduler.model;

/**
 * An event raised when a predecessor job ends: the job and the condition on its end, such as
 * "Status = Success".
 */
public class JobEventInfo extends DisplayInfo
{
	private static final long serialVersionUID = 1L;

	private JobInfo m_jobInfo;
	private String m_eventType;
	private String m_operator;
	private String m_value;

	/**
	 * Constructor
	 * 
	 * @param job the predecessor job
	 * @param eventType what is tested on the job's end, "Status" or "Exit code"
	 * @param operator the comparison
	 * @param value the value compared with
	 */
	public JobEventInfo(JobInfo job, String eventType, String operator, String value)
	{
		super(null, createId("JobEvent"), null);
		m_jobInfo = job;
		m_eventType = eventType;
		m_operator = operator;
		m_value = value;
	}

	public JobInfo getJobInfo() { return m_jobInfo; }

	public void setJobInfo(JobInfo jobInfo) { m_jobInfo = jobInfo; }

	public String getEventType() { return m_eventType; }

	public void setEventType(String eventType) { m_eventType = eventType; }

	public String getOperator() { return m_operator; }

	public void setOperator(String operator) { m_operator = operator; }

	public String getValue() { return m_value; }

	public void setValue(String value) { m_value = value; }

	/**
	 * Equal when job, condition and description are equal.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof JobEventInfo))
		{
			return false;
		}
		JobEventInfo other = (JobEventInfo) obj;
		return m_jobInfo == other.m_jobInfo && same(m_eventType, other.m_eventType) && same(m_operator, other.m_operator) && same(m_value, other.m_value) && same(m_description, other.m_description);
	}

	public int hashCode()
	{
		return toString().hashCode();
	}

	/**
	 * @return the condition, the label of the link
	 */
	public String toString()
	{
		return m_eventType + " " + m_operator + " " + m_value;
	}
}
