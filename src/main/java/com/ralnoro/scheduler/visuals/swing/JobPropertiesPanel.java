package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.JobInfo;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows a job's name and description; OK writes them into the job.
 */
public class JobPropertiesPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private JobInfo m_job;
	protected JTextField m_name;
	private JTextField m_description;

	/**
	 * Creates the panel prefilled from the job.
	 */
	public JobPropertiesPanel(JobInfo job) {
		super(new GridLayout(0, 2, 4, 4));
		m_job = job;
		m_name = new JTextField(job.getName(), 20);
		m_name.setName("name");
		m_description = new JTextField(job.getDescription(), 20);
		m_description.setName("description");
		add(new JLabel("Name:"));
		add(m_name);
		add(new JLabel("Description:"));
		add(m_description);
	}

	/**
	 * Writes the edited name and description into the job (called on OK).
	 */
	public void actionPerformed(ActionEvent e) {
		m_job.setName(m_name.getText());
		m_job.setDescription(m_description.getText());
	}
}
