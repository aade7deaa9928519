package de.zalriza.android.fritzapp.boxsearch

import de.zalriza.efa.api.models.appregistration.Permission

/**
 * Signals that a permission was granted with a different value than expected.
 */
class AppRegistrationPermissionException(
    /** The name of the permission that was compared against expected */
    name: String,
    /** The expected permission */
    expected: Permission,
    /** The permission that was granted */
    granted: Permission
) : Exception("permission $name expected $expected but granted $granted")
