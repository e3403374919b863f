package dev.util;

import java.lang.reflect.Array;

/**
 * Implements an array that automatically expands itself, using a specified
 * capacity increment. If no capacity increment is specified the increment
 * will be DEFAULT_CAPACITY_INCREMENT.
 */
public class ExpandableArray {
  public static final int DEFAULT_INITIAL_CAPACITY  = 10;
  public static final int DEFAULT_CAPACITY_INCREMENT = 3;

  private Object[] fArray;
  
  private int fCapacityIncrement;
	
  private int fElementCount = 0;

  //-----< Constructors >---------------------------------------------------------

	/**
   * Constructor.
   * @param anInitialCapacity The array initial capacity.
   * @param aCapacityIncrement The capacity increment.
	 */
  public ExpandableArray(int anInitialCapacity, int aCapacityIncrement) {
    fArray = new Object[anInitialCapacity];
    fCapacityIncrement = aCapacityIncrement;
  }

	/**
   * Constructor.
   * @param anInitialCapacity The array initial capacity of the array.
   * The capacity increment will be DEFAULT_CAPACITY_INCREMENT.
	 */
  public ExpandableArray(int anInitialCapacity) {
    this(anInitialCapacity, DEFAULT_CAPACITY_INCREMENT);
  }

	/**
   * Constructor.
   * The array initial capacity will be DEFAULT_INITIAL_CAPACITY.
	 */
  public ExpandableArray() {
    this(DEFAULT_INITIAL_CAPACITY);
  }

  //-----< Public methods >-------------------------------------------------------

	/**
   * Adds an element in the array.
   * @param anElement The element to add.
   * @return The element added.
	 */
  public Object addElement(Object anElement) {
    if (fElementCount == fArray.length) {
      int newSize = fElementCount + fCapacityIncrement;
      Object[] newArray = new Object[newSize];
      System.arraycopy(fArray, 0, newArray, 0, fElementCount);
      fArray = newArray;
    }
    fArray[fElementCount++] = anElement;
    return anElement;
  }

  //------------------------------------------------------------------

	/**
   * @param anIndex The index.
   * @return The element at the specified postion.
	 */
  public Object elementAt(int anIndex) {
    validateBounds(anIndex);
    return fArray[anIndex];
  }

  //------------------------------------------------------------------

	/**
   * @return The last element on the array.
	 */
  public Object lastElement() {
    return elementAt(fElementCount - 1);
  }

  //------------------------------------------------------------------

	/**
   * @return The first element on the array.
	 */
  public Object firstElement() {
    return elementAt(0);
  }

  //------------------------------------------------------------------

  /**
   * Remove an element at the specified position.
   * @param anIndex The position.
   */
  public Object removeElementAt(int anIndex) {
    validateBounds(anIndex);
    Object result = fArray[anIndex];
    int j = fElementCount - anIndex - 1;
    if (j > 0)
      System.arraycopy(fArray, anIndex + 1, fArray, anIndex, j);
		fElementCount--;
		fArray[fElementCount] = null;
    return result;
  }

  //------------------------------------------------------------------

  /**
	 * @return The actual size of the array.
	 */
  public int getSize()  {
    return fElementCount;
  }

  //------------------------------------------------------------------

  /**
   * @return true if the array is empty, false otherwise.
   */
  public boolean isEmpty()  {
    return getSize() == 0;
  }

  //------------------------------------------------------------------

	/**
   * Retrieves a Object[] with all the elements in the array.
   * @return the elements
	 */
  public Object[] toArray() {
    int size = getSize();
    Object[] result = new Object[size];
    System.arraycopy(fArray, 0, result, 0, size);
    return result;
  }
	
  //------------------------------------------------------------------

	/**
   * Retrieves a array with all the elements in the array. This method is
   * similar to 'toArray() but allows you to specify the class of the result
   * array. This allows you to obtain a elements of specific type.
   * @return the elements
	 */
  public Object[] toArray(Object[] aArray) {
    int size = getSize();
    if (aArray.length < size)
      aArray = (Object[]) Array.newInstance(aArray.getClass().getComponentType(), size);
    System.arraycopy(fArray, 0, aArray, 0, size);
    if (aArray.length > size)
      aArray[size] = null;
    return aArray;
  }

  //-----< Private methods >----------------------------------------------

	private final void validateBounds(int aIndex) {
    if (aIndex < 0 || aIndex >= getSize())
      throw new ArrayIndexOutOfBoundsException("ExpandableArray: Index out of bounds.");
	}
}
