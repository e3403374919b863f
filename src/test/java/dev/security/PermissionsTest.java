/*
 * Checks how permissions imply one another, how they survive a round trip through text, and how a
 * cloned collection records changes and replays them. Within one name, a permission implies lower
 * actions: an enabled one implies disable, and a read one implies none but not full. A whole
 * collection is written with GenericPermissions.toString and parsed back with getInstance. A
 * clone's ChangesTracker can be applied to the original to carry an edit back into it.
 */
package dev.security;

import static org.junit.jupiter.api.Assertions.*;

import java.security.InvalidParameterException;

import org.junit.jupiter.api.Test;

class PermissionsTest {

    /** Actions that may be combined. */
    static class Flags extends EnableDisablePermission {
        Flags(String aName) {
            super(aName);
            setExclusive(false);
            setActions(ENABLE + "," + DISABLE);
        }
    }

    @Test
    void permissionsImplyLowerActionsOfTheSameName() {
        GenericPermissions permissions = new GenericPermissions();
        permissions.add(new EnableDisablePermission("print", EnableDisablePermission.ENABLE));
        permissions.add(new NoneReadFullPermission("orders", NoneReadFullPermission.READ));
        // A name with no entry, such as "fax", is not implied whatever its action, so implication
        // needs the same name as well as a lower or equal action.
        assertTrue(permissions.implies(new EnableDisablePermission("print", EnableDisablePermission.DISABLE)));
        assertTrue(permissions.implies(new NoneReadFullPermission("orders", NoneReadFullPermission.NONE)));
        assertFalse(permissions.implies(new NoneReadFullPermission("orders", NoneReadFullPermission.FULL)));
        assertFalse(permissions.implies(new EnableDisablePermission("fax", EnableDisablePermission.DISABLE)));
        assertTrue(new Flags("scan").implies(new Flags("scan")));
    }

    @Test
    void permissionsSurviveTheTextRoundTrip() {
        GenericPermissions permissions = new GenericPermissions();
        permissions.add(new EnableDisablePermission("print", EnableDisablePermission.ENABLE));
        permissions.add(new NoneReadFullPermission("orders", NoneReadFullPermission.FULL));
        // The two collections must imply each other in both directions, which compares names and
        // actions rather than object identity.
        GenericPermissions read = GenericPermissions.getInstance(GenericPermissions.toString(permissions));
        assertEquals(2, read.size());
        assertTrue(GenericPermissions.impliesAll(read, permissions));
        assertTrue(GenericPermissions.impliesAll(permissions, read));
        GenericPermission single =
            GenericPermission.getInstance("dev.security.EnableDisablePermission(x enable)");
        assertEquals("x", single.getName());
        assertEquals("enable", single.getActions());

        String unknownAction = "dev.security.EnableDisablePermission(y fly)";
        // An action the class does not know and a class name that does not resolve both raise
        // InvalidParameterException from the single parser.
        assertThrows(InvalidParameterException.class, () -> GenericPermission.getInstance(unknownAction));
        assertThrows(InvalidParameterException.class, () -> GenericPermission.getInstance("dev.security.Nothing(y enable)"));
        // Appending one bad entry after "#" makes the collection parser return null instead of
        // throwing, so one bad entry rejects the whole text.
        assertNull(GenericPermissions.getInstance(GenericPermissions.toString(permissions) + "#" + unknownAction));
    }

    @Test
    void aCopyChangesWithoutTouchingTheOriginal() {
        GenericPermissions original = new GenericPermissions();
        original.add(new EnableDisablePermission("print", EnableDisablePermission.ENABLE));
        // The clone's element gets a new action, but the original's element keeps "enable" and the
        // original records no change, so the clone holds its own element objects.
        GenericPermissions copy = (GenericPermissions) original.clone();
        GenericPermission copied = (GenericPermission) copy.elements().nextElement();
        copied.setActions(EnableDisablePermission.DISABLE);

        assertTrue(copy.isChanged());
        assertTrue(copy.getChangesTracker().hasChanges());
        assertFalse(original.isChanged());
        assertFalse(original.getChangesTracker().hasChanges());
        GenericPermission kept = (GenericPermission) original.elements().nextElement();
        assertEquals("enable", kept.getActions());

        // kept was fetched before applyTo and now reads "disable", so the change lands in the
        // original's existing element rather than replacing it.
        copy.getChangesTracker().applyTo(original);
        assertEquals("disable", kept.getActions());
    }
}
