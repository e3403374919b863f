/*
 * Reads and writes database connection settings (driver, URL, login, password) in a
 * java.util.prefs node under four fixed keys. The password is kept in Base64 form through the
 * encoder and decoder pair, so the read and save methods mirror each other. A missing key reads
 * back as an empty string.
 */
package dev.util;

import dev.text.base64.Base64Decoder;
import dev.text.base64.Base64Encoder;
import dev.text.base64.Base64FormatException;
import dev.util.prefs.DBConnectionPreferences;

import java.util.prefs.Preferences;

public class DBConnPrefUtil {
  //---------------------------------------------------------------------

  protected static final String DB_CONNECTION_DRIVER   = "Driver";
  protected static final String DB_CONNECTION_URL      = "URL";
  protected static final String DB_CONNECTION_LOGIN    = "Login";
  protected static final String DB_CONNECTION_PASSWORD = "Password";

  //---------------------------------------------------------------------

  public static DBConnectionPreferences readDBConnectionPrefs(Preferences aPref) {
    // The stored password is decoded before it reaches DBConnectionPreferences, so callers get the
    // decoded text.
    return new DBConnectionPreferences(aPref.get(DB_CONNECTION_DRIVER, ""),
      aPref.get(DB_CONNECTION_URL, ""), aPref.get(DB_CONNECTION_LOGIN, ""),
      decodePassword(aPref.get(DB_CONNECTION_PASSWORD, "")));
  }

  //---------------------------------------------------------------------

  public static void saveDBConnectionPrefs(Preferences aPref,
      DBConnectionPreferences aDBConnPrefs) {
    aPref.put(DB_CONNECTION_DRIVER,   aDBConnPrefs.getDriver());
    aPref.put(DB_CONNECTION_URL,      aDBConnPrefs.getURL());
    aPref.put(DB_CONNECTION_LOGIN,    aDBConnPrefs.getLogin());
    // A null password is saved as an empty string, because Preferences.put rejects null values.
    aPref.put(DB_CONNECTION_PASSWORD,
      aDBConnPrefs.getPassword() == null ? "" : encodePassword(aDBConnPrefs.getPassword()));
  }

  //---------------------------------------------------------------------

  protected static String decodePassword(String aPassword) {
    Base64Decoder decoder = new Base64Decoder(aPassword);
    try {
      return decoder.processString();
    } catch (Base64FormatException ex) {
      ex.printStackTrace();
      return "";
    }
  }

  //---------------------------------------------------------------------

  protected static String encodePassword(String aPassword) {
    Base64Encoder encoder = new Base64Encoder(aPassword);
    return encoder.processString();
  }

  //---------------------------------------------------------------------
}
