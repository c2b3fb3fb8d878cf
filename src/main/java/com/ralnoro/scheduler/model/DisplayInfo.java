package com.ralnoro.scheduler.model;

import java.io.Serializable;

/**
 * Base of the scheduler's data objects: an id, a name, a description and the folder it lives in.
 */
public class DisplayInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Counter behind the ids that events get when they are created.
	 */
	private static int s_nextId = 0;

	protected String m_id;
	protected String m_name;
	protected String m_description;
	protected String m_location;

	/**
	 * Constructor for an object without name, id or description.
	 */
	public DisplayInfo()
	{
	}

	/**
	 * Constructor
	 * 
	 * @param name the display name
	 * @param id the id
	 * @param description the description
	 */
	public DisplayInfo(String name, String id, String description)
	{
		m_name = name;
		m_id = id;
		m_description = description;
	}

	/**
	 * Returns a new id, unique within this run, that starts with the given prefix.
	 */
	protected static synchronized String createId(String prefix)
	{
		s_nextId++;
		return prefix + s_nextId;
	}

	public String getId() { return m_id; }

	public String getName() { return m_name; }

	public void setName(String name) { m_name = name; }

	public String getDescription() { return m_description; }

	public void setDescription(String description) { m_description = description; }

	/**
	 * @return the folder this object lives in
	 */
	public String getLocation() { return m_location; }

	public void setLocation(String location) { m_location = location; }

	/**
	 * Lists and menus show the name.
	 */
	public String toString()
	{
		return m_name;
	}

	/**
	 * Null-safe equality of two fields, for the events' equals methods.
	 */
	protected static boolean same(Object a, Object b)
	{
		return (a == null) ? (b == null) : a.equals(b);
	}
}
