/*
 * Swing action behind the "Properties" menu item: it opens the property editor of one diagram node
 * or one diagram link by calling that object's customize with the stored view. Each constructor
 * sets only one of the two targets, and fills in the label, icon, tooltip and mnemonic from the
 * package's PropertyBundle.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.visuals.swing.IconUtil;

import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class PropertyAction extends AbstractAction 
{

    private static final long serialVersionUID = 1L;
	
	private static final ResourceBundle m_bundle = ResourceBundle.getBundle(PropertyAction.class.getName().substring(0, PropertyAction.class.getName().lastIndexOf('.')) + ".PropertyBundle", Locale.getDefault()); 

	private PFDAbstractNode  m_node;
	private PFDLink m_link;
    private PFDView  m_view;
    
	/**
	 * Constructor
	 * 
	 * @param node The node to operate on 
	 * @param view
	 */
	public PropertyAction(PFDAbstractNode node, PFDView view) 
	{
		super("properties");

		m_node = node;
        m_view = view;

		putValue(NAME, m_bundle.getString("PropertyAction.Name.txt"));
		putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Properties));
		putValue(SHORT_DESCRIPTION, m_bundle.getString("PropertyAction.ShortDescription.txt"));

		String s=m_bundle.getString("PropertyAction.Name.Mnem.txt");
		// The mnemonic is the numeric char value of the bundle string's first character, so only
		// that character counts.
		if (s!=null) putValue(MNEMONIC_KEY, new Integer(s.charAt(0)));
	}
	
	/**
	 * Constructor
	 * 
	 * @param link The link to operate on 
	 * @param view
	 */
	public PropertyAction(PFDLink link, PFDView view) 
	{
		super("properties");

		m_link = link;
        m_view = view;

		putValue(NAME, m_bundle.getString("PropertyAction.Name.txt"));
		putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Properties));
		putValue(SHORT_DESCRIPTION, m_bundle.getString("PropertyAction.ShortDescription.txt"));

		String s=m_bundle.getString("PropertyAction.Name.Mnem.txt");
		if (s!=null) putValue(MNEMONIC_KEY, new Integer(s.charAt(0)));
	}

	public void actionPerformed(ActionEvent ae)
	{
		// The node is checked first; with neither target set, nothing happens. The view may be
		// null, as the node context menus pass null.
		if (m_node != null)
		{
		    m_node.customize(m_view);
        }
        else if (m_link != null)
        {
            m_link.customize(m_view);
        }
	}

}
