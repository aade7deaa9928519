/*
 * Tree element that exposes its child nodes as a NodeList.
 */
package app.tree

import items.Item

interface Container<T : Item> : base.Element {
    val children: NodeList<T>
}
