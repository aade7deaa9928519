/*
 * Forms a closed set of layout choices. Every class is sealed and every leaf is a data object, so
 * a when over the type can cover all seven leaves without an else branch, and each leaf is one
 * instance compared by identity.
 */
package app.buttongroup

/**
 * How [FdsButtonGroup] lays out its buttons: side by side (equal widths, filling the row, or at
 * their own widths, centred or from the start), or stacked (one per row, or two per row).
 */
sealed class FdsButtonGroupType {
    sealed class Horizontal : FdsButtonGroupType() {
        sealed class Equal : Horizontal() {
            data object Default : Equal()
        }

        sealed class Filled : Horizontal() {
            data object Center : Filled()

            data object Start : Filled()
        }

        sealed class Wrapped : Horizontal() {
            data object Center : Wrapped()

            data object Start : Wrapped()
        }
    }

    sealed class Vertical : FdsButtonGroupType() {
        sealed class Filled : Vertical() {
            data object Default : Filled()

            data object TwoPerRow : Filled()
        }
    }
}
