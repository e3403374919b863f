package dev.text;

/** Class for comparing two texts each other
*/

/*
 * Перевод описания

 Класс для сравнения двух текстов 
 */

public class TextComparator {
  /** Сравнение двух слов. Если исходное слово (aWord) содержит искомое слово (aSearchWord), то
   * это считается совпадением, но не в полной степени.
   */
  protected WordComparator fWordComparator = new WordComparator() {
    public float compareWord(String aSearchWord, String aWord) {
      return aWord.indexOf(aSearchWord) != -1 ? RELEVANCE_HIGH : RELEVANCE_MIN;
    }
  };

  /** Наибольший уровень релевантности
  */
  public static final float RELEVANCE_MAX    = 1.0F;
  /** Высокй уровень релевантности
  */
  public static final float RELEVANCE_HIGH   = 0.75F;
  /** Средний уровень релевантности
  */
  public static final float RELEVANCE_MEDIUM = 0.5F;
  /** Низкий уровень релевантности
  */
  public static final float RELEVANCE_MIN    = 0.0F;
  /** Нет никакой связи
  */
  public static final float RELEVANCE_NONE  = -1.0F;

  public interface WordComparator {
  /**
   * Сравниваtт два слова, и определяет уровенль их релевантности каждому другу
   * т.е. насколько каждое из слов совпадает с другим
   */
    public float compareWord(String aSearchWord, String aWord);
  }

  //---------------------------------------------------------------------

  public static final String DELIMITERS =   "[ :,/.//<>{}|'\"~?!@#$%^&*()_+=-]";

	/**
	 * Сравнение одного слова с другим
	 */
  public float compareWord(String aSearchWord, String aWord) {
    float result = 0.0F;
    if (aWord.equalsIgnoreCase(aSearchWord))
      result = RELEVANCE_MAX;
    else
      result = fWordComparator.compareWord(aSearchWord, aWord);
    return result;
  }

  //---------------------------------------------------------------------

	/**
	 * Сравнение двух строк
	 *
	 * В результате возвращается уровень релевантности
	 */
  public float compare(String aSearchText, String aText) {
    return compare(aSearchText.toLowerCase().split(DELIMITERS),
      aText.toLowerCase().split(DELIMITERS));
  }

  //---------------------------------------------------------------------

  public float compare(String[] aSearchWords, String[] aWords) {
    float result = 0.0F;
    int searchWordsCount = 0; // количество непустых искомых слов
    for (int i = 0; i < aSearchWords.length; i++) {
      String searchWord = aSearchWords[i];
      if (!"".equals(searchWord)) {
        searchWordsCount++;
        float rel = 0.0F;
        for (int j = 0; j < aWords.length; j ++)
          rel = Math.max(rel, compareWord(searchWord, aWords[j]));
        result += rel;
      }
    }
    // a search without words matches nothing
    return searchWordsCount == 0 ? RELEVANCE_MIN : result / searchWordsCount;
  }

  //---------------------------------------------------------------------

  public static String[] merge(String[] aKeywords1, String[] aKeywords2) {
    int length1 = aKeywords1 != null ? aKeywords1.length : 0;
    int length2 = aKeywords2 != null ? aKeywords2.length : 0;
    String[] result = new String[length1 + length2];
    if (aKeywords1 != null)
      System.arraycopy(aKeywords1, 0, result, 0, length1);
    if (aKeywords2 != null)
      System.arraycopy(aKeywords2, 0, result, length1, length2);
    return result;
  }

  //---------------------------------------------------------------------

  public static void main(String[] args) {
    System.out.println(new TextComparator().compare("mail file", "mailto mailto mailto"));
  }

  //---------------------------------------------------------------------
}
