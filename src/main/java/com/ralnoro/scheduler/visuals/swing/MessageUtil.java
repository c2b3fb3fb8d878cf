package com.ralnoro.scheduler.visuals.swing;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Shows messages and yes/no questions.
 */
public class MessageUtil {

	/**
	 * Shows a message (optionType JOptionPane.DEFAULT_OPTION, returns 1) or asks a yes/no question
	 * (JOptionPane.YES_NO_OPTION, returns 1 for Yes, 0 otherwise).
	 */
	public static int displayMessage(Frame parent, String message, String title, int messageType, int optionType) {
		if (optionType == JOptionPane.DEFAULT_OPTION) {
			JOptionPane.showMessageDialog(parent, message, title, messageType);
			return 1;
		}
		int rc = JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
		return (rc == JOptionPane.YES_OPTION) ? 1 : 0;
	}
}
