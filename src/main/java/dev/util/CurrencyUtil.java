/*
 * Builds two caches on first use and formats values with a currency symbol. One cache holds the
 * runtime's locales that have a country. The other holds one CurrencyInfo per currency code, found
 * by walking those locales, so it depends on getAvailableLocales. Both lookups named
 * getCurrencyInfo scan that currency cache. CurrencyInfo pairs a Currency with the locale it was
 * found under, and that locale decides how the symbol is shown.
 */
package dev.util;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

public class CurrencyUtil {
  public static class CurrencyInfo implements Cloneable, Serializable {
    public static final long serialVersionUID = 1L;

    protected Currency fCurrency;
    protected Locale fLocale;

    //---------------------------------------------------------------------

    public CurrencyInfo(Currency aCurrency, Locale aLocale) {
      fCurrency = aCurrency;
      fLocale = aLocale;
    }
    
		public Currency getCurrency() {
			return fCurrency;
		}

    //---------------------------------------------------------------------

		public Locale getLocale() {
			return fLocale;
		}

			
    //---------------------------------------------------------------------

    public String toString() {
      // Shows the currency code, then the symbol as fLocale renders it in parentheses; for
      // example, code USD with symbol $ gives "USD ($)".
      return fCurrency.getCurrencyCode() + " (" + fCurrency.getSymbol(fLocale) + ")";
    }

    //---------------------------------------------------------------------

    public Object clone() {
      try {
        // The shallow copy gets its own Locale copy, and its currency is looked up again from that
        // locale rather than taken from fCurrency.
        CurrencyInfo clone = (CurrencyInfo) super.clone();
        clone.fLocale = (Locale) fLocale.clone();
        clone.fCurrency = Currency.getInstance(clone.getLocale());
        return clone;
      } catch (CloneNotSupportedException ex) {
        return null;
      }
    }

    //---------------------------------------------------------------------
  }

	//-----< Variables >---------------------------------------------------------------------

  protected static CurrencyInfo[] fCurrencies;
  /**
   * Caches for getCurrencies and getAvailableLocales. Each stays null until its getter first runs,
   * and from then on the same array is returned.
   */
  protected static Locale[] fAvailableLocales;

  //-----< Methods >---------------------------------------------------------------------

	/**
   * Returns one CurrencyInfo per currency code, sorted by currency code.
	 */
  public static CurrencyInfo[] getCurrencies() {
    if (fCurrencies == null) {
      // Keyed by currency code, so only the first locale seen for a code is kept. Locales arrive
      // sorted by display name, so that is the alphabetically first locale that uses the currency.
      HashMap currencies = new HashMap(); // Currency code to CurrencyInfo
      Locale[] locales = getAvailableLocales();
      for (int i = 0; i < locales.length; i++) {
        Currency currency;
        try {
          currency = Currency.getInstance(locales[i]);
        } catch (IllegalArgumentException ex) {
          continue; // a region locale such as es_419 has no currency
        }
        if (currency != null && !currencies.containsKey(currency.getCurrencyCode()))
          currencies.put(currency.getCurrencyCode(), new CurrencyInfo(currency, locales[i]));
      }
      String[] result = new String[currencies.size()];
      result = (String[]) currencies.keySet().toArray(result);
      // Sorting the codes, not the infos, is what puts the result in currency-code order.
      Arrays.sort(result);
      fCurrencies = new CurrencyInfo[result.length];

      for (int i = 0; i < result.length; i++)
        fCurrencies[i] = (CurrencyInfo) currencies.get(result[i]);
    }
    return fCurrencies;
  }

	/**
   * Return null if not found
	 */
  public static CurrencyInfo getCurrencyInfo(Locale aLocale) {
    CurrencyInfo result = null;
    CurrencyInfo[] infos = getCurrencies();
    for (int i = 0; i < infos.length; i++) {
      CurrencyInfo info = infos[i];
      // Matches on display name, and only against the one locale kept per currency code. A locale
      // whose currency was already claimed by an earlier-named locale therefore returns null, even
      // though it has a currency.
      if (info.getLocale().getDisplayName().equals(aLocale.getDisplayName())) {
        result = info;
        break;
      }
    }
    return result;
  }

	/**
   * Return null if not found
	 */
  public static CurrencyInfo getCurrencyInfo(CurrencyInfo aCurrInfo) {
    CurrencyInfo result = null;
    CurrencyInfo[] infos = getCurrencies();
    for (int i = 0; i < infos.length; i++) {
      CurrencyInfo info = infos[i];
      // Both the locale's display name and the currency code must match. The cached instance is
      // returned, not the argument.
      if (info.getLocale().getDisplayName().equals(aCurrInfo.getLocale().getDisplayName()) &&
          info.getCurrency().getCurrencyCode().equals(aCurrInfo.getCurrency().getCurrencyCode())) {
        result = info;
        break;
      }
    }
    return result;
  }

  //---------------------------------------------------------------------

	/**
   * Returns the available locales that have a country, sorted by display name.
	 */
  public static Locale[] getAvailableLocales() {
    if (fAvailableLocales == null) {
      HashMap localesCache = new HashMap();
      Locale[] locales = Locale.getAvailableLocales();
      for (int i = 0; i < locales.length; i++) {
        // Locales with an empty country are left out. Keying by display name means that locales
        // sharing a display name collapse to the last one seen.
        if (!locales[i].getCountry().equals(""))
          localesCache.put(locales[i].getDisplayName(), locales[i]);
      }
      String[] result = new String[localesCache.size()];
      result = (String[]) localesCache.keySet().toArray(result);
      // Plain String sort of display names, so the order is by char value and follows the default
      // locale's display language.
      Arrays.sort(result);
      fAvailableLocales = new Locale[result.length];

      for (int i = 0; i < result.length; i++)
        fAvailableLocales[i] = (Locale) localesCache.get(result[i]);
    }
    return fAvailableLocales;
  }

	/**
   * Adds the currency symbol before or after the value, as the locale's pattern places it.
	 */
  public static String formatCurrency(String aValue, CurrencyInfo aCurrInfo) {
    String result = aValue;
    String currPattern = ((DecimalFormat) NumberFormat.getCurrencyInstance(
      aCurrInfo.getLocale())).toPattern();
    // Looks for the currency sign U+00A4 in the locale's pattern. Only position 0 puts the symbol
    // first; any other position, including not found (-1), appends it with no space. For example,
    // value 12.50 with pattern ¤#,##0.00 and symbol $ gives $12.50.
    int currPos = currPattern.indexOf("\u00A4");
    if (currPos == 0)
      result = aCurrInfo.getCurrency().getSymbol(aCurrInfo.getLocale()) + result;
    else
      result = result + aCurrInfo.getCurrency().getSymbol(aCurrInfo.getLocale());
    return result;
  }
}
