/*
 * Returns true only for a non-null finder that is not running and holds at least one box.
 */
package app.box2

import app.client.BoxFinder

fun BoxFinder?.hasBoxes(): Boolean =
    this != null && !isRunning && boxes.isNotEmpty()
