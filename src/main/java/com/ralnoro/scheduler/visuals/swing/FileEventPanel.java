/*
 * Edits a FileEventInfo through a two-column form. The constructor copies the event's name, file
 * name, condition and description into fields, and actionPerformed, called on OK, copies them back
 * into the same object. The event is changed in place, not replaced, so FlowInfo lists that hold
 * it by identity keep finding it.
 */
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.FileEventInfo;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows the fields of a file event; OK edits the event in place.
 */
public class FileEventPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private FileEventInfo m_event;
	private JTextField m_name;
	private JTextField m_fileName;
	/**
	 * Not editable, so only these three types can be chosen. Exists, the first entry, stays
	 * selected until the constructor picks another.
	 */
	private JComboBox m_eventType = new JComboBox(new String[] {"Exists", "Size", "Modified"});
	private JComboBox m_operator = new JComboBox(new String[] {"=", "!=", ">", "<"});
	private JTextField m_value;
	private JTextField m_description;

	/**
	 * Creates the panel prefilled from the event.
	 */
	public FileEventPanel(FileEventInfo event) {
		super(new GridLayout(0, 2, 4, 4));
		m_event = event;
		m_name = new JTextField(event.getName(), 20);
		m_fileName = new JTextField(event.getFileName(), 20);
		m_value = new JTextField(event.getValue(), 20);
		m_description = new JTextField(event.getDescription(), 20);
		// A null type keeps Exists. A type that is not in the list also leaves the selection
		// unchanged, so OK would then write Exists back into the event. The operator works the
		// same way, with = as its default.
		if (event.getEventType() != null) {
			m_eventType.setSelectedItem(event.getEventType());
		}
		if (event.getOperator() != null) {
			m_operator.setSelectedItem(event.getOperator());
		}
		m_name.setName("name");
		m_fileName.setName("fileName");
		m_eventType.setName("eventType");
		m_operator.setName("operator");
		m_value.setName("value");
		m_description.setName("description");
		add(new JLabel("Name:"));
		add(m_name);
		add(new JLabel("File name:"));
		add(m_fileName);
		add(new JLabel("Event type:"));
		add(m_eventType);
		add(new JLabel("Operator:"));
		add(m_operator);
		add(new JLabel("Value:"));
		add(m_value);
		add(new JLabel("Description:"));
		add(m_description);
	}

	/**
	 * Returns the event given to the constructor.
	 */
	public FileEventInfo getEvent() {
		return m_event;
	}

	/**
	 * Writes the fields into the event (called on OK).
	 */
	public void actionPerformed(ActionEvent e) {
		// No field is checked, so an empty text field is written as the empty string.
		m_event.setName(m_name.getText());
		m_event.setFileName(m_fileName.getText());
		m_event.setEventType((String) m_eventType.getSelectedItem());
		m_event.setOperator((String) m_operator.getSelectedItem());
		m_event.setValue(m_value.getText());
		m_event.setDescription(m_description.getText());
	}
}
