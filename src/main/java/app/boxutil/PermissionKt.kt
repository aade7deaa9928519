/*
 * Maps a permission to read or read-write access.
 */
package app.boxutil

import de.zalriza.efa.api.models.appregistration.Permission

/**
 * RW and RO both grant read access, and only RW counts as read-write.
 */
fun Permission.hasReadAccess(): Boolean = this in arrayOf(Permission.RW, Permission.RO)
fun Permission.isReadWrite() = this == Permission.RW
