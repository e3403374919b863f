/*
 * Describes one import error: its type, severity, row and column, the faulty text and an optional
 * suggested replacement. It also holds a policy field that a listener sets to choose between
 * abort, ignore, ignore all and fix.
 */
package dev.xml.parsing.events;

public class ImportErrorEvent extends ImportEvent
{
  /**
   * The constructor overwrites this default with CONVERSION, so a new event reports a conversion
   * error until setErrorType is called.
   */
  private int fErrorType=ERROR_TYPE_UNKNOWN;
  private int fSeverity=SEVERITY_ERROR;
  /**
   * Severity defaults to ERROR (30) and policy to ABORT, so a listener that sets nothing leaves
   * abort in place.
   */
  private int fPolicy=POLICY_ABORT;
  private String fErrorString=null;
  private String fSuggestedString=null;
  /**
   * Row and column start at zero and are set separately by setErrorRow and setErrorCol.
   */
  private int fRow=0;
  private int fCol=0;

  public static final int ERROR_TYPE_UNKNOWN=0;
  public static final int ERROR_TYPE_CONVERSION=1;
  public static final int ERROR_TYPE_OBJECT_ALREADY_EXISTS=2;
  public static final int ERROR_TYPE_OBJECT_LOOKUP_FAILED=3;
  public static final int ERROR_TYPE_STORAGE_ERROR=4;

  /**
   * Severity codes grow with seriousness (0, 20, 30, 40), so they compare by magnitude.
   */
  public static final int SEVERITY_WARNING=0;
  public static final int SEVERITY_MEDIUM_ERROR=20;
  public static final int SEVERITY_ERROR=30;
  public static final int SEVERITY_FATAL_ERROR=40;

  public static final int POLICY_ABORT=0;
  public static final int POLICY_IGNORE=1;
  public static final int POLICY_IGNORE_ALL=2;
  public static final int POLICY_FIX=3;

  public ImportErrorEvent()
  {
    fErrorType=ERROR_TYPE_CONVERSION;
  }

  public void setErrorType(int aErrorType){fErrorType=aErrorType;}
  public int getErrorType(){return fErrorType;}
  public int getSeverity(){return fSeverity;}
  public void setSeverity(int aSeverity){fSeverity=aSeverity;}
  public void setErrorneusString(String aString){fErrorString=aString;}
  public String getErrorneusString(){return fErrorString;}
  public int getErrorPolicy(){return fPolicy;}
  public void setErrorPolicy(int aPolicy){fPolicy=aPolicy;}
  public void setSuggestedString(String aString){fSuggestedString=aString;}
  public String getSuggestedString(){return fSuggestedString;}

  public int getErrorRow(){return fRow;}
  public int getErrorCol(){return fCol;}
  public void setErrorCol(int aCol){fCol=aCol;}
  public void setErrorRow(int aRow){fRow=aRow;}
}// ImportErrorEvent
