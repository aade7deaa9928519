package bson.values

/**
 * Represents a certain byte type in BSON.
 *
 * @property value The byte number representing the type.
 */
enum class BsonType(private val value: Byte) {
  /**
   * The byte values are the BSON element type codes and must not be renumbered.
   */
  END_OF_DOCUMENT(0),
  DOUBLE(1),
  STRING(2),
  DOCUMENT(3),
  ARRAY(4),
  BINARY(5),
  UNDEFINED(6),
  OBJECT_ID(7),
  BOOLEAN(8),
  DATE_TIME(9),
  NULL(10),
  REGULAR_EXPRESSION(11),
  DB_POINTER(12),
  JAVASCRIPT(13),
  SYMBOL(14),
  JAVASCRIPT_WITH_SCOPE(15),
  INT32(16),
  TIMESTAMP(17),
  INT64(18),
  DECIMAL128(19),
  /**
   * MIN_KEY and MAX_KEY sit at the two ends of the signed byte range.
   */
  MIN_KEY(-1),
  MAX_KEY(127)
}
