package com.ralnoro.scheduler.pfd;

import java.awt.event.ActionListener;

/**
 * Action listener that reports a return value for the action it performed.
 */
public interface FlowEventActionListener extends ActionListener {

	/**
	 * @return value indicating the return value of the performed action
	 */
	public int getReturnValue();
}
