/*
 * Swing action that asks for a grouping type in a modal StandardDialog and adds a Gate node to the
 * flow diagram. The label, tooltip, icon and mnemonic are set once in the constructor.
 * actionPerformed changes the view only when the dialog returns 1. The flow held through getInfo
 * and setInfo is not read while the node is built.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.GroupingEventInfo;
import com.ralnoro.scheduler.visuals.swing.GroupingPanel;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ActionAddGroupingEvent extends AbstractAction {
    private static final long serialVersionUID = 1L;
    /**
     * Resolves to the PropertyBundle in this class's package, e.g.
     * com.ralnoro.scheduler.pfd.PropertyBundle.
     */
    private final static ResourceBundle m_bundle = ResourceBundle.getBundle(ActionAddGroupingEvent.class.getName().substring(0, ActionAddGroupingEvent.class.getName().lastIndexOf('.')) + ".PropertyBundle", Locale.getDefault());
    /**
     * Transient: null after deserialization until setFrame supplies a new dialog owner.
     */
    private transient Frame m_frame;
    private FlowPFDView m_panel;
    private FlowInfo m_flow;

    public ActionAddGroupingEvent(Frame frame, FlowPFDView panel, FlowInfo flow) {
        m_frame = frame;
        m_panel = panel;
        m_flow = flow;
        putValue(Action.NAME, m_bundle.getString("ActionAddGroupingEvent.Name.txt"));
        putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_Grouping));
        putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionAddGroupingEvent.ShortDescription.txt"));
        String s = m_bundle.getString("ActionAddGroupingEvent.Name.Mnem.txt");
        if (s != null) {
            // The key code is the first character of the mnemonic text, e.g. "G" gives 71.
            putValue(Action.MNEMONIC_KEY, new Integer((int) s.charAt(0)));
        }
    }

    public void setFrame(Frame frame) {
        m_frame = frame;
    }

    public FlowInfo getInfo() {
        return m_flow;
    }

    public boolean setInfo(FlowInfo flow) {
        m_flow = flow;
        return true;
    }

    public void actionPerformed(ActionEvent ae) {
        GroupingPanel panel = new GroupingPanel(1);
        StandardDialog dlg = new StandardDialog(m_frame, m_bundle.getString("ActionAddGroupingEvent.Title.txt"),true);
        dlg.setMainPanel(panel);
        dlg.setHelpProduct("scheduler");
        dlg.setHelpTopic("window_grouping_node");
        dlg.makeVisible();

        // Any other return value leaves the diagram unchanged.
        if (1 == dlg.getReturnValue()) {
            GroupingEventInfo gei = null;
            // map the grouping type chosen in the panel to the event's grouping mode
            switch (panel.getGroupingType()) {
            // Type 31 selects mode 0 and type 32 selects mode 1; both GroupingEventInfo objects
            // start with a null first argument.
            case 31:
                gei = new GroupingEventInfo(null, 0);
                break;
            case 32:
                gei = new GroupingEventInfo(null, 1);
                break;
            }
            // For a type other than 31 or 32, gei stays null and the Gate is built with null.
            m_panel.addNode(new Gate(gei, m_frame));
        }
    }
}
