/*
 * Shows sort options as radio rows through ArrayAdapter. The checked state is not kept here: each
 * row reads it from the FilterHolder singleton by position. setSelectedIndex writes a new choice
 * there and redraws every row.
 */
package de.miletix.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.TextView

import de.miletix.news.FilterHolder
import de.miletix.news.models.SortValue
import de.miletix.ultimate.R

class SortValueListAdapter(context: Context, dataset: MutableList<SortValue>) : ArrayAdapter<SortValue>(context, 0, dataset) {
    var mCtx: Context = context

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        // Reuses the recycled row when the list offers one, and inflates a new one otherwise.
        if (view == null) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.li_filter_view, parent, false)
        }

        val currentEntry = getItem(position)

        if (currentEntry != null) {
            view!!.findViewById<TextView>(R.id.sortLabel)?.text = currentEntry.name
            view.findViewById<RadioButton>(R.id.sortSelection)?.isChecked = FilterHolder.getInstance().isCurrent(position)
        }

        return view!!
    }

    fun setSelectedIndex(selectedIndex: Int) {
        // -1 is ignored, leaving FilterHolder and the rows unchanged.
        if (selectedIndex == -1) {
            return
        }

        FilterHolder.getInstance().select(selectedIndex)
        notifyDataSetChanged()
    }

}
