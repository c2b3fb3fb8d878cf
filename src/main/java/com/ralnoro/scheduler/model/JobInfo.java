package com.ralnoro.scheduler.model;

import com.ralnoro.scheduler.visuals.swing.IconUtil;

import java.util.List;

/**
 * A job of the scheduler, or a flow offered as a subflow of another flow.
 */
public class JobInfo extends DisplayInfo
{
	private static final long serialVersionUID = 1L;

	private boolean m_subflow = false;

	/**
	 * For a subflow: the ids of the flows that its flow contains.
	 */
	private List m_subflowJobIDs;

	/**
	 * Constructor
	 * 
	 * @param name the job's name
	 * @param id the job's id
	 * @param description the job's description
	 */
	public JobInfo(String name, String id, String description)
	{
		super(name, id, description);
	}

	/**
	 * @return the IconUtil image name for a job or a subflow
	 */
	public String getIconName()
	{
		return m_subflow ? IconUtil.NODE_Flow : IconUtil.NODE_Job;
	}

	/**
	 * Marks this entry as a flow used as a subflow.
	 */
	public void setAsSubflow()
	{
		m_subflow = true;
	}

	public boolean isSubflow() { return m_subflow; }

	public List getSubflowJobIDs() { return m_subflowJobIDs; }

	public void setSubflowJobIDs(List ids) { m_subflowJobIDs = ids; }
}
