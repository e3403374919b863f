package dev.util.infobus;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Infobus is a class intended to exchange objects among parts of system without
 * having objects that write and read them knowing about each other. Infobus can
 * transfer objects among threads. Modifications of the listener lists, and every
 * access to the stored items and listeners, are synchronized on class instance.
 * 
 * You can use this class as a component (collaboration) that is shared by some
 * other components (or objects). This is the simplest is singleton of this
 * class. That can be reached via <code>getInstance(java.lang.String)</code>
 * 
 * Other way how you can use of Infobus is put Infobus as property of your
 * application barbones. You can use
 * <code>Infobus getInfobus(java.awt.Component)</code>
 * 
 */
public class Infobus
{
	/**
	 * If component has set some up existing infobus, this infobus is returned
	 * 
	 * @param aComponent
	 * @return Infobus
	 */
	public static Infobus getInfoBus(Component aComponent)
	{
		// Walks up the parent chain to the nearest Holder; null when no ancestor is one.
		Container c = SwingUtilities.getAncestorOfClass(Holder.class, aComponent);
		
		return c != null ? ((Holder)c).getInfobus() : null;
	}
	
	public interface Holder
	{
		Infobus getInfobus();
	}

	/**
	 * Singletons' holder
	 */
	final protected static HashMap INFOBUS_MAP = new HashMap();

	/**
	 * Returns default singleton of Infobus
	 * 
	 * @return Infobus
	 */
	public static Infobus getInstance()
	{
		return getInstance("Infobus");
	}

	/**
	 * Returns singleton of Infobus reffered by name
	 * 
	 * @param aName
	 * @return Infobus
	 */
	public static Infobus getInstance(String aName)
	{
		// Lookup and creation share one lock, so one name always maps to one instance.
		synchronized (INFOBUS_MAP)
		{
			Infobus result = (Infobus)INFOBUS_MAP.get(aName);
			if (result == null)
			{
				result = new Infobus();
				INFOBUS_MAP.put(aName, result);
			}
			return result;
		}
	}

	/**
	 * Returns new instance of Infobus
	 * 
	 * @return Infobus
	 */
	public static Infobus createInstance()
	{
		// Not registered in INFOBUS_MAP, so getInstance never returns it.
		return new Infobus();
	}

	/**
	 * Do not create instances of Infobus directly, use <code>
	 * getInstance(java.lang.String)</code>.
	 * 
	 */
	protected Infobus()
	{
	}

	/**
	 * Called by a source component when it has a data item available for
	 * exchange. Sends the itemAvailable() notification to all InfobusListeners
	 * that have registed an interest in the item's class or any of its
	 * supertypes at any point in its inheritance hierarchy.
	 * 
	 * @param aSource
	 *        the source of the transfer
	 * @param anItem
	 *        the data item to be transfered
	 */
	public void itemAvailable(Object aSource, Object anItem)
	{
		// Null is rejected because the item's runtime class keys both listener lookup and storage.
		if (anItem == null)
			throw new IllegalArgumentException("Item should not be null");
		// Stored before notifying, so listeners can already query getSource and getAvailableItems
		// for it.
		addItem(aSource, anItem);

		List listeners = getInfobusListeners(anItem.getClass());

		for (int i = 0; listeners != null && i < listeners.size(); i++)
		{
			InfobusListener infobusListener = (InfobusListener)listeners.get(i);

			infobusListener.itemAvailable(aSource, anItem);
		}
	}

	/**
	 * Called by a source component when the contents of a previously-published
	 * data item have changed. Sends the itemChanged() notification to all
	 * InfobusListeners that have registed an interest in the item's class or
	 * any of its supertypes at any point in its inheritance hierarchy.
	 * 
	 * @param aSource
	 *        the source of the transfer
	 * @param anItem
	 *        the modified data item
	 */
	public void itemChanged(Object aSource, Object anItem)
	{
		if (anItem == null)
			throw new IllegalArgumentException("Item should not be null");
		updateItem(aSource, anItem);

		List listeners = getInfobusListeners(anItem.getClass());

		for (int i = 0; listeners != null && i < listeners.size(); i++)
		{
			InfobusListener infobusListener = (InfobusListener)listeners.get(i);

			infobusListener.itemChanged(aSource, anItem);
		}
	}

	/**
	 * Called by a source component when a data item will no longer be
	 * available. Sends the itemRevoked() notification to all registered
	 * InfobusListeners that have registed an interest in the item's class or
	 * any of its supertypes at any point in its inheritance hierarchy.
	 * 
	 * @param aSource
	 *        the source of the transfer
	 * @param anItem
	 *        the data item to be transfered
	 */
	public void itemRevoked(Object aSource, Object anItem)
	{
		if (anItem == null)
			throw new IllegalArgumentException("Item should not be null");
		// Removed before notifying, so during itemRevoked getSource already returns null for this
		// item.
		removeItem(aSource, anItem);

		List listeners = getInfobusListeners(anItem.getClass());

		for (int i = 0; listeners != null && i < listeners.size(); i++)
		{
			InfobusListener infobusListener = (InfobusListener)listeners.get(i);
			infobusListener.itemRevoked(aSource, anItem);
		}
	}

	/**
	 * Notifies listeners about items that are published and are or subclass of
	 * aClass
	 * 
	 * @param aClass
	 */
	public void notifyAboutAvailables(Class aClass)
	{
		List availables = getAvailableItems(aClass);

		if (availables != null)
		{
			// Listeners are looked up by aClass, not by each item's own class.
			List listeners = getInfobusListeners(aClass);

			for (int i = 0; i < availables.size(); i++)
			{
				Object item = availables.get(i);

				for (int j = 0; listeners != null && j < listeners.size(); j++)
				{
					InfobusListener infobusListener = (InfobusListener)listeners.get(j);

					infobusListener.itemAvailable(getSource(item), item);
				}
			}
		}
	}

	/**
	 * Returns a list of all items that has been published via
	 * itemAvailable(java.lang.Object, java.lang.Object) and are subclasses of
	 * aClass.
	 * 
	 * @param aClass
	 * @return all items that match aClass argumnent
	 */
	public List getAvailableItems(Class aClass)
	{
		// A new list, so callers cannot change stored items; null means none.
		return gather(fClassItemsMap, aClass, true);
	}

	/**
	 * Returns a source that has published anItem in Infobus
	 * 
	 * @param anItem
	 * @return source of anItem
	 */
	public synchronized Object getSource(Object anItem)
	{
		return fItemSourceMap.get(anItem);
	}

	/*
	 * Infobus storage
	 */

	/**
	 * 
	 * @param aSource
	 * @param anItem
	 */
	protected synchronized void addItem(Object aSource, Object anItem)
	{
		// Items are grouped by exact runtime class; an equal item is listed once, but its source
		// is overwritten.
		List items = (List)fClassItemsMap.get(anItem.getClass());

		if (items == null)
		{
			items = new ArrayList();
			fClassItemsMap.put(anItem.getClass(), items);
		}

		if (!items.contains(anItem))
		{
			items.add(anItem);
		}
		fItemSourceMap.put(anItem, aSource);
	}

	protected synchronized void removeItem(Object aSource, Object anItem)
	{
		List items = (List) fClassItemsMap.get(anItem.getClass());

		if (items != null)
		{
			items.remove(anItem);

			// Empty lists are dropped, so getAvailableItems gives null once nothing is left.
			if (items.isEmpty())
				fClassItemsMap.remove(anItem.getClass());
		}
		fItemSourceMap.remove(anItem);
	}

	protected synchronized void updateItem(Object aSource, Object anItem)
	{
		// Only the source is updated; an item never published gets a source but is not listed.
		fItemSourceMap.put(anItem, aSource);
	}

	protected HashMap fClassItemsMap = new HashMap();

	protected HashMap fItemSourceMap = new HashMap();

	protected HashMap fInfobusListenersMap = new HashMap();

	protected List getInfobusListeners(Class anItemClass)
	{
		// The listeners of the class and of every supertype; null means none.
		return gather(fInfobusListenersMap, anItemClass, false);
	}

	/**
	 * Gathers into a new list the lists that aMap holds under aClass and its subclasses
	 * (aSubclasses true) or its supertypes (false); null when there are none.
	 */
	protected synchronized List gather(HashMap aMap, Class aClass, boolean aSubclasses)
	{
		List result = null;
		Iterator keys = aMap.keySet().iterator();

		while (keys.hasNext())
		{
			Class clazz = (Class)keys.next();

			if (aSubclasses ? aClass.isAssignableFrom(clazz) : clazz.isAssignableFrom(aClass))
			{
				if (result == null)
					result = new ArrayList();
				result.addAll((List)aMap.get(clazz));
			}
		}
		return result;
	}

	/**
	 * Adds listeners of publishing of items
	 * 
	 * @param anItemClass
	 * @param l
	 */
	public synchronized void addInfobusListener(Class anItemClass, InfobusListener l)
	{
		// An existing list is copied before adding, so a notify loop holding the old list sees no
		// change.
		List listeners = (List)fInfobusListenersMap.get(anItemClass);

		if (listeners == null)
		{
			listeners = new ArrayList();
			fInfobusListenersMap.put(anItemClass, listeners);
		}
		else
		{
			listeners = new ArrayList(listeners);
			fInfobusListenersMap.put(anItemClass, listeners);
		}
		listeners.add(l);
	}

	/**
	 * Removes a listener registered for anItemClass
	 * 
	 * @param anItemClass
	 * @param l
	 */
	public synchronized void removeInfobusListener(Class anItemClass, InfobusListener l)
	{
		List listeners = (List)fInfobusListenersMap.get(anItemClass);

		if (listeners != null)
		{
			// Removing the last listener drops the key.
			if (listeners.size() == 1 && listeners.contains(l))
			{
				fInfobusListenersMap.remove(anItemClass);
			}
			else
			{
				// Copied for the same reason as in addInfobusListener; removing an unregistered
				// listener leaves the contents unchanged.
				listeners = new ArrayList(listeners);
				listeners.remove(l);
				fInfobusListenersMap.put(anItemClass, listeners);
			}
		}
	}
}
