// Stand-in for Realm Java (io.realm.RealmQuery): filters the rows of the in-memory store by field.
package io.realm

class RealmQuery<E : RealmObject> internal constructor(private val realm: Realm, private val clazz: Class<E>) {

    private val conditions = mutableMapOf<String, Any?>()

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> {
        conditions[fieldName] = value
        return this
    }

    /**
     * Gives a snapshot, where Realm's results update live as rows change.
     */
    fun findAll(): RealmResults<E> {
        val found = synchronized(Realm.rows) { Realm.rows.filter { clazz.isInstance(it) && matches(it) } }
        found.forEach { it.owner = realm }
        return RealmResults(found.map { clazz.cast(it)!! })
    }

    fun findFirst(): E? = findAll().firstOrNull()

    private fun matches(row: RealmObject) = conditions.all { (name, value) ->
        clazz.getDeclaredField(name).apply { isAccessible = true }.get(row) == value
    }
}
