/*
 * Defines the create-and-bind pair that a delegate supplies for one view type, binding a Content
 * item to its holder.
 */
package de.miletix.news.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.models.Content

interface ViewTypeDelegateAdapter {

    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Content)

}
