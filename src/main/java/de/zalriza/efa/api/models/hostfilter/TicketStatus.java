/*
 * Ticket marking states whose toString gives the lowercase word; INVALID is reached through the
 * default branch.
 */
package de.zalriza.efa.api.models.hostfilter;

public enum TicketStatus {
	MARKED,
	UNMARKED,
	INVALID;

	@Override
	public String toString() {
		switch (this) {
			case MARKED:
				return "marked";
			case UNMARKED:
				return "unmarked";
			default:
				return "invalid";
		}
	}
}
