package de.zalriza.efa.api.models.homenetwork;

import I6.c_2;

import java.util.List;

/**
 * Top-level mesh topology payload with its schema version and node list.
 */
public class MeshNodes {
    @c_2(value = "schema_version")
    private String schemaVersion;
    @c_2(value = "nodes")
    private List<MeshNode> nodes;

    /**
     * Prints the node list under the label meshNodes, not nodes.
     */
    @Override
    public String toString() {
        return "MeshNodes{" +
                "schemaVersion='" + schemaVersion + '\'' +
                ", meshNodes=" + nodes +
                '}';
    }
}
