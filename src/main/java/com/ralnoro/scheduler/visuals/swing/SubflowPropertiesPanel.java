package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.JobInfo;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows a subflow's name and description; OK writes them into the subflow.
 */
public class SubflowPropertiesPanel extends JPanel implements ActionListener {
	private JobInfo m_subflow;
	private JTextField m_name;
	private JTextField m_description;

	/**
	 * Creates the panel prefilled from the subflow.
	 */
	public SubflowPropertiesPanel(JobInfo subflow) {
		super(new GridLayout(0, 2, 4, 4));
		m_subflow = subflow;
		m_name = new JTextField(subflow.getName(), 20);
		m_name.setName("name");
		m_description = new JTextField(subflow.getDescription(), 20);
		m_description.setName("description");
		add(new JLabel("Subflow name:"));
		add(m_name);
		add(new JLabel("Description:"));
		add(m_description);
	}

	/**
	 * Sets whether the name can be edited.
	 */
	public void setNameEditable(boolean editable) {
		m_name.setEditable(editable);
	}

	/**
	 * Writes the edited name and description into the subflow (called on OK).
	 */
	public void actionPerformed(ActionEvent e) {
		m_subflow.setName(m_name.getText());
		m_subflow.setDescription(m_description.getText());
	}
}
