/*
 * Blind commands, which Gson writes and reads under their annotated camel-case names.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2

enum class HelperBlindAction {

    @c_2("moveDown")
    MOVE_DOWN,

    @c_2("moveUp")
    MOVE_UP,

    @c_2("stop")
    STOP
}
