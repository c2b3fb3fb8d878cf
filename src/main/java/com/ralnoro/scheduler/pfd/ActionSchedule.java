package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Handles the action when the schedule button is pressed on the worksheet with the active
 * PFD panel.
 * @see com.ralnoro.scheduler.pfd.FlowPFDView
 */
public class ActionSchedule extends AbstractAction {


	//===========================================================================================
	//                                 Fields
	//===========================================================================================
	private static final long serialVersionUID = 1L;

	private static final ResourceBundle m_bundle;

	private FlowPFDView m_panel;
	private FlowInfo m_flow;
	private ActionListener m_schListener;
	private ActionListener m_saveListener;
	
	//===========================================================================================
	//                                 Constructor methods
	//===========================================================================================
    //Static constructor
    static {
        //Load resource bundle
        String strClassName = ActionSchedule.class.getName();
    	// The bundle is PropertyBundle in this class's package, loaded once per class in the
    	// default locale.
    	String strPackageName = strClassName.substring(0,strClassName.lastIndexOf('.'));
    	String strBundlePath = new StringBuffer(strPackageName).append(".PropertyBundle").toString();
        m_bundle = ResourceBundle.getBundle (strBundlePath, Locale.getDefault ());
    }
    /**
	 * @param frame owning frame
	 * @param panel PFD view of the flow
	 * @param flow flow info
	 * @param scheduleListener listener that schedules the flow
	 * @param saveListener listener that saves the flow
	 */
	
	public ActionSchedule(Frame frame, FlowPFDView panel, FlowInfo flow,
			ActionListener scheduleListener, ActionListener saveListener) {
		super();
		m_panel = panel;
		m_flow = flow;
		m_schListener = scheduleListener;
		m_saveListener = saveListener;
		
		putValue(Action.NAME, m_bundle.getString("ActionSchedule.Name.txt"));
		putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ScheduleFlow));
		putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionSchedule.ShortDescription.txt"));
        // The first character of the mnemonic text becomes the mnemonic key code.
        String mnemonic = m_bundle.getString("ActionSchedule.Name.Mnem.txt");
        if (mnemonic != null) {
            putValue (Action.MNEMONIC_KEY, new Integer (mnemonic.charAt (0)));
        }
	}

	//===========================================================================================
	//                                 Global methods
	//===========================================================================================
    
    /**
	 * @return the m_flow
	 */
	public FlowInfo getInfo() {
		return m_flow;
	}

	/**
	 * @param flow the m_flow to set
	 */
	public boolean setInfo(FlowInfo flow) {
		// This replaces the flow that later save and schedule events carry as their source.
		m_flow = flow;
		return true;
	}

	/**
	 * Saves first when the panel is dirty, then always schedules. If the save listener throws,
	 * scheduling is skipped.
	 */
	public void actionPerformed(final ActionEvent ae) {
		// One event, with the current flow as source and ACTION_PERFORMED as id, goes to
		// both listeners, so they see the same flow.
		final ActionEvent actionevent = new ActionEvent(m_flow,ActionEvent.ACTION_PERFORMED,null);
		if (m_panel.isDirty())
			//Need to resave the flow
			m_saveListener.actionPerformed(actionevent);
		
		m_schListener.actionPerformed(actionevent);
	}

}
