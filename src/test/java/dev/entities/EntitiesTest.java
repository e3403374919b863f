/*
 * Tests entity helpers. EntityTransactionImpl applies adds, deletes and updates to a
 * HashedArrayList keyed by identity. HierarchicalEntityPrinter walks a tree depth first, ordering
 * siblings with a comparator and passing an indent code per entity. LongBasedUIDImpl packs a
 * constant part and two keys into one long and splits it back.
 */
package dev.entities;

import static org.junit.jupiter.api.Assertions.*;

import dev.util.HashedArrayList;
import dev.util.HashedListStrategy;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.jupiter.api.Test;

class EntitiesTest {

    /** An entity identified by its identity. */
    static class Entity implements IdentityHolder {
        Object fIdentity;
        String fText;

        Entity(Object anIdentity, String aText) {
            fIdentity = anIdentity;
            fText = aText;
        }

        public Object getIdentity() {
            return fIdentity;
        }

        public void setIdentity(Object anIdentity) {
            fIdentity = anIdentity;
        }

        public String toString() {
            return fText;
        }
    }

    @Test
    void entityTransactionAddsDeletesAndUpdatesAKeyedList() {
        // Keys each element by its identity, so get(Object) finds an entity by identity.
        HashedArrayList entities = new HashedArrayList(new HashedListStrategy() {
            public Object getKeyForObject(Object anObject) {
                return ((IdentityHolder) anObject).getIdentity();
            }
        });
        entities.addAll(Arrays.asList(new Entity[] { new Entity("1", "one"), new Entity("2", "two") }));
        Entity updated = new Entity("2", "TWO");
        // The transaction adds "3", deletes "1" and updates "2" and "9". Deletion matches by
        // identity alone, so the null text does not matter. "9" is not in the list and is not
        // added, which leaves [TWO, three].
        EntityTransactionImpl.process(new EntityTransactionImpl(
            Arrays.asList(new Entity[] { new Entity("3", "three") }),
            Arrays.asList(new Entity[] { new Entity("1", null) }),
            Arrays.asList(new Entity[] { updated, new Entity("9", "none") })), entities);
        assertEquals("[TWO, three]", entities.toString());
        // An update puts the new object itself in place of the old one under the same key.
        assertSame(updated, entities.get((Object) "2"));
        assertNull(entities.get((Object) "1"));

        // The (Object) cast selects the constructor taking a single delete object; removing
        // updated drops "2".
        EntityTransactionImpl.process(new EntityTransactionImpl(null, (Object) updated, null), entities);
        assertEquals("[three]", entities.toString());
    }

    /** A named tree node. */
    static class Named extends HierarchicalEntityBase {
        String fName;

        Named(String aName, Named[] aChildren) {
            fName = aName;
            for (int i = 0; i < aChildren.length; i++) {
                // Each child is linked to its parent before it is added to the inherited child
                // list.
                aChildren[i].setParent(this);
                fChildren.add(aChildren[i]);
            }
        }
    }

    @Test
    void printerWalksTheTreeDepthFirstWithIndents() {
        Named root = new Named("root", new Named[] {
            new Named("b", new Named[0]), new Named("a", new Named[] { new Named("a1", new Named[0]) }) });
        final StringBuffer out = new StringBuffer();
        HierarchicalEntityPrinter printer = new HierarchicalEntityPrinter() {
            protected void printEntity(HierarchicalEntity anEntity, int aParentIndent, int anIndent) {
                out.append(((Named) anEntity).fName).append(':').append(anIndent).append(' ');
            }

            protected void printLeaf(Object aLeaf, int anIndent) {
            }
        };
        // Orders siblings by name, so a is printed before b although it was added second.
        printer.setComparator(new Comparator() {
            public int compare(Object anObject1, Object anObject2) {
                return ((Named) anObject1).fName.compareTo(((Named) anObject2).fName);
            }
        });
        printer.print(root);
        // Root gets 1, its first child 100, that child's own child 10000, and the next sibling
        // 101. A level down multiplies the indent by 100, and each further sibling adds 1.
        assertEquals("root:1 a:100 a1:10000 b:101 ", out.toString());
    }

    @Test
    void longBasedUIDPacksAndSplitsItsParts() {
        LongBasedUIDImpl uid = new LongBasedUIDImpl(1, 2, 3);
        // Reading the long in 16-bit groups gives 0000, 0002, 0003, 0001: the high key 2 sits in
        // bits 32 to 47, the low key 3 in bits 16 to 31 and the constant part 1 in bits 0 to 15.
        assertEquals(0x0000000200030001L, uid.getAsLong());
        assertEquals(2, uid.getHighKey());
        assertEquals(3, uid.getLowKey());
        assertEquals(1, uid.getConstantPart());
        assertEquals(uid, new LongBasedUIDImpl(uid.getAsLong()));
        // A constant part of 0xFFFF reads back as -1, so that part is treated as a signed 16-bit
        // value.
        assertEquals(-1, new LongBasedUIDImpl(0xFFFF, 0, 0).getConstantPart());
    }
}
