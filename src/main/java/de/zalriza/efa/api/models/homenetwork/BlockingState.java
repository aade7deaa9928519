/*
 * Lists blocked, not blocked and unknown as the possible blocking states.
 */
package de.zalriza.efa.api.models.homenetwork;

public enum BlockingState {
	NOT_BLOCKED,
	BLOCKED,
	UNKNOWN
}
