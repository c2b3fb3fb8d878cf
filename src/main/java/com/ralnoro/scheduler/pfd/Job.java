package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.JobPropertiesPanel;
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

public class Job extends PFDCompositeNode
{
	private static final long serialVersionUID = 1L;

	/**
	 * The bundle name is this class's package plus ".PropertyBundle", here
	 * com.ralnoro.scheduler.pfd.PropertyBundle. It is resolved once, for the default locale, when the
	 * class loads.
	 */
	private static final ResourceBundle m_bundle = ResourceBundle.getBundle(Job.class.getName().substring(0, Job.class.getName().lastIndexOf('.')) + ".PropertyBundle", Locale.getDefault()); 

	private JobInfo                     m_info;
	/**
	 * Transient, so this is null after deserialization until setFrame supplies a frame again.
	 */
	transient private Frame             m_frame;

	transient private ActionListener    m_jobPropertiesListener;

	/**
	 * Constructor
	 * 
	 * @param job  The job to base this glyph on, must not be null.
	 * @param frame
	 */
	public Job(JobInfo job, Frame frame)
	{
		super();

		m_info     = job;
		m_frame    = frame;
		
		m_jobPropertiesListener = null;

		setTitleText(job.getName());
		setContentText(job.getDescription());
		setNodeType("Job");
		// These are the node types accepted as the source of a link into this node.
		setSupportedFromNodeTypes(new String[]{"File", "Time", "Job", "Gate", "Subflow"});
		setToolTipText(job.getName());
		setNodeStyleContext("NodeStyle1");
		setNodeIcon(IconUtil.getIcon(job.getIconName()));
		
		// Create all possible port
		removeAllInputPorts();
		removeAllOutputPorts();
		JobPort inPort = new JobPort();
		// Accepts at most one incoming link. The output port below accepts any number of links.
		inPort.setMaxNumLinks(1);
		addInputPort(inPort);
		
		// Output(s)
		JobPort outPort = new JobPort();
		outPort.setMaxNumLinks(Integer.MAX_VALUE);
		addOutputPort(outPort);

	}

	/**
	 * Sets the Frame that this job will hang onto.
	 * 
	 * @param frame the parent frame.
	 */
	public void setFrame(Frame frame)
	{
		m_frame = frame;
	}
	
	/**
	 * Sets an ActionListener to be fired whenever the properties for this node are changed.
	 * This action listener is checked on any call to customize and if set, it will be fired.
	 * Otherwise our standard customize dialog will be displayed.
	 * 
	 * @param actL the action listener that will be called on any properties change.
	 */
	public void setPropertiesListener(ActionListener actL)
	{
		m_jobPropertiesListener = actL;
	}
	
	public JobInfo getInfo() { return m_info; }
	public boolean setInfo(JobInfo info) 
	{
		m_info = info;
		return true;
	}

	
	public void customize(PFDView view)
	{
		// A registered listener replaces the dialog entirely. The event's source is this node and
		// its command string is null.
		if (m_jobPropertiesListener != null)
		{
			m_jobPropertiesListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
		}
		else
		{
			JobPropertiesPanel panel = new JobPropertiesPanel(m_info);
	        StandardDialog     dlg   = new StandardDialog(m_frame, m_bundle.getString("Job.Properties.Title.txt"), true);
	        dlg.setMainPanel(panel);
	        dlg.setHelpProduct("scheduler");
	        dlg.setHelpTopic("window_job_properties");
	        dlg.makeVisible();
	        
			// The dialog is modal, so this runs after it closes and picks up a name edited in the
			// panel.
			setTitleText(m_info.getName());
		}

	}

	public Object cloneObject(Hashtable table)
	{
		
		return null;
	}

	public List getMenuItems()
	{
		// Start with the menu items provided by the superclass
		List supers = super.getMenuItems();
		
		// The extra two slots hold the separator and the properties item.
		ArrayList menuItems = new ArrayList(supers.size() + 2);
		
		menuItems.addAll(supers);
		
		menuItems.add(new JPopupMenu.Separator());

		PropertyAction action = new PropertyAction(this, null);
		
		// Create a menuItem that's part of a JMenu so that the mnemonic is filled in.
		JMenuItem item = (new JMenu()).add(action);
		// Clears the tooltip the item took from the action's short description.
		item.setToolTipText(null);
		
		menuItems.add(item);
		
		return menuItems;
	}

}
