/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A connection point of a node. An input port sits on the node's left edge, an output port on
 * its right edge. It keeps the links attached to it.
 */
public class PFDPort implements Serializable {

	private static final long serialVersionUID = 1L;

	protected boolean m_validTo;
	protected int m_maxLinks = 1;
	protected Vector m_links = new Vector();
	PFDAbstractNode m_parent;
	boolean m_input;

	/** Creates a port; validToPort tells whether links may end at it. */
	public PFDPort(boolean validToPort) {
		m_validTo = validToPort;
	}

	/** Returns the node this port belongs to, or null. */
	public PFDAbstractNode getParentNode() {
		return m_parent;
	}


	/** Sets the most links that may be dragged out of this port (default 1). */
	public void setMaxNumLinks(int max) {
		m_maxLinks = max;
	}

	/** Returns the most links that may be dragged out of this port. */
	public int getMaxNumLinks() {
		return m_maxLinks;
	}

	/** Sets whether links may end at this port. */
	public void setValidToPort(boolean valid) {
		m_validTo = valid;
	}

	/** Returns whether links may end at this port. */
	public boolean isValidToPort() {
		return m_validTo;
	}

	/** Returns the link started when the user drags out of this port; a plain directed link. */
	public PFDLink createDragLink() {
		return new PFDLink(null, null, true);
	}

	/** Returns a new Vector of the attached links leaving this port. */
	public Vector getFromLinks() {
		Vector v = new Vector();
		for (int i = 0; i < m_links.size(); i++) {
			PFDLink l = (PFDLink) m_links.get(i);
			if (l.getFromPort() == this) {
				v.add(l);
			}
		}
		return v;
	}

	/** Returns a new Vector of the attached links ending at this port. */
	public Vector getToLinks() {
		Vector v = new Vector();
		for (int i = 0; i < m_links.size(); i++) {
			PFDLink l = (PFDLink) m_links.get(i);
			if (l.getToPort() == this) {
				v.add(l);
			}
		}
		return v;
	}

	/** Returns the i-th attached link, or null past the end. */
	public PFDLink getLink(int i) {
		return (i >= 0 && i < m_links.size()) ? (PFDLink) m_links.get(i) : null;
	}

	/** Clears this port's own list of links (the links and other ports are untouched). */
	public void removeAllLinks() {
		m_links.clear();
	}

	/** Returns a copy of this port, entered into the table as original to clone. */
	public Object cloneObject(Hashtable table) {
		PFDPort clone = new PFDPort(m_validTo);
		copyObject(clone);
		table.put(this, clone);
		return clone;
	}

	/** Copies the maximum link count and the valid-to flag into the clone. */
	public void copyObject(PFDPort clone) {
		clone.m_maxLinks = m_maxLinks;
		clone.m_validTo = m_validTo;
	}

	void attach(PFDLink link) {
		if (!m_links.contains(link)) {
			m_links.add(link);
		}
	}

	void detach(PFDLink link) {
		m_links.remove(link);
	}
}
