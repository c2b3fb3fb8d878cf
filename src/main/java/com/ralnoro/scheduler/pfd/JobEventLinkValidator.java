package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.interfaces.PFDLinkValidator;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Rejects a link whose source node is reachable from the target node's successors, because that
 * link would close a cycle.
 */
public class JobEventLinkValidator implements PFDLinkValidator, Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Caches the result for the last from/to pair. Null means nothing has been validated yet.
	 */
	private Boolean m_rc = null;

	private PFDPort m_from = null;
	private PFDPort m_to   = null;


	/**
	 * @see com.ralnoro.graphics.components.pfd.interfaces.PFDLinkValidator#validateLink(com.ralnoro.graphics.components.pfd.PFDLink, com.ralnoro.graphics.components.pfd.PFDPort, com.ralnoro.graphics.components.pfd.PFDPort)
	 * 
	 * @param link the link we're trying to validate
	 * @param from the from connecting port
	 * @param to the to connecting port
	 * @return true if the link is ok, false otherwise
	 */
	public boolean validateLink(PFDLink link, PFDPort from, PFDPort to)
	{
		// If we already did the validation, and the From and To ports have not changed
		// then just return the already existing return code. Otherwise, revalidate
		if ((m_rc != null) && m_from.equals(from) && m_to.equals(to))
			return m_rc.booleanValue();

		m_rc = null;

		m_from = from;
		m_to = to;

		HashMap processedNodes = new HashMap();

		PFDAbstractNode fromNode = link.getFromNode();

		// The source node comes from the link and the target node from the port.
		PFDAbstractNode toNode = to.getParentNode();

		// Get the output links for the toNode
		List joblinks = (toNode != null ? toNode.getOutputLinks() : new Vector());
		int size = joblinks.size();
		for (int i = 0; i < size; i++)
		{
			PFDLink jlink = (PFDLink)joblinks.get(i);
			PFDAbstractNode currentNode = jlink.getToNode();

			try
			{
				// processedNodes is shared across iterations, so each node's successor list is
				// built once. Example: with A->B->C, linking C to A follows A to B, which reaches
				// [B, C]. That list contains C, so the link is rejected.
				List successorObjects = processNode(currentNode, new ArrayList(), processedNodes);

				if (successorObjects.contains(fromNode))
				{
					m_rc = (Boolean.FALSE);
					return false;
				}
			}
			catch (InvalidParameterException ex)
			{
				m_rc = (Boolean.FALSE);
				return false;
			}
		}

		m_rc = (Boolean.TRUE);
		return true;
	}

	private List processNode(PFDAbstractNode tnode, List successorObjects, HashMap processedNodes) throws InvalidParameterException
	{
		if (processedNodes.containsKey(tnode))
		{
			return (List)processedNodes.get(tnode);

		}
		else
		{
			// copy current list to help to detects loops in the path
			ArrayList successorTemp = new ArrayList(successorObjects);

			successorObjects.add(tnode);
			// tnode already on the path passed in means a loop.
			if (successorTemp.contains(tnode))
			{
				throw new InvalidParameterException();
			}

			List joblinks = tnode.getOutputLinks();
			int size = joblinks.size();
			for (int i = 0; i < size; i++)
			{
				PFDLink jlink = (PFDLink)joblinks.get(i);
				PFDAbstractNode currentNode = jlink.getToNode();

				if (currentNode != null)
				{
					// recurse with the path down to this node, so a loop among the successors is
					// detected
					List successorObjects1 = processNode(currentNode, new ArrayList(successorObjects.subList(0, successorTemp.size() + 1)), processedNodes);
					// add objects to the list
					successorObjects.addAll(successorObjects1);
				}
			}

			// Memoized so that later visits return this list without recursing.
			processedNodes.put(tnode, successorObjects);
			return successorObjects;

		}
	}

	/**
	 * @see com.ralnoro.graphics.components.pfd.interfaces.PFDLinkValidator#getInvalidLinkMessage(com.ralnoro.graphics.components.pfd.PFDLink, com.ralnoro.graphics.components.pfd.PFDAbstractNode, com.ralnoro.graphics.components.pfd.PFDPort, com.ralnoro.graphics.components.pfd.PFDAbstractNode, com.ralnoro.graphics.components.pfd.PFDPort)
	 * 
	 * @return a message describing why this link is invalid
	 */
	public String getInvalidLinkMessage(PFDLink link, PFDAbstractNode fromNode, PFDPort fromPort, PFDAbstractNode toNode, PFDPort toPort)
	{
		return null;
	}

}
