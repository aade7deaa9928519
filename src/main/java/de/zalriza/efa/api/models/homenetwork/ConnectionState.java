/*
 * Connection status: connected, disconnected, or UNKNOWN when neither applies.
 */
package de.zalriza.efa.api.models.homenetwork;

public enum ConnectionState {
	CONNECTED,
	DISCONNECTED,
	UNKNOWN
}
