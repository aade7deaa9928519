/*
 * IOException whose message gives the box version and the minimum from
 * BoxVersion.defaultVersion().
 */
package de.zalriza.android.core.boxconnection

import de.zalriza.efa.api.models.boxconfig.BoxVersion
import java.io.IOException

internal class MinBoxVersionException(boxVersion: BoxVersion) : IOException("version $boxVersion of F!OS is less than minimum ${BoxVersion.defaultVersion()}")
