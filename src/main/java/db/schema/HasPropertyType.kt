package db.schema

/**
 * This interface has a type.
 */
interface HasPropertyType {
    /**
     * The property type of this property.
     */
    val type: PropertyType
}
