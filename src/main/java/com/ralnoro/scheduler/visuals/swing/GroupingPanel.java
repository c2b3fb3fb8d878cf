package com.ralnoro.scheduler.visuals.swing;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Offers the AND / OR choice of a grouping node.
 */
public class GroupingPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private JRadioButton m_and;
	private JRadioButton m_or;
	private int m_type;

	/**
	 * Creates the panel preselected from the event type (0 = AND, 1 = OR).
	 */
	public GroupingPanel(int eventType) {
		super(new GridLayout(0, 1, 4, 4));
		m_type = (eventType == 1) ? 32 : 31;
		m_and = new JRadioButton("AND", eventType != 1);
		m_and.setName("and");
		m_or = new JRadioButton("OR", eventType == 1);
		m_or.setName("or");
		ButtonGroup group = new ButtonGroup();
		group.add(m_and);
		group.add(m_or);
		add(new JLabel("Grouping type:"));
		add(m_and);
		add(m_or);
	}

	/**
	 * Returns 31 for AND, 32 for OR; changes only on OK.
	 */
	public int getGroupingType() {
		return m_type;
	}

	/**
	 * Takes the chosen type (called on OK).
	 */
	public void actionPerformed(ActionEvent e) {
		m_type = m_or.isSelected() ? 32 : 31;
	}
}
