package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDLogicalOperatorNode;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.model.GroupingEventInfo;
import com.ralnoro.scheduler.visuals.swing.GroupingPanel;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Gate node that groups the incoming events of the flow with a logical operator.
 * @see com.ralnoro.scheduler.pfd.File
 * @see com.ralnoro.scheduler.model.GroupingEventInfo
 */
@SuppressWarnings("unchecked")
public class Gate extends PFDLogicalOperatorNode {

    private static final long serialVersionUID = 1L;

    //Resource bundle
    private static final ResourceBundle m_bundle;

    //Info about the grouping node
    private GroupingEventInfo m_info;
    
    //Swing components (not saved as part of the serialization)
    private transient Frame m_frame;
    
    //Static constructor
    static {
        //Load resource bundle
        String strClassName = Gate.class.getName();
        String strPackageName = strClassName.substring(0,strClassName.lastIndexOf('.'));
        String strBundlePath = new StringBuffer(strPackageName)
            .append(".PropertyBundle").toString();
        m_bundle = ResourceBundle.getBundle (strBundlePath, Locale.getDefault ());
    }

    /**
     * Constructor
     * @param grouping grouping event info
     * @param frame frame to use for swing display
     */
    public Gate(GroupingEventInfo grouping, Frame frame){
    	//event type 0 maps to operator type AND, every other type to OR
    	super((grouping.getEventType()==0)?AND:OR);
        setNodeType("Gate");
        // Gates may feed other gates, so groupings can be nested.
        setSupportedFromNodeTypes(new String[]{"File","Time","Job","Gate","Subflow"});

    	FlowPort inPort = new FlowPort();
    	// There is no limit on incoming links, so any number of events can be grouped. The output
    	// port is left at FlowPort's default.
    	inPort.setMaxNumLinks(Integer.MAX_VALUE);
    	setInputPort(inPort);
    	setOutputPort(new FlowPort());
    	// setInfo reads the output port, so it must run after the ports are installed.
    	setInfo(grouping);
    	
    	setFrame(frame);
    }
    
    public void setFrame(Frame frame){
    	m_frame = frame;
    }
    
	/**
	 * @return the m_info
	 */
	public GroupingEventInfo getInfo() {
		return m_info;
	}

	/**
	 * @param info the m_info to set
	 */
	public boolean setInfo(GroupingEventInfo info) {
		m_info = info;
		// This is the same mapping as in the constructor: event type 0 gives operator type AND, and
		// any other gives OR.
		int type = (m_info.getEventType()==0)?AND:OR;
		setOperatorType(type);
    	setTitleText(m_info.toString());
    	setToolTipText(m_info.toString());
    	//update the text on the output link
    	try {
    		// Only the first link from the output port carries the grouping text.
    		final PFDLink link = (PFDLink) getOutputPort().getFromLinks().get(0);
    		if (link != null)
    			link.setMiddleLabel(m_info.toString());
    	}catch(ArrayIndexOutOfBoundsException aioobe){}
    	return true;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.components.pfd.PFDCompositeNode#customize(com.ralnoro.graphics.components.pfd.PFDView)
	 */
	public void customize(PFDView view) {
		// The dialog only chooses the grouping type. m_info is then changed in place, so holders
		// of it see the new event type.
		GroupingPanel panel = new GroupingPanel(m_info.getEventType());
		StandardDialog dlg = new StandardDialog(m_frame, m_bundle.getString("Gate.Properties.Title.txt"), true);
		dlg.setMainPanel(panel);
		dlg.setHelpProduct("scheduler");
		dlg.setHelpTopic("window_grouping_node");
		dlg.makeVisible();
		//map the grouping type chosen in the panel to the event and operator type
		switch(panel.getGroupingType()){
			case 31:
				m_info.setEventType(0);
				setOperatorType(AND);
				break;
			case 32:
				m_info.setEventType(1);
				setOperatorType(OR);
				break;
			// Any other result leaves both event and operator type unchanged. The title, tooltip
			// and link label are refreshed regardless.
			default:
				break;
		}
		
    	setTitleText(m_info.toString());
    	setToolTipText(m_info.toString());
    	//update the text on the output link
    	try {
    		final PFDLink link = (PFDLink) getOutputPort().getFromLinks().get(0);
    		if (link != null)
    			link.setMiddleLabel(m_info.toString());
    	}catch(ArrayIndexOutOfBoundsException aioobe){}

	}
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.components.pfd.PFDNode#getMenuItems()
	 */
	public List getMenuItems() {
		List supers = super.getMenuItems();
		ArrayList menuItems = new ArrayList(supers.size()+2);
		menuItems.addAll(supers);
		menuItems.add(new JPopupMenu.Separator());
		JMenuItem item = new JMenu().add(new PropertyAction(this, null));
		item.setToolTipText(null); //This is needed to override the default set in JMenuItem constructor
		menuItems.add(item);
		return menuItems;
	}
	public Object cloneObject(Hashtable table) {
		// The clone gets its own info with the same event type and a null first argument, so it
		// never shares m_info.
		GroupingEventInfo info = new GroupingEventInfo(null,m_info.getEventType());
		Gate clone = new Gate(info,m_frame);
		table.put(this, clone);
		copyObject(clone);
        // Unlike File, both ports are copied here, using the same table.
        clonePorts(table, clone);
		return clone;
		
	}

}
