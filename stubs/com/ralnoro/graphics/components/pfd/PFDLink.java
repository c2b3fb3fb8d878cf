/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd;

import com.ralnoro.graphics.components.pfd.interfaces.PFDLinkValidator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.util.List;
import java.util.Vector;

/**
 * A link from an output port to an input port, drawn as a line with an arrow head at the to end
 * and an optional middle label. Its validators decide whether the view may connect it.
 */
public class PFDLink extends PFDPrimitive {

	private static final long serialVersionUID = 1L;

	protected PFDPort m_from, m_to;
	protected boolean m_directed;
	protected String m_label;
	protected boolean m_labelVisible = false;
	protected Vector m_validators = new Vector();

	/** Creates a link and attaches it to the given ports (either may be null). */
	public PFDLink(PFDPort from, PFDPort to, boolean directed) {
		m_directed = directed;
		connect(from, to);
	}

	/** Returns the from port, or null. */
	public PFDPort getFromPort() {
		return m_from;
	}

	/** Returns the to port, or null. */
	public PFDPort getToPort() {
		return m_to;
	}

	/** Returns the from port's node, or null. */
	public PFDAbstractNode getFromNode() {
		return m_from == null ? null : m_from.getParentNode();
	}

	/** Returns the to port's node, or null. */
	public PFDAbstractNode getToNode() {
		return m_to == null ? null : m_to.getParentNode();
	}

	/**
	 * Moves the to end: detaches it from the old port and attaches it to the new one. In a model
	 * with updates on this fires model event 4 and view event 10.
	 */
	public void setToPort(PFDPort port) {
		moveEnd(port, false);
	}

	/** Sets the middle label text; a new value fires model event 4. */
	public void setMiddleLabel(String label) {
		String old = m_label;
		m_label = label;
		changed(old, label);
	}

	/** Returns the middle label text. */
	public String getMiddleLabel() {
		return m_label;
	}

	/** Shows or hides the middle label. */
	public void setMiddleLabelVisible(boolean visible) {
		m_labelVisible = visible;
		repaintViews();
	}

	/** Returns whether the middle label is shown. */
	public boolean isMiddleLabelVisible() {
		return m_labelVisible;
	}

	/** Adds a validator asked before the view connects this link. */
	public void addValidator(PFDLinkValidator validator) {
		m_validators.add(validator);
	}

	/** Returns a new list of the validators. */
	public List getValidators() {
		return new Vector(m_validators);
	}

	/** Copies the middle label, its visibility and the library-level state into the clone. */
	public void copyObject(PFDLink clone) {
		super.copyObject(clone);
		clone.m_label = m_label;
		clone.m_labelVisible = m_labelVisible;
		clone.m_directed = m_directed;
	}

	/** Moves the from end, like setToPort for the to end. */
	public void setFromPort(PFDPort port) {
		moveEnd(port, true);
	}

	/** Sets both ends and attaches the link to them. */
	void connect(PFDPort from, PFDPort to) {
		m_from = from;
		m_to = to;
		if (from != null) {
			from.attach(this);
		}
		if (to != null) {
			to.attach(this);
		}
	}

	/** Gives a drag link its source port without attaching it. */
	void setDragSource(PFDPort from) {
		m_from = from;
	}

	private void moveEnd(PFDPort port, boolean fromEnd) {
		PFDAbstractNode oldFrom = getFromNode(), oldTo = getToNode();
		PFDPort old = fromEnd ? m_from : m_to;
		if (old != null) {
			old.detach(this);
		}
		if (fromEnd) {
			m_from = port;
		} else {
			m_to = port;
		}
		if (port != null) {
			port.attach(this);
		}
		if (m_model != null) {
			m_model.fireLinkMoved(this, oldFrom, oldTo);
		}
	}

	/** Paints the line from a to b, the arrow head and the middle label. */
	void paint(Graphics2D g, Point a, Point b, boolean selected) {
		g.setColor(selected ? Color.blue : Color.darkGray);
		g.setStroke(new BasicStroke(selected ? 2.5f : 1.2f));
		g.drawLine(a.x, a.y, b.x, b.y);
		g.setStroke(new BasicStroke(1f));
		double ang = Math.atan2(b.y - a.y, b.x - a.x);
		if (m_directed && a.distance(b) > 12) {
			double tx = b.x - 5 * Math.cos(ang), ty = b.y - 5 * Math.sin(ang);
			Polygon p = new Polygon();
			p.addPoint((int) Math.round(tx), (int) Math.round(ty));
			p.addPoint((int) Math.round(tx - 11 * Math.cos(ang - 0.4)), (int) Math.round(ty - 11 * Math.sin(ang - 0.4)));
			p.addPoint((int) Math.round(tx - 11 * Math.cos(ang + 0.4)), (int) Math.round(ty - 11 * Math.sin(ang + 0.4)));
			g.fillPolygon(p);
		}
		if (m_labelVisible && m_label != null && m_label.length() > 0) {
			FontMetrics fm = g.getFontMetrics();
			int w = fm.stringWidth(m_label) + 6, h = fm.getHeight();
			int x = (a.x + b.x) / 2 - w / 2, y = (a.y + b.y) / 2 - h / 2;
			g.setColor(new Color(255, 255, 225));
			g.fillRect(x, y, w, h);
			g.setColor(Color.gray);
			g.drawRect(x, y, w, h);
			g.setColor(Color.black);
			g.drawString(m_label, x + 3, y + fm.getAscent());
		}
	}
}
