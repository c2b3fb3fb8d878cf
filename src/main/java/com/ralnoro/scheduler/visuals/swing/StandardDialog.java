package com.ralnoro.scheduler.visuals.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog holding one main panel above an OK and a Cancel button. OK lets the main panel
 * write its fields (when it is an ActionListener) and returns 1; Cancel and closing return 0.
 */
public class StandardDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private Frame m_owner;
	private JPanel m_mainPanel;
	private String m_helpProduct;
	private String m_helpTopic;
	private int m_returnValue = 0;

	/**
	 * Creates the dialog; owner may be null.
	 */
	public StandardDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		m_owner = owner;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (m_mainPanel instanceof ActionListener) {
					((ActionListener) m_mainPanel).actionPerformed(
							new ActionEvent(StandardDialog.this, ActionEvent.ACTION_PERFORMED, "OK"));
				}
				m_returnValue = 1;
				dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_returnValue = 0;
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
	}

	/**
	 * Sets the panel shown above the buttons.
	 */
	public void setMainPanel(JPanel panel) {
		if (m_mainPanel != null) {
			getContentPane().remove(m_mainPanel);
		}
		m_mainPanel = panel;
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		getContentPane().add(panel, BorderLayout.CENTER);
	}

	/**
	 * Stores the help product name.
	 */
	public void setHelpProduct(String product) {
		m_helpProduct = product;
	}

	/**
	 * Stores the help topic.
	 */
	public void setHelpTopic(String topic) {
		m_helpTopic = topic;
	}

	/**
	 * Packs the dialog, centres it on its owner and shows it (blocking when modal).
	 */
	public void makeVisible() {
		pack();
		setLocationRelativeTo(m_owner);
		setVisible(true);
	}

	/**
	 * Returns 1 after OK, 0 after Cancel or closing.
	 */
	public int getReturnValue() {
		return m_returnValue;
	}
}
