/*
 * Swing action that adds a file-event node to a flow diagram view. actionPerformed builds a
 * FileEventInfo tied to the flow's scheduler. It is edited either by the supplied
 * FlowEventActionListener or, when none was given, by a modal StandardDialog around a
 * FileEventPanel. Only when that editor reports 1 does the File node get the properties listener
 * and go to FlowPFDView.addNode; otherwise the diagram is left unchanged.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.visuals.swing.FileEventPanel;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ActionAddFileEvent extends AbstractAction {
    private static final long serialVersionUID = 1L;
    /**
     * The bundle is named after this class's package: com.ralnoro.scheduler.pfd.ActionAddFileEvent
     * gives com.ralnoro.scheduler.pfd.PropertyBundle.
     */
    private final static ResourceBundle m_bundle = ResourceBundle.getBundle(ActionAddFileEvent.class.getName().substring(0, ActionAddFileEvent.class.getName().lastIndexOf('.')) + ".PropertyBundle", Locale.getDefault());
    /**
     * Transient, so after deserialization it is null until setFrame is called; it owns the dialog
     * and is passed to each new node.
     */
    private transient Frame m_frame;
    private FlowPFDView m_panel;
    private FlowInfo m_flow;
    private ActionListener m_filePropertiesListener;
    private FlowEventActionListener m_fileEventListener;

    public ActionAddFileEvent(Frame frame, FlowPFDView panel, FlowInfo flow,
                    FlowEventActionListener fileEventListener,
                    ActionListener filePropertiesListener) {
        m_frame = frame;
        m_panel = panel;
        m_flow = flow;
        m_fileEventListener = fileEventListener;
        m_filePropertiesListener = filePropertiesListener;
        putValue(Action.NAME, m_bundle.getString("ActionAddFileEvent.Name.txt"));
        putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_FileEvent));
        putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionAddFileEvent.ShortDescription.txt"));
        String s = m_bundle.getString("ActionAddFileEvent.Name.Mnem.txt");
        if (s != null) {
            // The key code is the first character of the mnemonic text, so a text of "F" gives 70.
            putValue(Action.MNEMONIC_KEY, new Integer((int) s.charAt(0)));
        }
    }

    public void setFrame(Frame frame) {
        m_frame = frame;
    }

    public FlowInfo getInfo() {
        return m_flow;
    }

    /**
     * Replaces the flow whose scheduler new events receive; always reports true.
     */
    public boolean setInfo(FlowInfo flow) {
        m_flow = flow;
        return true;
    }

    public void actionPerformed(ActionEvent ae) {
        FileEventInfo file = new FileEventInfo();
        // Both branches start from this event, so the scheduler is set before the listener or
        // panel sees it, and m_flow must be non-null here.
        file.setScheduler(m_flow.getScheduler());
        File node = null;
        if (m_fileEventListener != null) {
            // The node is built before the listener runs because the listener gets it as the event
            // source and edits it in place; getReturnValue is read only after that call returns.
            node = new File(file, m_frame);
            m_fileEventListener.actionPerformed(new ActionEvent(node, ActionEvent.ACTION_PERFORMED, null));
            if (m_fileEventListener.getReturnValue() == 1) {
                node.setPropertiesListener(m_filePropertiesListener);
                m_panel.addNode(node);
            }
        } else {
            FileEventPanel panel = new FileEventPanel(file);
            StandardDialog dlg = new StandardDialog(m_frame, m_bundle.getString("ActionAddFileEvent.Title.txt"), true);
            dlg.setMainPanel(panel);
            dlg.setHelpProduct("scheduler");
            dlg.setHelpTopic("window_new_file_event");
            dlg.makeVisible();
            if (dlg.getReturnValue() == 1) {
                // The panel's event replaces the one created above, so the added node holds
                // whatever FileEventPanel returns rather than the scheduler-bound object.
                file = panel.getEvent();
                node = new File(file, m_frame);
                node.setPropertiesListener(m_filePropertiesListener);
                m_panel.addNode(node);
            }
        }
    }
}
