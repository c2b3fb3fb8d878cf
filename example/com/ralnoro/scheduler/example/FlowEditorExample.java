package com.ralnoro.scheduler.example;

import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.GroupingEventInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.pfd.FlowPFDView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The caller's part: shows a sample flow in the editor inside a frame, with the editor's actions
 * in a toolbar, and prints what the save, schedule and delete listeners are handed.
 */
public class FlowEditorExample
{
	/**
	 * @return a flow of three jobs: Extract runs daily at 02:00, Transform after Extract succeeds,
	 *         and Load when both Transform has succeeded AND the ready file exists
	 */
	public static FlowInfo createSampleFlow()
	{
		FlowInfo flow = new FlowInfo("Nightly Load", "F1", "Loads the day's data");
		flow.setScheduler(new SchedulerServerInfo("local"));
		JobInfo extract = new JobInfo("Extract", "J1", "Pull the day's records");
		JobInfo transform = new JobInfo("Transform", "J2", "Clean and convert");
		JobInfo load = new JobInfo("Load", "J3", "Write to the warehouse");
		flow.addJob(extract);
		flow.addJob(transform);
		flow.addJob(load);

		flow.addEvent(extract, new TimeEventInfo("Daily", "batch", 2, 0, 60));
		flow.addEvent(transform, new JobEventInfo(extract, "Status", "=", "Success"));
		GroupingEventInfo both = new GroupingEventInfo(load, 0);
		both.addDependency(new JobEventInfo(transform, "Status", "=", "Success"));
		both.addDependency(new FileEventInfo("/data/ready.flag", "Exists", "=", "true"));
		flow.addEvent(load, both);
		return flow;
	}

	/**
	 * @return the jobs that may be added to the sample flow
	 */
	public static List createAvailableJobs()
	{
		List jobs = new ArrayList();
		jobs.add(new JobInfo("Archive", "J4", "Archive the input files"));
		jobs.add(new JobInfo("Notify", "J5", "Mail the operators"));
		jobs.add(new JobInfo("Cleanup", "J6", "Remove temporary files"));
		return jobs;
	}

	/**
	 * @return the flows that may be added as subflows; "Month End" contains the sample flow
	 */
	public static List createAvailableFlows()
	{
		List flows = new ArrayList();
		JobInfo backup = new JobInfo("Backup", "F2", "Back up the warehouse");
		backup.setAsSubflow();
		backup.setSubflowJobIDs(new ArrayList());
		flows.add(backup);
		JobInfo monthEnd = new JobInfo("Month End", "F3", "Close the month");
		monthEnd.setAsSubflow();
		List ids = new ArrayList();
		ids.add("F1");
		monthEnd.setSubflowJobIDs(ids);
		flows.add(monthEnd);
		return flows;
	}

	/**
	 * Prints the flow's jobs, each with the events that trigger it.
	 */
	static void printFlow(FlowInfo flow)
	{
		System.out.println("Flow " + flow.getName() + " (" + flow.getId() + ")");
		Iterator i = flow.getJobs().iterator();
		while (i.hasNext())
		{
			DisplayInfo job = (DisplayInfo) i.next();
			System.out.println("  " + job.getName() + " <- " + describe(flow.getEvents(job)));
		}
	}

	private static String describe(List events)
	{
		StringBuffer text = new StringBuffer("[");
		for (int i = 0; i < events.size(); i++)
		{
			Object event = events.get(i);
			text.append(i > 0 ? ", " : "").append(event);
			if (event instanceof JobEventInfo)
			{
				text.append(" of ").append(((JobEventInfo) event).getJobInfo().getName());
			}
			else if (event instanceof GroupingEventInfo)
			{
				text.append(describe(((GroupingEventInfo) event).getDependencies()));
			}
		}
		return text.append("]").toString();
	}

	/**
	 * Opens the sample flow in the editor.
	 */
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				final FlowInfo flow = createSampleFlow();
				final JFrame frame = new JFrame("Flow: " + flow.getName());
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

				ActionListener save = new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						System.out.println("Save:");
						printFlow(flow);
					}
				};
				ActionListener schedule = new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						System.out.println("Schedule: " + e.getSource());
					}
				};
				ActionListener close = new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						System.out.println("Close");
						frame.dispose();
					}
				};
				ActionListener delete = new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						System.out.println("Delete: " + e.getSource());
					}
				};
				FlowPFDView view = new FlowPFDView(frame, flow, createAvailableJobs(), createAvailableFlows(), schedule, save, close, delete);

				JToolBar toolBar = new JToolBar();
				Iterator i = view.getToolBarActions().iterator();
				while (i.hasNext())
				{
					// the icons are blank placeholders, so the buttons show their names too
					toolBar.add((Action) i.next()).setHideActionText(false);
				}
				frame.getContentPane().add(toolBar, BorderLayout.NORTH);
				frame.getContentPane().add(new JScrollPane(view), BorderLayout.CENTER);
				frame.setSize(1000, 600);
				frame.setVisible(true);
			}
		});
	}
}
