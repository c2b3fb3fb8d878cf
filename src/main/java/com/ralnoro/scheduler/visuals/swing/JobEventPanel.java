/*
 * Builds a form for the condition on a predecessor job's end, prefilled from an existing event
 * when one is given. Below the form, a read-only list shows the target's current events.
 * getJobEvent builds a fresh JobEventInfo from the fields on each call and leaves the passed event
 * untouched.
 */
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Condition on the end of a predecessor job, with the target's existing events listed.
 */
public class JobEventPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JobInfo m_from;
	private JComboBox m_eventType = new JComboBox(new String[] {"Status", "Exit code"});
	private JComboBox m_operator = new JComboBox(new String[] {"=", "!=", ">", "<"});
	private JComboBox m_value = new JComboBox(new String[] {"Success", "Failure"});
	private JTextField m_description = new JTextField(20);

	/**
	 * Creates the panel for a new event after the job from.
	 */
	public JobEventPanel(Frame frame, JobInfo from, FlowInfo flow, List events) {
		this(frame, null, from, flow, events);
	}

	/**
	 * Creates the panel prefilled from an existing event (may be null).
	 */
	public JobEventPanel(Frame frame, JobEventInfo event, JobInfo from, FlowInfo flow, List events) {
		super(new BorderLayout(4, 4));
		m_from = from;
		// Editable, so a value outside Success and Failure, such as an exit code of 0, can be
		// typed. Unlike the other combo boxes, it also accepts a selected item that is not in its
		// list.
		m_value.setEditable(true);
		m_value.setSelectedItem("Success");
		if (event != null) {
			// Null values keep the defaults Status, = and Success. An event type or operator that
			// is not in its list also leaves the first entry selected.
			if (event.getEventType() != null) {
				m_eventType.setSelectedItem(event.getEventType());
			}
			if (event.getOperator() != null) {
				m_operator.setSelectedItem(event.getOperator());
			}
			if (event.getValue() != null) {
				m_value.setSelectedItem(event.getValue());
			}
			m_description.setText(event.getDescription());
		}
		m_eventType.setName("eventType");
		m_operator.setName("operator");
		m_value.setName("value");
		m_description.setName("description");
		JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
		fields.add(new JLabel("Predecessor:"));
		fields.add(new JLabel(from == null ? "" : from.getName()));
		fields.add(new JLabel("Event type:"));
		fields.add(m_eventType);
		fields.add(new JLabel("Operator:"));
		fields.add(m_operator);
		fields.add(new JLabel("Value:"));
		fields.add(m_value);
		fields.add(new JLabel("Description:"));
		fields.add(m_description);
		// Shows each event by its toString, such as "Status = Success" or "AND". It is disabled,
		// so nothing can be picked from it.
		JList list = new JList(events == null ? new Object[0] : events.toArray());
		list.setName("events");
		list.setEnabled(false);
		JPanel existing = new JPanel(new BorderLayout());
		existing.add(new JLabel("Existing events:"), BorderLayout.NORTH);
		existing.add(new JScrollPane(list), BorderLayout.CENTER);
		add(fields, BorderLayout.NORTH);
		add(existing, BorderLayout.CENTER);
	}

	/**
	 * Returns a new event built from the current fields.
	 */
	public JobEventInfo getJobEvent() {
		// Reads the editor because typed text does not become the selected item until it is
		// committed. A null item becomes the empty string.
		Object value = m_value.isEditable() ? m_value.getEditor().getItem() : m_value.getSelectedItem();
		// Each call creates a new event with a fresh id from createId. Calling twice yields two
		// objects, which FlowInfo, matching by identity, treats as distinct events.
		JobEventInfo event = new JobEventInfo(m_from, (String) m_eventType.getSelectedItem(),
				(String) m_operator.getSelectedItem(), value == null ? "" : value.toString());
		event.setDescription(m_description.getText());
		return event;
	}
}
