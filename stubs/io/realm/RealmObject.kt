// Stand-in for Realm Java (io.realm.RealmObject): a row of the in-memory store of Realm.kt.
package io.realm

abstract class RealmObject {

    internal var owner: Realm? = null

    val realm: Realm
        get() = owner!!

    /**
     * Needs no transaction, unlike Realm.
     */
    fun deleteFromRealm() {
        synchronized(Realm.rows) { Realm.rows.remove(this) }
    }
}
