package dev.security;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PermissionsTest {

    @Test
    void permissionsImplyLowerActionsOfTheSameName() {
        GenericPermissions permissions = new GenericPermissions();
        permissions.add(new EnableDisablePermission("print", EnableDisablePermission.ENABLE));
        permissions.add(new NoneReadFullPermission("orders", NoneReadFullPermission.READ));
        assertTrue(permissions.implies(new EnableDisablePermission("print", EnableDisablePermission.DISABLE)));
        assertTrue(permissions.implies(new NoneReadFullPermission("orders", NoneReadFullPermission.NONE)));
        assertFalse(permissions.implies(new NoneReadFullPermission("orders", NoneReadFullPermission.FULL)));
        assertFalse(permissions.implies(new EnableDisablePermission("fax", EnableDisablePermission.DISABLE)));
    }

    @Test
    void permissionsSurviveTheTextRoundTrip() {
        GenericPermissions permissions = new GenericPermissions();
        permissions.add(new EnableDisablePermission("print", EnableDisablePermission.ENABLE));
        permissions.add(new NoneReadFullPermission("orders", NoneReadFullPermission.FULL));
        GenericPermissions read = GenericPermissions.getInstance(GenericPermissions.toString(permissions));
        assertEquals(2, read.size());
        assertTrue(GenericPermissions.impliesAll(read, permissions));
        assertTrue(GenericPermissions.impliesAll(permissions, read));
        GenericPermission single =
            GenericPermission.getInstance("dev.security.EnableDisablePermission(x enable)");
        assertEquals("x", single.getName());
        assertEquals("enable", single.getActions());
    }

    @Test
    void aCopyChangesWithoutTouchingTheOriginal() {
        GenericPermissions original = new GenericPermissions();
        original.add(new EnableDisablePermission("print", EnableDisablePermission.ENABLE));
        GenericPermissions copy = (GenericPermissions) original.clone();
        GenericPermission copied = (GenericPermission) copy.elements().nextElement();
        copied.setActions(EnableDisablePermission.DISABLE);

        assertTrue(copy.isChanged());
        assertTrue(copy.getChangesTracker().hasChanges());
        assertFalse(original.isChanged());
        assertFalse(original.getChangesTracker().hasChanges());
        GenericPermission kept = (GenericPermission) original.elements().nextElement();
        assertEquals("enable", kept.getActions());

        copy.getChangesTracker().applyTo(original);
        assertEquals("disable", kept.getActions());
    }
}
