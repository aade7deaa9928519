package de.zalriza.efa.api.models.wlanconfiguration

import kotlin.jvm.JvmOverloads
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The entries of the array. Every node represents one entry of this array.
 */
@Root(name = "MLOList")
class MloList @JvmOverloads constructor(
    @field:ElementList(entry = "MLONode", inline = true, required = false)
    private var _nodes: List<MloNode> = mutableListOf()
) {
    /**
     * Nodes are rendered in braces, e.g. two nodes give "MloList{nodes={MloNode{...},
     * MloNode{...}}}".
     */
    override fun toString(): String {
        return "MloList{" +
                "nodes=${_nodes.joinToString(prefix = "{", separator = ", ", postfix = "}")}" +
                "}"
    }
}
