package bson.values

import org.mongodb.kbson.BsonValue

/**
 * Represents a number value in a BSON data structure.
 *
 * @property number The underlying numerical value.
 */
abstract class BsonNumber(private val number: Number) : BsonValue()
