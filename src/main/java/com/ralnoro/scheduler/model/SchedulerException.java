package com.ralnoro.scheduler.model;

/**
 * Raised when the scheduler's data cannot be read or shown.
 */
public class SchedulerException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public SchedulerException()
	{
		super();
	}
}
