package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2

enum class SetupState {
    @c_2("toDo")
    TO_DO,

    @c_2("skipped")
    SKIPPED,

    @c_2("done")
    DONE,

    @c_2("default")
    DEFAULT,
}
