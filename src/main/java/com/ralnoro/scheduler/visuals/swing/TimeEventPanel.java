package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.TimeEventInfo;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Shows the fields of a time event; OK edits the given event in place.
 */
public class TimeEventPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private TimeEventInfo m_event;
	private JTextField m_name = new JTextField(20);
	private JComboBox m_recurrence = new JComboBox(new String[] {"Once", "Daily", "Weekly", "Monthly"});
	private JSpinner m_hours = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
	private JSpinner m_minutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
	private JSpinner m_duration = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
	private JTextField m_user = new JTextField(20);
	private JTextField m_description = new JTextField(20);

	/**
	 * Creates the panel with default values; the fields are enabled per editable.
	 */
	public TimeEventPanel(Frame frame, boolean editable) {
		super(new GridLayout(0, 2, 4, 4));
		m_recurrence.setSelectedItem("Daily");
		m_name.setName("name");
		m_recurrence.setName("recurrence");
		m_hours.setName("hours");
		m_minutes.setName("minutes");
		m_duration.setName("duration");
		m_user.setName("user");
		m_description.setName("description");
		add(new JLabel("Name:"));
		add(m_name);
		add(new JLabel("Recurrence:"));
		add(m_recurrence);
		add(new JLabel("Hours:"));
		add(m_hours);
		add(new JLabel("Minutes:"));
		add(m_minutes);
		add(new JLabel("Duration (minutes):"));
		add(m_duration);
		add(new JLabel("User:"));
		add(m_user);
		add(new JLabel("Description:"));
		add(m_description);
		m_name.setEnabled(editable);
		m_recurrence.setEnabled(editable);
		m_hours.setEnabled(editable);
		m_minutes.setEnabled(editable);
		m_duration.setEnabled(editable);
		m_user.setEnabled(editable);
		m_description.setEnabled(editable);
	}

	/**
	 * Fills the fields from the event and remembers it for editing.
	 */
	public void setEvent(TimeEventInfo event) {
		m_event = event;
		m_name.setText(event.getName());
		m_recurrence.setSelectedItem(event.getRecurrence());
		m_hours.setValue(Integer.valueOf(event.getHours()));
		m_minutes.setValue(Integer.valueOf(event.getMinutes()));
		m_duration.setValue(Integer.valueOf(event.getDuration()));
		m_user.setText(event.getUser());
		m_description.setText(event.getDescription());
	}

	/**
	 * Returns the remembered event, or a new event from the fields when none was given.
	 */
	public TimeEventInfo getEvent() {
		if (m_event != null) {
			return m_event;
		}
		TimeEventInfo event = new TimeEventInfo((String) m_recurrence.getSelectedItem(), m_user.getText(),
				((Integer) m_hours.getValue()).intValue(), ((Integer) m_minutes.getValue()).intValue(),
				((Integer) m_duration.getValue()).intValue());
		event.setName(m_name.getText());
		event.setDescription(m_description.getText());
		return event;
	}

	/**
	 * Writes the fields into the remembered event, or creates it (called on OK). Numbers still
	 * being typed into a spinner are committed first; text that is no number is dropped.
	 */
	public void actionPerformed(ActionEvent e) {
		JSpinner[] spinners = {m_hours, m_minutes, m_duration};
		for (int i = 0; i < spinners.length; i++) {
			try {
				spinners[i].commitEdit();
			} catch (ParseException ex) {
				// the spinner keeps its last valid value
			}
		}
		if (m_event == null) {
			m_event = getEvent();
			return;
		}
		m_event.setName(m_name.getText());
		m_event.setRecurrence((String) m_recurrence.getSelectedItem());
		m_event.setHours(((Integer) m_hours.getValue()).intValue());
		m_event.setMinutes(((Integer) m_minutes.getValue()).intValue());
		m_event.setDuration(((Integer) m_duration.getValue()).intValue());
		m_event.setUser(m_user.getText());
		m_event.setDescription(m_description.getText());
	}
}
