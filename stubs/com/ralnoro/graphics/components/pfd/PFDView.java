/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd;

import com.ralnoro.graphics.components.pfd.interfaces.PFDLinkValidator;
import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.MouseInputAdapter;

/**
 * Shows a PFDModel and edits it with the mouse: select, move nodes, drag links out of output
 * ports onto input ports, drag link ends, double click to customize, right click for menus,
 * Delete key, cut/copy/paste. Fires view events 9 (link connected), 10 (link end moved) and
 * 6 (paste).
 */
public class PFDView extends JComponent {

	private static final long serialVersionUID = 1L;
	private static final int NEAR = 6;
	private static final String[] COMMANDS = { "Cut", "Copy", "Paste", "Delete", "Select All" };

	protected PFDModel m_model;
	protected LayeredLayoutStrategy m_layout;
	protected Vector m_viewListeners = new Vector();
	protected Vector m_selection = new Vector();
	protected List m_clipNodes = new ArrayList();
	protected List m_clipLinks = new ArrayList();
	protected int m_pasteCount;

	private transient PFDLink m_dragLink;
	private transient PFDLink m_endLink;
	private boolean m_endIsTo, m_dragNodes, m_nodesMoved, m_popupShown;
	private Point m_mouse = new Point();

	/** Creates an empty, focusable view with a white background. */
	public PFDView() {
		setOpaque(true);
		setBackground(Color.white);
		setFocusable(true);
		ToolTipManager.sharedInstance().registerComponent(this);
		Mouse m = new Mouse();
		addMouseListener(m);
		addMouseMotionListener(m);
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "Delete");
		getActionMap().put("Delete", new Command("Delete", 3));
	}

	/** Shows the given model (detaching from the previous one) and clears the selection. */
	public void setModel(PFDModel model) {
		if (m_model != null) {
			m_model.removeView(this);
		}
		m_model = model;
		if (model != null) {
			model.addView(this);
		}
		m_selection.clear();
		revalidate();
		repaint();
	}

	/** Returns the model shown, or null. */
	public PFDModel getModel() {
		return m_model;
	}

	/** Sets the layout strategy used by doPFDLayout. */
	public void setPFDLayout(LayeredLayoutStrategy layout) {
		m_layout = layout;
	}

	/** Lays out all nodes with the layout strategy and repaints (the flag is not used). */
	public void doPFDLayout(boolean all) {
		if (m_layout != null && m_model != null) {
			m_layout.layout(m_model.getAllNodes());
		}
		revalidate();
		repaint();
	}

	/** Adds a listener told of view events. */
	public void addPFDViewListener(PFDViewListener l) {
		m_viewListeners.add(l);
	}


	/** Returns the node (ports included) or else the link at the point, or null. */
	public PFDPrimitive pickPrimitive(int x, int y) {
		if (m_model == null) {
			return null;
		}
		List nodes = m_model.getAllNodes();
		for (int i = nodes.size() - 1; i >= 0; i--) {
			PFDAbstractNode n = (PFDAbstractNode) nodes.get(i);
			Rectangle r = n.getBounds();
			r.grow(PFDAbstractNode.PORT / 2 + 1, 1);
			if (r.contains(x, y)) {
				return n;
			}
		}
		List links = m_model.getAllLinks();
		for (int i = links.size() - 1; i >= 0; i--) {
			PFDLink l = (PFDLink) links.get(i);
			Point a = end(l, false), b = end(l, true);
			if (a != null && b != null && Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y) <= 4) {
				return l;
			}
		}
		return null;
	}

	/** Returns the view's own items: Cut, Copy, Paste, Delete, Select All. */
	public List getMenuItems() {
		List list = new ArrayList();
		for (int i = 0; i < COMMANDS.length; i++) {
			JMenuItem item = new JMenuItem(new Command(COMMANDS[i], i));
			item.setEnabled(i == 2 ? !m_clipNodes.isEmpty() : (i == 4 || !m_selection.isEmpty()));
			list.add(item);
		}
		return list;
	}

	/** Returns a new list of the selected primitives. */
	public List getSelection() {
		return new ArrayList(m_selection);
	}

	/** Replaces the selection. */
	public void setSelection(List primitives) {
		m_selection.clear();
		if (primitives != null) {
			m_selection.addAll(primitives);
		}
		repaint();
	}

	/** Detaches from the model and clears selection, clipboard and drag state. */
	public void dispose() {
		setModel(null);
		m_clipNodes.clear();
		m_clipLinks.clear();
		m_dragLink = null;
		m_endLink = null;
	}

	/** Runs a command: 0 cut, 1 copy, 2 paste, 3 delete, 4 select all. */
	protected void runCommand(int cmd) {
		if (m_model == null) {
			return;
		}
		if (cmd == 0 || cmd == 1) {
			m_clipNodes = new ArrayList();
			m_clipLinks = new ArrayList();
			m_pasteCount = 0;
			List nodes = new ArrayList(), links = new ArrayList();
			for (int i = 0; i < m_selection.size(); i++) {
				Object p = m_selection.get(i);
				(p instanceof PFDLink ? links : nodes).add(p);
			}
			cloneAll(nodes, links, m_clipNodes, m_clipLinks);
		}
		if (cmd == 0 || cmd == 3) {
			List sel = new ArrayList(m_selection);
			for (int pass = 0; pass < 2; pass++) {
				for (int i = 0; i < sel.size(); i++) {
					if ((sel.get(i) instanceof PFDLink) == (pass == 0)) {
						m_model.removePrimitive((PFDPrimitive) sel.get(i));
					}
				}
			}
			m_selection.clear();
		} else if (cmd == 2) {
			paste();
		} else if (cmd == 4) {
			m_selection.clear();
			m_selection.addAll(m_model.getAllNodes());
			m_selection.addAll(m_model.getAllLinks());
		}
		repaint();
	}

	/** Fires a view event to the listeners, when the model's updates are on. */
	protected void fireViewEvent(PFDViewEvent e) {
		if (m_model != null && !m_model.isChangeUpdateEnabled()) {
			return;
		}
		Object[] ls = m_viewListeners.toArray();
		for (int i = 0; i < ls.length; i++) {
			((PFDViewListener) ls[i]).viewChanged(e);
		}
	}

	/** Called by the model after its listeners: turns model 9 into view 9, a moved link end into view 10. */
	void pfdModelChanged(PFDModelEvent e) {
		PFDPrimitive p = e.getPrimitive();
		if (e.getType() == PFDModelEvent.REMOVED) {
			m_selection.remove(p);
		} else if (e.getType() == PFDModelEvent.LINK_ADDED) {
			PFDLink l = (PFDLink) p;
			fireViewEvent(new PFDViewEvent(this, 9, null, l, l.getFromNode(), l.getToNode(), l.getFromNode(), l.getToNode()));
		} else if (e.m_ends != null) {
			PFDAbstractNode[] n = e.m_ends;
			fireViewEvent(new PFDViewEvent(this, 10, null, (PFDLink) p, n[0], n[1], n[2], n[3]));
		}
		revalidate();
		repaint();
		if (e.getType() == PFDModelEvent.NODE_ADDED) {
			final Rectangle r = ((PFDAbstractNode) p).getBounds();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					scrollRectToVisible(r);
				}
			});
		}
	}

	private void paste() {
		if (m_clipNodes.isEmpty() && m_clipLinks.isEmpty()) {
			return;
		}
		List nodes = new ArrayList(), links = new ArrayList();
		cloneAll(m_clipNodes, m_clipLinks, nodes, links);
		m_pasteCount++;
		for (int i = 0; i < nodes.size(); i++) {
			PFDAbstractNode n = (PFDAbstractNode) nodes.get(i);
			n.m_x += 30 * m_pasteCount;
			n.m_y += 30 * m_pasteCount;
			n.m_placed = true;
			m_model.addPrimitive(n);
		}
		for (int i = 0; i < links.size(); i++) {
			m_model.addPrimitive((PFDLink) links.get(i));
		}
		Vector all = new Vector(nodes);
		all.addAll(links);
		m_selection.clear();
		for (int i = 0; i < all.size(); i++) {
			if (m_model.contains((PFDPrimitive) all.get(i))) {
				m_selection.add(all.get(i));
			}
		}
		fireViewEvent(new PFDViewEvent(this, 6, all.elements(), null, null, null, null, null));
	}

	/** Clones nodes then links with one shared table; links are reconnected to cloned ports. */
	private static void cloneAll(List nodes, List links, List outNodes, List outLinks) {
		Hashtable table = new Hashtable();
		for (int i = 0; i < nodes.size(); i++) {
			Object c = ((PFDPrimitive) nodes.get(i)).cloneObject(table);
			if (c instanceof PFDAbstractNode) {
				outNodes.add(c);
			}
		}
		for (int i = 0; i < links.size(); i++) {
			PFDLink l = (PFDLink) links.get(i);
			Object c = l.cloneObject(table);
			PFDPort f = l.getFromPort() == null ? null : (PFDPort) table.get(l.getFromPort());
			PFDPort t = l.getToPort() == null ? null : (PFDPort) table.get(l.getToPort());
			if (c instanceof PFDLink && f != null && t != null) {
				((PFDLink) c).connect(f, t);
				outLinks.add(c);
			}
		}
	}

	/** Returns the point of a link end: its port's centre, or the mouse while that end is dragged. */
	private Point end(PFDLink l, boolean to) {
		if (l == m_endLink && m_endIsTo == to) {
			return m_mouse;
		}
		PFDPort p = to ? l.getToPort() : l.getFromPort();
		return (p == null || p.getParentNode() == null) ? null : p.getParentNode().getPortLocation(p);
	}

	private PFDPort pickPort(int x, int y, boolean input) {
		List nodes = m_model.getAllNodes();
		for (int i = nodes.size() - 1; i >= 0; i--) {
			List ports = ((PFDAbstractNode) nodes.get(i)).getPorts();
			for (int j = 0; j < ports.size(); j++) {
				PFDPort p = (PFDPort) ports.get(j);
				Point c = p.getParentNode().getPortLocation(p);
				if (p.m_input == input && Math.abs(c.x - x) <= NEAR && Math.abs(c.y - y) <= NEAR) {
					return p;
				}
			}
		}
		PFDPrimitive p = pickPrimitive(x, y);
		if (p instanceof PFDAbstractNode) {
			return input ? ((PFDAbstractNode) p).getInputPort() : ((PFDAbstractNode) p).getOutputPort();
		}
		return null;
	}

	/** The checks a connection must pass; validators see the link with the new from port. */
	private boolean canConnect(PFDLink link, PFDPort from, PFDPort to, boolean checkMax) {
		if (from == null || to == null || !to.isValidToPort()) {
			return false;
		}
		PFDAbstractNode fn = from.getParentNode(), tn = to.getParentNode();
		if (fn == null || tn == null || fn == tn || !m_model.contains(fn) || !m_model.contains(tn) || !tn.acceptsFrom(fn.getNodeType())) {
			return false;
		}
		if (checkMax && from.getFromLinks().size() >= from.getMaxNumLinks()) {
			return false;
		}
		PFDPort saved = link.m_from;
		link.m_from = from;
		try {
			List vs = link.getValidators();
			for (int i = 0; i < vs.size(); i++) {
				if (!((PFDLinkValidator) vs.get(i)).validateLink(link, from, to)) {
					return false;
				}
			}
		} finally {
			link.m_from = saved;
		}
		return true;
	}

	private void showPopup(MouseEvent e) {
		PFDPrimitive p = pickPrimitive(e.getX(), e.getY());
		if (p != null && !m_selection.contains(p)) {
			m_selection.clear();
			m_selection.add(p);
			repaint();
		}
		List items = p != null ? p.getMenuItems() : getMenuItems();
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; items != null && i < items.size(); i++) {
			Object o = items.get(i);
			if (o instanceof Component) {
				menu.add((Component) o);
			} else if (o instanceof Action) {
				menu.add((Action) o);
			}
		}
		if (menu.getComponentCount() > 0) {
			menu.show(this, e.getX(), e.getY());
		}
	}

	/** Returns the size covering all nodes, so the view scrolls. */
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		int w = 200, h = 150;
		if (m_model != null) {
			List nodes = m_model.getAllNodes();
			for (int i = 0; i < nodes.size(); i++) {
				Rectangle r = ((PFDAbstractNode) nodes.get(i)).getBounds();
				w = Math.max(w, r.x + r.width + 60);
				h = Math.max(h, r.y + r.height + 40);
			}
		}
		return new Dimension(w, h);
	}

	/** Returns the tooltip of the primitive under the mouse. */
	public String getToolTipText(MouseEvent e) {
		PFDPrimitive p = pickPrimitive(e.getX(), e.getY());
		return p == null ? null : p.getToolTipText();
	}

	protected void paintComponent(Graphics g0) {
		Graphics2D g = (Graphics2D) g0.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (m_model != null) {
			List links = m_model.getAllLinks();
			for (int i = 0; i < links.size(); i++) {
				PFDLink l = (PFDLink) links.get(i);
				Point a = end(l, false), b = end(l, true);
				if (a != null && b != null) {
					l.paint(g, a, b, m_selection.contains(l));
				}
			}
			List nodes = m_model.getAllNodes();
			for (int i = 0; i < nodes.size(); i++) {
				PFDAbstractNode n = (PFDAbstractNode) nodes.get(i);
				n.paintNode(g, this, m_selection.contains(n));
				n.paintPorts(g);
			}
			if (m_dragLink != null && m_dragLink.getFromPort() != null) {
				Point a = m_dragLink.getFromPort().getParentNode().getPortLocation(m_dragLink.getFromPort());
				g.setColor(Color.gray);
				g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 5f, 4f }, 0f));
				g.drawLine(a.x, a.y, m_mouse.x, m_mouse.y);
			}
		}
		g.dispose();
	}

	/** A menu or key command of the view. */
	private class Command extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private int m_cmd;

		Command(String name, int cmd) {
			super(name);
			m_cmd = cmd;
		}

		public void actionPerformed(ActionEvent e) {
			runCommand(m_cmd);
		}
	}

	/** Mouse handling: select, move, connect, reconnect, customize, popup. */
	private class Mouse extends MouseInputAdapter {

		public void mousePressed(MouseEvent e) {
			requestFocusInWindow();
			m_popupShown = false;
			if (m_model == null) {
				return;
			}
			if (e.isPopupTrigger()) {
				m_popupShown = true;
				showPopup(e);
				return;
			}
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}
			int x = e.getX(), y = e.getY();
			m_mouse = e.getPoint();
			for (int i = 0; i < m_selection.size(); i++) {
				if (m_selection.get(i) instanceof PFDLink) {
					PFDLink l = (PFDLink) m_selection.get(i);
					Point a = end(l, false), b = end(l, true);
					if (a != null && b != null && (b.distance(x, y) <= NEAR || a.distance(x, y) <= NEAR)) {
						m_endLink = l;
						m_endIsTo = b.distance(x, y) <= NEAR;
						return;
					}
				}
			}
			PFDPort port = pickPort(x, y, false);
			if (port != null && port.getParentNode().getPortLocation(port).distance(x, y) <= NEAR + 2
					&& port.getFromLinks().size() < port.getMaxNumLinks()) {
				m_dragLink = port.createDragLink();
				if (m_dragLink != null) {
					m_dragLink.setDragSource(port);
					return;
				}
			}
			PFDPrimitive p = pickPrimitive(x, y);
			if (p == null) {
				m_selection.clear();
			} else if (e.isShiftDown() || e.isControlDown()) {
				if (!m_selection.remove(p)) {
					m_selection.add(p);
				}
			} else if (!m_selection.contains(p)) {
				m_selection.clear();
				m_selection.add(p);
			}
			m_dragNodes = p instanceof PFDAbstractNode && m_selection.contains(p);
			repaint();
		}

		public void mouseDragged(MouseEvent e) {
			Point pt = e.getPoint();
			if (m_dragNodes) {
				int dx = pt.x - m_mouse.x, dy = pt.y - m_mouse.y;
				for (int i = 0; i < m_selection.size(); i++) {
					if (m_selection.get(i) instanceof PFDAbstractNode) {
						PFDPrimitive n = (PFDPrimitive) m_selection.get(i);
						dx = Math.max(dx, -n.m_x);
						dy = Math.max(dy, -n.m_y);
					}
				}
				for (int i = 0; i < m_selection.size(); i++) {
					if (m_selection.get(i) instanceof PFDAbstractNode) {
						PFDPrimitive n = (PFDPrimitive) m_selection.get(i);
						n.m_x += dx;
						n.m_y += dy;
						m_nodesMoved |= dx != 0 || dy != 0;
					}
				}
				revalidate();
			}
			m_mouse = pt;
			repaint();
		}

		public void mouseReleased(MouseEvent e) {
			boolean popup = !m_popupShown && (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e));
			int x = e.getX(), y = e.getY();
			PFDLink drag = m_dragLink, endLink = m_endLink;
			boolean moved = m_nodesMoved, endIsTo = m_endIsTo;
			m_dragLink = null;
			m_endLink = null;
			m_dragNodes = false;
			m_nodesMoved = false;
			if (m_model != null) {
				if (drag != null) {
					PFDPort to = pickPort(x, y, true);
					if (canConnect(drag, drag.getFromPort(), to, true)) {
						drag.connect(drag.getFromPort(), to);
						m_model.addPrimitive(drag);
					}
				} else if (endLink != null && endIsTo) {
					PFDPort to = pickPort(x, y, true);
					if (to != endLink.getToPort() && canConnect(endLink, endLink.getFromPort(), to, false)) {
						endLink.setToPort(to);
					}
				} else if (endLink != null) {
					PFDPort from = pickPort(x, y, false);
					if (from != endLink.getFromPort() && canConnect(endLink, from, endLink.getToPort(), true)) {
						endLink.setFromPort(from);
					}
				} else if (moved) {
					List sel = new ArrayList(m_selection);
					for (int i = 0; i < sel.size(); i++) {
						if (sel.get(i) instanceof PFDAbstractNode) {
							m_model.fireChanged((PFDPrimitive) sel.get(i));
						}
					}
				}
				if (popup) {
					showPopup(e);
				}
			}
			repaint();
		}

		public void mouseClicked(MouseEvent e) {
			if (m_model != null && SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
				PFDPrimitive p = pickPrimitive(e.getX(), e.getY());
				if (p != null) {
					p.customize(PFDView.this);
				}
			}
		}
	}
}
