/*
 * Element that refers to one item; that item may be null.
 */
package app.tree

import items.Item

interface NodeRef<T : Item> : base.Element {
    val value: T?
}
