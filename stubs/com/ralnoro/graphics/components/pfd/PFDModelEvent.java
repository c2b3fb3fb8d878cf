/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd;

import java.util.EventObject;

/**
 * A change of a PFDModel: 4 a primitive changed (node moved, link end moved, text or operator
 * set to a new value), 8 a node added, 9 a link added, 11 a primitive removed.
 */
public class PFDModelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/** A primitive changed: a node moved, a link end moved or a text or operator was set to a new value. */
	public static final int CHANGED = 4;
	/** A node was added. */
	public static final int NODE_ADDED = 8;
	/** A link was added. */
	public static final int LINK_ADDED = 9;
	/** A primitive was removed. */
	public static final int REMOVED = 11;

	private int m_type;
	private PFDPrimitive m_primitive;
	/** Old from, old to, new from, new to node when a link end moved; null otherwise. */
	PFDAbstractNode[] m_ends;

	/** Creates an event of the given type about the given primitive. */
	public PFDModelEvent(Object source, int type, PFDPrimitive primitive) {
		super(source);
		m_type = type;
		m_primitive = primitive;
	}

	/** Returns the event type (4, 8, 9 or 11). */
	public int getType() {
		return m_type;
	}

	/** Returns the primitive concerned. */
	public PFDPrimitive getPrimitive() {
		return m_primitive;
	}
}
