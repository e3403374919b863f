/*
 * Groups integer codes for error types, severity levels and handling policies used together when
 * reporting errors.
 */
package dev.xml;

/**
 * constants definition for error severity/conversion policy
 */
public interface ErrorConstants {
    /**
     * Error type codes run from 0 to 4, with 0 for an unknown type.
     */
    public static final int ERROR_TYPE_UNKNOWN = 0;
    public static final int ERROR_TYPE_CONVERSION = 1;
    public static final int ERROR_TYPE_OBJECT_ALREADY_EXISTS = 2;
    public static final int ERROR_TYPE_OBJECT_LOOKUP_FAILED = 3;
    public static final int ERROR_TYPE_STORAGE_ERROR = 4;

    /**
     * Severity values rise from 0 through 20, 30 and 40.
     */
    public static final int SEVERITY_LOW = 0;
    public static final int SEVERITY_MEDIUM = 20;
    public static final int SEVERITY_HIGHT = 30;
    public static final int SEVERITY_CRITICAL = 40;

    /**
     * Policy codes run from 0 to 4.
     */
    public static final int POLICY_ABORT = 0;
    public static final int POLICY_IGNORE = 1;
    public static final int POLICY_IGNORE_ALL = 2;
    public static final int POLICY_FIX = 3;
    public static final int POLICY_FIX_ALL = 4;    
}
