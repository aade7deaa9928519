/*
 * Two update kinds, DEFAULT and BOX_UPDATE, with ordinals 0 and 1.
 */
package app.timeline

enum class UpdateKind { DEFAULT, BOX_UPDATE }
