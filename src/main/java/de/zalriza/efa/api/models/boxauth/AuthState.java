/*
 * Maps authentication state text to constants in either case and prints constants in lower case,
 * so parse(state.toString()) gives back the same constant. isActive is true only for
 * WAITINGFORAUTH and AUTHENTICATED.
 */
package de.zalriza.efa.api.models.boxauth;

import util.Preconditions;

import org.jetbrains.annotations.NotNull;

public enum AuthState {
    DISABLED,
    WAITINGFORAUTH,
    ANOTHERAUTHPROCESS,
    AUTHENTICATED,
    STOPPED,
    BLOCKED,
    FAILURE;

    @NotNull
    public static AuthState parse(@NotNull String value) {
        Preconditions.checkNotNull(value, "value");
        // Text that matches no constant makes valueOf throw IllegalArgumentException.
        return valueOf(value.toUpperCase());
    }

    public boolean isActive() {
        return this == WAITINGFORAUTH || this == AUTHENTICATED;
    }

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
