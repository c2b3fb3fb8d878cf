package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.visuals.swing.JobEventPanel;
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
 * JobEventLink is the relationship between the two JobPort elements it connects.
 * 
 */
public class JobEventLink extends FlowEventLink
{
	private static final long       serialVersionUID = 1L;
	
	/**
	 * The same package bundle that Job and PropertyAction use.
	 */
	private static final ResourceBundle m_bundle = ResourceBundle.getBundle(JobEventLink.class.getName().substring(0, JobEventLink.class.getName().lastIndexOf('.')) + ".PropertyBundle", Locale.getDefault()); 

	/**
	 * The conditionals for this link, if some are already specified.
	 */
	private JobEventInfo        m_info;
    private FlowInfo            m_flow;
    private DisplayInfo         m_targetJob;
    transient private Frame     m_frame;
    
	/**
	 * Default constructor
	 * 
	 */
	public JobEventLink()
	{
	    // Used for drag links, which start with no ports, info, flow, target or frame.
	    // setInfo, updateInfo and customize need info and flow set first.
	    super((PFDPort)null, null);
	    
		addValidator(new JobEventLinkValidator());
	}
	
	public JobEventLink(PFDPort from, PFDPort to, JobEventInfo info, FlowInfo flow, JobInfo job, Frame frame)
	{
	    // The cast selects the DisplayInfo constructor, so job and subflow targets are stored
	    // alike.
	    this(from, to, info, flow, (DisplayInfo)job, frame);
	}
	
	public JobEventLink(PFDPort from, PFDPort to, JobEventInfo info, FlowInfo flow, FlowInfo subflow, Frame frame)
	{
	    this(from, to, info, flow, (DisplayInfo)subflow, frame);
	}
	
	public JobEventLink(PFDPort from, PFDPort to, JobEventInfo info, FlowInfo flow, DisplayInfo job, Frame frame)
	{
		super(from, to);

		addValidator(new JobEventLinkValidator());

		m_info      = info;
		m_flow		= flow;
		m_targetJob = job;
		m_frame     = frame;
	}
	
    public void setFrame(Frame frame)
    {
        m_frame = frame;
    }
    
    public JobEventInfo getInfo()
    {
        return m_info;
    }
    
	public void setFlow(FlowInfo flow) { m_flow = flow; }
	
	public void setInfo(JobEventInfo info)
	{
	    m_info = info;
		// The label text is replaced while the label is hidden, then its previous visibility is
		// restored.
		boolean reset = isMiddleLabelVisible();
		setMiddleLabelVisible(false);
		setMiddleLabel(m_info.toString());
		setMiddleLabelVisible(reset);
	}
	
	public void updateInfo(JobEventInfo info)
    {
        // Fields are copied into the existing info object rather than swapping the reference, so
        // other holders of m_info see the change. Equal info copies nothing.
        if (m_info.equals(info))
        {
            return;
        }
        m_info.setEventType(info.getEventType());
        m_info.setOperator(info.getOperator());
        m_info.setValue(info.getValue());
        m_info.setJobInfo(info.getJobInfo());
        m_info.setDescription(info.getDescription());
        boolean reset = isMiddleLabelVisible();
        setMiddleLabelVisible(false);
        setMiddleLabel(m_info.toString());
        setMiddleLabelVisible(reset);
    }
	
	public void setTargetJob(JobInfo job)
	{
	    m_targetJob = job;
	}
	
	public void setTargetJob(FlowInfo subflow)
	{
	    m_targetJob = subflow;
	}
	
	public void setTargetJob(DisplayInfo target)
	{
	    m_targetJob = target;
	}
	
	public void customize(PFDView view)
	{
	    // The label is hidden while the dialog is open and shown again afterwards if it was shown.
	    boolean reset = isMiddleLabelVisible();
	    setMiddleLabelVisible(false);
	    
	    JobInfo           fromInfo = m_info.getJobInfo();
	    // The panel receives the flow's events for the target of this link.
	    JobEventPanel     panel    = new JobEventPanel(m_frame, m_info, fromInfo, m_flow, m_flow.getEvents(m_targetJob));
		StandardDialog dia = new StandardDialog(m_frame, m_bundle.getString("JobEventLink.EditJobEvent.Title.txt"),true);
		dia.setMainPanel(panel);
	    dia.setHelpProduct("scheduler");
	    dia.setHelpTopic("window_newjob");
	    dia.makeVisible();
	    
	    // Only a return value of 1 applies the edit. Any other result discards the panel's
	    // changes.
	    if (dia.getReturnValue() == 1)
	    {
	        updateInfo(panel.getJobEvent());
	    }
	    setMiddleLabelVisible(reset);
		
	}
	
	public Object cloneObject(Hashtable table)
	{
		// The copy gets its own event with the same condition, and the same flow, target and frame.
		JobEventInfo info = new JobEventInfo(m_info.getJobInfo(), m_info.getEventType(), m_info.getOperator(), m_info.getValue());
		info.setDescription(m_info.getDescription());
		JobEventLink copy = new JobEventLink(null, null, info, m_flow, m_targetJob, m_frame);
		// The copy is in the table before copyObject runs, so the table already maps this link to
		// its copy during copying.
		table.put(this, copy);
		copyObject(copy);
		return copy;
	}
	
	public List getMenuItems()
	{
		// Start with the menu items provided by the superclass
		List menuItems = super.getSuperMenuItems();
		
		ArrayList newMenuItems = new ArrayList(menuItems.size() + 2);
		
		newMenuItems.addAll(menuItems);
		
		newMenuItems.add(new JPopupMenu.Separator());

		PropertyAction action = new PropertyAction(this, null);
		
		// Create a menuItem that's part of a JMenu so that the mnemonic is filled in.
		JMenuItem item = (new JMenu()).add(action);
		item.setToolTipText(null);
		
		newMenuItems.add(item);
	    return newMenuItems;
	}
	

}
