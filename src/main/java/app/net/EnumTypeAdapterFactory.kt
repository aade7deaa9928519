/*
 * Gives Gson an adapter for enum types whose constants carry an integer SerializedName value and
 * are named with an underscore before that value. The factory reflects over the enum's constant
 * fields and builds two lookup maps. The private adapter then uses them to write constants as JSON
 * numbers and to read them back from the annotation text.
 */
package app.net

import com.google.gson.annotations.SerializedName as ConfigKey
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.AccessibleObject

/**
 * A [TypeAdapterFactory] producing [TypeAdapter]s for [Enum] types.
 * Values used by [EnumTypeAdapter] are taken from the [ConfigKey] annotation,
 * which MUST be provided and be a valid integer value.
 */
class EnumTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson?, type: TypeToken<T>?): TypeAdapter<T>? {
        if (type == null || !Enum::class.java.isAssignableFrom(type.rawType))
            return null

        var enumConstants = type.rawType.declaredFields.filter { it.isEnumConstant }

        if (enumConstants.isEmpty()) return null
        val values = enumConstants.toTypedArray()
        // Opens the fields so that get(null) can read each constant reflectively.
        AccessibleObject.setAccessible(values, true)
        try {
            val constantToNumber = LinkedHashMap<T, Int>()
            val nameToConstant = LinkedHashMap<String, T>()

            values
                .forEach { it ->
                    @Suppress("UNCHECKED_CAST")
                    val constant = it.get(null) as T
                    val configKey = requireNotNull(it.getAnnotation(ConfigKey::class.java))
                    val value = configKey.value
                    // For example, a constant _3 annotated with value 3 passes. A name mismatch, a
                    // missing annotation or a non-integer value throws, and the catch below
                    // returns null, so Gson uses another adapter for this enum.
                    if (it.name != "_$value") throw IllegalArgumentException()
                    constantToNumber[constant] = value.toInt()
                    nameToConstant[value] = constant
                }

            return EnumTypeAdapter(
                constantToNumber = constantToNumber,
                serializeNameToConstant = nameToConstant
            )
        } catch (e: Exception) {
            return null
        }
    }

    private class EnumTypeAdapter<T>(
        private val constantToNumber: Map<T, Int>,
        private val serializeNameToConstant: Map<String, T>
    ) : TypeAdapter<T>() {

        override fun read(reader: JsonReader?): T? {
            if (reader == null) return null
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            // nextString also accepts a JSON number token, so both 3 and "3" map to _3, and an
            // unknown value yields null.
            return serializeNameToConstant[reader.nextString()]
        }

        override fun write(out: JsonWriter?, value: T) {
            out?.value(constantToNumber[value])
        }
    }
}
