/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Hashtable;

/**
 * A small gate node drawn with its operator (0 = AND, 1 = OR) and its title below. It starts
 * with one plain input port and one plain output port.
 */
public class PFDLogicalOperatorNode extends PFDAbstractNode {

	private static final long serialVersionUID = 1L;

	/** Operator type AND. */
	public static final int AND = 0;
	/** Operator type OR. */
	public static final int OR = 1;

	protected int m_operator;

	/** Creates a gate with the given operator type. */
	public PFDLogicalOperatorNode(int operatorType) {
		m_operator = operatorType;
		m_width = 56;
		m_height = 36;
		addPort(new PFDPort(true), true);
		addPort(new PFDPort(true), false);
	}

	/** Sets the operator type (0 = AND, 1 = OR); a new value fires model event 4. */
	public void setOperatorType(int type) {
		int old = m_operator;
		m_operator = type;
		changed(Integer.valueOf(old), Integer.valueOf(type));
	}


	/** Replaces the input port. */
	public void setInputPort(PFDPort port) {
		setFirstPort(port, true);
	}

	/** Replaces the output port. */
	public void setOutputPort(PFDPort port) {
		setFirstPort(port, false);
	}

	/**
	 * Clones the input and output port into the clone; each port's cloneObject enters original
	 * to clone into the table.
	 */
	public void clonePorts(Hashtable table, PFDLogicalOperatorNode clone) {
		if (getInputPort() != null) {
			clone.setInputPort((PFDPort) getInputPort().cloneObject(table));
		}
		if (getOutputPort() != null) {
			clone.setOutputPort((PFDPort) getOutputPort().cloneObject(table));
		}
	}

	/** Copies the library-level state, the operator type included. */
	public void copyObject(PFDPrimitive clone) {
		super.copyObject(clone);
		if (clone instanceof PFDLogicalOperatorNode) {
			((PFDLogicalOperatorNode) clone).m_operator = m_operator;
		}
	}

	protected void paintNode(Graphics2D g, Component c, boolean selected) {
		g.setColor(m_operator == AND ? new Color(255, 240, 200) : new Color(215, 245, 215));
		g.fillRoundRect(m_x, m_y, m_width, m_height, m_height, m_height);
		g.setColor(selected ? Color.blue : Color.darkGray);
		g.setStroke(new BasicStroke(selected ? 2.5f : 1f));
		g.drawRoundRect(m_x, m_y, m_width, m_height, m_height, m_height);
		g.setStroke(new BasicStroke(1f));
		Font f = g.getFont();
		g.setFont(f.deriveFont(Font.BOLD));
		FontMetrics fm = g.getFontMetrics();
		String op = m_operator == AND ? "AND" : "OR";
		g.setColor(Color.black);
		g.drawString(op, m_x + (m_width - fm.stringWidth(op)) / 2, m_y + (m_height + fm.getAscent()) / 2 - 2);
		g.setFont(f.deriveFont(Font.PLAIN, f.getSize2D() - 1));
		fm = g.getFontMetrics();
		String t = fit(m_title, fm, 180);
		g.drawString(t, m_x + (m_width - fm.stringWidth(t)) / 2, m_y + m_height + fm.getAscent() + 1);
		g.setFont(f);
	}
}
