/*
 * Data-binding adapter that shows the empty-list text only when a load succeeded with an empty
 * list.
 */
package de.miletix.news.refactoring.presentation.toplist.views

import android.widget.TextView

import androidx.databinding.BindingAdapter

import de.miletix.news.refactoring.data.model.toplist.TopListCategory
import de.miletix.news.refactoring.data.repository.utils.Resource

import io.philippeboisney.common.extension.setVisible

object TopListBinding {

    @JvmStatic
    @BindingAdapter("app:showIfEmptyOrError")
    fun showTextIfListEmpty(textForEmptyList: TextView, resource: Resource<List<TopListCategory?>>?) {
        resource?.let {
            // A null resource leaves the view untouched. Loading, an error, or a success with null
            // data all pass false to setVisible.
            textForEmptyList.setVisible(it.status == Resource.Status.SUCCESS && it.data?.isEmpty() == true)
        }
    }
}
