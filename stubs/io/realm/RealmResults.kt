// Stand-in for Realm Java (io.realm.RealmResults): the rows a query found, as a List.
package io.realm

class RealmResults<E> internal constructor(rows: List<E>) : List<E> by rows
