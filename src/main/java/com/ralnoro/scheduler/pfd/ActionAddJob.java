/*
 * Swing action that lets the user pick jobs from a shared list in a modal AddJobPanel dialog and
 * places each picked job on the flow diagram as a Job node. The list passed to the constructor is
 * kept by reference, and each job that is placed is removed from it, so later runs offer only jobs
 * not yet added. The dialog's return value is not consulted; the panel's getAddedJobs result alone
 * decides what is added.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.visuals.swing.AddJobPanel;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ActionAddJob extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final static ResourceBundle m_bundle = ResourceBundle.getBundle(ActionAddJob.class.getName().substring(0, ActionAddJob.class.getName().lastIndexOf('.')) + ".PropertyBundle", Locale.getDefault());
    private transient Frame m_frame;
    private FlowPFDView m_panel;
    private FlowInfo m_flow;
    /**
     * Raw list of JobInfo objects still available to add; it is the same object the caller
     * supplied, so removals made here are visible to the caller.
     */
    private List m_jobList;
    private ActionListener m_jobPropertiesListener;

    public ActionAddJob(Frame frame, FlowPFDView panel, FlowInfo flow, List allAvailableJobs, ActionListener jobPropertiesListener) {
        m_frame = frame;
        m_panel = panel;
        m_flow = flow;
        m_jobList = allAvailableJobs;
        m_jobPropertiesListener = jobPropertiesListener;
        putValue(Action.NAME, m_bundle.getString("ActionAddJob.Name.txt"));
        putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_Job));
        putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionAddJob.ShortDescription.txt"));
        String s = m_bundle.getString("ActionAddJob.Name.Mnem.txt");
        if (s != null) {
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
        // The panel receives the flow, the available list and the same properties listener that
        // each new node gets below.
        AddJobPanel panel = new AddJobPanel(m_frame, m_flow, m_jobList);
        panel.setPropertiesListener(m_jobPropertiesListener);
        StandardDialog dlg = new StandardDialog(m_frame, m_bundle.getString("ActionAddJob.Title.txt"), true);
        dlg.setMainPanel(panel);
        dlg.setHelpProduct("scheduler");
        dlg.setHelpTopic("window_addjob");
        dlg.makeVisible();
        List addedJobs = panel.getAddedJobs();
        // A null or empty result adds nothing.
        if ((addedJobs != null) && (addedJobs.size() > 0)) {
            for (int i = 0; i < addedJobs.size(); i++) {
                JobInfo job = (JobInfo) addedJobs.get(i);
                Job jnode = new Job(job, m_frame);
                // When no listener was given, the call is skipped.
                if (m_jobPropertiesListener != null) {
                    jnode.setPropertiesListener(m_jobPropertiesListener);
                }
                m_panel.addNode(jnode);
                // Removing after addNode keeps the available list in step with the diagram; for
                // example, picking 2 of 5 jobs leaves 3 to offer next time.
                m_jobList.remove(job);
            }
        }
    }
}
