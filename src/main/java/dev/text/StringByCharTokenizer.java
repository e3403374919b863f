package dev.text;

import java.util.NoSuchElementException;

public class StringByCharTokenizer {
  /** The current position within the String */
  protected int currentPosition;
  /** The position where tokenizing stops */
  protected int maxPosition;
  /** The String to be tokenizer */
  protected String fString;
  /** The delimiter characters */
  protected char delimiter;
  /** Whether the text is tokenized from left to right */
  protected boolean fGoFromLeft;

  //---------------------------------------------------------------------

  /**
   * Constructs an object from the given String and delimiter character.
   * Text will be tokenized from left to right.
   * @param aFullName    The full object name, separated by delimiter resrved word
   * @param aDelimiter   this reserved word separates FullObjectName to its name components.
   */
  public StringByCharTokenizer(String aFullName, char aDelimiter) {
    this(aFullName, true, aDelimiter);
  }

  //---------------------------------------------------------------------

  /**
   * Constructs an object from the given String and delimiter character.
   * Text will be tokenized from left to right, slash will be delimiter.
   * @param aFullName    The full object name, separated by delimiter resrved word
   */
  public StringByCharTokenizer(String aFullName) {
    this(aFullName, true, '/');
  }

  //---------------------------------------------------------------------

  /**
   * This is constructor, which could be used to parse text in backward direction
   */
  public StringByCharTokenizer(String aFullName, boolean aGoFromLeft, char aDelimiter) {
    fString = aFullName;
    fGoFromLeft = aGoFromLeft;
    if (aGoFromLeft) {
      maxPosition = fString.length();
      currentPosition = 0;
    } else {
      maxPosition = 0;
      currentPosition = fString.length() - 1;
    }
    delimiter = aDelimiter;
  }

	/**
	 * Resets this tokenizer.
	 */
  public void reset() {
    if (fGoFromLeft)
      currentPosition = 0;
    else
      currentPosition = fString.length() - 1;
  }

  /**
   * Returns the part of the string before the current position, or null if there is none.
   */
  public String getLeftPart() {
    String result = null;
    if (currentPosition < 1)
      result = null;
    else
      result = fString.substring(0, currentPosition);
    return result;
  }

  /**
   * Returns the part of the string after the current position.
   */
  public String getRightPart() {
    String result = null;
    if (currentPosition < fString.length())
      result = fString.substring(currentPosition + 1);
    return result;
  }

  /**
   * Returns the part of the string starting at the current position.
   */
  public String getRightPartWithDelimiter() {
    String result = null;
    if (currentPosition < fString.length())
      result = fString.substring(currentPosition);
    return result;
  }

  /**
   * Skips delimiters starting from the specified position in the tokenizing
   * direction and returns the index of the first non-delimiter character.
   */
  private int skipDelimiters(int startPos) {
    int position = startPos;
    char c;
    if (fGoFromLeft) {
      while (position < maxPosition) {
        c = fString.charAt(position);
        if (delimiter != c)
          break;
        else
          position++;
      }
    } else {
      while (position >= 0) {
        c = fString.charAt(position);
        if (delimiter != c)
          break;
        else
          position--;
      }
    }
    return position;
  }

  /**
   * Scans from startPos in the tokenizing direction and returns the index of the next
   * delimiter character encountered, or the end position if no such delimiter is found.
   */
  private int scanToken(int startPos) {
    int position = startPos;
    char c;
    if (fGoFromLeft) {
      while (position < maxPosition) {
        c = fString.charAt(position);
        if (delimiter == c)
          break;
        else
          position++;
      }
    } else {
      while (position >= 0) {
        c = fString.charAt(position);
        if (delimiter == c)
          break;
        else
          position--;
      }
    }
    return position;
  }

  /**
   * Tests if there are more tokens available from this tokenizer's string.
   * If this method returns true, then a subsequent call to nextToken with
   * no argument will successfully return a token.
   */
  public boolean hasMoreTokens() {
    // intentionally don't reset currentPosition, that we could call this functions  repeatedly
    currentPosition = skipDelimiters(currentPosition);
    if (fGoFromLeft)
      return currentPosition < maxPosition;
    else
      return currentPosition >= 0;
  }

  /**
   * Returns the next token in the tokenizing direction.
   */
  public String nextToken() {
    currentPosition = skipDelimiters(currentPosition);
    int start;
    if (fGoFromLeft) {
      if (currentPosition >= maxPosition)
        throw new NoSuchElementException();
      start = currentPosition;
      currentPosition = scanToken(currentPosition);
      return fString.substring(start, currentPosition);
    } else {
      if (currentPosition < 0)
        throw new NoSuchElementException();
      start = currentPosition;
      currentPosition = scanToken(currentPosition);
      return fString.substring(currentPosition + 1, start + 1);
    }
  }

  //---------------------------------------------------------------------

  /**
   * Calculates the number of times that this tokenizer's nextToken method
   * can be called before it generates an exception. The current position
   * is not advanced.
   */
  public int countTokens() {
    int count = 0;
    int currpos = currentPosition;
    if (fGoFromLeft) {
      while (currpos < maxPosition) {
        currpos = skipDelimiters(currpos);
        if (currpos >= maxPosition)
          break;
        currpos = scanToken(currpos);
        count++;
      }
    } else {
      while (currpos >= 0) {
        currpos = skipDelimiters(currpos);
        if (currpos < 0)
          break;
        currpos = scanToken(currpos);
        count++;
      }
    }
    return count;
  }

  //---------------------------------------------------------------------

  /**
   * @return the position of currently parsed character in processed string.
   */
  public int getCurrentPosition() {
    return currentPosition;
  }

  //---------------------------------------------------------------------

  /**
   * @param aCurrentPosition set the position as current position in processed
   * string of currently parsed character.
   */
  public void setCurrentPosition(int aCurrentPosition) {
    currentPosition = aCurrentPosition;
  }

  //---------------------------------------------------------------------

  /**
   * @return processed string.
   */
  public String getString() {
    return fString;
  }

  //---------------------------------------------------------------------

  /**
   * @return processed string.
   */
  public String toString() {
    return getString();
  }

  //---------------------------------------------------------------------

}
