/*
 * Turns a model name into display text, either with a mesh-set suffix or from a string array entry
 * chosen by product type ordinal.
 */
package formatting

import app.model.FritzProductType

/**
 * Names a box by its product type. Texts per product type are kept in string arrays whose
 * entries follow the order of [FritzProductType] (box, repeater, powerline, mesh set, unknown);
 * an entry may hold one %s for the model name.
 */
object BoxNameFormatter {

    /**
     * The display name of a model: the model name itself, or for a mesh set the mesh set's
     * entry of the product type names.
     */
    fun format(modelName: String, isMeshSetProduct: Boolean): String =
        if (isMeshSetProduct && FritzProductType.fromModelName(modelName, true) == FritzProductType.MESH_SET) {
            "$modelName Mesh Set"
        } else {
            // Only a set flag together with a MESH_SET model gets the literal " Mesh Set" suffix;
            // every other case returns the name unchanged.
            modelName
        }

    /**
     * Picks the entry of [texts] for the product type of [modelName] and puts the model name in.
     * A null model name picks the entry of an unknown product.
     */
    fun format(texts: Array<String>, modelName: String?, isMeshSetProduct: Boolean = false): String? {
        val type = modelName?.let { FritzProductType.fromModelName(it, isMeshSetProduct) } ?: FritzProductType.UNKNOWN
        // An array too short for the type's ordinal falls back to its last entry; for example, 2
        // entries and ordinal 3 give texts[1], and an empty array gives null.
        val text = texts.getOrNull(type.ordinal) ?: texts.lastOrNull() ?: return null
        // Without %s the entry is returned as it is; a null model name fills the placeholder with
        // an empty string.
        return if (text.contains("%s")) String.format(text, modelName ?: "") else text
    }

    /**
     * Like [format], but without falling back to another entry.
     *
     * @throws IllegalArgumentException if [texts] has no entry for the model's product type
     */
    fun findByModelName(texts: Array<String>, modelName: String): String? {
        require(FritzProductType.fromModelName(modelName).ordinal < texts.size) { "no entry for $modelName" }
        return format(texts, modelName)
    }
}
