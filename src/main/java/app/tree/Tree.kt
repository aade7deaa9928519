/*
 * Container of items that can also return a reference to its first node.
 */
package app.tree

import items.Item

interface Tree<T : Item> : Container<T> {
    fun first(): NodeRef<T>
}
