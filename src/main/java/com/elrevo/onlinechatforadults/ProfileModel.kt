package com.elrevo.onlinechatforadults

import java.io.Serializable

// When no id is given, the next value of a shared counter is used
class ProfileModel(val id: Long = nextId++, var icon: Int) : Serializable {
    /**
     * This counter lives for the whole process, so ids keep rising across screens.
     */
    companion object {
        var nextId: Long = 0
    }
}
