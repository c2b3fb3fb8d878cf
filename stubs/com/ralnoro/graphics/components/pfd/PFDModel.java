/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Holds the nodes and links of a diagram and tells its listeners, then the views showing it,
 * of every change while change updates are on. Events: 4 changed, 8 node added, 9 link added,
 * 11 removed.
 */
public class PFDModel implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Vector m_nodes = new Vector();
	protected Vector m_links = new Vector();
	protected transient Vector m_listeners = new Vector();
	protected transient Vector m_views = new Vector();
	/** Nesting depth of disableChangeUpdate calls; events fire only at 0. */
	protected int m_disabled;

	/**
	 * Adds a node (event 8; placed below the lowest node when it has no position yet) or a link
	 * (attached to its ports; event 9). Returns false when null or already there.
	 */
	public boolean addPrimitive(PFDPrimitive p) {
		if (p == null || contains(p)) {
			return false;
		}
		if (p instanceof PFDLink) {
			PFDLink link = (PFDLink) p;
			link.connect(link.getFromPort(), link.getToPort());
			m_links.add(link);
			p.m_model = this;
			fire(new PFDModelEvent(this, PFDModelEvent.LINK_ADDED, p));
		} else if (p instanceof PFDAbstractNode) {
			if (!p.m_placed) {
				int y = 20;
				for (int i = 0; i < m_nodes.size(); i++) {
					PFDPrimitive n = (PFDPrimitive) m_nodes.get(i);
					y = Math.max(y, n.m_y + n.m_height + 40);
				}
				p.m_x = 20;
				p.m_y = y;
				p.m_placed = true;
			}
			m_nodes.add(p);
			p.m_model = this;
			fire(new PFDModelEvent(this, PFDModelEvent.NODE_ADDED, p));
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Removes a link (see removeLink) or a node: its links are removed first one by one, then the
	 * node (event 11). Returns false when it was not in the model.
	 */
	public boolean removePrimitive(PFDPrimitive p) {
		if (p instanceof PFDLink) {
			return removeLink((PFDLink) p);
		}
		if (p == null || !m_nodes.contains(p)) {
			return false;
		}
		List links = ((PFDAbstractNode) p).getAttachedLinks();
		for (int i = 0; i < links.size(); i++) {
			removeLink((PFDLink) links.get(i));
		}
		m_nodes.remove(p);
		fire(new PFDModelEvent(this, PFDModelEvent.REMOVED, p));
		p.m_model = null;
		return true;
	}

	/**
	 * Removes a link: event 11 fires while it is still attached to its ports, then it is detached
	 * from both. Returns false when it was not in the model.
	 */
	public boolean removeLink(PFDLink link) {
		if (link == null) {
			return false;
		}
		boolean had = m_links.remove(link);
		if (had) {
			fire(new PFDModelEvent(this, PFDModelEvent.REMOVED, link));
			link.m_model = null;
		}
		if (link.getFromPort() != null) {
			link.getFromPort().detach(link);
		}
		if (link.getToPort() != null) {
			link.getToPort().detach(link);
		}
		return had;
	}

	/** Returns a new list of the nodes. */
	public List getAllNodes() {
		return new ArrayList(m_nodes);
	}

	/** Returns a new list of the links. */
	public List getAllLinks() {
		return new ArrayList(m_links);
	}

	/** Adds a listener told of every change. */
	public void addPFDModelListener(PFDModelListener l) {
		if (!listeners().contains(l)) {
			listeners().add(l);
		}
	}

	/** Removes a listener. */
	public void removePFDModelListener(PFDModelListener l) {
		listeners().remove(l);
	}

	/** Stops all events, model and view, until enableChangeUpdate (calls nest). */
	public void disableChangeUpdate() {
		m_disabled++;
	}

	/** Starts events again and repaints the views. */
	public void enableChangeUpdate() {
		if (m_disabled > 0) {
			m_disabled--;
		}
		if (m_disabled == 0) {
			repaintViews();
		}
	}

	/** Returns whether events are fired. */
	public boolean isChangeUpdateEnabled() {
		return m_disabled == 0;
	}

	/** Returns whether the primitive is in this model. */
	public boolean contains(PFDPrimitive p) {
		return m_nodes.contains(p) || m_links.contains(p);
	}

	/** Fires event 4 for a changed primitive. */
	public void fireChanged(PFDPrimitive p) {
		fire(new PFDModelEvent(this, PFDModelEvent.CHANGED, p));
	}

	void fireLinkMoved(PFDLink link, PFDAbstractNode oldFrom, PFDAbstractNode oldTo) {
		if (m_links.contains(link)) {
			PFDModelEvent e = new PFDModelEvent(this, PFDModelEvent.CHANGED, link);
			e.m_ends = new PFDAbstractNode[] { oldFrom, oldTo, link.getFromNode(), link.getToNode() };
			fire(e);
		}
		repaintViews();
	}

	/** Tells the listeners, then the views, when updates are on. */
	protected void fire(PFDModelEvent e) {
		if (m_disabled > 0) {
			return;
		}
		Object[] ls = listeners().toArray();
		for (int i = 0; i < ls.length; i++) {
			((PFDModelListener) ls[i]).modelChanged(e);
		}
		Object[] vs = views().toArray();
		for (int i = 0; i < vs.length; i++) {
			((PFDView) vs[i]).pfdModelChanged(e);
		}
	}

	void addView(PFDView v) {
		if (!views().contains(v)) {
			views().add(v);
		}
	}

	void removeView(PFDView v) {
		views().remove(v);
	}

	void repaintViews() {
		Object[] vs = views().toArray();
		for (int i = 0; i < vs.length; i++) {
			((PFDView) vs[i]).revalidate();
			((PFDView) vs[i]).repaint();
		}
	}

	private Vector listeners() {
		if (m_listeners == null) {
			m_listeners = new Vector();
		}
		return m_listeners;
	}

	private Vector views() {
		if (m_views == null) {
			m_views = new Vector();
		}
		return m_views;
	}
}
