/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * A box node showing an icon, a title and a content text. It starts with one plain input port
 * and one plain output port.
 */
public class PFDCompositeNode extends PFDAbstractNode {

	private static final long serialVersionUID = 1L;

	/** Creates a 160x56 box with one input and one output port. */
	public PFDCompositeNode() {
		m_width = 160;
		m_height = 56;
		addPort(new PFDPort(true), true);
		addPort(new PFDPort(true), false);
	}

	/** Sets the content text (lines split at newlines, two shown); a new value fires model event 4. */
	public void setContentText(String text) {
		String old = m_content;
		m_content = text;
		changed(old, text);
	}


	/** Sets the style name, which picks the fill colour. */
	public void setNodeStyleContext(String style) {
		m_style = style;
		repaintViews();
	}

	/** Sets the icon drawn at the top left. */
	public void setNodeIcon(Icon icon) {
		m_icon = icon;
		repaintViews();
	}

	/** Removes all input ports. */
	public void removeAllInputPorts() {
		clearPorts(true);
	}

	/** Removes all output ports. */
	public void removeAllOutputPorts() {
		clearPorts(false);
	}

	/** Adds an input port. */
	public void addInputPort(PFDPort port) {
		addPort(port, true);
	}

	/** Adds an output port. */
	public void addOutputPort(PFDPort port) {
		addPort(port, false);
	}

	/** Replaces the first output port. */
	public void setOutputPort(PFDPort port) {
		setFirstPort(port, false);
	}

	protected void paintNode(Graphics2D g, Component c, boolean selected) {
		g.setColor(m_style == null ? new Color(236, 236, 236) : new Color(221, 233, 250));
		g.fillRoundRect(m_x, m_y, m_width, m_height, 10, 10);
		g.setColor(selected ? Color.blue : Color.darkGray);
		g.setStroke(new BasicStroke(selected ? 2.5f : 1f));
		g.drawRoundRect(m_x, m_y, m_width, m_height, 10, 10);
		g.setStroke(new BasicStroke(1f));
		int tx = m_x + 6;
		if (m_icon != null) {
			m_icon.paintIcon(c, g, m_x + 4, m_y + 4);
			tx += m_icon.getIconWidth() + 2;
		}
		Font f = g.getFont();
		g.setFont(f.deriveFont(Font.BOLD));
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.black);
		g.drawString(fit(m_title, fm, m_x + m_width - 4 - tx), tx, m_y + 4 + fm.getAscent());
		g.setFont(f.deriveFont(Font.PLAIN, f.getSize2D() - 1));
		fm = g.getFontMetrics();
		if (m_content != null) {
			String[] lines = m_content.split("\n");
			for (int i = 0; i < lines.length && i < 2; i++) {
				g.drawString(fit(lines[i], fm, m_width - 12), m_x + 6, m_y + 34 + i * fm.getHeight());
			}
		}
		g.setFont(f);
	}
}
