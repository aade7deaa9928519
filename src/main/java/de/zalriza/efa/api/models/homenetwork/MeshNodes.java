/*
 * Top-level Gson model holding a schema_version string and the MeshNode list; toString prints both
 * and labels the list meshNodes.
 */
package de.zalriza.efa.api.models.homenetwork;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeshNodes {
    @SerializedName(value = "schema_version")
    private String schemaVersion;
    @SerializedName(value = "nodes")
    private List<MeshNode> nodes;

    @Override
    public String toString() {
        return "MeshNodes{" +
                "schemaVersion='" + schemaVersion + '\'' +
                ", meshNodes=" + nodes +
                '}';
    }
}
