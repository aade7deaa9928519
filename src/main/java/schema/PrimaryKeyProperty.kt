package schema

import io.realm.kotlin.types.annotations.PrimaryKey
import kotlin.reflect.KClass

/**
 * Name of the property marked as primary key of a stored class; a class without one throws
 * IllegalArgumentException.
 */
fun KClass<*>.primaryKeyPropertyName(): String =
    generateSequence<Class<*>>(java) { it.superclass }
        .flatMap { it.declaredFields.asSequence() }
        .firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.name
        ?: throw IllegalArgumentException("$qualifiedName has no primary key")
