package dev.security;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.InvalidParameterException;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base class for named permissions whose actions are stored as bit flags.
 */
public abstract class GenericPermission extends Permission implements Cloneable, Comparable
{
  public static final int USE_COLLECTION = 001;
  public static final int USE_COLLECTION_CLASS = 002;

  public GenericPermission()
  {
    // The name comes from fNameParam, which getInstance sets just before calling this constructor
    // and which is null otherwise. It is read under getInstance's lock, so a construction in
    // another thread waits until getInstance has cleared it.
    super( getNameParam() );

    /*
     During this time no listener is know for this permission,
     initialize fPropertyChangeListeners to null;
    */

    fPropertyChangeListeners = null;
  }

  public GenericPermission( String aName )
  {
    super( aName );

    /*
     During this time no listener is know for this permission,
     initialize fPropertyChangeListeners to null;
    */

    fPropertyChangeListeners = null;
  }

  public GenericPermission( String aName, long anActions )
  {
    this( aName );
    setActions( anActions );
  }

  public GenericPermission( String aName, String anActions )
  {
    this( aName );
    setActions( anActions );
  }

  public GenericPermission( String aName, String[] anActions )
  {
    this( aName );
    setActions( anActions );
  }

  public Class getNewPermissionCollectionClass()
  {
    String name = getName();

    // Returns null when no class is registered under this name.
    return fPermissionCollectionRegistry.containsKey( name )
           ? (Class)fPermissionCollectionRegistry.get( name )
           : null;
  }

  public int getActionOrder( int anActionFlag )
  {
    return -1;
  }

  protected void setExclusive( boolean anExclusive )
  {
    fExclusive = anExclusive;
  }

  public boolean isExclusive()
  {
    return fExclusive;
  }

  public abstract Object[] getAllActions();

  public abstract Object[] getLocalizedAllActions();

  /**
   * @return the permission's actions in localized format
   */

  public final String getLocalizedActions()
  {
    // Matches only when the whole action string equals one action name, so empty or combined
    // actions such as "disable,enable" give null.
    Object[] allActions = getAllActions();
    String   actions = getActions();

    for ( int i = 0; i < allActions.length; i++ )
    {
      if ( actions.equals( allActions[i] ))
      {
        return getLocalizedAllActions()[i].toString();
      }
    }
    return null;
  }

  /**
   * Set actions to be associated with this permission via a comma separated text string
   */
  public void setActions( String anActions ) throws InvalidParameterException
  {
    setActions( calculatePackedValue( anActions ));
  }

  /**
   * Set actions to be associated with this permission via a packed long value
   */

  public void setActions( long anActions ) throws InvalidParameterException
  {
    // Checked first, so a refused change notifies no listener.
    if ( isReadOnly() )
    { throw new InvalidParameterException( "Permission can't be altered" ); }

    // Needs one bit per action: with two actions only 0 to 3 pass.
    if ( getAllActions() != null
        && anActions < 01 << getAllActions().length && anActions >= 0 )
    {
      // Exclusive permissions allow at most one set bit; 0 also passes, 3 is rejected.
      if ( isExclusive() )
      {
        /*
          In this case in anActions must be set only one single action
        */

        int bitCount = 0;

        for ( int i = 0; i < getAllActions().length; i++ )
        {
          int testValue = 01 << i;

          if (( anActions & testValue ) == testValue )
          {
            bitCount++;
          }

          if ( bitCount > 1 )
          { throw new InvalidParameterException( String.valueOf( anActions )); }
        }
      }

      // Listeners get old and new values as Long, even when they are equal.
      long oldValue = fActions;
      fActions = anActions;
      firePropertyChange( new Long( oldValue ), new Long( fActions ));
    }
    else
    {
      throw new InvalidParameterException( String.valueOf( anActions ));
    }
  }

  public void setActions( Object[] anActions ) throws InvalidParameterException
  {
    setActions( calculatePackedValue( anActions ));
  }

  protected long calculatePackedValue( String anActions ) throws InvalidParameterException
  {
    if ( anActions == null )
    { return 0; }

    // Splits on commas only, so surrounding spaces stay in the token and do not match an action
    // name; null or "" yields 0.
    StringTokenizer stringTokenizer = new StringTokenizer( anActions, "," );
    Object[] actions = new Object[stringTokenizer.countTokens()];

    int i = 0;

    while ( stringTokenizer.hasMoreElements())
    {
      actions[i++] = stringTokenizer.nextElement();
    }

    return calculatePackedValue( actions );
  }

  protected long calculatePackedValue( Object[] anActions ) throws InvalidParameterException
  {
    Object[] allActions = getAllActions();
    long     newActions = 0;

    if ( allActions == null )
    { throw new InvalidParameterException(); }

    if ( anActions != null )
    {
      for ( int i = 0; i < anActions.length; i++ )
      {
        // Snapshot to detect whether this token set a new bit; an unknown name, or a repeat such
        // as "enable,enable", throws with that token.
        long testActions = newActions;

        for ( int j = 0; j < allActions.length; j++ )
        {
          if ( anActions[i].equals( allActions[j] ))
          {
            /*
              Once verified that actual action i has been found,
              than add it to the result value
            */

            newActions |= 01 << j;
          }
        }

        if ( testActions == newActions )
        { throw new InvalidParameterException( anActions[i].toString()); }
      }
    }

    return newActions;
  }

  public boolean implies( Permission aPermission )
  {
    if ( aPermission == this )
    { return true; }

    if ( aPermission != null
         && aPermission instanceof GenericPermission
         && getName().equals( aPermission.getName()))
    {
      // Packed values compare numerically, so a higher bit implies a lower one, e.g. enable (2)
      // implies disable (1).
      if ( isExclusive() )
      {
        /*
         * For exclusive permission
         */

        return getPackedActions() >= ((GenericPermission)aPermission).getPackedActions();
      }
      else
      {
        // Non-exclusive permissions imply nothing but themselves, or an equal permission.
        return equals( aPermission );
      }
    }
    else
    {
      return false;
    }
  }

  public int hashCode()
  {
    // Actions are left out, which stays consistent with equals because equal objects share class
    // and name.
    return getClass().getName().hashCode() + ( getName() == null ? 0 : getName().hashCode());
  }

  public boolean equals( Object anObject )
  {
    if ( anObject == this )
    { return true; }

    if ( anObject != null && anObject.getClass() == getClass())
    {
      GenericPermission anotherPermission = (GenericPermission)anObject;

      // Requires the exact same class, equal names (both may be null) and equal packed actions.
      return ( getName() == null
               ? anotherPermission.getName() == null
               : getName().equals( anotherPermission.getName()))
             && getPackedActions() == anotherPermission.getPackedActions();
    }
    else
    {
      return false;
    }
  }

  /**
   * Names are joined in getAllActions order, e.g. 3 gives "disable,enable" and 0 gives "".
   */
  public String getActions()
  {
    Object[] allActions = getAllActions();
    StringBuffer result = new StringBuffer();

    if ( allActions != null )
    {
      for ( int i = 0; i < allActions.length; i++ )
      {
        long testValue = 01 << i;

        if (( fActions & testValue ) == testValue )
        {
          if ( result.length() > 0 )
          { result.append( "," ); }
          result.append( allActions[i].toString());
        }
      }
    }

    return result.toString();
  }

  public long getPackedActions()
  {
    return fActions;
  }

  public int getNewPermissionCollectionPolicy()
  {
    return USE_COLLECTION_CLASS;
  }
  
  public PermissionCollection newPermissionCollection()
  {
    return getPermissionCollection( getName() );
  }

  public Object clone()
  {
    try
    {
      // The copy starts with no listeners, so its changes are not reported to the original's.
      GenericPermission result = (GenericPermission)super.clone();
      result.fPropertyChangeListeners = null;
      return result;
    }
    catch ( Exception ex )
    {
      // Yields null instead of throwing when cloning fails.
      return null;
    }
  }

  protected int fOrder = 0;

  /**
   * Function to get fOrder
   **/

  public int getOrder()
  {
    return fOrder;
  }

  /**
   * Function to set fOrder
   **/

  public void setOrder( int anOrder )
  {
    fOrder = anOrder;
  }

  public int compareTo( Object anOther )
  {
    int result = 1;

    if ( anOther instanceof GenericPermission )
    {
      GenericPermission other = (GenericPermission)anOther;

      // Lower order sorts first and names break ties; any other type compares as greater.
      result = fOrder - other.getOrder();

      if ( result == 0
           && getName() != null
           && other.getName() != null )
      {
        result = getName().compareTo( other.getName());
      }
    }

    return result;
  }

  /**
   * List of the listener for PropertyChange events
   **/

  private transient Vector fPropertyChangeListeners;

  /**
   * Name of the actions change property
   **/

  public static final String ACTIONS_PROPERTY_NAME = "actions";

  static final long serialVersionUID = 1;

  /**
   * Removes a PropertyChangeListener from the listener list. This removes a PropertyChangeListener
   * that was registered for all properties.
   *
   * @param l the PropertyChangeListener to be removed
   */

  public synchronized void removePropertyChangeListener( PropertyChangeListener l )
  {
    // The list is replaced, never changed in place, so firePropertyChange can walk its own
    // reference without holding the lock.
    if ( fPropertyChangeListeners != null
         && fPropertyChangeListeners.contains( l ))
    {
      Vector v = (Vector)fPropertyChangeListeners.clone();
      v.removeElement( l );
      fPropertyChangeListeners = v;
    }
  }

  /**
   * Adds a PropertyChangeListener to the listener list. The listener is registered for all
   * properties.
   *
   * @param l the PropertyChangeListener to be added
   */

  public synchronized void addPropertyChangeListener( PropertyChangeListener l )
  {
    Vector v = fPropertyChangeListeners == null
               ? new Vector( 2 ) : (Vector)fPropertyChangeListeners.clone();

    if ( !v.contains( l ))
    {
      v.addElement( l );
      fPropertyChangeListeners = v;
    }
  }

  /**
   * Support for reporting bound property changes
   *
   * @param oldValue old value of the property
   * @param newValue new value of the property
   */

  protected void firePropertyChange( Object oldValue, Object newValue )
  {
    if ( fPropertyChangeListeners != null )
    {
      PropertyChangeEvent e = new PropertyChangeEvent( this,
                                                       ACTIONS_PROPERTY_NAME,
                                                       oldValue,
                                                       newValue );

      // Later add or remove calls swap in a new Vector, so this loop sees a stable list.
      Vector listeners = fPropertyChangeListeners;
      int    count = listeners.size();

      for ( int i = 0; i < count; i++ )
      {
        ((PropertyChangeListener)listeners.elementAt( i )).propertyChange( e );
      }
    }
  }

  /**
   * Shared by every subclass and keyed by permission name.
   */
  private static Hashtable fPermissionCollectionRegistry = new Hashtable();

  public static void registerPermissionCollection( String aPermissionName, Class aClass )
  {
    fPermissionCollectionRegistry.put( aPermissionName, aClass );
  }

  public static PermissionCollection getPermissionCollection( String aPermissionName )
  {
    PermissionCollection result = null;

    try
    {
      if ( fPermissionCollectionRegistry.containsKey( aPermissionName ))
      {
        // Creates a new instance per call through the no-argument constructor; an unregistered
        // name or any failure gives null.
        result = (PermissionCollection)((Class)fPermissionCollectionRegistry
                    .get( aPermissionName )).newInstance();
      }
    }
    catch ( Exception ex )
    {
      ex.printStackTrace( System.err );
    }

    return result;
  }

  /**
   * Name handed to the default constructor while getInstance creates a permission
   */

  private static String fNameParam = null;

  private static synchronized String getNameParam()
  {
    return fNameParam;
  }

  /**
   * Synchronized because fNameParam is a static handoff to the default constructor. Expects
   * "ClassName(name actions)", e.g. "dev.security.EnableDisablePermission(x enable)" gives name x
   * and action enable.
   */
  public static synchronized GenericPermission getInstance( String aPermission ) throws InvalidParameterException
  {
    GenericPermission result = null;

    if ( aPermission == null )
    { throw new InvalidParameterException( aPermission ); }

    StringTokenizer stringTokenizer = new StringTokenizer( aPermission, "() " );

    // A class name and a permission name are both required.
    if ( stringTokenizer.countTokens() < 2 )
    { throw new InvalidParameterException( aPermission ); }

    try
    {
      Class permissionClass = Class.forName( stringTokenizer.nextToken());
      fNameParam = stringTokenizer.nextToken();

      result = (GenericPermission)permissionClass.newInstance();

      if ( stringTokenizer.hasMoreTokens())
      {
        result.setActions( stringTokenizer.nextToken());
      }
    }
    catch ( Throwable ex )
    {
      // An unknown class or action reaches the caller as the declared exception.
      throw (InvalidParameterException)new InvalidParameterException( aPermission ).initCause( ex );
    }
    finally
    {
      // Cleared so later direct constructions do not pick up this name.
      fNameParam = null;
    }

    return result;
  }

  public boolean isReadOnly() 
  {
    return fReadOnly;
  }

  /**
   * One-way: no method clears the flag.
   */
  public void setReadOnly()
  {
    fReadOnly = true;
  }

  protected long fActions = 0;
  protected boolean fExclusive = false;
  protected boolean fReadOnly = false;
}
