/*
 * Exercises a rule engine through its public types. Conditions read values by key from a context
 * built by the context helper, are combined in complex and negated conditions, and are run by
 * basic rules, rule queues and access-list rules whose results are checked as true, false or
 * error. Access lists are also parsed from XML text, written with the XML writer and read back, so
 * decisions before and after a round trip can be compared. The writeAndRead helper is shared by
 * the round-trip tests and fails the calling test whenever the reader reports errors.
 */
package dev.util.rule;

import static org.junit.jupiter.api.Assertions.*;

import dev.util.rule.xml.XMLAccessListRuleReader;
import dev.util.rule.xml.XMLAccessListRuleWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * Conditions, rules, rule queues and access lists, in memory and in XML.
 */
class RulesTest {

    /**
     * Puts the country string under "country" and the age as an Integer under "age", the two keys
     * that every condition in these tests reads.
     */
    static BasicRuleContext context(String aCountry, int anAge) {
        BasicRuleContext context = new BasicRuleContext(new HashMap());
        context.putValue("country", aCountry);
        context.putValue("age", new Integer(anAge));
        return context;
    }

    @Test
    void conditionsCombineInRulesAndQueues() {
        Condition adult = new NumberCondition("age", NumberCondition.OP_GREATER_EQUAL, (Object) new Integer(18));
        Condition italian = new StringCondition("country", StringCondition.OP_LIKE, (Object) "it.*");
        // Without a flag the complex condition needs every part: Italy aged 30 is true, France
        // aged 30 false. Passing false on the next line makes one true part enough, so France aged
        // 30 passes.
        Condition italianAdult = new ComplexCondition(new Condition[] { adult, italian });
        Condition eitherOne = new ComplexCondition(new Condition[] { adult, italian }, false);

        assertTrue(new BasicRule(italianAdult).execute(context("Italy", 30)).isTrue());
        assertTrue(new BasicRule(italianAdult).execute(context("France", 30)).isFalse());
        assertTrue(new BasicRule(eitherOne).execute(context("France", 30)).isTrue());
        // France aged 10 meets neither part, so the OR is false and its negation true.
        assertTrue(new BasicRule(new NotCondition(eitherOne)).execute(context("France", 10)).isTrue());
        // The empty context has no "country" value, so the string condition yields an error rather
        // than false.
        assertTrue(new BasicRule(italian).execute(new BasicRuleContext()).isError());
        BasicRuleContext ageOnly = new BasicRuleContext(new HashMap());
        ageOnly.putValue("age", new Integer(30));
        // Age 30 makes adult true while the missing country makes italian an error; the trailing
        // true part must not turn the combined result back into true.
        assertTrue(new ComplexCondition(new Condition[] { adult, italian, adult }).evaluate(ageOnly).isError());

        RuleQueue queue = new RuleQueue();
        queue.getRules().add(new BasicRule(adult));
        queue.getRules().add(new BasicRule(italian));
        queue.setBreak(RuleQueue.BREAK_ON_FALSE);
        // Spain aged 12 already fails the first rule, so the queue is false; Italy aged 40 passes
        // both rules and the queue is true.
        assertTrue(queue.execute(context("Spain", 12)).isFalse());
        assertTrue(queue.execute(context("Italy", 40)).isTrue());
    }

    @Test
    void numberListsAreReadRightByThreadsAtOnce() throws Exception {
        // The list is one string with entries separated by semicolons; 424242 is its third entry,
        // so every evaluation should be true.
        Condition listed = new NumberCondition("age", NumberCondition.OP_IN_LIST, (Object) "12345;67890;424242");
        BasicRuleContext context = context("Italy", 424242);
        // A one-element array lets the lambda update a count, which a captured local could not.
        int[] wrong = new int[1];
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 5000; i++) {
                    if (!listed.evaluate(context).isTrue()) {
                        wrong[0]++;
                    }
                }
            });
            threads[t].start();
        }
        // Joining every thread before the assertion makes sure all 20000 evaluations are counted.
        for (int t = 0; t < threads.length; t++) {
            threads[t].join();
        }
        assertEquals(0, wrong[0]);
    }

    @Test
    void stringConditionComparesAFixedFirstValue() {
        BasicRuleContext context = new BasicRuleContext();
        context.putValue("k", "abc");
        // Here the first argument is a fixed value and the third the key, so "abc" is compared
        // with the context's "abc" and "abd" is not equal to it.
        assertTrue(new StringCondition((Object) "abc", StringCondition.OP_EQUAL, "k").evaluate(context).isTrue());
        assertTrue(new StringCondition((Object) "abd", StringCondition.OP_EQUAL, "k").evaluate(context).isFalse());
    }

    static AccessListRule italianAdultsButNotMinors() {
        // The white list needs country Italy and age above 17, the inner one-part OR holding just
        // the age test; numbers are given as strings.
        ComplexCondition white = new ComplexCondition(new Condition[] {
            new StringCondition("country", StringCondition.OP_EQUAL, (Object) "Italy"),
            new ComplexCondition(new Condition[] {
                new NumberCondition("age", NumberCondition.OP_GREATER, (Object) "17") }, false) });
        // The black list holds anyone under 18.
        ComplexCondition black = new ComplexCondition(new Condition[] {
            new NumberCondition("age", NumberCondition.OP_LESS, (Object) "18") });
        return new AccessListRule(white, black);
    }

    @Test
    void accessListAllowsTheWhiteListAndForbidsTheBlackList() {
        AccessListRule rule = italianAdultsButNotMinors();
        assertTrue(rule.execute(context("Italy", 30)).isTrue());
        // Spain aged 30 is on neither list and is still allowed, so only a black-list match
        // refuses.
        assertTrue(rule.execute(context("Spain", 30)).isTrue());
        assertTrue(rule.execute(context("Spain", 10)).isFalse());
    }

    @Test
    void xmlAccessListIsRead() throws Exception {
        // The white list is one OR of Italy or age above 64; the black-list condition has no type
        // attribute.
        String xml = "<access_list>"
            + "<white_list><complex_condition operation=\"OR\">"
            + "<condition key1=\"country\" operation=\"EQUALS\" value2=\"Italy\" type=\"string\"/>"
            + "<condition key1=\"age\" operation=\"GREATER\" value2=\"64\" type=\"number\"/>"
            + "</complex_condition></white_list>"
            + "<black_list><condition key1=\"country\" operation=\"STARTS_WITH\" value2=\"Nor\"/></black_list>"
            + "</access_list>";
        XMLAccessListRuleReader reader =
            new XMLAccessListRuleReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        AccessListRule rule = reader.read();
        assertFalse(reader.hasErrors());
        assertTrue(rule.execute(context("Italy", 30)).isTrue());
        assertTrue(rule.execute(context("Spain", 70)).isTrue());
        assertTrue(rule.execute(context("Norway", 30)).isFalse());
        // Spain aged 30 matches neither list, so it is allowed as in the in-memory case.
        assertTrue(rule.execute(context("Spain", 30)).isTrue());
    }

    static AccessListRule writeAndRead(AccessListRule aRule) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLAccessListRuleWriter(out).write(aRule);
        XMLAccessListRuleReader reader = new XMLAccessListRuleReader(new ByteArrayInputStream(out.toByteArray()));
        AccessListRule result = reader.read();
        // On failure the message shows the written XML.
        assertFalse(reader.hasErrors(), out.toString("UTF-8"));
        return result;
    }

    @Test
    void xmlAccessListOfBasicConditionsIsWrittenAndReadBackWithTheSameDecisions() throws Exception {
        // Here value1 and key2 swap sides, giving 65 <= age; HAS_VALUE matches any context holding
        // an age.
        String xml = "<access_list><white_list>"
            + "<condition key1=\"country\" operation=\"EQUALS\" value2=\"Italy\" type=\"string\"/>"
            + "<condition value1=\"65\" operation=\"LESS_EQUAL\" key2=\"age\" type=\"number\"/>"
            + "</white_list><black_list>"
            + "<condition key1=\"age\" operation=\"HAS_VALUE\" type=\"number\"/>"
            + "<condition key1=\"country\" operation=\"STARTS_WITH\" value2=\"Nor\"/>"
            + "</black_list></access_list>";
        AccessListRule read =
            new XMLAccessListRuleReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).read();
        AccessListRule[] rules = new AccessListRule[] { read, writeAndRead(read) };
        for (int i = 0; i < rules.length; i++) {
            // Norway aged 70 meets only the second white-list entry yet is allowed though both
            // black-list entries match; aged 30 it meets no white entry and is refused.
            assertTrue(rules[i].execute(context("Norway", 70)).isTrue());
            assertTrue(rules[i].execute(context("Norway", 30)).isFalse());
        }
    }

    @Test
    void xmlAccessListIsWrittenAndReadBack() throws Exception {
        AccessListRule rule = writeAndRead(italianAdultsButNotMinors());
        assertTrue(rule.execute(context("Italy", 30)).isTrue());
        assertTrue(rule.execute(context("Spain", 10)).isFalse());

        // The value holds &, <, > and quotes, which the writer must escape and the reader restore.
        String special = "A&B <\"x\">";
        AccessListRule escaped = writeAndRead(new AccessListRule(new ComplexCondition(new Condition[] {
            new StringCondition("country", StringCondition.OP_EQUAL, (Object) special) }), new ComplexCondition(new Condition[] {
            new StringCondition("country", StringCondition.OP_LIKE, (Object) "a\\.com"),
            new StringCondition("country", StringCondition.OP_IN_LIST, (Object) "Norway\nSweden") }, false)));
        assertTrue(escaped.execute(context(special, 30)).isTrue());
        assertTrue(escaped.execute(context("a.com", 30)).isFalse());
        assertTrue(escaped.execute(context("Sweden", 30)).isFalse());
        // "acom" fails the escaped-dot pattern and the list, so it escapes the black list and is
        // allowed.
        assertTrue(escaped.execute(context("acom", 30)).isTrue());

        // A default access list has empty white and black lists, and they stay empty after the
        // round trip.
        AccessListRule empty = writeAndRead(new AccessListRule());
        assertTrue(empty.getWhiteList().getRules().isEmpty());
        assertTrue(empty.getBlackList().getRules().isEmpty());

        // the file that the writer opens is closed again
        File file = File.createTempFile("access", ".xml");
        file.deleteOnExit();
        // Counting entries in /proc/self/fd ties this check to systems that provide that
        // directory, such as Linux.
        int open = new File("/proc/self/fd").list().length;
        new XMLAccessListRuleWriter(file).write(italianAdultsButNotMinors());
        assertEquals(open, new File("/proc/self/fd").list().length);
        assertTrue(new XMLAccessListRuleReader(file).read().execute(context("Spain", 10)).isFalse());
    }
}
