/*
 * Swing action that closes the PFD worksheet, first offering to save unsaved changes. If the panel
 * is dirty it asks a yes/no question. On answer code 1 it calls the save listener and closes only
 * if the panel is no longer dirty; otherwise it shows a failure message and stays open. Any other
 * answer, or a clean panel, closes at once. Every close goes through the close listener with the
 * one event built in the constructor.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * SaveAndClose. Class used to handle the behavior when a save and close button is pushed for the
 * worksheet.
 * @see com.ralnoro.scheduler.pfd.ActionSave
 */
public class ActionSaveAndClose extends AbstractAction {

	
	//===========================================================================================
	//                                 Fields
	//===========================================================================================
	private static final long serialVersionUID = 1L;

    //Resource bundle
    private static final ResourceBundle m_bundle;

	//Transient Swing fields, not serialzed
	private transient Frame m_frame;
	
	//Flow info
	private FlowInfo m_flow;
	/**
	 * Only the panel's dirty flag decides whether to prompt and whether the save worked.
	 */
	private FlowPFDView m_panel;
	
	//Call back
	private ActionListener m_saveListener;
	private ActionListener m_closeListener;
	/**
	 * Built once, with the panel as source, and reused for every close call.
	 */
	private ActionEvent m_closeEvent;
	
	//===========================================================================================
	//                                 Constructor methods
	//===========================================================================================
    //Static constructor
    static {
        //Load resource bundle
        String strClassName = ActionSaveAndClose.class.getName();
		String strPackageName = strClassName.substring(0,strClassName.lastIndexOf('.'));
		String strBundlePath = new StringBuffer(strPackageName)
			.append(".PropertyBundle").toString();
        m_bundle = ResourceBundle.getBundle (strBundlePath, Locale.getDefault ());
    }

	/**
	 * Constructor
	 */
	public ActionSaveAndClose(Frame frame, FlowPFDView panel, FlowInfo flow, ActionListener saveListener, 
			ActionListener closeListener){
		super();
		m_frame = frame;
		m_flow = flow;
		m_panel = panel;
		m_saveListener = saveListener;
		m_closeListener = closeListener;
		m_closeEvent = new ActionEvent(panel,ActionEvent.ACTION_PERFORMED,null);
		
		putValue(Action.NAME, m_bundle.getString("ActionSaveAndClose.Name.txt"));
		putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Close));
		putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionSaveAndClose.ShortDescription.txt"));
        String mnemonic = m_bundle.getString("ActionSaveAndClose.Name.Mnem.txt");
        // Only the first character of the bundle string is used, as the mnemonic key code.
        if (mnemonic != null)
            putValue (Action.MNEMONIC_KEY, new Integer (mnemonic.charAt (0)));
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
		// Replaces the stored flow and returns true in every case.
		m_flow = flow;
		return true;
	}

	public void actionPerformed(ActionEvent ae) {
		if (m_panel.isDirty()){
			String message = m_bundle.getString("ActionSaveAndClose.SaveChanges.Msg.txt");
			String title = m_bundle.getString("ActionSaveAndClose.Title.txt");
			
			int rc = MessageUtil.displayMessage(m_frame,message,title,JOptionPane.INFORMATION_MESSAGE,JOptionPane.YES_NO_OPTION);
			if(rc==1){
				// The triggering event is passed on unchanged; ActionSave instead builds a new
				// event with the flow as source.
				m_saveListener.actionPerformed(ae);
				// The save counts as done only if the panel is clean after the save listener
				// returns; otherwise the worksheet stays open.
				if (!m_panel.isDirty()){
					m_closeListener.actionPerformed(m_closeEvent);
				}else{
					message = m_bundle.getString("ActionSaveAndClose.SaveChanges.Failed.Msg.txt");
					MessageUtil.displayMessage(m_frame,message,title,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				}
			}else{
				// Any answer other than 1 closes the worksheet without saving.
				m_closeListener.actionPerformed(m_closeEvent);
			}
		}else{
			m_closeListener.actionPerformed(m_closeEvent);
		}
	}
	
}
