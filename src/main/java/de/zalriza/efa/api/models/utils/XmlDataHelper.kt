/*
 * Declares a singleton object with no members, fields or state.
 */
package de.zalriza.efa.api.models.utils

object XmlDataHelper
