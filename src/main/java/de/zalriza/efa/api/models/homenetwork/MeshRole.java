package de.zalriza.efa.api.models.homenetwork;

/**
 * Mesh role of a node, with UNKNOWN as fallback.
 */
public enum MeshRole {
	MASTER,
	SLAVE,
	UNKNOWN
}
