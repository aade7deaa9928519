/*
 * The id of the avm_button layout, used by the shared button molecule.
 */
package resources

/**
 * Layout resources of the shared molecules.
 */
object Layouts {
    val avmButton = R.layout.avm_button
}
