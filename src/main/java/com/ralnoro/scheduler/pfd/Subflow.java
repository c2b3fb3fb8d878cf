/*
 * Diagram node for a subflow, built from a JobInfo whose name and description become the title,
 * content and tooltip. It accepts links from File, Time, Job, Gate and Subflow nodes through one
 * input port and sends them out through one output port. Double customizing opens a modal
 * properties dialog with the name locked, and the context menu adds a Properties item that reaches
 * customize through PropertyAction.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.SubflowPropertiesPanel;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class Subflow extends PFDCompositeNode
{
	private static final long serialVersionUID = 1L;

	/**
	 * Resolves to com.ralnoro.scheduler.pfd.PropertyBundle once, for the default locale, when the
	 * class loads.
	 */
	private static final ResourceBundle m_bundle = ResourceBundle.getBundle(Subflow.class.getName().substring(0, Subflow.class.getName().lastIndexOf('.')) + ".PropertyBundle", Locale.getDefault()); 

	private JobInfo                     m_info;
	/**
	 * Transient, so it is null after deserialization until setFrame supplies the dialog owner
	 * again.
	 */
	transient private Frame             m_frame;

	/**
	 * Constructor
	 */
	public Subflow(JobInfo flow, Frame frame)
	{
		super();
		m_info        = flow;
		m_frame       = frame;
		
		setTitleText(flow.getName());
		setContentText(flow.getDescription());
		setNodeType("Subflow");
		setSupportedFromNodeTypes(new String[]{"File", "Time", "Job", "Gate", "Subflow"});
		setToolTipText(flow.getName());
		setNodeStyleContext("NodeStyle1");
		setNodeIcon(IconUtil.getIcon(FlowInfo.getIconName(false,false)));
		
		// Create all possible port
		removeAllInputPorts();
		// Clearing the ports the superclass may have made leaves exactly the two ports added
		// below.
		removeAllOutputPorts();
		JobPort inPort = new JobPort();
		// At most one incoming link per subflow node.
		inPort.setMaxNumLinks(1);
		addInputPort(inPort);
		
		// Output(s)
		JobPort outPort = new JobPort();
		// Outgoing links are unbounded.
		outPort.setMaxNumLinks(Integer.MAX_VALUE);
		addOutputPort(outPort);
	}

	/**
	 * Sets the Frame that this subflow will hang onto.
	 * 
	 * @param frame the parent frame.
	 */
	public void setFrame(Frame frame)
	{
		m_frame = frame;
	}
	
	public JobInfo getInfo() { return m_info; }
	public boolean setInfo(JobInfo info) 
	{
		m_info = info;
		return true;
	}

	public void customize(PFDView view)
	{
        SubflowPropertiesPanel     panel = new SubflowPropertiesPanel(m_info);
        StandardDialog            dlg   = new StandardDialog(m_frame, m_bundle.getString("Subflow.Properties.Title.txt"), true);
        // The dialog shows the name but does not let the user change it.
        panel.setNameEditable(false);
        dlg.setMainPanel(panel);
        dlg.setHelpProduct("scheduler");
        dlg.setHelpTopic("window_job_properties");
        dlg.makeVisible();
	}

	public Object cloneObject(Hashtable table)
	{
		return null;
	}

	public List getMenuItems()
	{
		// Start with the menu items provided by the superclass
		List supers = super.getMenuItems();
		
		// Capacity covers the superclass items plus the separator and the properties item.
		ArrayList menuItems = new ArrayList(supers.size() + 2);
		
		menuItems.addAll(supers);
		
		menuItems.add(new JPopupMenu.Separator());

		// The view is null; customize here does not use it.
		PropertyAction action = new PropertyAction(this, null);
		
		// Create a menuItem that's part of a JMenu so that the mnemonic is filled in.
		JMenuItem item = (new JMenu()).add(action);
		// The JMenu copied the action's short description into a tooltip, which is removed for the
		// popup.
		item.setToolTipText(null);
		
		menuItems.add(item);
		
		return menuItems;
	}

}
