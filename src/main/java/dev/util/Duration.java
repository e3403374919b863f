/*
 * Holds a calendar period, a count of days, months or years, packed into one long, and adds it to
 * a date. The two-argument constructor packs the type into the upper 32 bits and the count into
 * the lower 32. getType and getDuration unpack them for getNextDate.
 */
package dev.util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class Duration implements Serializable {
  public static final int TYPE_DAYS   = 1;
  public static final int TYPE_MONTHS = 2;
  public static final int TYPE_YEARS  = 3;

  /**
   * Zero decodes as type 0, which matches no TYPE_ constant, so getNextDate returns the date
   * unchanged.
   */
  protected long fRawDuration = 0L;

  public static final long serialVersionUID = 1L;

  //---------------------------------------------------------------------

  public long getRawDuration() {
    return fRawDuration;
  }

  //---------------------------------------------------------------------

  public void setRawDuration(long aRawDuration) {
    fRawDuration = aRawDuration;
  }

  //---------------------------------------------------------------------

  public Duration(long aRawDuration) {
    fRawDuration = aRawDuration;
  }

  //---------------------------------------------------------------------

  // The type is kept in the upper 32 bits, the duration in the lower 32 bits
  public Duration(int aDuration, int aType) {
    // the duration is taken unsigned, so a negative one borrows nothing from the type
    fRawDuration = (aDuration & 0xFFFFFFFFL) + ((long)aType << 32);
  }

  //---------------------------------------------------------------------
  
  public int getType() {
    // The arithmetic shift drops the count; with new Duration(12, TYPE_MONTHS) the raw value is
    // 8589934604 and this yields 2.
    return (int)(fRawDuration >> 32);
  }

  //---------------------------------------------------------------------

  public int getDuration() {
    // The int cast keeps the low 32 bits and restores the sign: a count of -1 is stored as
    // 4294967295 and read back as -1.
    return (int)fRawDuration;
  }

  //---------------------------------------------------------------------

  public Date getNextDate(Calendar aCalendar) {
    return getNextDate(aCalendar.getTime());
  }

  //---------------------------------------------------------------------

  public Date getNextDate(Date aDate) {
    // Uses the default time zone and locale. Calendar.add clamps the day, so one month after a
    // 31st lands on the last day of a shorter month.
    Calendar result = Calendar.getInstance();
    result.setTime(aDate);
    int duration = getDuration();
    // A type other than the three constants falls through and leaves the date unchanged.
    switch (getType()) {
      case TYPE_DAYS:
        result.add(Calendar.DAY_OF_MONTH, duration);
        break;
      case TYPE_MONTHS:
        result.add(Calendar.MONTH, duration);
        break;
      case TYPE_YEARS:
        result.add(Calendar.YEAR, duration);
        break;
    }
    return result.getTime();
  }

  //---------------------------------------------------------------------

  public static void main(String[] args) {
    Duration duration = new Duration(12, TYPE_MONTHS);
    System.out.println(duration.getRawDuration());
  }

  //---------------------------------------------------------------------
}
