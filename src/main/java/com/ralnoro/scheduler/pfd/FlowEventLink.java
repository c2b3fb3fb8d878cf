package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Link between two graphical events
 */
public class FlowEventLink extends PFDLink {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public FlowEventLink (){
		super(null,null,true);
	}
	
	/**
     * Constructor 
     * @param fromPort port the link starts at
     * @param toPort port the link ends at
     */
    public FlowEventLink (PFDPort fromPort, PFDPort toPort){
        super(fromPort,toPort,true);
    }


    /* (non-Javadoc)
     * @see com.ralnoro.graphics.components.pfd.PFDLink#customize(com.ralnoro.graphics.components.pfd.PFDView)
     */
    public void customize(PFDView view) {
    	//Don't allow the middle label to be edited directly
    	setMiddleLabelVisible(false);
    	//Pass off to the attached node
    	PFDAbstractNode node = getFromNode();
    	// Editing a link edits the event node it starts from.
    	node.customize(view);
    }
    
    /**
     * Subclasses can override this to change the inherited items that getMenuItems extends.
     */
    protected List getSuperMenuItems(){
    	return super.getMenuItems();
    }
    
    public List getMenuItems() {
		List supers = getSuperMenuItems();
		ArrayList menuItems = new ArrayList(supers.size()+2);
		menuItems.addAll(supers);
		menuItems.add(new JPopupMenu.Separator());
		JMenuItem item = new JMenu().add(new PropertyAction(this, null));
		item.setToolTipText(null); //This is needed to override the default set in JMenuItem constructor
		menuItems.add(item);
		return menuItems;		
	}
    
	public Object cloneObject(Hashtable table) {
		// The clone starts unconnected. The table maps this link to its clone for the rest of the
		// copy.
		FlowEventLink clone = new FlowEventLink();
		table.put(this, clone);
		copyObject(clone);
		return clone;
	}

}
