/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A diagram node: position, size, title, node type, the node types it accepts links from, and
 * its input ports (left edge) and output ports (right edge).
 */
public abstract class PFDAbstractNode extends PFDPrimitive {

	private static final long serialVersionUID = 1L;

	/** Side length of a port square. */
	static final int PORT = 8;

	protected Vector m_inputPorts = new Vector();
	protected Vector m_outputPorts = new Vector();
	protected String m_nodeType;
	protected String[] m_supportedFrom;

	/** Returns the first input port, or null. */
	public PFDPort getInputPort() {
		return m_inputPorts.isEmpty() ? null : (PFDPort) m_inputPorts.get(0);
	}

	/** Returns the first output port, or null. */
	public PFDPort getOutputPort() {
		return m_outputPorts.isEmpty() ? null : (PFDPort) m_outputPorts.get(0);
	}

	/** Returns a new List of the links leaving any output port. */
	public List getOutputLinks() {
		List list = new ArrayList();
		for (int i = 0; i < m_outputPorts.size(); i++) {
			list.addAll(((PFDPort) m_outputPorts.get(i)).getFromLinks());
		}
		return list;
	}

	/** Returns the number of nodes at the far end of the output links. */
	public int getChildCount() {
		return children().size();
	}

	/** Returns the i-th node at the far end of the output links, or null. */
	public PFDAbstractNode getChildAt(int i) {
		List c = children();
		return (i >= 0 && i < c.size()) ? (PFDAbstractNode) c.get(i) : null;
	}

	/** Returns the number of nodes feeding the input ports. */
	public int getParentCount() {
		int count = 0;
		for (int i = 0; i < m_inputPorts.size(); i++) {
			Vector v = ((PFDPort) m_inputPorts.get(i)).getToLinks();
			for (int j = 0; j < v.size(); j++) {
				if (((PFDLink) v.get(j)).getFromNode() != null) {
					count++;
				}
			}
		}
		return count;
	}

	/** Sets the title text; a new value fires model event 4. */
	public void setTitleText(String title) {
		String old = m_title;
		m_title = title;
		changed(old, title);
	}

	/** Returns the title text. */
	public String getTitleText() {
		return m_title;
	}

	/** Sets the node type name. */
	public void setNodeType(String type) {
		m_nodeType = type;
	}

	/** Returns the node type name. */
	public String getNodeType() {
		return m_nodeType;
	}

	/** Sets the node types allowed as the source of a link into this node (null: any). */
	public void setSupportedFromNodeTypes(String[] types) {
		m_supportedFrom = types;
	}


	/** Returns the node's box. */
	public Rectangle getBounds() {
		return new Rectangle(m_x, m_y, m_width, m_height);
	}

	/** Moves the node (no model event; the views repaint). */
	public void setLocation(int x, int y) {
		m_x = x;
		m_y = y;
		m_placed = true;
		repaintViews();
	}

	/** Returns the centre of the given port of this node. */
	public Point getPortLocation(PFDPort port) {
		Vector list = port.m_input ? m_inputPorts : m_outputPorts;
		int i = Math.max(0, list.indexOf(port));
		return new Point(port.m_input ? m_x : m_x + m_width, m_y + m_height * (i + 1) / (list.size() + 1));
	}

	/** Paints the node's body. */
	protected abstract void paintNode(Graphics2D g, Component c, boolean selected);

	boolean acceptsFrom(String type) {
		if (m_supportedFrom == null) {
			return true;
		}
		for (int i = 0; i < m_supportedFrom.length; i++) {
			if (m_supportedFrom[i] != null && m_supportedFrom[i].equals(type)) {
				return true;
			}
		}
		return false;
	}

	List children() {
		List list = new ArrayList();
		List links = getOutputLinks();
		for (int i = 0; i < links.size(); i++) {
			PFDAbstractNode n = ((PFDLink) links.get(i)).getToNode();
			if (n != null) {
				list.add(n);
			}
		}
		return list;
	}

	/** Returns a new list of all ports, inputs first. */
	List getPorts() {
		List list = new ArrayList(m_inputPorts);
		list.addAll(m_outputPorts);
		return list;
	}

	/** Returns a new list of the links attached to any port. */
	List getAttachedLinks() {
		List list = new ArrayList();
		List ports = getPorts();
		for (int i = 0; i < ports.size(); i++) {
			Vector v = ((PFDPort) ports.get(i)).m_links;
			for (int j = 0; j < v.size(); j++) {
				if (!list.contains(v.get(j))) {
					list.add(v.get(j));
				}
			}
		}
		return list;
	}

	/** Adds a port as input or output of this node. */
	protected void addPort(PFDPort port, boolean input) {
		port.m_parent = this;
		port.m_input = input;
		(input ? m_inputPorts : m_outputPorts).add(port);
		repaintViews();
	}

	/** Replaces the first input or output port (adds it when there is none). */
	protected void setFirstPort(PFDPort port, boolean input) {
		Vector list = input ? m_inputPorts : m_outputPorts;
		if (list.isEmpty()) {
			addPort(port, input);
			return;
		}
		((PFDPort) list.get(0)).m_parent = null;
		port.m_parent = this;
		port.m_input = input;
		list.set(0, port);
		repaintViews();
	}

	/** Removes all input or all output ports. */
	protected void clearPorts(boolean input) {
		Vector list = input ? m_inputPorts : m_outputPorts;
		for (int i = 0; i < list.size(); i++) {
			((PFDPort) list.get(i)).m_parent = null;
		}
		list.clear();
		repaintViews();
	}

	/** Paints the port squares. */
	void paintPorts(Graphics2D g) {
		List ports = getPorts();
		for (int i = 0; i < ports.size(); i++) {
			PFDPort p = (PFDPort) ports.get(i);
			Point c = getPortLocation(p);
			g.setColor(p.m_input ? (p.m_validTo ? Color.white : Color.lightGray) : Color.darkGray);
			g.fillRect(c.x - PORT / 2, c.y - PORT / 2, PORT, PORT);
			g.setColor(Color.darkGray);
			g.drawRect(c.x - PORT / 2, c.y - PORT / 2, PORT, PORT);
		}
	}

	/** Cuts the text to fit the width, ending it with "...". */
	static String fit(String s, FontMetrics fm, int width) {
		if (s == null) {
			return "";
		}
		if (fm.stringWidth(s) <= width) {
			return s;
		}
		while (s.length() > 0 && fm.stringWidth(s + "...") > width) {
			s = s.substring(0, s.length() - 1);
		}
		return s + "...";
	}
}
