/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd;

import java.util.EventListener;

/**
 * Told of every change of a PFDModel while its change updates are on.
 */
public interface PFDModelListener extends EventListener {

	/** Called synchronously after the model changed. */
	void modelChanged(PFDModelEvent e);
}
