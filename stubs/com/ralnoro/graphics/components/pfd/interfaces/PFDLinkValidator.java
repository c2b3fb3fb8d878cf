/* Stand-in for the unavailable com.ralnoro.graphics.components diagram library: own code written from its callers. */
package com.ralnoro.graphics.components.pfd.interfaces;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPort;

/**
 * Decides whether a link may connect two ports; asked by the view before a drop is accepted.
 */
public interface PFDLinkValidator {

	/** Returns true when the link may run from port from to port to. */
	boolean validateLink(PFDLink link, PFDPort from, PFDPort to);

	/** Returns a text telling why the link is refused, or null. */
	String getInvalidLinkMessage(PFDLink link, PFDAbstractNode fromNode, PFDPort fromPort, PFDAbstractNode toNode, PFDPort toPort);
}
