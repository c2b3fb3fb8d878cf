/*
 * Checks how FlowInfo keeps jobs and their events, using a fresh flow F1 and job J1 that JUnit
 * creates again for each test. Events for a job are kept once per object, even when equal to
 * another, and can be found by job, by id or by another JobInfo with the same id. A grouping
 * collects its events as dependencies and is found under its target's id once a target is set.
 */
package com.ralnoro.scheduler.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The flow's rules for jobs, events and groupings that the editor rests on.
 */
public class FlowInfoTest
{
	private FlowInfo m_flow = new FlowInfo("Flow", "F1", null);
	private JobInfo m_job = new JobInfo("Job", "J1", null);

	@Test
	public void eventsOfJobAreKeptOnceAndFoundByIdentity()
	{
		// first and twin are equal but separate objects, so the asserts below can tell identity
		// from equality.
		TimeEventInfo first = new TimeEventInfo("Daily", null, 2, 0, 0);
		TimeEventInfo twin = new TimeEventInfo("Daily", null, 2, 0, 0);
		assertTrue(m_flow.getEvents(m_job).isEmpty());
		assertTrue(m_flow.getEvents(null).isEmpty());
		m_flow.addEvent(m_job, first);
		// The repeated add of the same object is ignored, while the equal twin still counts: two
		// entries, not one or three.
		m_flow.addEvent(m_job, first);
		m_flow.addEvent(m_job, twin);
		assertEquals(first, twin);
		assertEquals(2, m_flow.getEvents(m_job).size());
		assertSame(first, m_flow.getEvent("J1"));
		// a wrapper with the same id, as the view makes for a subflow, finds the same events
		assertSame(first, m_flow.getEvent(new JobInfo("Copy", "J1", null)));
		// Removes twin only, although it equals first; the list keeps the first object itself.
		m_flow.removeEvent(m_job, twin);
		assertEquals(Arrays.asList(first), m_flow.getEvents(m_job));
		assertSame(first, m_flow.getEvents(m_job).get(0));
		// A null job or a null event removes nothing.
		m_flow.removeEvent(null, first);
		m_flow.removeEvent(m_job, null);
		assertSame(first, m_flow.getEvent(m_job));
	}

	@Test
	public void groupingTakesEventsAsDependenciesAndGoesByItsTarget()
	{
		GroupingEventInfo grouping = new GroupingEventInfo(null, 0);
		FileEventInfo file = new FileEventInfo("in.csv", "Exists", "=", "true");
		JobEventInfo ended = new JobEventInfo(new JobInfo("Before", "J0", null), "Status", "=", "Success");
		// With no target yet, the grouping has no id.
		assertNull(grouping.getId());
		m_flow.addEvent(grouping, file);
		m_flow.addEvent(grouping, ended);
		m_flow.addEvent(grouping, file);
		// The second add of file is ignored, so the dependencies stay in the order file, ended.
		assertEquals(Arrays.asList(file, ended), grouping.getDependencies());
		assertEquals(2, m_flow.getEvents(grouping).size());
		assertTrue(m_flow.getEvents(m_job).isEmpty());
		grouping.setTarget(m_job);
		m_flow.addEvent(m_job, grouping);
		// After setTarget the grouping's id is its target's id, J1.
		assertEquals("J1", grouping.getId());
		assertSame(grouping, m_flow.getLogicalGrouping("J1"));
		m_flow.removeEvent(grouping, file);
		assertEquals(Arrays.asList(ended), grouping.getDependencies());
		assertEquals("AND", grouping.toString());
	}

	@Test
	public void jobsAreFoundAndRemovedById()
	{
		FlowInfo subflow = new FlowInfo("Sub", "F2", null);
		m_flow.addJob(m_job);
		m_flow.addJob(subflow);
		assertSame(m_job, m_flow.getJob("J1"));
		// A FlowInfo added through addJob is not returned by getJob.
		assertNull(m_flow.getJob("F2"));
		// Removal matches by id, so a fresh JobInfo with id F2 removes the subflow, and the
		// unknown J9 changes nothing.
		m_flow.removeJob(new JobInfo("Sub", "F2", null));
		m_flow.removeJob(new JobInfo("Nothing", "J9", null));
		assertEquals(Arrays.asList(m_job), m_flow.getJobs());
	}
}
