/*
 * Exposes a UserMetadata value as a MetadataSource by holding it privately.
 */
package app.diagnostics

import metadata.MetadataSource
import app.event.UserMetadata

class UserMetadataHolder(private val userMetadata: UserMetadata) : MetadataSource
