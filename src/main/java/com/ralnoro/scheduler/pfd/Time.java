/*
 * A node in a process-flow diagram that stands for a time event and keeps its TimeEventInfo,
 * showing it as title, tooltip and icon. The constructor leaves one FlowPort as the only output
 * and marks the input port as not valid as a link target. Edits come in through customize, setInfo
 * or updateInfo, and each refreshes the title and the middle label of the first link on the output
 * port. cloneObject copies the info into a new node and clones the output port with the same
 * table.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.TimeEventPanel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class Time extends PFDCompositeNode {
	private static final long serialVersionUID = 1L;
    /**
     * One bundle shared by all instances, loaded once in the static block; customize reads the
     * dialog title from it.
     */
    private static final ResourceBundle m_bundle;
	private TimeEventInfo m_info;
    /**
     * Java serialization skips these transient fields, so a deserialized node has a null frame and
     * listener until setFrame and setPropertiesListener are called.
     */
    private transient Frame m_frame;
    private transient ActionListener m_timePropertiesListener;

    static {
        String strClassName = Time.class.getName();
        String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
        String strBundlePath = new StringBuffer().append(strPackageName).append(".PropertyBundle").toString();
        // The bundle name comes from this class's package, giving
        // com.ralnoro.scheduler.pfd.PropertyBundle for the default locale; if it is missing, class
        // initialization fails.
        m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
    }

	public Time(TimeEventInfo time, Frame frame) {
        m_info = time;
        m_frame = frame;
        setTitleText(time.toString());
        setNodeType("Time");
        // An empty array lists no node types at all, as opposed to leaving the inherited setting.
        setSupportedFromNodeTypes(new String[0]);
        setToolTipText(time.toString());
        setNodeStyleContext("NodeStyle1");
        setNodeIcon(IconUtil.getIcon(time.getIconName()));
        getInputPort().setValidToPort(false);
        // The inherited output ports are removed so getOutputPort returns the FlowPort added next;
        // cloneObject casts it to FlowPort.
        removeAllOutputPorts();
        addOutputPort(new FlowPort());
    }

    public void setPropertiesListener(ActionListener actL) {
        m_timePropertiesListener = actL;
    }

    public void setFrame(Frame frame) {
        m_frame = frame;
    }

    public TimeEventInfo getInfo() {
        return m_info;
    }

    /**
     * This replaces the reference, unlike updateInfo, which mutates the existing object.
     */
    public void setInfo(TimeEventInfo info) {
        m_info = info;
        setTitleText(m_info.toString());
        try {
            // With no link on the port, get(0) throws, the catch skips the label, and the title
            // stays updated; only the first link is relabelled.
            PFDLink link = (PFDLink)getOutputPort().getFromLinks().get(0);
            if(link != null)
                link.setMiddleLabel(m_info.toString());
        }
        catch(ArrayIndexOutOfBoundsException aioobe) { }
    }

    public void updateInfo(TimeEventInfo info) {
        // The fields are copied into the current object, so anything else holding the same
        // TimeEventInfo sees the change; an equal info changes nothing.
        if(!m_info.equals(info)) {
            m_info.setName(info.getName());
            m_info.setRecurrence(info.getRecurrence());
            m_info.setHours(info.getHours());
            m_info.setMinutes(info.getMinutes());
            m_info.setDuration(info.getDuration());
            m_info.setUser(info.getUser());
            m_info.setScheduler(info.getScheduler());
            m_info.setDescription(info.getDescription());
            setTitleText(m_info.toString());
            try {
                PFDLink link = (PFDLink)getOutputPort().getFromLinks().get(0);
                if(link != null)
                    link.setMiddleLabel(m_info.toString());
            }
            catch(ArrayIndexOutOfBoundsException aioobe) { }
        }
    }

    /**
     * A set listener takes over the whole edit, getting this node as the event source; only
     * without one is the modal dialog shown.
     */
    public void customize(PFDView view) {
        if(m_timePropertiesListener != null)
            m_timePropertiesListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        else {
            TimeEventPanel panel = new TimeEventPanel(m_frame, true);
            if(m_info != null)
                panel.setEvent(m_info);
            StandardDialog dlg = new StandardDialog(m_frame, m_bundle.getString("Time.Properties.Title.txt"), true);
            dlg.setMainPanel(panel);
            dlg.setHelpProduct("scheduler");
            dlg.setHelpTopic("window_new_time_event");
            dlg.makeVisible();
            // The modal dialog blocks in makeVisible, so the panel's event is read after it closes
            // and passed through setInfo.
            setInfo(panel.getEvent());
        }
    }

    public List getMenuItems() {
        List supers = super.getMenuItems();
        // The capacity has two more slots than the inherited items, one for the separator and one
        // for the properties item.
        ArrayList menuItems = new ArrayList(supers.size() + 2);
        menuItems.addAll(supers);
        menuItems.add(new JPopupMenu.Separator());
        PropertyAction action = new PropertyAction(this, null);
        // The new JMenu only serves to build a JMenuItem from the action; the item's tooltip is
        // then cleared.
        JMenuItem item = (new JMenu()).add(action);
        item.setToolTipText(null);
        menuItems.add(item);
        return menuItems;
    }

    public Object cloneObject(Hashtable table) {
        // Recurrence, user, hours, minutes and duration go to the new info, and so do name,
        // scheduler and description.
        TimeEventInfo info = new TimeEventInfo(m_info.getRecurrence(), m_info.getUser(), m_info.getHours(), m_info.getMinutes(), m_info.getDuration());
        info.setName(m_info.getName());
        info.setScheduler(m_info.getScheduler());
        info.setDescription(m_info.getDescription());
        Time clone = new Time(info, m_frame);
        clone.setPropertiesListener(m_timePropertiesListener);
        // The clone is put in the table before the output port is cloned with that same table.
        table.put(this, clone);
        copyObject(clone);
        FlowPort oldPort = (FlowPort)getOutputPort();
        FlowPort newPort = (FlowPort)oldPort.cloneObject(table);
        // This replaces the FlowPort the clone's constructor created.
        clone.setOutputPort(newPort);
        return clone;
    }

}
