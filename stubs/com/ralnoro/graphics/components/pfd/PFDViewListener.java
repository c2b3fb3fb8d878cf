/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd;

import java.util.EventListener;

/**
 * Told of links connected or reconnected in a PFDView and of pastes.
 */
public interface PFDViewListener extends EventListener {

	/** Called synchronously when the view changed. */
	void viewChanged(PFDViewEvent e);
}
