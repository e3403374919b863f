/*
 * Checks the tokenizer splitting on '/' by default and from the end when asked, and the
 * comparator's relevance scores for word overlap.
 */
package dev.text;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TextTest {

    @Test
    void stringByCharTokenizerSplitsFromEitherEnd() {
        StringByCharTokenizer tokenizer = new StringByCharTokenizer("a/b/c");
        assertEquals(3, tokenizer.countTokens());
        assertEquals("a", tokenizer.nextToken());
        assertEquals("b", tokenizer.nextToken());
        // With false and '.', the first token returned is the last part, "c", so the flag sets the
        // direction of the split.
        StringByCharTokenizer backward = new StringByCharTokenizer("a.b.c", false, '.');
        assertEquals("c", backward.nextToken());
    }

    @Test
    void textComparatorMatchesWordsAndNumbers() {
        TextComparator comparator = new TextComparator();
        assertEquals(TextComparator.RELEVANCE_MAX, comparator.compare("Mail, file", "file mail"));
        // One of two words matching gives 0.5. A hyphen counts as a separator, so "order-123"
        // matches fully, and a string made only of separators scores the minimum.
        assertEquals(0.5F, comparator.compare("order 123", "order 456"));
        assertEquals(TextComparator.RELEVANCE_MAX, comparator.compare("order-123", "order 123"));
        assertEquals(TextComparator.RELEVANCE_MIN, comparator.compare(", ", "order 123"));
    }
}
