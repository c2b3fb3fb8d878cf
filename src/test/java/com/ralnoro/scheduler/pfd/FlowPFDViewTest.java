/*
 * Drives the flow editor end to end. Each test builds the example's sample flow and its lists of
 * available jobs and flows, then opens a FlowPFDView in a visible frame on the event thread. It
 * works the view through toolbar actions, menu items and synthetic mouse drags, each run through
 * DialogDriver, which answers in order every modal dialog they open. The asserts check the drawn
 * model, where nodes are found by title and links by their end nodes, and the FlowInfo beneath it,
 * as well as the dirty flag and the listener calls collected in m_heard.
 */
package com.ralnoro.scheduler.pfd;

import static com.ralnoro.scheduler.pfd.DialogDriver.find;
import static com.ralnoro.scheduler.pfd.DialogDriver.message;
import static com.ralnoro.scheduler.pfd.DialogDriver.press;
import static com.ralnoro.scheduler.pfd.DialogDriver.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.scheduler.example.FlowEditorExample;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.GroupingEventInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.MenuSelectionManager;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The editor's jobs, run through FlowPFDView and its actions as the example joins them, on the
 * example's sample flow: Daily 02:00 -> Extract -> Transform, and Transform AND a file -> Load.
 */
public class FlowPFDViewTest
{
	private FlowInfo m_flow;
	private List m_jobs;
	private List m_flows;
	/**
	 * Collects one "name:id" string for each listener call, in call order.
	 */
	private List m_heard;
	private FlowPFDView m_view;
	/**
	 * When set, the save listener throws instead of recording.
	 */
	private boolean m_failSave;
	private JFrame m_frame;

	@Before
	public void setUp() throws Exception
	{
		// A fresh sample flow and fresh lists for each test, since tests change them, for example
		// by taking jobs off m_jobs.
		m_flow = FlowEditorExample.createSampleFlow();
		m_jobs = FlowEditorExample.createAvailableJobs();
		m_flows = FlowEditorExample.createAvailableFlows();
		m_heard = new ArrayList();
		// The view is built inside run, so its Swing parts are made on the event thread and setUp
		// returns only once they exist.
		run(() -> {
			m_frame = new JFrame();
			m_view = new FlowPFDView(m_frame, m_flow, m_jobs, m_flows, listener("schedule"), listener("save"), listener("close"), listener("delete"));
			m_frame.getContentPane().add(new JScrollPane(m_view));
			m_frame.setSize(1200, 700);
			m_frame.setVisible(true);
		});
	}

	@After
	public void tearDown() throws Exception
	{
		run(() -> m_frame.dispose());
	}

	private ActionListener listener(final String name)
	{
		// Records the listener's name and the source's id, or "view" when the source is no
		// DisplayInfo; saving flow F1 records "save:F1". With m_failSave set, save throws the
		// exception whose text "disk full" the save tests expect to see in the editor's message.
		return e -> {
			if (m_failSave && name.equals("save"))
			{
				throw new InvalidParameterException("disk full");
			}
			m_heard.add(name + ":" + (e.getSource() instanceof DisplayInfo ? ((DisplayInfo) e.getSource()).getId() : "view"));
		};
	}

	private JobInfo job(String id)
	{
		return m_flow.getJob(id);
	}

	/**
	 * Returns the first node whose title matches, or null; tests use the null to prove that a node
	 * is gone.
	 */
	private PFDAbstractNode node(String title)
	{
		for (Object n : m_view.getModel().getAllNodes())
		{
			if (title.equals(((PFDAbstractNode) n).getTitleText()))
			{
				return (PFDAbstractNode) n;
			}
		}
		return null;
	}

	/**
	 * The direction counts: link(a, b) finds nothing for a link drawn from b to a.
	 */
	private PFDLink link(PFDAbstractNode from, PFDAbstractNode to)
	{
		for (Object l : m_view.getModel().getAllLinks())
		{
			if (((PFDLink) l).getFromNode() == from && ((PFDLink) l).getToNode() == to)
			{
				return (PFDLink) l;
			}
		}
		return null;
	}

	/**
	 * Returns the first toolbar action of this class, or null when the view offers none, as after
	 * a refresh with a scheduler that lacks support.
	 */
	private Object action(Class type)
	{
		for (Object a : m_view.getToolBarActions())
		{
			if (type.isInstance(a))
			{
				return a;
			}
		}
		return null;
	}

	/**
	 * Performs a toolbar action on the event thread, answering its dialogs.
	 */
	private void perform(Class type, DialogDriver.Answer... answers) throws Exception
	{
		// A missing action is only noticed inside the task, where the call on null fails and run
		// rethrows it as an AssertionError.
		final ActionListener action = (ActionListener) action(type);
		run(() -> action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null)), answers);
	}

	/**
	 * Clicks the menu item with this text among the primitive's (or, for null, the view's) items.
	 */
	private void menu(PFDPrimitive p, String text, DialogDriver.Answer... answers) throws Exception
	{
		for (Object item : (p == null ? m_view.getMenuItems() : p.getMenuItems()))
		{
			// Entries that are no JMenuItem, such as separators, are skipped.
			if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
			{
				run(() -> ((JMenuItem) item).doClick(), answers);
				return;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	private void mouse(int id, Point p, int modifiers, int clicks)
	{
		// The button follows the modifiers: BUTTON3 when the right-button mask is set, otherwise
		// BUTTON1. dispatchEvent delivers the event at once on the calling thread.
		m_view.dispatchEvent(new MouseEvent(m_view, id, System.currentTimeMillis(), modifiers, p.x, p.y, clicks, false, (modifiers & InputEvent.BUTTON3_DOWN_MASK) != 0 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
	}

	/**
	 * Drags with the left button from one point to another, answering the dialogs the drop opens.
	 */
	private void drag(Point from, Point to, DialogDriver.Answer... answers) throws Exception
	{
		run(() -> {
			// Press, one drag step and release all run in one task, so any dialog opened by the
			// drop is answered before run returns.
			mouse(MouseEvent.MOUSE_PRESSED, from, InputEvent.BUTTON1_DOWN_MASK, 1);
			mouse(MouseEvent.MOUSE_DRAGGED, to, InputEvent.BUTTON1_DOWN_MASK, 1);
			mouse(MouseEvent.MOUSE_RELEASED, to, InputEvent.BUTTON1_DOWN_MASK, 1);
		}, answers);
	}

	/**
	 * Port locations serve as the drag ends: the output port to start a link, the input port to
	 * end it.
	 */
	private Point out(PFDAbstractNode n)
	{
		return n.getPortLocation(n.getOutputPort());
	}

	private Point in(PFDAbstractNode n)
	{
		return n.getPortLocation(n.getInputPort());
	}

	/**
	 * Adds the jobs Archive and Notify through the Add Job action.
	 */
	private PFDAbstractNode addArchive() throws Exception
	{
		// Picks the first two available jobs; later tests find them as Archive with id J4 and
		// Notify with id J5.
		perform(ActionAddJob.class, d -> {
			((JList) find(d, "available")).setSelectedIndices(new int[] {0, 1});
			DialogDriver.click(d, "OK");
		});
		return node("Archive");
	}

	@Test
	public void openFlowDrawsLabelledNodesLeftToRight()
	{
		// The sample gives six nodes (Daily 02:00, Extract, Transform, the file event, AND and
		// Load) and five links: Daily to Extract, Extract to Transform, Transform and the file to
		// AND, and AND to Load.
		assertEquals(6, m_view.getModel().getAllNodes().size());
		assertEquals(5, m_view.getModel().getAllLinks().size());
		PFDAbstractNode extract = node("Extract"), transform = node("Transform"), gate = node("AND"), load = node("Load");
		assertTrue(extract.getBounds().x < transform.getBounds().x && transform.getBounds().x < gate.getBounds().x && gate.getBounds().x < load.getBounds().x);
		assertTrue(link(extract, transform) instanceof JobEventLink);
		assertEquals("Status = Success", link(extract, transform).getMiddleLabel());
		assertEquals("Daily 02:00", link(node("Daily 02:00"), extract).getMiddleLabel());
		assertEquals("AND", link(gate, load).getMiddleLabel());
		// The file event's first child is the gate it feeds.
		assertSame(node("/data/ready.flag Exists = true").getChildAt(0), gate);
		assertFalse(m_view.isDirty());
	}

	@Test
	public void addJobsPlacesPickedJobsAndTakesThemOffTheList() throws Exception
	{
		// Picks entries 0 and 2, Archive (J4) and Cleanup (J6); the picked jobs leave the list, so
		// one entry is left.
		perform(ActionAddJob.class, d -> {
			((JList) find(d, "available")).setSelectedIndices(new int[] {0, 2});
			DialogDriver.click(d, "OK");
		});
		assertTrue(node("Archive") instanceof Job);
		assertTrue(node("Cleanup") instanceof Job);
		assertNotNull(job("J4"));
		assertNotNull(job("J6"));
		assertEquals(1, m_jobs.size());
		assertTrue(m_view.isDirty());
	}

	@Test
	public void addSubflowsRefusesCircularReference() throws Exception
	{
		// Both flows are picked, but Month End would make F1 and F3 refer to each other, so a
		// message is answered and only Backup is added; Month End stays as the only entry in
		// m_flows.
		perform(ActionAddSubflow.class, d -> {
			((JList) find(d, "available")).setSelectedIndices(new int[] {0, 1});
			DialogDriver.click(d, "OK");
		}, message("Month End was not added: it would make a circular reference (F1:F3)"));
		assertTrue(node("Backup") instanceof Subflow);
		assertNull(node("Month End"));
		assertNull(job("F3"));
		assertEquals(1, m_flows.size());
		assertEquals("Month End", m_flows.get(0).toString());
	}

	@Test
	public void addTimeEvent() throws Exception
	{
		// With a time property listener set, Properties on a time node opens no dialog and only
		// calls the listener.
		m_view.setTimePropertyListener(e -> m_heard.add("time properties"));
		perform(ActionAddTimeEvent.class, d -> {
			((JSpinner) find(d, "hours")).setValue(6);
			((JSpinner) find(d, "minutes")).setValue(30);
			DialogDriver.click(d, "OK");
		});
		Time time = (Time) node("Daily 06:30");
		assertEquals(6, time.getInfo().getHours());
		assertTrue(m_view.isDirty());
		perform(ActionAddTimeEvent.class, press("Cancel"));
		// The cancelled add left nothing behind: six sample nodes plus Daily 06:30.
		assertEquals(7, m_view.getModel().getAllNodes().size());
		menu(time, "Properties");
		assertEquals(Arrays.asList("time properties"), m_heard);
	}

	@Test
	public void addFileEvent() throws Exception
	{
		m_view.setFilePropertyListener(e -> m_heard.add("file properties"));
		perform(ActionAddFileEvent.class, d -> {
			((JTextField) find(d, "fileName")).setText("/in/today.csv");
			((JComboBox) find(d, "eventType")).setSelectedItem("Size");
			((JComboBox) find(d, "operator")).setSelectedItem(">");
			((JTextField) find(d, "value")).setText("0");
			DialogDriver.click(d, "OK");
		});
		File file = (File) node("/in/today.csv Size > 0");
		// A new file event takes the flow's scheduler.
		assertSame(m_flow.getScheduler(), file.getInfo().getScheduler());
		menu(file, "Properties");
		assertEquals(Arrays.asList("file properties"), m_heard);
	}

	@Test
	public void addGroupingGate() throws Exception
	{
		perform(ActionAddGroupingEvent.class, d -> {
			((AbstractButton) find(d, "and")).setSelected(true);
			DialogDriver.click(d, "OK");
		});
		// OK with the default choice yields OR, type 1, while the explicit "and" gave type 0.
		perform(ActionAddGroupingEvent.class, press("OK"));
		assertEquals(0, ((Gate) node("AND")).getInfo().getEventType());
		assertEquals(1, ((Gate) node("OR")).getInfo().getEventType());
	}

	@Test
	public void dragJobToJobAsksConditionAndRecordsIt() throws Exception
	{
		PFDAbstractNode archive = addArchive();
		// Transform to Archive asks for a condition; choosing Failure records on J4 a job event
		// that points at J2, held by the new link.
		drag(out(node("Transform")), in(archive), d -> {
			((JComboBox) find(d, "value")).setSelectedItem("Failure");
			DialogDriver.click(d, "OK");
		});
		JobEventInfo event = (JobEventInfo) m_flow.getEvent(job("J4"));
		assertSame(job("J2"), event.getJobInfo());
		assertEquals("Failure", event.getValue());
		assertSame(event, ((JobEventLink) link(node("Transform"), archive)).getInfo());
		// Cancel leaves no link, and J4 keeps its single event.
		drag(out(node("Extract")), in(archive), press("Cancel"));
		assertNull(link(node("Extract"), archive));
		assertEquals(1, m_flow.getEvents(job("J4")).size());
	}

	@Test
	public void secondInputPutsGateInFrontOfJob() throws Exception
	{
		PFDAbstractNode archive = addArchive();
		perform(ActionAddTimeEvent.class, press("OK"));
		// A time node dropped on a job opens no dialog and becomes the job's event directly.
		drag(out(node("Daily 00:00")), in(archive));
		assertSame(((Time) node("Daily 00:00")).getInfo(), m_flow.getEvent(job("J4")));
		// A second input to a job that already has an event puts an OR gate in front of it: both
		// sources become the gate's parents, Archive its child, and J4's only event is the gate,
		// with the time event and then the J1 condition as dependencies.
		drag(out(node("Extract")), in(archive), press("OK"));
		Gate gate = (Gate) node("OR");
		assertSame(archive, gate.getChildAt(0));
		assertEquals(2, gate.getParentCount());
		assertEquals(Arrays.asList(gate.getInfo()), m_flow.getEvents(job("J4")));
		List deps = gate.getInfo().getDependencies();
		assertSame(((Time) node("Daily 00:00")).getInfo(), deps.get(0));
		assertSame(job("J1"), ((JobEventInfo) deps.get(1)).getJobInfo());
		assertSame(job("J4"), gate.getInfo().getTarget());
	}

	@Test
	public void dragThatClosesCycleIsRefused() throws Exception
	{
		// Load to Extract would close the loop Extract, Transform, AND, Load, so it is refused
		// with no dialog and Extract keeps its one event.
		drag(out(node("Load")), in(node("Extract")));
		assertNull(link(node("Load"), node("Extract")));
		assertEquals(1, m_flow.getEvents(job("J1")).size());
		// a gate fed by Load and feeding Extract closes a loop, which any later check must survive
		perform(ActionAddGroupingEvent.class, press("OK"));
		PFDAbstractNode gate = node("OR");
		drag(out(node("Load")), in(gate), press("OK"));
		drag(out(gate), in(node("Extract")));
		// Extract already feeds Load through Transform and AND, so this drag is refused, and the
		// check has to end even if the graph now holds the gate loop.
		drag(out(node("Extract")), in(node("Load")));
		assertNull(link(node("Extract"), node("Load")));
	}

	@Test
	public void reconnectLinkEndMovesEvent() throws Exception
	{
		PFDAbstractNode archive = addArchive();
		PFDLink daily = link(node("Daily 02:00"), node("Extract"));
		// With the link selected, a drag from its end moves the end. The time event moves to J4 as
		// the same object, and J1 is left with none.
		m_view.setSelection(Arrays.asList(daily));
		drag(in(node("Extract")), in(archive));
		assertSame(archive, daily.getToNode());
		assertNull(m_flow.getEvent(job("J1")));
		assertSame(((Time) node("Daily 02:00")).getInfo(), m_flow.getEvent(job("J4")));
		JobEventLink extract = (JobEventLink) link(node("Extract"), node("Transform"));
		m_view.setSelection(Arrays.asList(extract));
		// The job event moves with its link to Notify (J5), again the same object.
		drag(in(node("Transform")), in(node("Notify")));
		assertSame(node("Notify"), extract.getToNode());
		assertNull(m_flow.getEvent(job("J2")));
		assertSame(extract.getInfo(), m_flow.getEvent(job("J5")));
		// moving a source onto a subflow asks for a new condition; Cancel leaves link and event
		perform(ActionAddSubflow.class, d -> {
			((JList) find(d, "available")).setSelectedIndex(0);
			DialogDriver.click(d, "OK");
		});
		m_view.setSelection(Arrays.asList(extract));
		// Moving a link's source onto a subflow asks for a new condition; Cancel keeps the old
		// source and the old event.
		drag(out(node("Extract")), out(node("Backup")), press("Cancel"));
		assertSame(node("Extract"), extract.getFromNode());
		assertSame(extract.getInfo(), m_flow.getEvent(job("J5")));
		m_view.setSelection(Arrays.asList(daily));
		drag(out(node("Daily 02:00")), out(node("Backup")), press("Cancel"));
		assertSame(node("Daily 02:00"), daily.getFromNode());
		assertSame(((Time) node("Daily 02:00")).getInfo(), m_flow.getEvent(job("J4")));
		// after OK, a link into a gate gives its new condition to the gate, not the job behind it
		m_view.setSelection(Arrays.asList(link(node("Transform"), node("AND"))));
		// With OK, J3 still has the gate as its one event, and the gate's dependency at index 1
		// now refers to F2.
		drag(out(node("Transform")), out(node("Backup")), press("OK"));
		assertEquals(1, m_flow.getEvents(job("J3")).size());
		assertSame(job("F2"), ((JobEventInfo) ((Gate) node("AND")).getInfo().getDependencies().get(1)).getJobInfo());
	}

	@Test
	public void propertiesOfEveryNodeAndJobEventLink() throws Exception
	{
		// Renaming through Properties changes the JobInfo and the node's title.
		menu(node("Extract"), "Properties", d -> {
			((JTextField) find(d, "name")).setText("Pull");
			DialogDriver.click(d, "OK");
		});
		assertEquals("Pull", job("J1").getName());
		assertNotNull(node("Pull"));
		assertSaveNeeded();
		menu(node("Daily 02:00"), "Properties", d -> {
			// typed, not yet committed by Enter or Tab
			((JSpinner.DefaultEditor) ((JSpinner) find(d, "hours")).getEditor()).getTextField().setText("4");
			DialogDriver.click(d, "OK");
		});
		assertEquals(4, ((TimeEventInfo) m_flow.getEvent(job("J1"))).getHours());
		assertNotNull(node("Daily 04:00"));
		assertSaveNeeded();
		FileEventInfo file = ((File) node("/data/ready.flag Exists = true")).getInfo();
		menu(node("/data/ready.flag Exists = true"), "Properties", d -> {
			((JTextField) find(d, "fileName")).setText("/data/go");
			DialogDriver.click(d, "OK");
		});
		// The same FileEventInfo object is edited in place.
		assertEquals("/data/go", file.getFileName());
		assertSaveNeeded();
		menu(node("AND"), "Properties", d -> {
			((AbstractButton) find(d, "or")).setSelected(true);
			DialogDriver.click(d, "OK");
		});
		// Switching the gate to OR sets type 1 and relabels both the node and its outgoing link.
		assertEquals(1, ((GroupingEventInfo) m_flow.getEvent(job("J3"))).getEventType());
		assertEquals("OR", link(node("OR"), node("Load")).getMiddleLabel());
		assertSaveNeeded();
		// Cancel keeps OR, and the view stays clean because assertSaveNeeded cleared the flag just
		// before.
		menu(node("OR"), "Properties", d -> {
			((AbstractButton) find(d, "and")).setSelected(true);
			DialogDriver.click(d, "Cancel");
		});
		assertNotNull(node("OR"));
		assertFalse(m_view.isDirty());
		JobEventInfo event = (JobEventInfo) m_flow.getEvent(job("J2"));
		Point a = out(node("Pull")), b = in(node("Transform"));
		// A click at the midpoint of the Pull to Transform link touches the link before its
		// Properties item is used.
		run(() -> mouse(MouseEvent.MOUSE_CLICKED, new Point((a.x + b.x) / 2, (a.y + b.y) / 2), 0, 1));
		menu(link(node("Pull"), node("Transform")), "Properties", d -> {
			((JComboBox) find(d, "value")).setSelectedItem("Failure");
			DialogDriver.click(d, "OK");
		});
		assertEquals("Failure", event.getValue());
		assertEquals("Status = Failure", link(node("Pull"), node("Transform")).getMiddleLabel());
		assertTrue(link(node("Pull"), node("Transform")).isMiddleLabelVisible());
		assertSaveNeeded();
	}

	/**
	 * Checks that the last edit left the view dirty, so Save passes it on, then clears it.
	 */
	private void assertSaveNeeded()
	{
		// Clearing the flag lets each following edit be checked on its own.
		assertTrue(m_view.isDirty());
		m_view.clearDirty();
	}

	@Test
	public void subflowProperties() throws Exception
	{
		// Backup goes into the flow directly, so refresh is needed to draw it; refresh's checked
		// exception is wrapped so that run rethrows it.
		JobInfo backup = (JobInfo) m_flows.get(0);
		m_flow.addJob(backup);
		run(() -> {
			try
			{
				m_view.refresh(m_flow);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		menu(node("Backup"), "Properties", d -> {
			// The name must not be open for editing: either not editable or disabled.
			assertFalse(((JTextField) find(d, "name")).isEditable() && find(d, "name").isEnabled());
			((JTextField) find(d, "description")).setText("Nightly copy");
			DialogDriver.click(d, "OK");
		});
		assertEquals("Nightly copy", backup.getDescription());
	}

	@Test
	public void deleteNodesAndLinksUpdatesFlowAndLists() throws Exception
	{
		// Deleting Transform takes J2 out of the flow and puts it back at the end of the job list;
		// the gate keeps only the file as dependency.
		menu(node("Transform"), "Delete");
		assertNull(job("J2"));
		assertEquals("Transform", m_jobs.get(m_jobs.size() - 1).toString());
		List deps = ((Gate) node("AND")).getInfo().getDependencies();
		assertEquals(1, deps.size());
		assertTrue(deps.get(0) instanceof FileEventInfo);
		m_view.setSelection(Arrays.asList(link(node("Daily 02:00"), node("Extract"))));
		// The view's Delete acts on the selection. Deleting Transform took its two links (five
		// down to three), and this link leaves two, with J1 losing its event.
		menu(null, "Delete");
		assertNull(m_flow.getEvent(job("J1")));
		assertEquals(2, m_view.getModel().getAllLinks().size());
	}

	@Test
	public void copyPasteEventNodesAndGatesWithTheirLinks() throws Exception
	{
		PFDAbstractNode file = node("/data/ready.flag Exists = true"), gate = node("AND");
		// Four items are copied, but each paste adds only the file and the gate with their link:
		// six nodes grow by two per paste to ten, and five links by one to seven; Extract is not
		// duplicated.
		m_view.setSelection(Arrays.asList(file, gate, link(file, gate), node("Extract")));
		menu(null, "Copy");
		menu(null, "Paste");
		menu(null, "Paste");
		assertEquals(10, m_view.getModel().getAllNodes().size());
		assertEquals(7, m_view.getModel().getAllLinks().size());
		// The selection now holds the items of the last paste.
		List pasted = m_view.getSelection();
		assertEquals(3, pasted.size());
		Gate copy = null;
		File fileCopy = null;
		for (Object p : pasted)
		{
			if (p instanceof Gate)
			{
				copy = (Gate) p;
			}
			else if (p instanceof File)
			{
				fileCopy = (File) p;
			}
		}
		assertEquals(0, copy.getInfo().getEventType());
		assertEquals(Arrays.asList(fileCopy.getInfo()), copy.getInfo().getDependencies());
		assertEquals("/data/ready.flag", fileCopy.getInfo().getFileName());
		// The copied file event is a new object, and the original gate keeps its two dependencies.
		assertTrue(fileCopy.getInfo() != ((File) file).getInfo());
		assertEquals(2, ((Gate) gate).getInfo().getDependencies().size());
	}

	@Test
	public void saveRemovesOrphansAfterAskingAndClearsDirty() throws Exception
	{
		// An unconnected time node makes the view dirty and leaves an orphan, so Save asks first.
		run(() -> m_view.addNode(new Time(new TimeEventInfo(), null)));
		// No cancels the whole save: the view stays dirty and no listener is called.
		perform(ActionSave.class, press("No"));
		assertTrue(m_view.isDirty());
		assertTrue(m_heard.isEmpty());
		// Yes removes the orphan, calls save with the flow as source and clears dirty.
		perform(ActionSave.class, press("Yes"));
		assertNull(node("Daily 00:00"));
		assertEquals(Arrays.asList("save:F1"), m_heard);
		assertFalse(m_view.isDirty());
		// A clean view saves nothing, so m_heard keeps its one entry.
		perform(ActionSave.class);
		assertEquals(1, m_heard.size());
	}

	@Test
	public void gateWithoutChildIsOrphanAndGoesWithItsLink() throws Exception
	{
		assertFalse(m_view.areOrphanEvents());
		Gate gate = new Gate(new GroupingEventInfo(null, 1), m_frame);
		Time time = new Time(new TimeEventInfo(), m_frame);
		run(() -> {
			m_view.addNode(time);
			m_view.addNode(gate);
		});
		drag(out(time), in(gate));
		assertSame(time.getInfo(), gate.getInfo().getDependencies().get(0));
		// A gate with an input but no child counts as an orphan.
		assertTrue(m_view.areOrphanEvents());
		run(() -> m_view.removeOrphanEvents());
		assertNull(node("OR"));
		// Removing orphans takes the gate and its incoming link, which leaves the sample's five
		// links.
		assertEquals(5, m_view.getModel().getAllLinks().size());
	}

	@Test
	public void saveFailureShowsMessageAndKeepsDirty() throws Exception
	{
		m_failSave = true;
		run(() -> m_view.addNode(new Gate(new GroupingEventInfo(null, 0), null)));
		// The throwing save listener surfaces as a message that carries its text, and the view
		// stays dirty.
		perform(ActionSave.class, press("Yes"), message("The flow could not be saved: disk full"));
		assertTrue(m_view.isDirty());
	}

	@Test
	public void saveAndCloseSavesThenCloses() throws Exception
	{
		// A clean view closes at once, without save.
		perform(ActionSaveAndClose.class);
		assertEquals(Arrays.asList("close:view"), m_heard);
		m_heard.clear();
		run(() -> m_view.addNode(new Job(new JobInfo("Extra", "J9", null), null)));
		perform(ActionSaveAndClose.class, press("Yes"));
		// When dirty, save runs first and close follows.
		assertEquals(Arrays.asList("save:F1", "close:view"), m_heard);
		assertFalse(m_view.isDirty());
	}

	@Test
	public void saveAndCloseStaysOpenWhileSaveFails() throws Exception
	{
		m_failSave = true;
		run(() -> m_view.addNode(new Job(new JobInfo("Extra", "J9", null), null)));
		// A failing save gives two messages, the error and then a notice that the editor stays
		// open; close is never called.
		perform(ActionSaveAndClose.class, press("Yes"), message("disk full"), message("stays open"));
		assertTrue(m_heard.isEmpty());
		assertTrue(m_view.isDirty());
	}

	@Test
	public void scheduleSavesDirtyFlowFirst() throws Exception
	{
		perform(ActionSchedule.class);
		assertEquals(Arrays.asList("schedule:F1"), m_heard);
		m_heard.clear();
		run(() -> m_view.addNode(new Job(new JobInfo("Extra", "J9", null), null)));
		perform(ActionSchedule.class);
		// A dirty flow is saved without any dialog before schedule is called.
		assertEquals(Arrays.asList("save:F1", "schedule:F1"), m_heard);
	}

	@Test
	public void deleteFlowHandsTheFlowToTheListener() throws Exception
	{
		perform(ActionDeleteFlow.class);
		assertEquals(Arrays.asList("delete:F1"), m_heard);
	}

	@Test
	public void refreshRebuildsModelAndActionsFollowSchedulerSupport() throws Exception
	{
		final FlowInfo other = new FlowInfo("Other", "F9", null);
		other.addJob(new JobInfo("Solo", "J7", null));
		SchedulerServerInfo scheduler = new SchedulerServerInfo("small");
		scheduler.setTimeEventSupported(false);
		scheduler.setSubflowSupported(false);
		// A scheduler without time events or subflows, to check that the view drops those actions.
		other.setScheduler(scheduler);
		Object oldModel = m_view.getModel();
		run(() -> {
			try
			{
				m_view.refresh(other);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		// refresh builds a new model for the other flow, with its one job as the only node.
		assertTrue(oldModel != m_view.getModel());
		assertEquals(1, m_view.getModel().getAllNodes().size());
		assertNull(action(ActionAddTimeEvent.class));
		assertNull(action(ActionAddSubflow.class));
		assertSame(other, ((ActionAddFileEvent) action(ActionAddFileEvent.class)).getInfo());
		scheduler.setTimeEventSupported(true);
		scheduler.setSubflowSupported(true);
		List jobs = new ArrayList();
		// After support is switched on, updateLists rebuilds the actions, now bound to the other
		// flow.
		run(() -> m_view.updateLists(jobs, new ArrayList()));
		assertSame(other, ((ActionAddTimeEvent) action(ActionAddTimeEvent.class)).getInfo());
		assertSame(other, ((ActionAddSubflow) action(ActionAddSubflow.class)).getInfo());
		// Removing the job node returns Solo to the job list and takes it out of the flow.
		run(() -> m_view.removeJob((Job) node("Solo")));
		assertEquals("Solo", jobs.get(0).toString());
		assertTrue(other.getJobs().isEmpty());
	}

	@Test
	public void clickOnLinkShowsLabelAndRightReleaseHidesIt() throws Exception
	{
		PFDLink daily = link(node("Daily 02:00"), node("Extract"));
		Point a = out(node("Daily 02:00")), b = in(node("Extract"));
		Point middle = new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
		// A left click at the link's midpoint shows its middle label.
		run(() -> mouse(MouseEvent.MOUSE_CLICKED, middle, 0, 1));
		assertTrue(daily.isMiddleLabelVisible());
		run(() -> mouse(MouseEvent.MOUSE_RELEASED, middle, InputEvent.BUTTON3_DOWN_MASK, 1));
		// Clears the menu selection, closing the popup the right release opened, so the next click
		// reaches the view.
		run(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		assertFalse(daily.isMiddleLabelVisible());
		run(() -> mouse(MouseEvent.MOUSE_CLICKED, middle, 0, 1));
		assertTrue(daily.isMiddleLabelVisible());
		// Leaving the view hides the label again.
		run(() -> mouse(MouseEvent.MOUSE_EXITED, middle, 0, 0));
		assertFalse(daily.isMiddleLabelVisible());
	}
}
