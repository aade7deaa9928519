/*
 * Read-only list of tree items that is also an indexed element.
 */
package app.tree

import items.Item

interface NodeList<T : Item> : List<T>, base.Element, base.Indexed
