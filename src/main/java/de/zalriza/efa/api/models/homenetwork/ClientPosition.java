/*
 * Lists the four client placements: too close, too far, OK and unknown.
 */
package de.zalriza.efa.api.models.homenetwork;

public enum ClientPosition {
	TOO_CLOSE,
	TOO_FAR,
	OK,
	UNKNOWN
}
