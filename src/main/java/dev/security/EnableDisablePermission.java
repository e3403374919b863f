package dev.security;

/**
 * Exclusive permission with the actions "disable" and "enable".
 */
public class EnableDisablePermission extends GenericPermission
{
  public static final long serialVersionUID = 1L;

    /**
    * Enabling/disabling user action: DISABLE
    */
  public static final String DISABLE = "disable";

    /**
    * Enabling/disabling user action: ENABLE
    */
  public static final String ENABLE = "enable";

    /**
    * Set of type safe enable/disable user actions
    */
  public final static String[] ALL_ACTIONS = {DISABLE, ENABLE};

  /**
   * Must stay index-parallel to DISABLE and ENABLE, since getLocalizedActions looks up by
   * position.
   */
  public static final String LOCALIZED_DISABLE = "disable";
  public static final String LOCALIZED_ENABLE = "enable";
  public final static String[] LOCALIZED_ALL_ACTIONS = {LOCALIZED_DISABLE, LOCALIZED_ENABLE};

  /**
   * Flag values equal 1 << index in getAllActions: disable is bit 0, enable bit 1.
   */
  public static final long FLAG_DISABLE = 001;      // 00 X1
  public static final long FLAG_ENABLE  = 002;      // 00 1X

  public EnableDisablePermission()
  {
    super();

    /*
     This permission type is by default exclusive, each subclass may change
     this setting
    */

    setExclusive( true );
  }

  public EnableDisablePermission( String aName )
  {
    super( aName );

    /*
     This permission type is by default exclusive, each subclass may change
     this setting
    */

    setExclusive( true );
  }

  public EnableDisablePermission( String aName, long anActions )
  {
    // Delegating first makes the permission exclusive before setActions checks the single-action
    // rule.
    this( aName );
    setActions( anActions );
  }

  public EnableDisablePermission( String aName, String anActions )
  {
    this( aName );
    setActions( anActions );
  }

  public EnableDisablePermission( String aName, String[] anActions )
  {
    this( aName );
    setActions( anActions );
  }

  public final Object[] getAllActions()
  {
    return new Object[]{ DISABLE, ENABLE };
  }

  public final Object[] getLocalizedAllActions()
  {
    return new Object[]{ LOCALIZED_DISABLE, LOCALIZED_ENABLE };
  }
}
