package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.JobInfo;

/**
 * Shows a subflow's name and description, the name optionally read-only; OK writes them into the
 * subflow.
 */
public class SubflowPropertiesPanel extends JobPropertiesPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the panel prefilled from the subflow.
	 */
	public SubflowPropertiesPanel(JobInfo subflow) {
		super(subflow);
	}

	/**
	 * Sets whether the name can be edited.
	 */
	public void setNameEditable(boolean editable) {
		m_name.setEditable(editable);
	}
}
