package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDLink;

import java.util.Hashtable;

/**
 * JobPort is the basic port that all Jobs have. 
 * 
 */
public class JobPort extends FlowPort
{
	private static final long serialVersionUID = 1L;
	
    /**
	 * Constructor
	 */
	public JobPort() 
	{
		super();
	}
	
	/**
     * Creates the drag link that will be drawn.
     */
    public PFDLink createDragLink()
    {
        // Dragging from any job port starts a JobEventLink, which carries the cycle validator.
        return new JobEventLink();
    }
    
    public Object cloneObject(Hashtable table)
    {
        JobPort jp = new JobPort();
        // The copy is registered before copyObject runs, like JobEventLink.cloneObject.
        table.put(this, jp);
        copyObject(jp);
        return jp;
    }
}
