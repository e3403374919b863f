package dev.beans;

/**
 * Beans are told apart from other objects by the long value returned here.
 */
public interface MagicWord {

	/**
	 * This method needs for differetiating beans from other objects.
	 */
	long getMagicWord();

}
