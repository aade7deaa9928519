/*
 * Enumerates the two kinds a schema class can have: standard or embedded.
 */
package db.schema

enum class ClassKind {
    STANDARD, EMBEDDED
}
