/*
 * Swing action that hands deletion of a flow to a caller-supplied listener. actionPerformed makes
 * the held FlowInfo the source of a new ActionEvent and calls the listener with it. setInfo points
 * the same action at another flow.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ActionDeleteFlow extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final static ResourceBundle m_bundle = ResourceBundle.getBundle(ActionDeleteFlow.class.getName().substring(0, ActionDeleteFlow.class.getName().lastIndexOf('.')) + ".PropertyBundle", Locale.getDefault());
    private FlowInfo m_flow;
    /**
     * Must be non-null before the action fires, since actionPerformed calls it with no check.
     */
    private ActionListener m_deleteListener;

    public ActionDeleteFlow(FlowInfo flow, ActionListener deleteListener) {
        m_flow = flow;
        m_deleteListener = deleteListener;
        putValue(Action.NAME, m_bundle.getString("ActionDeleteFlow.Name.txt"));
        putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Delete));
        putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionDeleteFlow.ShortDescription.txt"));
        String s = m_bundle.getString("ActionDeleteFlow.Name.Mnem.txt");
        if (s != null) {
            // The key code is the first character of the mnemonic text, e.g. "D" gives 68.
            putValue(Action.MNEMONIC_KEY, new Integer((int) s.charAt(0)));
        }
    }

    public FlowInfo getInfo() {
        return m_flow;
    }

    public boolean setInfo(FlowInfo flow) {
        m_flow = flow;
        return true;
    }

    public void actionPerformed(ActionEvent ae) {
        // The incoming event is ignored; the listener learns which flow to delete from getSource,
        // which is the flow held at the moment of the click.
        ActionEvent event = new ActionEvent(m_flow, ActionEvent.ACTION_PERFORMED, null);
        m_deleteListener.actionPerformed(event);
    }
}
