package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lists the available jobs (or flows offered as subflows) for multiple choice; OK adds the
 * chosen entries to the flow.
 */
public class AddJobPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private FlowInfo m_flow;
	private JList m_list;
	private JButton m_properties = new JButton("Properties");
	private ActionListener m_propertiesListener;
	private List m_added = new ArrayList();

	/**
	 * Creates the panel offering jobs.
	 */
	public AddJobPanel(Frame frame, FlowInfo flow, List available) {
		this(frame, flow, available, true);
	}

	/**
	 * Creates the panel offering jobs (jobs true) or flows as subflows (jobs false).
	 */
	public AddJobPanel(Frame frame, FlowInfo flow, List available, boolean jobs) {
		super(new BorderLayout(4, 4));
		m_flow = flow;
		m_list = new JList(available == null ? new Object[0] : available.toArray());
		m_list.setName("available");
		m_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_properties.setVisible(false);
		m_properties.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object entry = m_list.getSelectedValue();
				if ((m_propertiesListener != null) && (entry != null)) {
					m_propertiesListener.actionPerformed(new ActionEvent(entry, ActionEvent.ACTION_PERFORMED,
							((DisplayInfo) entry).getId()));
				}
			}
		});
		add(new JLabel(jobs ? "Available jobs:" : "Available flows:"), BorderLayout.NORTH);
		add(new JScrollPane(m_list), BorderLayout.CENTER);
		add(m_properties, BorderLayout.SOUTH);
	}

	/**
	 * Sets the listener fired by the Properties button for the selected entry.
	 */
	public void setPropertiesListener(ActionListener listener) {
		m_propertiesListener = listener;
		m_properties.setVisible(listener != null);
	}

	/**
	 * Returns the entries added on OK; empty after Cancel or before OK.
	 */
	public List getAddedJobs() {
		return m_added;
	}

	/**
	 * Adds each chosen entry to the flow and remembers it (called on OK).
	 */
	public void actionPerformed(ActionEvent e) {
		int[] chosen = m_list.getSelectedIndices();
		for (int i = 0; i < chosen.length; i++) {
			Object entry = m_list.getModel().getElementAt(chosen[i]);
			if (m_flow != null) {
				m_flow.addJob((DisplayInfo) entry);
			}
			m_added.add(entry);
		}
	}
}
