package dev.util.prefs;

import dev.util.CipherHelper;

import java.util.prefs.Preferences;

/**
 * Cobbles together a set of database connection preferences: URL, Driver, Login and Password.
 * The password is encrypted before it is stored in the preferences and decrypted when read back.
 */
public class DBConnectionPreferences
{
	// URL to the connection
	protected String fURL;
	
	// Driver that makes the connection
	protected String fDriver;
	
	// Login Id
	protected String fLogin;
	
	// Password
	protected String fPassword;
	
	// Preference property keys
	protected static final String PROPERTY_DRIVER   = "Driver";
	protected static final String PROPERTY_URL      = "URL";
	protected static final String PROPERTY_LOGIN    = "Login";
	protected static final String PROPERTY_PASSWORD = "Password";

	/**
	 * All fields stay null until set or loaded with fromPreferences.
	 */
	public DBConnectionPreferences ()
	{
	}

	/**
	 * The password is kept in clear in memory; encryption happens only in toPreferences.
	 */
	public DBConnectionPreferences (String aDriver, String aURL, String aLogin, String aPassword)
	{
		fDriver = aDriver;
		fURL	= aURL;
		fLogin  = aLogin;
		fPassword = aPassword;
	}

	public String getDriver ()
	{
		return fDriver;
	}

	public String getLogin ()
	{
		return fLogin;
	}

	public String getPassword ()
	{
		return fPassword;
	}

	/**
	 * Get the URL
	 */
	public String getURL ()
	{
		return fURL;
	}

	/**
	 * Set the driver
	 */
	public void setDriver (String aDriver)
	{
		fDriver = aDriver;
	}

	/**
	 * Set the login
	 */
	public void setLogin (String aLogin)
	{
		fLogin = aLogin;
	}
	
	/**
	 * Set the password
	 */
	public void setPassword (String aPassword)
	{
		fPassword = aPassword;
	}

	/**
	 * Set the URL
	 */
	public void setURL (String aURL)
	{
		fURL = aURL;
	}

	// The guy performing the encryption & decryption
	final static CipherHelper fCipherHelper = new CipherHelper ("CIPHER_KEY_PLACEHOLDER");

	/**
	 *  Store this particular security credential set into the supplied
	 *  Preferences object via the Preference "put" method.
	 */
	public void toPreferences (Preferences aPrefs)
	{
		try
		{
			PreferencesUtil.put (aPrefs, PROPERTY_DRIVER, fDriver);
			PreferencesUtil.put (aPrefs, PROPERTY_URL, fURL);
			PreferencesUtil.put (aPrefs, PROPERTY_LOGIN, fLogin);
			// Only the password is encrypted; driver, URL and login are stored as given.
			PreferencesUtil.put (aPrefs, PROPERTY_PASSWORD, fCipherHelper.encrypt (fPassword));
		}
		catch (Exception ex)
		{
			// Failures become unchecked; entries put before the failure remain written.
			throw new RuntimeException (ex);
		}
	}

	/**
	 *  Restore this particular security credential set from the supplied
	 *  Preferences object via the Preference "get" method.
	 */
	public void fromPreferences (Preferences aPrefs)
	{
		try
		{
			// Missing keys yield null.
			fDriver = aPrefs.get (PROPERTY_DRIVER, null);
			fURL = aPrefs.get (PROPERTY_URL, null);
			fLogin = aPrefs.get (PROPERTY_LOGIN, null);
			// A missing password key passes null to decrypt.
			fPassword = fCipherHelper.decrypt (aPrefs.get (PROPERTY_PASSWORD, null));
		}
		catch (Exception ex)
		{
			// Fields assigned before a failure keep their new values.
			throw new RuntimeException (ex);
		}
	}

}
