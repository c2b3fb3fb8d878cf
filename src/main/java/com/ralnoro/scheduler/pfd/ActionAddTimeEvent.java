/*
 * Swing action that creates a time-event node and adds it to the flow diagram. When a
 * FlowEventActionListener is supplied, a new Time node wrapping an empty TimeEventInfo is passed
 * to that listener for editing. Without one, a modal StandardDialog around a TimeEventPanel
 * produces the event. In both paths the node gets the properties listener and goes to
 * FlowPFDView.addNode only when the editor returns 1.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.TimeEventPanel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ActionAddTimeEvent extends AbstractAction {
    private static final long serialVersionUID = 1L;
    /**
     * Resolves to the PropertyBundle in this class's package, e.g.
     * com.ralnoro.scheduler.pfd.PropertyBundle.
     */
    private final static ResourceBundle m_bundle = ResourceBundle.getBundle(ActionAddTimeEvent.class.getName().substring(0, ActionAddTimeEvent.class.getName().lastIndexOf('.')) + ".PropertyBundle", Locale.getDefault());
    /**
     * Transient: null after deserialization until setFrame is called again.
     */
    private transient Frame m_frame;
    private FlowPFDView m_panel;
    private FlowInfo m_flow;
    private FlowEventActionListener m_timeEventListener;
    private ActionListener m_timePropertiesListener;

    public ActionAddTimeEvent(Frame frame, FlowPFDView panel, FlowInfo flow,
                    FlowEventActionListener timeEventListener,
                    ActionListener timePropertiesListener) {
        m_frame = frame;
        m_panel = panel;
        m_flow = flow;
        m_timeEventListener = timeEventListener;
        m_timePropertiesListener = timePropertiesListener;
        putValue(Action.NAME, m_bundle.getString("ActionAddTimeEvent.Name.txt"));
        putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_TimeEvent));
        putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionAddTimeEvent.ShortDescription.txt"));
        String s = m_bundle.getString("ActionAddTimeEvent.Name.Mnem.txt");
        if (s != null) {
            // The key code is the first character of the mnemonic text, e.g. "T" gives 84.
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
     * Stores the flow for getInfo; actionPerformed never reads it, and the result is always true.
     */
    public boolean setInfo(FlowInfo flow) {
        m_flow = flow;
        return true;
    }

    public void actionPerformed(ActionEvent ae) {
        TimeEventInfo time = null;
        Time node = null;
        if (m_timeEventListener != null) {
            time = new TimeEventInfo();
            // The node exists before the listener runs because it is the event source the listener
            // edits; the listener's result is read from getReturnValue after that call returns.
            node = new Time(time, m_frame);
            m_timeEventListener.actionPerformed(new ActionEvent(node, ActionEvent.ACTION_PERFORMED, null));
            if (m_timeEventListener.getReturnValue() == 1) {
                node.setPropertiesListener(m_timePropertiesListener);
                m_panel.addNode(node);
            }
        } else {
            // The event is taken from panel.getEvent only when the dialog returns 1; any other
            // value discards what was entered in the panel.
            TimeEventPanel panel = new TimeEventPanel(m_frame, true);
            StandardDialog dlg = new StandardDialog(m_frame, m_bundle.getString("ActionAddTimeEvent.Title.txt"), true);
            dlg.setMainPanel(panel);
            dlg.setHelpProduct("scheduler");
            dlg.setHelpTopic("window_new_time_event");
            dlg.makeVisible();
            if (dlg.getReturnValue() == 1) {
                time = panel.getEvent();
                node = new Time(time, m_frame);
                node.setPropertiesListener(m_timePropertiesListener);
                // The view receives the node with its properties listener already set, as in the
                // listener path.
                m_panel.addNode(node);
            }
        }
    }
}
