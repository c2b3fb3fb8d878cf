/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd;

import java.util.EventObject;

/**
 * A change seen by a PFDView: 6 a paste (value = Enumeration of the pasted primitives),
 * 9 a link connected, 10 a connected link's end moved (old and new end nodes).
 */
public class PFDViewEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private int m_type;
	private Object m_value;
	private PFDLink m_link;
	private PFDAbstractNode m_oldFrom, m_oldTo, m_newFrom, m_newTo;

	/** Creates a view event. */
	public PFDViewEvent(Object source, int type, Object value, PFDLink link, PFDAbstractNode oldFrom, PFDAbstractNode oldTo, PFDAbstractNode newFrom, PFDAbstractNode newTo) {
		super(source);
		m_type = type;
		m_value = value;
		m_link = link;
		m_oldFrom = oldFrom;
		m_oldTo = oldTo;
		m_newFrom = newFrom;
		m_newTo = newTo;
	}

	/** Returns the event type (6, 9 or 10). */
	public int getType() {
		return m_type;
	}

	/** Returns the value; for a paste an Enumeration of the pasted primitives. */
	public Object getValue() {
		return m_value;
	}

	/** Returns the link concerned, or null. */
	public PFDLink getLink() {
		return m_link;
	}

	/** Returns the from node before the change. */
	public PFDAbstractNode getOldFromNode() {
		return m_oldFrom;
	}

	/** Returns the to node before the change. */
	public PFDAbstractNode getOldToNode() {
		return m_oldTo;
	}

	/** Returns the from node after the change. */
	public PFDAbstractNode getNewFromNode() {
		return m_newFrom;
	}

	/** Returns the to node after the change. */
	public PFDAbstractNode getNewToNode() {
		return m_newTo;
	}
}
