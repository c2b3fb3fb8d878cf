/*
 * Swing action that adds other flows to the current flow as Subflow nodes after checking each one
 * for a circular reference. actionPerformed shows an AddJobPanel over the shared list of available
 * flows in a modal dialog, then runs hasCircularLogic on every flow the panel reports. A flow that
 * passes is drawn with FlowPFDView.addNode and removed from the shared list. A flow that fails is
 * removed from the FlowInfo through removeJob and reported in an information message. The check
 * uses a listener set through setCircularCallbackListener when there is one, and a local test
 * otherwise.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.visuals.swing.AddJobPanel;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class ActionAddSubflow extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final static ResourceBundle m_bundle = ResourceBundle.getBundle(ActionAddSubflow.class.getName().substring(0, ActionAddSubflow.class.getName().lastIndexOf('.')) + ".PropertyBundle", Locale.getDefault());
    private transient Frame m_frame;
    private FlowPFDView m_panel;
    private FlowInfo m_flow;
    /**
     * The caller's list of flows, kept by reference; each successful add removes its entry from
     * it.
     */
    private List m_flowList;
    /**
     * Null until setCircularCallbackListener is called, which switches hasCircularLogic to the
     * listener-based check.
     */
    private ActionListener m_circularcheckListener = null;

    public ActionAddSubflow(Frame frame, FlowPFDView panel, FlowInfo flow, List allAvailableFlows) {
        m_frame = frame;
        m_panel = panel;
        m_flow = flow;
        m_flowList = allAvailableFlows;
        putValue(Action.NAME, m_bundle.getString("ActionAddSubflow.Name.txt"));
        putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_Flow));
        putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionAddSubflow.ShortDescription.txt"));
        String s = m_bundle.getString("ActionAddSubflow.Name.Mnem.txt");
        if (s != null) {
            putValue(Action.MNEMONIC_KEY, new Integer((int) s.charAt(0)));
        }
    }

    public void setFrame(Frame frame) {
        m_frame = frame;
    }

    public void setCircularCallbackListener(ActionListener listener) {
        m_circularcheckListener = listener;
    }

    public FlowInfo getInfo() {
        return m_flow;
    }

    public boolean setInfo(FlowInfo flow) {
        m_flow = flow;
        return true;
    }

    public void actionPerformed(ActionEvent ae) {
        AddJobPanel panel = new AddJobPanel(m_frame, m_flow, m_flowList, false);
        StandardDialog dlg = new StandardDialog(m_frame, m_bundle.getString("ActionAddSubflow.Title.txt"),true);
        dlg.setMainPanel(panel);
        dlg.setHelpProduct("scheduler");
        dlg.setHelpTopic("window_addsubflow");
        dlg.makeVisible();

        List addedJobs = panel.getAddedJobs();
        // The dialog's return value is not checked; only the list reported by the panel matters.
        if ((addedJobs != null) && (addedJobs.size() > 0)) {
            for (int i = 0; i < addedJobs.size(); i++) {
                JobInfo subflow = (JobInfo) addedJobs.get(i);
                String rc = hasCircularLogic(m_flow, subflow);
                if (rc == null) {
                    m_panel.addNode(new Subflow(subflow, m_frame));
                    m_flowList.remove(subflow);
                } else {
                    // The rejected flow is taken out of the flow model but left in m_flowList, so
                    // it can be offered again.
                    m_flow.removeJob(subflow);
                    String title = m_bundle.getString("ActionAddSubflow.Title.txt");
                    // The message pattern receives the subflow name as {0} and the description
                    // from hasCircularLogic as {1}.
                    String message = MessageFormat.format(m_bundle.getString("ActionAddSubflow.CircularLogic.FailedToAdd.Msg.fmt"), new Object [] {subflow.getName(), rc});
                    MessageUtil.displayMessage(m_frame, message, title, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
                }
            }
        }
    }

    /**
     * Returns a description of the circular reference if adding the subflow
     * would create one, otherwise null.
     */
    private String hasCircularLogic(FlowInfo flow, JobInfo subflow) {
        // The listener reports a cycle only by throwing InvalidParameterException, whose message
        // becomes the result; the event carries m_flow as source and the subflow id as command,
        // and a normal return means no cycle.
        if (m_circularcheckListener != null) {
            try {
                m_circularcheckListener.actionPerformed(new ActionEvent(m_flow, ActionEvent.ACTION_PERFORMED, subflow.getId()));
            } catch (InvalidParameterException ipe) {
                return ipe.getMessage();
            }
        } else {
            // Without a listener, only the ids from getSubflowJobIDs are searched: for flow A and
            // subflow B whose list holds A, the result is "A:B", and a null list counts as no
            // cycle.
            List ids = subflow.getSubflowJobIDs();
            if ((ids != null) && ids.contains(flow.getId())) {
                return flow.getId() + ":" + subflow.getId();
            }
        }
        return null;
    }
}
