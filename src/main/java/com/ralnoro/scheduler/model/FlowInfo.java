package com.ralnoro.scheduler.model;

import com.ralnoro.scheduler.visuals.swing.IconUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A flow: its jobs (JobInfo, or FlowInfo for a subflow) and, for each target job, subflow or
 * grouping, the events that trigger it. Events are matched by identity, never by equals.
 */
public class FlowInfo extends DisplayInfo
{
	private static final long serialVersionUID = 1L;

	private SchedulerServerInfo m_scheduler;
	private List m_jobs = new ArrayList();

	/**
	 * Maps a target's id to the list of its events.
	 */
	private HashMap m_events = new HashMap();

	/**
	 * The diagram stored with the flow, if any.
	 */
	private Object m_pfd;

	/**
	 * Constructor
	 * 
	 * @param name the flow's name
	 * @param id the flow's id
	 * @param description the flow's description
	 */
	public FlowInfo(String name, String id, String description)
	{
		super(name, id, description);
	}

	/**
	 * @return the image name of a flow; no other flow images exist, so the flags change nothing
	 */
	public static String getIconName(boolean scheduled, boolean modified)
	{
		return IconUtil.NODE_Flow;
	}

	public SchedulerServerInfo getScheduler() { return m_scheduler; }

	public void setScheduler(SchedulerServerInfo scheduler) { m_scheduler = scheduler; }

	public List getJobs() { return m_jobs; }

	public void addJob(DisplayInfo job)
	{
		m_jobs.add(job);
	}

	/**
	 * @return the job with this id, or null
	 */
	public JobInfo getJob(String id)
	{
		DisplayInfo job = findJob(id);
		return (job instanceof JobInfo) ? (JobInfo) job : null;
	}

	/**
	 * Removes the job or subflow with the same id.
	 */
	public void removeJob(DisplayInfo job)
	{
		DisplayInfo found = (job != null) ? findJob(job.getId()) : null;
		if (found != null)
		{
			m_jobs.remove(found);
		}
	}

	private DisplayInfo findJob(String id)
	{
		Iterator i = m_jobs.iterator();
		while (i.hasNext())
		{
			DisplayInfo job = (DisplayInfo) i.next();
			if (same(job.getId(), id))
			{
				return job;
			}
		}
		return null;
	}

	/**
	 * @return the first event of the target, or null
	 */
	public DisplayInfo getEvent(DisplayInfo target)
	{
		return (target != null) ? getEvent(target.getId()) : null;
	}

	/**
	 * @return the first event of the target with this id, or null
	 */
	public DisplayInfo getEvent(String id)
	{
		List events = (List) m_events.get(id);
		return (events != null && events.size() > 0) ? (DisplayInfo) events.get(0) : null;
	}

	/**
	 * @return a copy of the target's events (a grouping's dependencies); empty when it has none
	 */
	public List getEvents(DisplayInfo target)
	{
		List events = eventList(target, false);
		return (events != null) ? new ArrayList(events) : new ArrayList();
	}

	/**
	 * A grouping target takes the event as a dependency; any other target gets it appended once.
	 * A null target or event changes nothing.
	 */
	public void addEvent(DisplayInfo target, DisplayInfo event)
	{
		if (target instanceof GroupingEventInfo)
		{
			((GroupingEventInfo) target).addDependency(event);
		}
		else if (target != null && event != null)
		{
			List events = eventList(target, true);
			if (indexOf(events, event) < 0)
			{
				events.add(event);
			}
		}
	}

	/**
	 * Removes the event from the grouping's dependencies or from the target's events. A null
	 * target or event changes nothing.
	 */
	public void removeEvent(DisplayInfo target, DisplayInfo event)
	{
		List events = eventList(target, false);
		int index = (events != null) ? indexOf(events, event) : -1;
		if (index >= 0)
		{
			events.remove(index);
		}
	}

	/**
	 * @return the first grouping among the events of the target with this id, or null
	 */
	public GroupingEventInfo getLogicalGrouping(String id)
	{
		List events = (List) m_events.get(id);
		int size = (events != null) ? events.size() : 0;
		for (int i = 0; i < size; i++)
		{
			if (events.get(i) instanceof GroupingEventInfo)
			{
				return (GroupingEventInfo) events.get(i);
			}
		}
		return null;
	}

	public void setPFD(Object pfd)
	{
		m_pfd = pfd;
	}

	/**
	 * The live list of the target's events: a grouping's dependencies, or the list kept under the
	 * target's id, made when create is set.
	 */
	private List eventList(DisplayInfo target, boolean create)
	{
		if (target instanceof GroupingEventInfo)
		{
			return ((GroupingEventInfo) target).getDependencies();
		}
		if (target == null)
		{
			return null;
		}
		List events = (List) m_events.get(target.getId());
		if (events == null && create)
		{
			events = new ArrayList();
			m_events.put(target.getId(), events);
		}
		return events;
	}

	/**
	 * Index of the very object in the list, or -1.
	 */
	static int indexOf(List list, Object obj)
	{
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i) == obj)
			{
				return i;
			}
		}
		return -1;
	}
}
