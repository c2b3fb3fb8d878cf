/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Base of the diagram's nodes and links: position, size, texts, style and the model it is in.
 */
public abstract class PFDPrimitive implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int m_x, m_y, m_width, m_height;
	/** True once a position was given (by code, layout, drag or paste). */
	protected boolean m_placed;
	protected String m_title, m_content, m_style, m_toolTip;
	protected Icon m_icon;
	/** The model this primitive is in, set by PFDModel.addPrimitive. */
	transient PFDModel m_model;

	/** Opens the primitive's property editor; does nothing by default. */
	public void customize(PFDView view) {
	}

	/** Returns the popup menu items; by default one Delete item removing this primitive from its model. */
	public List getMenuItems() {
		List list = new ArrayList();
		JMenuItem item = new JMenuItem("Delete");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (m_model != null) {
					m_model.removePrimitive(PFDPrimitive.this);
				}
			}
		});
		list.add(item);
		return list;
	}

	/** Returns a copy of this primitive entered into the table; null by default (not copyable). */
	public Object cloneObject(Hashtable table) {
		return null;
	}

	/** Copies the library-level state (texts, position, size, style, icon, tooltip) into the clone. */
	public void copyObject(PFDPrimitive clone) {
		clone.m_x = m_x;
		clone.m_y = m_y;
		clone.m_width = m_width;
		clone.m_height = m_height;
		clone.m_placed = m_placed;
		clone.m_title = m_title;
		clone.m_content = m_content;
		clone.m_style = m_style;
		clone.m_icon = m_icon;
		clone.m_toolTip = m_toolTip;
	}

	/** Sets the tooltip shown by the view over this primitive. */
	public void setToolTipText(String text) {
		m_toolTip = text;
	}

	/** Returns the tooltip text, or null. */
	public String getToolTipText() {
		return m_toolTip;
	}

	/**
	 * Repaints the views; when the value differs from the old one and this primitive is in a
	 * model, first fires model event 4 (if updates are on).
	 */
	void changed(Object oldValue, Object newValue) {
		if (m_model != null && (oldValue == null ? newValue != null : !oldValue.equals(newValue))) {
			m_model.fireChanged(this);
		}
		repaintViews();
	}

	/** Repaints the views showing this primitive's model (no model event). */
	void repaintViews() {
		if (m_model != null) {
			m_model.repaintViews();
		}
	}
}
