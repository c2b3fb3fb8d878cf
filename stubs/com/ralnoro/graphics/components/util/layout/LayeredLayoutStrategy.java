/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.util.layout;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Places nodes in layers: a node's layer is the longest path to it from the nodes without
 * inputs (following output links). Layers run along the flow direction ("Right", "Down",
 * "Left", "Up"); the nodes of a layer are spread across it, centred, with fixed gaps.
 */
public class LayeredLayoutStrategy implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String m_direction = "Right";
	protected int m_layerGap = 70;
	protected int m_nodeGap = 36;
	protected int m_margin = 24;

	/** Sets the flow direction: "Right", "Down", "Left" or "Up". */
	public void setFlowDirection(String direction) {
		m_direction = direction;
	}


	/** Lays out the given PFDAbstractNodes (other entries are skipped). */
	public void layout(List all) {
		List nodes = new ArrayList();
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof PFDAbstractNode) {
				nodes.add(all.get(i));
			}
		}
		int n = nodes.size();
		if (n == 0) {
			return;
		}
		Hashtable layer = new Hashtable();
		for (int i = 0; i < n; i++) {
			layer.put(nodes.get(i), Integer.valueOf(0));
		}
		// longest path by relaxation; the cap at n guards against cycles
		boolean changed = true;
		for (int round = 0; changed && round <= n; round++) {
			changed = false;
			for (int i = 0; i < n; i++) {
				PFDAbstractNode a = (PFDAbstractNode) nodes.get(i);
				int next = Math.min(((Integer) layer.get(a)).intValue() + 1, n);
				for (int c = 0; c < a.getChildCount(); c++) {
					Object child = a.getChildAt(c);
					Integer lc = (Integer) layer.get(child);
					if (lc != null && next > lc.intValue()) {
						layer.put(child, Integer.valueOf(next));
						changed = true;
					}
				}
			}
		}
		// group by layer, dropping empty layers
		List layers = new ArrayList();
		for (int l = 0; l <= n; l++) {
			List members = new ArrayList();
			for (int i = 0; i < n; i++) {
				if (((Integer) layer.get(nodes.get(i))).intValue() == l) {
					members.add(nodes.get(i));
				}
			}
			if (!members.isEmpty()) {
				layers.add(members);
			}
		}
		boolean horizontal = !"Down".equals(m_direction) && !"Up".equals(m_direction);
		boolean reversed = "Left".equals(m_direction) || "Up".equals(m_direction);
		int k = layers.size();
		int[] along = new int[k];
		int[] across = new int[k];
		int maxAcross = 0;
		for (int l = 0; l < k; l++) {
			List members = (List) layers.get(l);
			for (int i = 0; i < members.size(); i++) {
				Rectangle r = ((PFDAbstractNode) members.get(i)).getBounds();
				along[l] = Math.max(along[l], horizontal ? r.width : r.height);
				across[l] += (horizontal ? r.height : r.width) + (i > 0 ? m_nodeGap : 0);
			}
			maxAcross = Math.max(maxAcross, across[l]);
		}
		int pos = m_margin;
		for (int s = 0; s < k; s++) {
			int l = reversed ? k - 1 - s : s;
			List members = (List) layers.get(l);
			int cross = m_margin + (maxAcross - across[l]) / 2;
			for (int i = 0; i < members.size(); i++) {
				PFDAbstractNode node = (PFDAbstractNode) members.get(i);
				Rectangle r = node.getBounds();
				if (horizontal) {
					node.setLocation(pos + (along[l] - r.width) / 2, cross);
					cross += r.height + m_nodeGap;
				} else {
					node.setLocation(cross, pos + (along[l] - r.height) / 2);
					cross += r.width + m_nodeGap;
				}
			}
			pos += along[l] + m_layerGap;
		}
	}
}
