package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.visuals.swing.FileEventPanel;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * PFD node that is part of the flow.  This node represents a file event.
 * @see com.ralnoro.scheduler.pfd.Gate
 */
@SuppressWarnings({"unchecked"})
public class File extends PFDCompositeNode {

	//===========================================================================================
	//                                 Fields
	//===========================================================================================
    private static final long serialVersionUID = 1L;

    //Resource bundle
    private static final ResourceBundle m_bundle;
    
    private FileEventInfo m_info;

    //Transient Swing fields, not serialzed
    private transient Frame m_frame;
    private transient ActionListener m_filePropertiesListener;
    
	//===========================================================================================
	//                                 Constructor methods
	//===========================================================================================
    //Static constructor
    static {
        //Load resource bundle
        String strClassName = File.class.getName();
        String strPackageName = strClassName.substring(0,strClassName.lastIndexOf('.'));
        String strBundlePath = new StringBuffer(strPackageName)
            .append(".PropertyBundle").toString();
        m_bundle = ResourceBundle.getBundle (strBundlePath, Locale.getDefault ());
    }
    
    /**
     * Constructor
     * @param file file event info for the node
     * @param frame frame to use for swing display
     */
    public File(FileEventInfo file, Frame frame){
    	super();
    	m_info = file;
    	m_frame = frame;
    	setTitleText(file.toString());
        setNodeType ("File");
        // An empty list means no node type may link into a file event. A file event only starts
        // links.
        setSupportedFromNodeTypes(new String[]{});
        setToolTipText(file.toString()); //This seems to come from the title text

        setNodeStyleContext ("NodeStyle1");
        setNodeIcon(IconUtil.getIcon(file.getIconName()));
        
        //Overwrite the defaults for ports since we only support a flow port that 
        //is an output port
        getInputPort().setValidToPort(false);
        // The default output ports are replaced by a single FlowPort, so links dragged from it are
        // FlowEventLinks. cloneObject relies on this port being a FlowPort.
        removeAllOutputPorts();
        addOutputPort(new FlowPort());
        
    }

    //===========================================================================================
	//                                 Global methods
	//===========================================================================================
    /**
     * Sets the ActionListener that will be used by the PFD Node when its properties are "customized"
     * @param actL Action listener
     */
    public void setPropertiesListener(ActionListener actL){
    	m_filePropertiesListener=actL;
    }

    public void setFrame(Frame frame){
    	m_frame=frame;
    }
    
    /**
     * @return the m_info
     */
    public FileEventInfo getInfo() {
        return m_info;
    }

    /**
     * @param info the m_info to set
     */
    public void setInfo(FileEventInfo info) {
        // This replaces the info object itself, so holders of the old object do not see the
        // change, unlike with updateInfo.
        m_info = info;
    	setTitleText(m_info.toString());
        //update the text on the output link
        try {
        	// Only the first link from the output port is relabelled with the event text.
        	final PFDLink link = (PFDLink) getOutputPort().getFromLinks().get(0);
        	if (link != null)
        		link.setMiddleLabel(m_info.toString());
        }catch(ArrayIndexOutOfBoundsException aioobe){}

    }
    /**
     * This method updates the ivars in m_info from the FileEventInfo object argument.
     * @param infoIn The ivar values in this object are copied into <code>m_info</code>.
     */
    public void updateInfo(final FileEventInfo infoIn){
    	// Equal info leaves the node untouched. Otherwise fields are copied into the existing
    	// object, so its identity is kept for anyone holding it.
    	if (m_info.equals(infoIn)){
    		return;
    	}
        m_info.setName(infoIn.getName());
        m_info.setFileName(infoIn.getFileName());
        m_info.setEventType(infoIn.getEventType());
        m_info.setOperator(infoIn.getOperator());
        m_info.setValue(infoIn.getValue());
        m_info.setScheduler(infoIn.getScheduler());
        m_info.setDescription(infoIn.getDescription());
    	setTitleText(m_info.toString());
        //update the text on the output link
        try {
        	final PFDLink link = (PFDLink) getOutputPort().getFromLinks().get(0);
        	if (link != null)
        		link.setMiddleLabel(m_info.toString());
        }catch(ArrayIndexOutOfBoundsException aioobe){}
    }
    

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.components.pfd.PFDCompositeNode#customize(com.ralnoro.graphics.components.pfd.PFDView)
	 */
	public void customize(PFDView view) {
		// A listener set through setPropertiesListener takes over editing entirely. The built-in
		// dialog and setInfo are then skipped.
		if (m_filePropertiesListener!=null){
			m_filePropertiesListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
		}else{
			// The panel's event is read after makeVisible returns and replaces m_info.
			FileEventPanel panel = new FileEventPanel(m_info);
			StandardDialog dlg =
				new StandardDialog(m_frame, m_bundle.getString("File.Properties.Title.txt"), true);
			dlg.setMainPanel(panel);
			dlg.setHelpProduct("scheduler");
			dlg.setHelpTopic("window_new_file_event");
			dlg.makeVisible();
			//The title gets updated in the following setInfo method
			setInfo(panel.getEvent());
		}
	}

	public List getMenuItems() {
		List supers = super.getMenuItems();
		// The capacity covers the inherited items plus the separator and the properties item.
		ArrayList menuItems = new ArrayList(supers.size()+2);
		menuItems.addAll(supers);
		menuItems.add(new JPopupMenu.Separator());
		// JMenu.add(Action) is used to build a menu item bound to the action.
		JMenuItem item = new JMenu().add(new PropertyAction(this, null));
		item.setToolTipText(null); //This is needed to override the default set in JMenuItem constructor
		menuItems.add(item);
		return menuItems;		
	}

	public Object cloneObject(Hashtable table) {
		// The copy is built from file name, event type, operator and value, and takes the name,
		// scheduler and description too.
		FileEventInfo info = new FileEventInfo(m_info.getFileName(),
				m_info.getEventType(),
				m_info.getOperator(),
				m_info.getValue());
		info.setName(m_info.getName());
		info.setScheduler(m_info.getScheduler());
		info.setDescription(m_info.getDescription());
		File clone = new File(info,m_frame);
		clone.setPropertiesListener(m_filePropertiesListener);
		// The original-to-clone entry is recorded before copying and cloning the port, which
		// receive the same table.
		table.put(this, clone);
		copyObject(clone);
        FlowPort oldPort = (FlowPort) getOutputPort();
        FlowPort newPort = (FlowPort) oldPort.cloneObject(table);
        clone.setOutputPort(newPort);
		return clone;
	}

}
