package dev.util.infobus;

import java.util.EventListener;

/**
 * InfobusListener The InfobusListener interface is used by objects that need to
 * be notified when data items are being published on the Infobus. Any object
 * that wants to participate in infobus as consumer, has to know about infobus.
 */
public interface InfobusListener extends EventListener
{
	/**
	 * Called when a data item is published on the Infobus. Do not change
	 * anything into item, if so listeners are not informed about that.
	 * 
	 * @param source
	 *        the source of item
	 * @param item
	 *        the data item being transfered
	 */
	public abstract void itemAvailable(Object source, Object item);

	/**
	 * Called when a available data item is informed, that his properties have
	 * changed
	 * 
	 * @param source
	 *        of item
	 * @param item
	 *        which has changed its properties
	 */
	public abstract void itemChanged(Object source, Object item);

	/**
	 * Called when a data item is about to be revoked on the Infobus
	 * 
	 * @param source
	 *        the source of the transfer
	 * @param item
	 *        the data item being transfered
	 */
	public abstract void itemRevoked(Object source, Object item);
}
