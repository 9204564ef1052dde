/*
 * Parcelable model of one force action, so it can be passed in an Intent or Bundle. writeToParcel
 * and CREATOR must list the fields in one order, or a read shifts every later value.
 */
package com.android.library.force.action.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of the config's force_actions list, read by Gson; every field has a default so Gson
 * can build it.
 */
data class ForceActionModel(
    val id: String? = null,
    val title: String? = null,
    val type: ForceActionType = ForceActionType.RATE,
    val at: String? = null,
    val enable: Boolean? = null,
    val version: String? = null,
    val lastVersion: String? = null
) : Parcelable {

    /**
     * Names are written to the parcel and read back with valueOf, so a name the reader does not
     * know throws.
     */
    enum class ForceActionType {
        RATE, INSTALL, SUBSCRIBE_YOUTUBE, OPEN_URI, UPDATE, RECOMMEND_RATE, RECOMMEND_INSTALL, RECOMMEND_UPDATE
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(type.name)
        dest.writeString(at)
        // writeValue keeps null apart from false: enable = null reads back as null, and true as
        // true.
        dest.writeValue(enable)
        dest.writeString(version)
        dest.writeString(lastVersion)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ForceActionModel> {
            override fun createFromParcel(source: Parcel) = ForceActionModel(
                source.readString(),
                source.readString(),
                ForceActionType.valueOf(source.readString()!!),
                source.readString(),
                source.readValue(Boolean::class.java.classLoader) as Boolean?,
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ForceActionModel>(size)
        }
    }
}
