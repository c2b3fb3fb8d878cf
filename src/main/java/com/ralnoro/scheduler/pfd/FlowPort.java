/*
 * Port for flow nodes that starts FlowEventLink drags and clones itself into a shared table.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPort;

import java.util.Hashtable;

/**
 * Used by FlowEvent PFDNodes to pass flow
 */
public class FlowPort extends PFDPort {

	private static final long serialVersionUID = 1L;

	/**
	 * Contructor
	 */
	public FlowPort (){
        super (true);
	}

    /**
     * The new link starts with both ports null.
     */
    public PFDLink createDragLink() {
        return new FlowEventLink(null, null);
    }
    
	public Object cloneObject(Hashtable table) {
		FlowPort clone = new FlowPort();
		// The copy is put in the table before state is copied into it.
		table.put(this, clone);
		copyObject(clone);
		return clone;
	}

}
