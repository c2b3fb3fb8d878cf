/*
 * Shows a scheduler flow as an editable diagram and keeps the flow's data in step with edits.
 * _initializePFD builds a new PFDModel from m_flow: one Job or Subflow node per job or subflow
 * entry, then processFlowEventInfo turns each job's event tree into Gate, Time and File nodes
 * joined by JobEventLink and FlowEventLink edges. Edits come back through myPFDViewListener, which
 * writes new or moved links into the flow and inserts a Gate when a job or subflow gains a second
 * input. myPFDModelListener sets m_dirty on every change and removes the data of deleted
 * primitives. Menu and toolbar actions are built once into m_actionList and re-targeted by
 * resetActions on refresh.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDModelEvent;
import com.ralnoro.graphics.components.pfd.PFDModelListener;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.graphics.components.pfd.PFDViewEvent;
import com.ralnoro.graphics.components.pfd.PFDViewListener;
import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.GroupingEventInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.visuals.swing.JobEventPanel;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class FlowPFDView extends PFDView {

	private static final long serialVersionUID = 1L;
	/**
	 * Localized text, looked up once at class load; both createNewJobEvent variants read the new
	 * job event dialog title from it.
	 */
	private static final ResourceBundle m_bundle;

	/**
	 * Values for LayeredLayoutStrategy.setFlowDirection; the constructor lays the diagram out with
	 * LAYOUT_DIRECTION_RIGHT.
	 */
	public static final String LAYOUT_DIRECTION_RIGHT = "Right";
	public static final String LAYOUT_DIRECTION_DOWN = "Down";
	public static final String LAYOUT_DIRECTION_LEFT = "Left";
	public static final String LAYOUT_DIRECTION_UP = "Up";

	public static final String NODETYPE_File = "File";
	public static final String NODETYPE_Gate = "Gate";
	public static final String NODETYPE_Job = "Job";
	public static final String NODETYPE_Subflow = "Subflow";
	public static final String NODETYPE_Time = "Time";

	/**
	 * Replaced by a fresh model on each _initializePFD call; saveSettingsAndCleanUp sets it to
	 * null, after which any method that reads it throws NullPointerException.
	 */
	private PFDModel m_pfdModel;
	/**
	 * Transient, so it is null after deserialization until setFrame is called; it is the parent of
	 * every dialog and is handed to every node, link and action this class creates.
	 */
	private transient Frame m_frame;
	private FlowInfo m_flow;
	/**
	 * Lists of jobs and flows offered to the add actions; the model listener appends the info of a
	 * removed Job or Subflow node back to them, so they must accept add.
	 */
	private List m_jobList;
	private List m_flowList;
	/**
	 * These listeners are copied into actions and nodes when those are created, so replacing a
	 * field later reaches only actions and nodes built afterwards.
	 */
	private ActionListener m_schListener;
	private ActionListener m_saveListener;
	private ActionListener m_closeListener;
	private ActionListener m_deleteListener;
	private ActionListener m_jobPropertiesListener;
	private FlowEventActionListener m_timeEventListener;
	private ActionListener m_timePropertiesListener;
	private FlowEventActionListener m_fileEventListener;
	private ActionListener m_filePropertiesListener;
	/**
	 * Null means the actions are not built yet; getContextMenuActions fills it once and
	 * resetActions edits it in place.
	 */
	private ArrayList m_actionList = null;
	/**
	 * Kept so setCircularListener can reach the subflow action; it is null until a subflow action
	 * has been built.
	 */
	private ActionAddSubflow m_addSubflowAction = null; // used to handle
														// circular
														// dependencies
	private boolean m_dirty;
	/**
	 * Kept so refresh can detach this same listener from the old model before it is attached to
	 * the new one.
	 */
	private myPFDModelListener m_pfdModellistener;

	static {
		// The bundle path follows the package at run time. "com.ralnoro.scheduler.pfd.FlowPFDView"
		// gives "com.ralnoro.scheduler.pfd.PropertyBundle". A missing bundle makes class
		// initialisation fail.
		String strClassName = FlowPFDView.class.getName();
		String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));

		String strBundlePath = new StringBuffer().append(strPackageName).append(".PropertyBundle").toString();
		m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
	}

	/**
	 * Constructor for FlowPFDView.
	 * 
	 * @param frame
	 * @param flow
	 * @param jobList
	 * @param flowList
	 * @param scheduleListener
	 * @param saveListener
	 * @param closeListener
	 * @param deleteListener
	 */
	public FlowPFDView(Frame frame, FlowInfo flow, List jobList, List flowList, ActionListener scheduleListener, ActionListener saveListener, ActionListener closeListener, ActionListener deleteListener) {
		// The five property and event listeners start as null; Job, Time and File nodes then get
		// no properties listener, because node creation checks each for null, unless a setter
		// supplies one first.
		this(frame, flow, jobList, flowList, scheduleListener, saveListener, closeListener, deleteListener, null, null, null, null, null);
	}

	/**
	 * Constructor for FlowPFDView.
	 * 
	 * @param frame
	 * @param flow
	 * @param jobList
	 * @param flowList
	 * @param scheduleListener
	 * @param saveListener
	 * @param closeListener
	 * @param deleteListener
	 * @param jobPropertiesListener
	 * @param timeEventListener
	 * @param timePropertiesListener
	 * @param fileEventListener
	 * @param filePropertiesListener
	 */
	public FlowPFDView(Frame frame, FlowInfo flow, List jobList, List flowList, ActionListener scheduleListener, ActionListener saveListener, ActionListener closeListener, ActionListener deleteListener, ActionListener jobPropertiesListener, FlowEventActionListener timeEventListener, ActionListener timePropertiesListener, FlowEventActionListener fileEventListener,
			ActionListener filePropertiesListener) {
		// Fields are set before the try block because _initializePFD and processFlowEventInfo read
		// m_flow, m_frame and the properties listeners.
		m_frame = frame;
		m_flow = flow;
		m_jobList = jobList;
		m_flowList = flowList;
		m_schListener = scheduleListener;
		m_saveListener = saveListener;
		m_closeListener = closeListener;
		m_deleteListener = deleteListener;
		m_jobPropertiesListener = jobPropertiesListener;
		m_timeEventListener = timeEventListener;
		m_timePropertiesListener = timePropertiesListener;
		m_fileEventListener = fileEventListener;
		m_filePropertiesListener = filePropertiesListener;

		// Only SchedulerException is caught. It comes from setModel or the layout, after
		// m_pfdModel has been built and the listener attached, and is passed on unchecked.
		try {
			// set up layout strategy
			LayeredLayoutStrategy layout = new LayeredLayoutStrategy();
			layout.setFlowDirection(LAYOUT_DIRECTION_RIGHT);
			setPFDLayout(layout);

			// View and mouse listeners are registered on the view itself, once, so they stay in
			// place when refresh replaces the model.
			addPFDViewListener(new myPFDViewListener());
			addMouseListener(new myMouseListener());

			m_pfdModellistener = new myPFDModelListener();
			_initializePFD(m_pfdModellistener);
		} catch (SchedulerException e) {
			// The SchedulerException is kept as the cause, so a failed build reaches the caller as
			// a RuntimeException and no view is returned.
			throw new RuntimeException(e);
		}

		// processFlowEventInfo sets m_dirty while building the model, so it is cleared here to
		// make a freshly loaded view start clean.
		m_dirty = false;
	}

	/**
	 * Method setJobPropertyListener.
	 * 
	 * @param jobPropertiesListener
	 *            ActionListener
	 */
	public void setJobPropertyListener(ActionListener jobPropertiesListener) {
		// Existing Job nodes and the ActionAddJob already in m_actionList keep the listener they
		// were built with.
		m_jobPropertiesListener = jobPropertiesListener;
	}

	/**
	 * Method setTimeEventListener.
	 * 
	 * @param timeEventListener
	 *            FlowEventActionListener
	 */
	public void setTimeEventListener(FlowEventActionListener timeEventListener) {
		// An ActionAddTimeEvent already in m_actionList keeps its old listener; only one created
		// later, by getContextMenuActions or resetActions, receives this one.
		m_timeEventListener = timeEventListener;
	}

	/**
	 * Method setTimePropertyListener.
	 * 
	 * @param timePropertiesListener
	 *            ActionListener
	 */
	public void setTimePropertyListener(ActionListener timePropertiesListener) {
		// Time nodes read this listener when processFlowEventInfo creates them, so existing nodes
		// are unaffected until the model is rebuilt.
		m_timePropertiesListener = timePropertiesListener;
	}

	/**
	 * Method setFileEventListener.
	 * 
	 * @param fileEventListener
	 *            FlowEventActionListener
	 */
	public void setFileEventListener(FlowEventActionListener fileEventListener) {
		// An ActionAddFileEvent already in m_actionList keeps its old listener; only one created
		// later receives this one.
		m_fileEventListener = fileEventListener;
	}

	/**
	 * Method setFilePropertyListener.
	 * 
	 * @param filePropertiesListener
	 *            ActionListener
	 */
	public void setFilePropertyListener(ActionListener filePropertiesListener) {
		// Used for File nodes built on the next model rebuild and for a newly created
		// ActionAddFileEvent.
		m_filePropertiesListener = filePropertiesListener;
	}

	/**
	 * Method setFrame.
	 * 
	 * @param frame
	 *            Frame
	 */
	public void setFrame(Frame frame) {
		// Nodes, links and actions already created keep the frame they were given; only ones
		// created afterwards use this one.
		m_frame = frame;
	}

	/**
	 * Method saveSettingsAndCleanUp.
	 */
	public void saveSettingsAndCleanUp() {
		// After this call m_pfdModel, m_flow and m_actionList are null, so refresh, getJobs,
		// removeJob, the orphan checks and a rebuild of the actions would throw
		// NullPointerException.
		dispose();
		m_pfdModel = null;
		m_frame = null;
		m_flow = null;
		m_actionList = null;
		m_jobList = null;
		m_flowList = null;
		m_schListener = null;
		m_saveListener = null;
		m_closeListener = null;
		m_deleteListener = null;
	}

	/**
	 * Method saveModel.
	 */
	public void saveModel() {
		// Nothing from the diagram is written here; _initializePFD rebuilds the model from the
		// flow's jobs and events each time.
		m_flow.setPFD(null);
	}

	/**
	 * Method areOrphanEvents.
	 * 
	 * @return boolean
	 */
	public boolean areOrphanEvents() {
		// Stops at the first orphan found: a Time or File node with no child, or a Gate missing
		// either its children or its parents. Job and Subflow nodes never count, and an empty
		// model gives false.
		Iterator i = m_pfdModel.getAllNodes().iterator();
		while (i.hasNext()) {
			PFDPrimitive node = (PFDPrimitive) i.next();
			if (node instanceof Time) {
				int count = ((Time) node).getChildCount();
				if (count == 0) {
					return true;
				}
			} else if (node instanceof File) {
				int count = ((File) node).getChildCount();
				if (count == 0) {
					return true;
				}
			} else if (node instanceof Gate) {
				Gate gnode = (Gate) node;
				int ccount = gnode.getChildCount();
				int pcount = gnode.getParentCount();
				if (ccount == 0 || pcount == 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Method removeOrphanEvents.
	 * 
	 * @return boolean
	 */
	public boolean removeOrphanEvents() {
		// Uses the same tests as areOrphanEvents but deletes what they find; when a Gate's one
		// remaining side holds exactly one link, that link is removed first. Example: a Gate with
		// no children and one parent loses input link 0, then itself; with two parents only the
		// Gate removal is requested.
		Iterator i = m_pfdModel.getAllNodes().iterator();
		while (i.hasNext()) {
			PFDPrimitive node = (PFDPrimitive) i.next();
			if (node instanceof Time) {
				int count = ((Time) node).getChildCount();
				if (count == 0) {
					m_pfdModel.removePrimitive(node);
				}
			} else if (node instanceof File) {
				int count = ((File) node).getChildCount();
				if (count == 0) {
					m_pfdModel.removePrimitive(node);
				}
			} else if (node instanceof Gate) {
				Gate gnode = (Gate) node;
				int ccount = gnode.getChildCount();
				int pcount = gnode.getParentCount();
				if (ccount == 0) {
					if (pcount == 1) {
						PFDLink link = gnode.getInputPort().getLink(0);
						if (link != null) {
							m_pfdModel.removePrimitive(link);
						}
					}
					m_pfdModel.removePrimitive(node);
				} else if (pcount == 0) {
					if (ccount == 1) {
						PFDLink link = gnode.getOutputPort().getLink(0);
						if (link != null) {
							m_pfdModel.removePrimitive(link);
						}
					}
					m_pfdModel.removePrimitive(node);
				}
			}
		}
		// The result is true whether or not anything was removed.
		return true;
	}

	/**
	 * Method getToolBarActions.
	 * 
	 * @return List
	 */
	public List getToolBarActions() {
		// Returns the same live list object as the context menu, so changes made by resetActions
		// show in both.
		return getContextMenuActions();
	}

	/**
	 * Method resetActions.
	 * 
	 * @param flow
	 *            FlowInfo
	 */
	private void resetActions(FlowInfo flow) {
		// The first branch builds the list from m_flow, which refresh has already set to flow.
		// Otherwise each existing action is pointed at the new flow, file, time and subflow
		// actions the scheduler no longer supports are dropped, and supported ones that are absent
		// are added.
		if (m_actionList == null) {
			getContextMenuActions();
		} else {
			SchedulerServerInfo scheduler = flow.getScheduler();
			if (scheduler == null) {
				// Without a scheduler a placeholder SchedulerServerInfo is used, and its support
				// flags decide which event and subflow actions remain.
				scheduler = new SchedulerServerInfo("BOGUS");
			}

			boolean timeEventsAllowed = scheduler.isTimeEventSupported();
			boolean fileEventsAllowed = scheduler.isFileEventSupported();
			boolean subflowsAllowed = scheduler.isSubflowSupported();
			boolean timeEventsFound = false;
			boolean fileEventsFound = false;
			boolean subflowsFound = false;

			int numActions = m_actionList.size();
			// The loop reads a copy so removing from m_actionList does not shift the positions
			// still to be visited.
			ArrayList actionList = new ArrayList(m_actionList);
			for (int i = 0; i < numActions; i++) {
				Object action = actionList.get(i);
				if (action instanceof ActionAddFileEvent) {
					fileEventsFound = true;
					if (fileEventsAllowed) {
						((ActionAddFileEvent) action).setInfo(flow);
					} else {
						m_actionList.remove(action);
					}
				} else if (action instanceof ActionAddGroupingEvent) {
					((ActionAddGroupingEvent) action).setInfo(flow);
				} else if (action instanceof ActionAddJob) {
					((ActionAddJob) action).setInfo(flow);
				} else if (action instanceof ActionAddSubflow) {
					subflowsFound = true;
					if (subflowsAllowed) {
						((ActionAddSubflow) action).setInfo(flow);
					} else {
						m_actionList.remove(action);
					}
				} else if (action instanceof ActionAddTimeEvent) {
					timeEventsFound = true;
					if (timeEventsAllowed) {
						((ActionAddTimeEvent) action).setInfo(flow);
					} else {
						m_actionList.remove(action);
					}
				} else if (action instanceof ActionDeleteFlow) {
					((ActionDeleteFlow) action).setInfo(flow);
				} else if (action instanceof ActionSave) {
					((ActionSave) action).setInfo(flow);
				} else if (action instanceof ActionSaveAndClose) {
					((ActionSaveAndClose) action).setInfo(flow);
				} else if (action instanceof ActionSchedule) {
					((ActionSchedule) action).setInfo(flow);
				}
			}
			// Both additions go to index 1, just after ActionAddJob. Example: from [AddJob,
			// AddGrouping, ...] adding time then file gives [AddJob, AddFileEvent, AddTimeEvent,
			// AddGrouping, ...], keeping file before time as getContextMenuActions does.
			if (timeEventsAllowed && !timeEventsFound) {
				m_actionList.add(1, new ActionAddTimeEvent(m_frame, this, flow, m_timeEventListener, m_timePropertiesListener));
			}
			if (fileEventsAllowed && !fileEventsFound) {
				m_actionList.add(1, new ActionAddFileEvent(m_frame, this, flow, m_fileEventListener, m_filePropertiesListener));
			}
			if (subflowsAllowed && !subflowsFound) {
				// A re-added subflow action goes to the end of the list, and m_addSubflowAction is
				// pointed at it.
				m_addSubflowAction = new ActionAddSubflow(m_frame, this, flow, m_flowList);
				m_actionList.add(m_addSubflowAction);
			}
		}
	}

	/**
	 * Method refresh.
	 * 
	 * @param flow
	 *            FlowInfo
	 * @throws SchedulerException
	 */
	public void refresh(FlowInfo flow) throws SchedulerException {
		// The order matters: m_flow is set first because resetActions and _initializePFD read it,
		// and the listener leaves the old model before the new one is built so edits to the
		// discarded model no longer touch the flow.
		m_flow = flow;
		resetActions(flow);
		m_pfdModel.removePFDModelListener(m_pfdModellistener);
		_initializePFD(m_pfdModellistener);
	}

	/**
	 * Method getJobs.
	 * 
	 * @return List
	 */
	public List getJobs() {
		// Returns a new Vector of the Job and Subflow nodes themselves, not their infos, in the
		// order getAllNodes gives them; empty when the flow has no jobs.
		Vector nodes = new Vector();
		Iterator i = m_pfdModel.getAllNodes().iterator();
		while (i.hasNext()) {
			Object obj = i.next();
			if (obj instanceof Job || obj instanceof Subflow) {
				nodes.add(obj);
			}
		}
		return nodes;

	}

	/**
	 * Method removeJob.
	 * 
	 * @param node
	 *            PFDCompositeNode
	 * @return boolean
	 */
	public boolean removeJob(PFDCompositeNode node) {
		// The job's info leaves m_flow before the node leaves the model. If the model reports the
		// removal, myPFDModelListener also calls removeJob and adds the info back to m_jobList or
		// m_flowList. Any other node type returns false with nothing changed.
		if (node instanceof Job) {
			Job job = (Job) node;
			m_flow.removeJob(job.getInfo());
			return m_pfdModel.removePrimitive(job);
		}
		if (node instanceof Subflow) {
			Subflow subflow = (Subflow) node;
			m_flow.removeJob(subflow.getInfo());
			return m_pfdModel.removePrimitive(subflow);
		}
		return false;
	}

	/**
	 * Method updateLists.
	 * 
	 * @param joblist
	 *            List
	 * @param flowlist
	 *            List
	 */
	public void updateLists(List joblist, List flowlist) {
		// The new lists are used only by actions created afterwards; resetActions re-targets
		// existing ones with setInfo and does not hand them the lists, though a subflow action it
		// re-adds takes the new m_flowList.
		m_jobList = joblist;
		m_flowList = flowlist;
		resetActions(m_flow);
	}

	/**
	 * Method getContextMenuActions.
	 * 
	 * @return List
	 */
	public List getContextMenuActions() {

		// Built once: ActionAddJob, then ActionAddSubflow, ActionAddFileEvent and
		// ActionAddTimeEvent when the scheduler supports them, then grouping, schedule, save,
		// save-and-close and delete. The returned list is the live field, not a copy.
		if (m_actionList == null) {

			SchedulerServerInfo scheduler = m_flow.getScheduler();
			if (scheduler == null) {
				scheduler = new SchedulerServerInfo("BOGUS");
			}

			boolean timeEventsAllowed = scheduler.isTimeEventSupported();
			boolean fileEventsAllowed = scheduler.isFileEventSupported();
			boolean subflowsAllowed = scheduler.isSubflowSupported();

			m_actionList = new ArrayList();
			m_actionList.add(new ActionAddJob(m_frame, this, m_flow, m_jobList, m_jobPropertiesListener));
			if (subflowsAllowed) {
				m_addSubflowAction = new ActionAddSubflow(m_frame, this, m_flow, m_flowList);
				m_actionList.add(m_addSubflowAction);
			}
			if (fileEventsAllowed) {
				m_actionList.add(new ActionAddFileEvent(m_frame, this, m_flow, m_fileEventListener, m_filePropertiesListener));
			}
			if (timeEventsAllowed) {
				m_actionList.add(new ActionAddTimeEvent(m_frame, this, m_flow, m_timeEventListener, m_timePropertiesListener));
			}
			m_actionList.add(new ActionAddGroupingEvent(m_frame, this, m_flow));
			m_actionList.add(new ActionSchedule(m_frame, this, m_flow, m_schListener, m_saveListener));
			// The same ActionSave instance is handed to ActionSaveAndClose, which takes it as its
			// save listener.
			ActionListener mysaveAction = new ActionSave(m_frame, this, m_flow, m_saveListener);
			m_actionList.add(mysaveAction);
			m_actionList.add(new ActionSaveAndClose(m_frame, this, m_flow, mysaveAction, m_closeListener));
			m_actionList.add(new ActionDeleteFlow(m_flow, m_deleteListener));

		}
		return m_actionList;
	}

	/**
	 * Method getMenuItems.
	 * 
	 * @return List
	 */
	public List getMenuItems() {
		// Each action is cast to AbstractAction, so every entry of m_actionList must be one. The
		// list holds the base items, one separator, then one menu item per action; the +1 in the
		// capacity is the separator.
		List actions = getContextMenuActions();
		List supers = super.getMenuItems();
		ArrayList list = new ArrayList(supers.size() + actions.size() + 1);
		list.addAll(supers);
		list.add(new JPopupMenu.Separator());

		Iterator i = actions.iterator();
		while (i.hasNext()) {
			JMenuItem item = new JMenuItem((AbstractAction) i.next());
			// A menu item built from an Action takes the action's short description as its
			// tooltip; passing null removes it from the menu.
			item.setToolTipText(null);
			list.add(item);
		}
		return list;
	}

	/**
	 * Method setCircularListener.
	 * 
	 * @param al
	 *            ActionListener
	 */
	public void setCircularListener(ActionListener al) {
		// Building the actions first makes sure m_addSubflowAction exists when subflows are
		// supported; when it is still null the listener is not stored anywhere.
		if (m_actionList == null) {
			getContextMenuActions();
		}
		if (m_addSubflowAction != null) {
			m_addSubflowAction.setCircularCallbackListener(al);
		}
	}

	/**
	 * Method addNode.
	 * 
	 * @param node
	 *            PFDAbstractNode
	 * @return boolean
	 */
	public boolean addNode(PFDAbstractNode node) {
		// m_dirty is set whatever addPrimitive returns, so a rejected node still marks the view
		// changed.
		boolean rc = m_pfdModel.addPrimitive(node);
		m_dirty = true;
		return rc;
	}

	/**
	 * Method isDirty.
	 * 
	 * @return boolean
	 */
	public boolean isDirty() {
		return m_dirty;
	}

	/**
	 * Method clearDirty.
	 */
	public void clearDirty() {
		m_dirty = false;
	}

	/**
	 * Method _initializePFD.
	 * 
	 * @param modelListener
	 *            myPFDModelListener
	 * @throws SchedulerException
	 */
	private void _initializePFD(myPFDModelListener modelListener) throws SchedulerException {
		// create the pfd
		boolean restore = false; // reset the model from the existing pfd
		if (restore) {

			m_pfdModel = getModel();
			m_pfdModel.disableChangeUpdate();
			Iterator i = m_pfdModel.getAllNodes().iterator();
			while (i.hasNext()) {
				PFDPrimitive node = (PFDPrimitive) i.next();
				if (node instanceof Job) {
					Job jobnode = (Job) node;
					jobnode.setFrame(m_frame);
					JobInfo jobinfo = m_flow.getJob(jobnode.getInfo().getId());
					if (jobinfo != null) {
						m_pfdModel.enableChangeUpdate();
						jobnode.setInfo(jobinfo);
						m_pfdModel.disableChangeUpdate();
					}
				} else if (node instanceof Subflow) {
					Subflow sflownode = (Subflow) node;
					sflownode.setFrame(m_frame);
					JobInfo jobinfo = m_flow.getJob(sflownode.getInfo().getId());
					if (jobinfo != null) {
						m_pfdModel.enableChangeUpdate();
						sflownode.setInfo(jobinfo);
						m_pfdModel.disableChangeUpdate();
					}
				} else if (node instanceof Gate) {
					Gate gnode = (Gate) node;
					gnode.setFrame(m_frame);
					String id = gnode.getInfo().getId();
					if (id == null) {
						try {
							// fall back to the id of the grouping's target
							id = gnode.getInfo().getTarget().getId();
						} catch (NullPointerException npe) {
							id = null;
						}
					}
					GroupingEventInfo ginfo = m_flow.getLogicalGrouping(id);
					if (ginfo != null) {
						m_pfdModel.enableChangeUpdate();
						gnode.setInfo(ginfo);
						m_pfdModel.disableChangeUpdate();
					}
				} else if (node instanceof Time) {
					Time tnode = (Time) node;
					tnode.setFrame(m_frame);
					DisplayInfo tinfo = m_flow.getEvent(tnode.getInfo().getId());
					if (tinfo != null && (tinfo instanceof TimeEventInfo)) {
						m_pfdModel.enableChangeUpdate();
						tnode.setInfo((TimeEventInfo) tinfo);
						m_pfdModel.disableChangeUpdate();
					}
				} else if (node instanceof File) {
					File fnode = (File) node;
					fnode.setFrame(m_frame);
					DisplayInfo finfo = m_flow.getEvent(fnode.getInfo().getId());
					if (finfo != null && (finfo instanceof FileEventInfo)) {
						m_pfdModel.enableChangeUpdate();
						fnode.setInfo((FileEventInfo) finfo);
						m_pfdModel.disableChangeUpdate();
					}
				}
			}

			i = getModel().getAllLinks().iterator();
			while (i.hasNext()) {
				PFDPrimitive node = (PFDPrimitive) i.next();
				if (node instanceof JobEventLink) {
					JobEventLink jlink = (JobEventLink) node;
					jlink.setFrame(m_frame);
					DisplayInfo jinfo = m_flow.getEvent(jlink.getInfo().getId());
					if (jinfo != null && (jinfo instanceof JobEventInfo)) {
						m_pfdModel.enableChangeUpdate();
						jlink.setInfo((JobEventInfo) jinfo);
						m_pfdModel.disableChangeUpdate();
					}
				}
			}

			m_pfdModel.addPFDModelListener(modelListener); // added last so we
															// don't get initial
															// update messages
			m_pfdModel.enableChangeUpdate();

		} else {
			// Each call builds a brand-new model; setModel below swaps it into the view, so
			// primitives of the previous model are not reused.
			m_pfdModel = new PFDModel();
			// Change updates stay off while nodes and links are added and come back on only after
			// the listener is attached.
			m_pfdModel.disableChangeUpdate();

			// Maps an info id to its node: jobs and subflows here, gates later in
			// processFlowEventInfo. Link endpoints are looked up in it.
			HashMap nodes = new HashMap();
			List jobs = new ArrayList();

			List temp = m_flow.getJobs();
			// A null job list counts as empty, giving a model with no nodes.
			int size = (temp != null) ? temp.size() : 0;

			// create nodes for the flow jobs
			for (int x = 0; x < size; x++) {
				DisplayInfo info = (DisplayInfo) temp.get(x);
				JobInfo job = null;
				// A FlowInfo in the job list is wrapped in a new JobInfo marked as a subflow,
				// carrying its name, id and, when present, its location; a JobInfo is used as it
				// is, and anything else gets no node.
				if (info instanceof FlowInfo) {
					job = new JobInfo(info.getName(), info.getId(), null);
					job.setAsSubflow();
					String folder = info.getLocation();
					if (folder != null) {
						job.setLocation(folder);
					}

				} else if (info instanceof JobInfo) {
					job = (JobInfo) info;
				} else { // drop unknown jobs
					continue;
				}
				jobs.add(job);
				// Any JobInfo marked as a subflow, wrapped or not, becomes a Subflow node; only
				// Job nodes receive the job properties listener.
				if (job.isSubflow()) {
					Subflow jnode = new Subflow(job, m_frame);
					m_pfdModel.addPrimitive(jnode);
					nodes.put(job.getId(), jnode);
				} else {
					Job jnode = new Job(job, m_frame);
					if (m_jobPropertiesListener != null) {
						jnode.setPropertiesListener(m_jobPropertiesListener);
					}
					m_pfdModel.addPrimitive(jnode);
					nodes.put(job.getId(), jnode);
				}

			}

			// create nodes for the direct dependencies
			Iterator i = jobs.iterator();
			while (i.hasNext()) {
				JobInfo job = (JobInfo) i.next();
				DisplayInfo dinfo = m_flow.getEvent(job);
				processFlowEventInfo(dinfo, job, nodes);
			}
			try {
				m_pfdModel.addPFDModelListener(modelListener); // added last so
																// we don't get
																// initial update
																// messages
				m_pfdModel.enableChangeUpdate();

				// setModel shows the new model and doPFDLayout receives true, since restore is
				// false. Any exception here, checked or not, becomes the cause of a
				// SchedulerException.
				setModel(m_pfdModel);
				doPFDLayout(!restore);

			} catch (Exception ex) {
				SchedulerException se = new SchedulerException();
				se.initCause(ex);
				throw se;
			}
		}
	}

	/**
	 * Method processFlowEventInfo.
	 * 
	 * @param pinfo
	 *            DisplayInfo
	 * @param sinfo
	 *            DisplayInfo
	 * @param nodes
	 *            HashMap
	 */
	private void processFlowEventInfo(DisplayInfo pinfo, DisplayInfo sinfo, HashMap nodes) {
		// A job or grouping without an event gives null here and adds nothing.
		if (pinfo == null) {
			return;
		}

		if (pinfo instanceof GroupingEventInfo) {

			/*
			 * this is a gate node so process it and create target node when you
			 * see it.
			 */
			FlowEventLink link;
			// find the depenency node and make the link to the gate
			PFDAbstractNode snode = (PFDAbstractNode) nodes.get(sinfo.getId());
			// For a grouping, a Gate is made and linked to the node of sinfo, which is the job for
			// a top grouping or the parent Gate for a nested one; each dependency is then linked
			// into the Gate. Example: job C with grouping G of [job event on A, time T] gives G to
			// C, A to G as a JobEventLink targeting C, and a new Time node T to G.
			Gate gnode = new Gate((GroupingEventInfo) pinfo, m_frame);
			m_pfdModel.addPrimitive(gnode);

			// The Gate is stored before its dependencies are walked, so a nested grouping finds
			// this Gate under its parent id. If a grouping shares an id with a job, this put
			// replaces that job's entry.
			nodes.put(pinfo.getId(), gnode);
			link = new FlowEventLink(gnode.getOutputPort(), snode.getInputPort());
			link.setMiddleLabelVisible(false);
			link.setMiddleLabel(pinfo.toString());
			m_pfdModel.addPrimitive(link);

			// now do the depenencies
			GroupingEventInfo ginfo = (GroupingEventInfo) pinfo;
			List list = ginfo.getDependencies();
			int numEvents = list.size();
			for (int x = 0; x < numEvents; x++) {
				DisplayInfo ai = (DisplayInfo) list.get(x);
				if (ai instanceof GroupingEventInfo) {
					// A nested grouping recurses with this grouping as sinfo, so its Gate links
					// into this Gate.
					processFlowEventInfo(ai, pinfo, nodes);
				} else {

					if (ai instanceof JobEventInfo) {
						JobEventInfo jei = (JobEventInfo) ai;
						DisplayInfo pjob = (DisplayInfo) jei.getJobInfo();

						PFDAbstractNode jnode = (PFDAbstractNode) nodes.get(pjob.getId());
						// When an id lookup returns a Gate, as after a grouping replaced a job's
						// entry, the link starts instead from the node that Gate's first outgoing
						// link reaches.
						if (jnode instanceof Gate) {
							PFDAbstractNode temp = jnode.getOutputPort().getLink(0).getToPort().getParentNode();
							if (temp != null) {
								jnode = temp;
							}
						}

						if (jnode != null) {
							if (sinfo instanceof JobInfo) {
								// The JobEventLink's target job is sinfo itself, or for a nested
								// grouping the target of the parent grouping.
								link = new JobEventLink(jnode.getOutputPort(), gnode.getInputPort(), jei, m_flow, (JobInfo) sinfo, m_frame);
							} else if (sinfo instanceof GroupingEventInfo) {
								DisplayInfo dinfo = ((GroupingEventInfo) sinfo).getTarget();
								link = new JobEventLink(jnode.getOutputPort(), gnode.getInputPort(), jei, m_flow, dinfo, m_frame);
							}

							if (link != null) {
								link.setMiddleLabelVisible(false);
								link.setMiddleLabel(ai.toString());
								m_pfdModel.addPrimitive(link);
							}
						}
					} else if (ai instanceof TimeEventInfo) {
						Time tnode = new Time((TimeEventInfo) ai, m_frame);
						if (m_timePropertiesListener != null) {
							tnode.setPropertiesListener(m_timePropertiesListener);
						}
						m_pfdModel.addPrimitive(tnode);
						link = new FlowEventLink(tnode.getOutputPort(), gnode.getInputPort());
						if (link != null) {
							link.setMiddleLabelVisible(false);
							link.setMiddleLabel(ai.toString());
							m_pfdModel.addPrimitive(link);
						}
					} else if (ai instanceof FileEventInfo) {
						File fnode = new File((FileEventInfo) ai, m_frame);
						if (m_filePropertiesListener != null) {
							fnode.setPropertiesListener(m_filePropertiesListener);
						}
						m_pfdModel.addPrimitive(fnode);
						link = new FlowEventLink(fnode.getOutputPort(), gnode.getInputPort());
						if (link != null) {
							link.setMiddleLabelVisible(false);
							link.setMiddleLabel(ai.toString());
							m_pfdModel.addPrimitive(link);
						}
					}
				}
				// m_dirty is set once per dependency; the constructor clears it afterwards,
				// refresh does not.
				m_dirty = true;
			}
		} else {

			// Without a grouping the event links straight into sinfo's node: a job event draws a
			// JobEventLink from the required job, while a time or file event gets its own new node
			// and a FlowEventLink.
			if (pinfo instanceof JobEventInfo) {
				JobEventInfo jei = (JobEventInfo) pinfo;
				DisplayInfo pjob = (DisplayInfo) jei.getJobInfo();

				PFDAbstractNode jnode = (PFDAbstractNode) nodes.get(pjob.getId());
				if (jnode instanceof Gate) {
					PFDAbstractNode temp = jnode.getOutputPort().getLink(0).getToPort().getParentNode();
					if (temp != null) {
						jnode = temp;
					}
				}

				FlowEventLink link = null;
				if (jnode != null) {
					PFDAbstractNode snode = (PFDAbstractNode) nodes.get(sinfo.getId());
					if (sinfo instanceof JobInfo) {
						link = new JobEventLink(jnode.getOutputPort(), snode.getInputPort(), jei, m_flow, (JobInfo) sinfo, m_frame);
					} else if (sinfo instanceof GroupingEventInfo) {
						DisplayInfo dinfo = ((GroupingEventInfo) sinfo).getTarget();
						// When sinfo is a grouping, a link is made only if that grouping targets a
						// JobInfo; otherwise link stays null and nothing is added.
						if (dinfo instanceof JobInfo) {
							link = new JobEventLink(jnode.getOutputPort(), snode.getInputPort(), jei, m_flow, (JobInfo) dinfo, m_frame);
						}
					}
				}

				if (link != null) {
					link.setMiddleLabelVisible(false);
					link.setMiddleLabel(pinfo.toString());
					m_pfdModel.addPrimitive(link);
					m_dirty = true;
				}
			} else if (pinfo instanceof TimeEventInfo) {
				// Each call creates a new Time node, so the same event info reached from two
				// places gives two nodes; the same holds for File nodes below.
				Time tnode = new Time((TimeEventInfo) pinfo, m_frame);
				if (m_timePropertiesListener != null) {
					tnode.setPropertiesListener(m_timePropertiesListener);
				}
				m_pfdModel.addPrimitive(tnode);

				// find the depenency node and make the link to the time event
				PFDAbstractNode snode = (PFDAbstractNode) nodes.get(sinfo.getId());
				FlowEventLink link = new FlowEventLink(tnode.getOutputPort(), snode.getInputPort());
				link.setMiddleLabelVisible(false);
				link.setMiddleLabel(pinfo.toString());
				m_pfdModel.addPrimitive(link);
				m_dirty = true;
			} else if (pinfo instanceof FileEventInfo) {
				File fnode = new File((FileEventInfo) pinfo, m_frame);
				if (m_filePropertiesListener != null) {
					fnode.setPropertiesListener(m_filePropertiesListener);
				}
				m_pfdModel.addPrimitive(fnode);

				// find the depenency node and make the link to the file event
				PFDAbstractNode snode = (PFDAbstractNode) nodes.get(sinfo.getId());
				FlowEventLink link = new FlowEventLink(fnode.getOutputPort(), snode.getInputPort());
				link.setMiddleLabelVisible(false);
				link.setMiddleLabel(pinfo.toString());
				m_pfdModel.addPrimitive(link);
				m_dirty = true;
			}
		}
	}

	/**
	 * Method getTargetInfo.
	 * 
	 * @param node
	 *            PFDAbstractNode
	 * @return DisplayInfo
	 */
	private DisplayInfo getTargetInfo(PFDAbstractNode node) {
		// Returns a job or subflow's own info, a gate's target, and null for any other node.
		if (node instanceof Job) {
			return ((Job) node).getInfo();
		} else if (node instanceof Subflow) {
			return ((Subflow) node).getInfo();
		} else if (node instanceof Gate) {
			return ((Gate) node).getInfo().getTarget();
		}
		return null;
	}

	/**
	 * Method createNewJobEvent.
	 * 
	 * @param link
	 *            JobEventLink
	 * @param fromInfo
	 *            JobInfo
	 * @param toNode
	 *            PFDAbstractNode
	 * @return boolean
	 */
	private boolean createNewJobEvent(JobEventLink link, JobInfo fromInfo, PFDAbstractNode toNode) {
		// The dialog lists the events already on the target: the Job or Subflow's own events, or
		// for a Gate those of the node its first outgoing link reaches, using that node's target
		// when it is another Gate. For a Gate, toInfo is the grouping, so the confirmed event is
		// added inside it.
		DisplayInfo toInfo = null;
		List events = null;
		if (toNode instanceof Job) {
			toInfo = ((Job) toNode).getInfo();
			events = m_flow.getEvents(toInfo);
		} else if (toNode instanceof Gate) {
			toInfo = ((Gate) toNode).getInfo();

			Vector vector = ((Gate) toNode).getOutputPort().getFromLinks();
			if (vector.size() > 0) {
				PFDLink tlink = (PFDLink) vector.get(0);
				PFDAbstractNode tNode = (tlink != null) ? tlink.getToNode() : null;
				if (tNode instanceof Job) {
					events = m_flow.getEvents(((Job) tlink.getToNode()).getInfo());
				} else if (tNode instanceof Subflow) {
					events = m_flow.getEvents(((Subflow) tlink.getToNode()).getInfo());
				} else if (tNode instanceof Gate) {
					events = m_flow.getEvents(((Gate) tlink.getToNode()).getInfo().getTarget());
				}
			}
		} else if (toNode instanceof Subflow) {
			toInfo = ((Subflow) toNode).getInfo();
			events = m_flow.getEvents(toInfo);
		}

		JobEventPanel panel = new JobEventPanel(m_frame, fromInfo, m_flow, events);
		StandardDialog dia = new StandardDialog(m_frame, m_bundle.getString("FlowPFDView.NewJobEvent.Title.txt"), true);
		dia.setMainPanel(panel);
		dia.setHelpProduct("scheduler");
		dia.setHelpTopic("window_newjob");
		dia.makeVisible();

		JobEventInfo info = null;
		// Any other return value changes nothing and gives false, so the view listener then
		// removes the dragged link.
		if (dia.getReturnValue() == 1) { // dialog confirmed
			info = panel.getJobEvent();
			m_flow.addEvent(toInfo, info);
			// The link drawn by the user only receives its event, flow and frame here, after
			// confirmation.
			link.setInfo(info);
			link.setFlow(m_flow);
			link.setFrame(m_frame);
			return true;
		}
		return false;
	}

	/**
	 * Method createNewJobEvent.
	 * 
	 * @param fromPort
	 *            PFDPort
	 * @param toPort
	 *            PFDPort
	 * @param fromInfo
	 *            JobInfo
	 * @param toNode
	 *            PFDAbstractNode
	 * @return JobEventLink
	 */
	private JobEventLink createNewJobEvent(PFDPort fromPort, PFDPort toPort, JobInfo fromInfo, PFDAbstractNode toNode) {

		// Unlike the variant above, this builds a new link and returns null on cancel. For a Gate
		// target, the event goes into the gate's grouping, as above, while the link target comes
		// from the node behind the gate's first outgoing link, or from that gate's target when it
		// leads to another gate. The target stays null when the gate has no outgoing link.
		DisplayInfo toInfo = null;
		DisplayInfo target = null;
		if (toNode instanceof Job) {
			toInfo = ((Job) toNode).getInfo();
			target = toInfo;
		} else if (toNode instanceof Subflow) {
			toInfo = ((Subflow) toNode).getInfo();
			target = toInfo;
		} else if (toNode instanceof Gate) {
			Vector vector = ((Gate) toNode).getOutputPort().getFromLinks();
			if (vector.size() > 0) {
				PFDLink tlink = (PFDLink) vector.get(0);
				PFDAbstractNode tNode = (tlink != null) ? tlink.getToNode() : null;
				if (tNode instanceof Job) {
					toInfo = ((Job) tlink.getToNode()).getInfo();
					target = (JobInfo) toInfo;
				} else if (tNode instanceof Subflow) {
					toInfo = ((Subflow) tlink.getToNode()).getInfo();
					target = (JobInfo) toInfo;
				} else if (tNode instanceof Gate) {
					toInfo = ((Gate) tlink.getToNode()).getInfo();
					target = ((Gate) tlink.getToNode()).getInfo().getTarget();
				}
			}
			// the event itself goes into this gate's grouping
			toInfo = ((Gate) toNode).getInfo();
		}

		// The panel lists the events already on the resolved target.
		JobEventPanel panel = new JobEventPanel(m_frame, fromInfo, m_flow, m_flow.getEvents(target));
		StandardDialog dia = new StandardDialog(m_frame, m_bundle.getString("FlowPFDView.NewJobEvent.Title.txt"), true);
		dia.setMainPanel(panel);
		dia.setHelpProduct("scheduler");
		dia.setHelpTopic("window_newjob");
		dia.makeVisible();

		JobEventInfo info = null;
		if (dia.getReturnValue() == 1) { // dialog confirmed
			info = panel.getJobEvent();
			m_flow.addEvent(toInfo, info);
			// The new link is not added to the model here; the callers remove the old link and add
			// this one.
			JobEventLink neolink = new JobEventLink(fromPort, toPort, info, m_flow, target, m_frame);
			return neolink;
		}
		return null;
	}

	/**
	 * Method setLabelOnFlowEventLink.
	 * 
	 * @param link
	 *            FlowEventLink
	 * @param fromNode
	 *            PFDAbstractNode
	 * @return boolean
	 */
	private boolean setLabelOnFlowEventLink(FlowEventLink link, PFDAbstractNode fromNode) {

		// A link from a Time, File or Gate node is labelled with that event's text; any other
		// source gets an empty label. The label starts hidden until a click shows it. Always
		// returns true.
		String label = null;
		if (fromNode instanceof Time) {
			label = ((Time) fromNode).getInfo().toString();
		} else if (fromNode instanceof File) {
			label = ((File) fromNode).getInfo().toString();
		} else if (fromNode instanceof Gate) {
			label = ((Gate) fromNode).getInfo().toString();
		} else {
			label = "";
		}

		link.setMiddleLabelVisible(false);
		link.setMiddleLabel(label);

		return true;
	}

	/**
	 * Method createNewFlowEventLink.
	 * 
	 * @param fromPort
	 *            PFDPort
	 * @param toPort
	 *            PFDPort
	 * @param fromNode
	 *            PFDAbstractNode
	 * @return FlowEventLink
	 */
	private FlowEventLink createNewFlowEventLink(PFDPort fromPort, PFDPort toPort, PFDAbstractNode fromNode) {
		// Same labelling rule as setLabelOnFlowEventLink; the returned link is not yet in the
		// model.
		String label = null;
		if (fromNode instanceof Time) {
			label = ((Time) fromNode).getInfo().toString();
		} else if (fromNode instanceof File) {
			label = ((File) fromNode).getInfo().toString();
		} else if (fromNode instanceof Gate) {
			label = ((Gate) fromNode).getInfo().toString();
		} else {
			label = "";
		}

		FlowEventLink newLink = new FlowEventLink(fromPort, toPort);
		newLink.setMiddleLabelVisible(false);
		newLink.setMiddleLabel(label);
		return newLink;
	}

	/**
	 * Method checkToNodeForGrouping.
	 * 
	 * @param node
	 *            PFDAbstractNode
	 */
	private void checkToNodeForGrouping(PFDAbstractNode node) {

		// When a Job or Subflow has more than one incoming link, a new Gate takes them over: each
		// FlowEventLink is moved to the Gate's input, any other link is removed from the model,
		// and one link from the Gate feeds the node. Example: job C fed by Time T and a
		// JobEventLink from A ends as T to G and G to C, with A's link gone. Other node types are
		// left alone, and a null node does nothing.
		if (node instanceof Job || node instanceof Subflow) {

			Vector toLinks = node.getInputPort().getToLinks();
			if (toLinks.size() > 1) {
				DisplayInfo tinfo = getTargetInfo(node);
				GroupingEventInfo info = null;
				if (tinfo instanceof JobInfo) {
					info = new GroupingEventInfo((JobInfo) tinfo, 1);
				} else {
					info = new GroupingEventInfo((FlowInfo) tinfo);
					info.setEventType(1);
				}

				Gate gnode = new Gate(info, m_frame);
				m_pfdModel.addPrimitive(gnode);
				for (int x = 0; x < toLinks.size(); x++) {
					PFDLink temp = (PFDLink) toLinks.get(x);
					if (temp instanceof FlowEventLink) {
						temp.setToPort(gnode.getInputPort());
					} else {
						m_pfdModel.removeLink(temp);
					}
				}
				// The node's input port is cleared after the loop so it keeps only the new Gate
				// link added next.
				node.getInputPort().removeAllLinks();
				FlowEventLink addLink = new FlowEventLink(gnode.getOutputPort(), node.getInputPort());
				addLink.setMiddleLabelVisible(false);
				addLink.setMiddleLabel(info.toString());
				m_pfdModel.addPrimitive(addLink);

			}
		}
	}

	/**
	 * Method removeEvent.
	 * 
	 * @param targetNode
	 *            PFDAbstractNode
	 * @param event
	 *            DisplayInfo
	 */
	private void removeEvent(PFDAbstractNode targetNode, DisplayInfo event) {
		// Takes the event off the target's info, which for a Gate is its grouping; a null target
		// or any other node type is ignored.
		if (targetNode != null) {
			if (targetNode instanceof Job) {
				m_flow.removeEvent(((Job) targetNode).getInfo(), event);
			} else if (targetNode instanceof Subflow) {
				m_flow.removeEvent(((Subflow) targetNode).getInfo(), event);
			} else if (targetNode instanceof Gate) {
				m_flow.removeEvent(((Gate) targetNode).getInfo(), event);
			} else if (targetNode instanceof Time) {
				m_flow.removeEvent(((Time) targetNode).getInfo(), event);
			} else if (targetNode instanceof File) {
				m_flow.removeEvent(((File) targetNode).getInfo(), event);
			}
		}
	}

	/**
	 * Class myMouseListener.
	 */
	private class myMouseListener implements MouseListener {

		public void mousePressed(MouseEvent e) {
		}

		/**
		 * Right-button release hides the label of the link under the pointer, a single click shows
		 * it, and leaving the view hides the label of whatever lies at the exit point.
		 */
		public void mouseReleased(MouseEvent e) {
			// check for a right-click
			if (SwingUtilities.isRightMouseButton(e)) {
				PFDPrimitive object = pickPrimitive(e.getPoint().x, e.getPoint().y);
				if (object instanceof FlowEventLink) {
					((FlowEventLink) object).setMiddleLabelVisible(false);
				}
			}
		}

		public void mouseClicked(MouseEvent e) {

			// Only a single click shows a label; double clicks leave it as it is.
			if (e.getClickCount() == 1) {
				PFDPrimitive object = pickPrimitive(e.getPoint().x, e.getPoint().y);
				if (object instanceof FlowEventLink) {
					((FlowEventLink) object).setMiddleLabelVisible(true);
				}
			}
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
			PFDPrimitive object = pickPrimitive(e.getPoint().x, e.getPoint().y);
			if (object instanceof FlowEventLink) {
				((FlowEventLink) object).setMiddleLabelVisible(false);
			}
		}
	}

	/**
	 * Class myPFDModelListener.
	 */
	private class myPFDModelListener implements PFDModelListener {
		/**
		 * Every change, addition or removal marks the view dirty; removals also take the removed
		 * primitive's data out of m_flow so the flow matches the diagram.
		 */
		public void modelChanged(PFDModelEvent e) {

			switch (e.getType()) {

			case PFDModelEvent.CHANGED:
				m_dirty = true;
				break;

			case PFDModelEvent.NODE_ADDED:
				m_dirty = true;
				break;

			case PFDModelEvent.LINK_ADDED:
				m_dirty = true;
				break;

			case PFDModelEvent.REMOVED:
				// primitives removed: drop their data from the flow
				m_dirty = true;

				// A removed job link takes its event off its target: the job, the subflow, or a
				// gate's grouping.
				if (e.getPrimitive() instanceof JobEventLink) {
					JobEventLink jel = (JobEventLink) e.getPrimitive();
					JobEventInfo jei = jel.getInfo();

					PFDAbstractNode node = jel.getToNode();
					if (node instanceof Job) {
						m_flow.removeEvent(((Job) node).getInfo(), jei);
					}
					if (node instanceof Subflow) {
						m_flow.removeEvent(((Subflow) node).getInfo(), jei);
					}
					if (node instanceof Gate) {
						m_flow.removeEvent(((Gate) node).getInfo(), jei);
					}

				} else if (e.getPrimitive() instanceof Job) {
					Job job = (Job) e.getPrimitive();
					JobInfo jobInfo = job.getInfo();
					m_flow.removeJob(jobInfo);
					// The job's info goes back to m_jobList so it can be offered for adding again;
					// a subflow's info goes to m_flowList.
					m_jobList.add(jobInfo);
				} else if (e.getPrimitive() instanceof Subflow) {
					Subflow subflow = (Subflow) e.getPrimitive();
					JobInfo sflowInfo = subflow.getInfo();
					m_flow.removeJob(sflowInfo);
					m_flowList.add(sflowInfo);
				} else if (e.getPrimitive() instanceof Time) {
					PFDAbstractNode node = null;
					Time time = (Time) e.getPrimitive();
					// An event node's target is its first child; with no child the node is null
					// and removeEvent ignores it.
					if (time.getChildCount() > 0) {
						node = time.getChildAt(0);
					}
					removeEvent(node, time.getInfo());
				} else if (e.getPrimitive() instanceof File) {
					PFDAbstractNode node = null;
					File file = (File) e.getPrimitive();
					if (file.getChildCount() > 0) {
						node = file.getChildAt(0);
					}
					removeEvent(node, file.getInfo());
				} else if (e.getPrimitive() instanceof Gate) {
					Gate node = (Gate) e.getPrimitive();
					GroupingEventInfo gei = node.getInfo();
					List deps = gei.getDependencies();
					int num = deps.size();
					// Dependencies are removed from the end so that, if removal shrinks this same
					// list, the indices still to visit remain valid.
					for (int i = (num - 1); i >= 0; i--) {
						DisplayInfo dependency = (DisplayInfo) deps.get(i);
						m_flow.removeEvent(gei, dependency);
					}
				} else if (e.getPrimitive() instanceof FlowEventLink) {
					FlowEventLink link = (FlowEventLink) e.getPrimitive();
					// A removed flow link takes the event of its source Time, File or Gate off its
					// target; other sources give a null event.
					PFDAbstractNode eventNode = link.getFromNode();
					DisplayInfo info = null;
					if (eventNode instanceof File) {
						info = ((File) eventNode).getInfo();
					} else if (eventNode instanceof Time) {
						info = ((Time) eventNode).getInfo();
					} else if (eventNode instanceof Gate) {
						info = ((Gate) eventNode).getInfo();
					}

					PFDAbstractNode node = link.getToNode();
					removeEvent(node, info);

				}
				break;

			default:
				break;

			}
		}
	}

	/**
	 * Class myPFDViewListener.
	 */
	private class myPFDViewListener implements PFDViewListener {
		public void viewChanged(PFDViewEvent e) {
			switch (e.getType()) {
			// Only FlowEventLinks ending at a Gate are handled: the source's Time, File or
			// grouping info becomes a dependency of the target grouping, and the link gets its
			// label. A value that is not an Enumeration is ignored.
			case 6: {
				// register the events of flow event links ending at a gate
				Object value = e.getValue();
				if (value instanceof Enumeration) {
					while (((Enumeration) value).hasMoreElements()) {
						Object obj = ((Enumeration) value).nextElement();
						if (obj instanceof FlowEventLink) {
							FlowEventLink flowLink = (FlowEventLink) obj;
							PFDAbstractNode linkTo = flowLink.getToNode();
							PFDAbstractNode linkFrom = flowLink.getFromNode();
							if (linkTo instanceof Gate) {
								GroupingEventInfo gateInfo = ((Gate) linkTo).getInfo();
								if (linkFrom instanceof Time) {
									DisplayInfo timeInfo = ((Time) linkFrom).getInfo();
									gateInfo.addDependency(timeInfo);
								} else if (linkFrom instanceof File) {
									DisplayInfo fileInfo = ((File) linkFrom).getInfo();
									gateInfo.addDependency(fileInfo);
								} else if (linkFrom instanceof Gate) {
									DisplayInfo fromGateInfo = ((Gate) linkFrom).getInfo();
									gateInfo.addDependency(fromGateInfo);
								}
								setLabelOnFlowEventLink(flowLink, linkFrom);
							}
						}
					}
				}
				break;
			}

			case 9:
				// link connected

				PFDLink link = e.getLink();
				PFDAbstractNode toNode = link.getToNode();
				PFDAbstractNode fromNode = link.getFromNode();

				// With no source the method returns at once, so no flow change or grouping check
				// happens.
				if (fromNode == null) {
					return;
				} // we dont know what this is

				if (link instanceof JobEventLink) {
					JobInfo fromInfo = null;
					// A JobEventLink source must be a Job or Subflow; any other node fails the
					// cast to Job.
					if (fromNode instanceof Subflow) {
						fromInfo = ((Subflow) fromNode).getInfo();
					} else {
						fromInfo = ((Job) fromNode).getInfo();
					}

					boolean okay = createNewJobEvent((JobEventLink) link, fromInfo, toNode);
					// On cancel the drawn link is removed and the method returns, skipping the
					// grouping check.
					if (okay == false) {
						m_pfdModel.removeLink(link);
						return;
					}
				} else if (link instanceof FlowEventLink) {

					DisplayInfo info = null;
					if (toNode instanceof Gate) {
						info = ((Gate) toNode).getInfo();
					} else if (toNode instanceof Job) {
						info = ((Job) toNode).getInfo();
					} else if (toNode instanceof Subflow) {
						info = ((Subflow) toNode).getInfo();
					}
					// Time and File sources add their event to the target's info. A Gate source is
					// first pointed at the job the target leads to, which for a target Gate is
					// that Gate's own target, and its grouping is then added as the target's
					// event.
					if (fromNode instanceof Time) {
						m_flow.addEvent(info, ((Time) fromNode).getInfo());
					} else if (fromNode instanceof File) {
						m_flow.addEvent(info, ((File) fromNode).getInfo());
					} else if (fromNode instanceof Gate) {
						Gate gNode = (Gate) fromNode;
						if (info instanceof GroupingEventInfo) {
							DisplayInfo temp = ((GroupingEventInfo) info).getTarget();
							if (temp instanceof JobInfo) {
								gNode.getInfo().setTarget((JobInfo) temp);
							} else {
								gNode.getInfo().setTarget((FlowInfo) temp);
							}
						} else if (info instanceof JobInfo) {
							gNode.getInfo().setTarget((JobInfo) info);
						}
						m_flow.addEvent(info, gNode.getInfo());
					}
					setLabelOnFlowEventLink((FlowEventLink) link, fromNode);
				}

				// The grouping check runs after the flow is updated, so a node reaching its second
				// input is given a Gate at once.
				toNode = link.getToNode();
				if (toNode != null) {
					checkToNodeForGrouping(toNode);
				}

				break;

			case 10:
				// link reconnected
				link = e.getLink();
				PFDAbstractNode newfrom = e.getNewFromNode();
				PFDAbstractNode newto = e.getNewToNode();
				PFDAbstractNode oldfrom = e.getOldFromNode();
				PFDAbstractNode oldto = e.getOldToNode();
				// Each flag is true only when the new end is non-null and differs from the old
				// one. Example: moving just the arrow head from job B to job C gives newTo true
				// and newFrom false.
				boolean newTo = (newto != null) ? !newto.equals(oldto) : false;
				boolean newFrom = (newfrom != null) ? !newfrom.equals(oldfrom) : false;

				if (link instanceof JobEventLink) {

					if (newFrom) {
						if (newfrom instanceof Job || newfrom instanceof Subflow) {
							JobInfo info = null;
							if (newfrom instanceof Job) {
								info = ((Job) newfrom).getInfo();
							} else if (newfrom instanceof Subflow) {
								info = ((Subflow) newfrom).getInfo();
							}

							// Moving the source between a Job and a Subflow rebuilds the link
							// through the new-event dialog. Only after OK is the old event taken
							// off the flow and the link swapped; a cancel moves the link back.
							// Updates are switched off around the swap.
							if ((oldfrom instanceof Job && newfrom instanceof Subflow) || (oldfrom instanceof Subflow && newfrom instanceof Job)) {

								DisplayInfo oldinfo = null;
								if (oldto instanceof Job) {
									oldinfo = ((Job) oldto).getInfo();
								} else if (oldto instanceof Subflow) {
									oldinfo = ((Subflow) oldto).getInfo();
								} else if (oldto instanceof Gate) {
									oldinfo = ((Gate) oldto).getInfo();
								}

								JobEventInfo jeinfo = ((JobEventLink) link).getInfo();
								JobEventLink neolink = createNewJobEvent(link.getFromPort(), link.getToPort(), info, newto);
								m_pfdModel.disableChangeUpdate();
								if (neolink != null) {
									m_flow.removeEvent(oldinfo, jeinfo);
									m_pfdModel.removeLink(link);
									m_pfdModel.addPrimitive(neolink);
								} else {
									link.setFromPort(oldfrom.getOutputPort());
								}
								m_pfdModel.enableChangeUpdate();
							} else {
								// Moving between two nodes of the same kind only re-points the
								// event's required job.
								JobEventInfo jeinfo = ((JobEventLink) link).getInfo();
								jeinfo.setJobInfo(info);
								((JobEventLink) link).setInfo(jeinfo);
							}

						} else {

							// the link now starts at an event node, so replace
							// it with a flow event link
							FlowEventLink newLink = createNewFlowEventLink(newfrom.getOutputPort(), newto.getInputPort(), newfrom);
							// Change updates are off while the old link is swapped out for the
							// flow link and its label is set.
							m_pfdModel.disableChangeUpdate();
							m_pfdModel.removeLink(link);
							m_pfdModel.addPrimitive(newLink);
							setLabelOnFlowEventLink(newLink, newfrom);
							m_pfdModel.enableChangeUpdate();

							// A Gate source is re-targeted as in a new connection; any event
							// already stored under the target's id is removed first, so the
							// grouping replaces it.
							if (newfrom instanceof Gate) {
								DisplayInfo info = null;
								if (newto instanceof Gate) {
									info = ((Gate) newto).getInfo();
								} else if (newto instanceof Job) {
									info = ((Job) newto).getInfo();
								} else if (newto instanceof Subflow) {
									info = ((Subflow) newto).getInfo();
								}
								Gate gNode = (Gate) newfrom;
								if (info instanceof GroupingEventInfo) {
									DisplayInfo temp = ((GroupingEventInfo) info).getTarget();
									if (temp instanceof JobInfo) {
										gNode.getInfo().setTarget((JobInfo) temp);
									} else {
										gNode.getInfo().setTarget((FlowInfo) temp);
									}
								} else if (info instanceof JobInfo) {
									gNode.getInfo().setTarget((JobInfo) info);
								}

								DisplayInfo old = m_flow.getEvent(info.getId());
								if (old != null) {
									m_flow.removeEvent(info, old);
								}
								m_flow.addEvent(info, gNode.getInfo());
							}
						}
					}

					// A moved head updates the link's target job, which is the grouping's target
					// for a Gate, then moves the event from the old target's info to the new one.
					if (newTo) {
						DisplayInfo newinfo = null;
						DisplayInfo oldinfo = null;
						DisplayInfo job = null;
						if (newto instanceof Job) {
							newinfo = ((Job) newto).getInfo();
							job = newinfo;
						} else if (newto instanceof Subflow) {
							newinfo = ((Subflow) newto).getInfo();
							job = newinfo;
						} else if (newto instanceof Gate) {
							Gate gnode = (Gate) newto;
							newinfo = gnode.getInfo();
							job = gnode.getInfo().getTarget();
						}
						((JobEventLink) link).setTargetJob(job);

						if (oldto instanceof Gate) {
							oldinfo = ((Gate) oldto).getInfo();
						} else if (oldto instanceof Job) {
							oldinfo = ((Job) oldto).getInfo();
						} else if (oldto instanceof Subflow) {
							oldinfo = ((Subflow) oldto).getInfo();
						}
						JobEventInfo event = ((JobEventLink) link).getInfo();
						m_flow.removeEvent(oldinfo, event);
						m_flow.addEvent(newinfo, event);
					}
				} else if (link instanceof FlowEventLink) {

					// A new Time, File or Gate source swaps the event stored on the old target:
					// the old source's info is removed and the new one added.
					if (newFrom) {
						if (newfrom instanceof Time || newfrom instanceof File || newfrom instanceof Gate) {
							DisplayInfo node = null;
							DisplayInfo newinfo = null;
							DisplayInfo oldinfo = null;

							if (oldto instanceof Job) {
								node = ((Job) oldto).getInfo();
							} else if (oldto instanceof Subflow) {
								node = ((Subflow) oldto).getInfo();
							} else if (oldto instanceof Gate) {
								node = ((Gate) oldto).getInfo();
							}

							if (newfrom instanceof Job) {
								newinfo = ((Job) newfrom).getInfo();
							} else if (newfrom instanceof Subflow) {
								newinfo = ((Subflow) newfrom).getInfo();
							} else if (newfrom instanceof Gate) {
								newinfo = ((Gate) newfrom).getInfo();
							} else if (newfrom instanceof Time) {
								newinfo = ((Time) newfrom).getInfo();
							} else if (newfrom instanceof File) {
								newinfo = ((File) newfrom).getInfo();
							}

							if (oldfrom instanceof Gate) {
								oldinfo = ((Gate) oldfrom).getInfo();
							} else if (oldfrom instanceof Job) {
								oldinfo = ((Job) oldfrom).getInfo();
							} else if (oldfrom instanceof Subflow) {
								oldinfo = ((Subflow) oldfrom).getInfo();
							} else if (oldfrom instanceof Time) {
								oldinfo = ((Time) oldfrom).getInfo();
							} else if (oldfrom instanceof File) {
								oldinfo = ((File) oldfrom).getInfo();
							}
							m_flow.removeEvent(node, oldinfo);
							m_flow.addEvent(node, newinfo);
						} else {

							// A Job or Subflow source turns the flow link into a JobEventLink
							// through the new-event dialog.
							JobInfo info = null;
							if (newfrom instanceof Job) {
								info = ((Job) newfrom).getInfo();
							} else if (newfrom instanceof Subflow) {
								info = ((Subflow) newfrom).getInfo();
							}
							DisplayInfo oldinfo = null;
							if (oldto instanceof Job) {
								oldinfo = ((Job) oldto).getInfo();
							} else if (oldto instanceof Subflow) {
								oldinfo = ((Subflow) oldto).getInfo();
							} else if (oldto instanceof Gate) {
								oldinfo = ((Gate) oldto).getInfo();
							}

							DisplayInfo oldevent = null;
							if (oldfrom instanceof Gate) {
								oldevent = ((Gate) oldfrom).getInfo();
							} else if (oldfrom instanceof Job) {
								oldevent = ((Job) oldfrom).getInfo();
							} else if (oldfrom instanceof Subflow) {
								oldevent = ((Subflow) oldfrom).getInfo();
							} else if (oldfrom instanceof Time) {
								oldevent = ((Time) oldfrom).getInfo();
							} else if (oldfrom instanceof File) {
								oldevent = ((File) oldfrom).getInfo();
							}
							// As above: the old event and link go only after OK, a cancel moves
							// the link back.
							JobEventLink neolink = createNewJobEvent(link.getFromPort(), link.getToPort(), info, newto);
							m_pfdModel.disableChangeUpdate();
							if (neolink != null) {
								m_flow.removeEvent(oldinfo, oldevent);
								m_pfdModel.removeLink(link);
								m_pfdModel.addPrimitive(neolink);
							} else {
								link.setFromPort(oldfrom.getOutputPort());
							}
							m_pfdModel.enableChangeUpdate();
						}
					}

					// A moved head moves the event from the old target to the new. Leaving a Gate,
					// the event is the source node's info, and a Gate source is re-targeted to the
					// new target's job; leaving a Job or Subflow, it is whatever m_flow.getEvent
					// returns for that job's id.
					if (newTo) {
						DisplayInfo newinfo = null;
						DisplayInfo oldinfo = null;
						DisplayInfo event = null;
						DisplayInfo temp = null;

						if (newto instanceof Job) {
							newinfo = ((Job) newto).getInfo();
							temp = newinfo;
						} else if (newto instanceof Subflow) {
							newinfo = ((Subflow) newto).getInfo();
							temp = newinfo;
						} else if (newto instanceof Gate) {
							newinfo = ((Gate) newto).getInfo();
							temp = ((GroupingEventInfo) newinfo).getTarget();
						}

						if (oldto instanceof Gate) {
							oldinfo = ((Gate) oldto).getInfo();
							PFDAbstractNode node = link.getFromNode();
							if (node instanceof Time) {
								event = ((Time) node).getInfo();
							} else if (node instanceof File) {
								event = ((File) node).getInfo();
							} else if (node instanceof Gate) {
								event = ((Gate) node).getInfo();
								if (temp instanceof JobInfo) {
									((GroupingEventInfo) event).setTarget((JobInfo) temp);
								} else {
									((GroupingEventInfo) event).setTarget((FlowInfo) temp);
								}
							}
						} else if (oldto instanceof Job) {
							oldinfo = ((Job) oldto).getInfo();
							event = m_flow.getEvent(oldinfo.getId());
						} else if (oldto instanceof Subflow) {
							oldinfo = ((Subflow) oldto).getInfo();
							event = m_flow.getEvent(oldinfo.getId());
						}

						m_flow.removeEvent(oldinfo, event);
						m_flow.addEvent(newinfo, event);
					}
				}
				// Runs for both link kinds and whichever end moved; a null new target matches no
				// node type and does nothing.
				checkToNodeForGrouping(newto);
				break;

			default:
				break;
			}
		}
	}

}
