package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Save Flow. Class that handles the behavior for when the save button is pressed on a 
 * worksheet with the PFD active.
 * @see com.ralnoro.scheduler.pfd.ActionSaveAndClose
 */
public class ActionSave extends AbstractAction {

	//===========================================================================================
	//                                 Fields
	//===========================================================================================
	private static final long serialVersionUID = 1L;

    //Resource bundle
    private static final ResourceBundle m_bundle;

	//Transient Swing fields, not serialzed
	private transient Frame m_frame;
	
	//Flow info
	private FlowPFDView m_panel;
	private FlowInfo m_flow;
	
	//Call back
	private ActionListener m_saveListener;
	

	//===========================================================================================
	//                                 Constructor methods
	//===========================================================================================
    //Static constructor
    static {
        //Load resource bundle
        String strClassName = ActionSave.class.getName();
		// The bundle is PropertyBundle in this class's own package
		// (com.ralnoro.scheduler.pfd.PropertyBundle), loaded once per class in the default locale.
		String strPackageName = strClassName.substring(0,strClassName.lastIndexOf('.'));
		String strBundlePath = new StringBuffer(strPackageName)
			.append(".PropertyBundle").toString();
        m_bundle = ResourceBundle.getBundle (strBundlePath, Locale.getDefault ());
    }

	/**
	 * Constructor
	 */
	public ActionSave(Frame frame, FlowPFDView panel, FlowInfo flow, ActionListener saveListener){
		super();
		m_frame = frame;
		m_panel = panel;
		m_flow = flow;
		m_saveListener = saveListener;
		putValue(Action.NAME, m_bundle.getString("ActionSave.Name.txt"));
		putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Save));
		putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionSave.ShortDescription.txt"));
        String mnemonic = m_bundle.getString("ActionSave.Name.Mnem.txt");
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
	 * @return always true
	 */
	public boolean setInfo(FlowInfo flow) {
		// Later saves use this flow as the source of the event passed to the save listener.
		m_flow = flow;
		return true;
	}

	/**
	 * Does nothing when the panel is not dirty, or when the user declines to remove orphan events.
	 */
	public void actionPerformed(final ActionEvent ae) {
		if (m_panel.isDirty()){
			// The source is the current flow, not the panel.
			final ActionEvent actionevent = new ActionEvent(m_flow,ActionEvent.ACTION_PERFORMED,null);
			if (handleOrphanEvents()){
				try{
					// The listener runs first. If it throws InvalidParameterException, saveModel
					// and clearDirty are skipped, so the panel stays dirty and a later save tries
					// again.
					m_saveListener.actionPerformed(actionevent);
					m_panel.saveModel();
					m_panel.clearDirty();
				}catch(InvalidParameterException ex){
					String title = m_bundle.getString("ActionSave.Title.txt");
					Object[] args = {ex.getMessage()};
					String message = MessageFormat.format(
							m_bundle.getString("ActionSave.SaveChanges.Failed.Msg.fmt"),args);
					MessageUtil.displayMessage(m_frame,message,title,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				}
			}
		}
	}
	
	/**
	 * @return true if the save should proceed.  False if the save operation is being cancelled
	 */
	private boolean handleOrphanEvents(){
		// Orphan events block the save. Only a dialog result of 1 removes them and lets the save
		// continue; any other result cancels.
		if (m_panel.areOrphanEvents()){
			final String message = m_bundle.getString("ActionSave.RemoveOrphans.Msg.txt");
			final String title = m_bundle.getString("ActionSave.Title.txt");
			int rc = MessageUtil.displayMessage(m_frame,message,title,JOptionPane.INFORMATION_MESSAGE,JOptionPane.YES_NO_OPTION);
			if (rc == 1){
				m_panel.removeOrphanEvents();
				return true;
			}else{
				return false;
			}
		}
		//There are no orphan events.  No problem.
		return true;
	}

}
