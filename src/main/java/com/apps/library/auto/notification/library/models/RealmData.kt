/*
 * Holds one notification entry in Realm: its display text, image, target uri and how many more
 * times it may be shown.
 */
package com.apps.library.auto.notification.library.models

import io.realm.RealmObject

open class RealmData : RealmObject() {

    var id = ""
    var times = 0
    var title = ""
    var subtitle = ""
    var image = ""
    var uri = ""

    fun decreaseTime(time: Int) {
        realm.executeTransaction {
            if (time > 0) {
                times -= time
            }

            // The row is deleted only when the count lands exactly on zero, e.g. times 1 minus 1.
            if (times == 0) {

                deleteFromRealm()
            }
        }
    }
}
