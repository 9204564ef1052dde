// Stand-in for Realm Java (io.realm.Realm): the real library needs native code and a bytecode
// transformer. Every instance reads and writes one in-memory store kept for the process.
package io.realm

import android.content.Context
import java.io.Closeable

class Realm private constructor() : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    companion object {

        internal val rows = mutableListOf<RealmObject>()

        // Nothing to open: the store lives in memory.
        @JvmStatic
        fun init(context: Context) {
        }

        @JvmStatic
        fun getDefaultInstance() = Realm()
    }

    fun <E : RealmObject> where(clazz: Class<E>) = RealmQuery(this, clazz)

    // Transactions run one at a time, like Realm's write transactions.
    fun executeTransaction(transaction: Transaction) = synchronized(rows) { transaction.execute(this) }

    /**
     * Works outside a transaction, which Realm rejects, and a failing transaction keeps its rows,
     * where Realm rolls back.
     */
    fun <E : RealmObject> createObject(clazz: Class<E>): E {
        val row = clazz.getDeclaredConstructor().newInstance()
        row.owner = this
        synchronized(rows) { rows.add(row) }
        return row
    }

    // Nothing to release: the store lives in memory.
    override fun close() {
    }
}
