/*
 * Supplies list rows for RealmData items, with the title on the first line and the subtitle on the
 * second, reusing a recycled row view when the list passes one in.
 */
package com.apps.library.auto.notification.library.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.apps.library.auto.notification.library.models.RealmData

class DataAdapter(context: Context, objects: MutableList<RealmData>) : ArrayAdapter<RealmData>(context, android.R.layout.simple_list_item_2, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view = convertView

        if (view == null) {
            view = LayoutInflater.from(parent.context).inflate(android.R.layout.two_line_list_item, null, false)
        }

        // Padding is in raw pixels, not dp, and is reapplied on every bind, so recycled rows keep
        // the same spacing.
        view?.setPadding(72, 24, 72, 24)

        val data = getItem(position)

        view?.findViewById<TextView?>(android.R.id.text1)?.text = data?.title
        view?.findViewById<TextView?>(android.R.id.text2)?.text = data?.subtitle

        return view
    }
}
