package db.schema

/**
 * A property type.
 */
sealed interface PropertyType {

    /**
     * Whether the property is nullable.
     */
    val isNullable: Boolean

}
