/*
 * Binding adapters that set the enabled state and visibility of My News views from a
 * Resource<String> or from an Article's topics. Each adapter reads only its arguments and writes
 * straight to the view, so the layout can call them every time the bound value changes.
 */
package de.miletix.news.refactoring.presentation.mynews.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.miletix.news.refactoring.data.model.article.Article
import de.miletix.news.refactoring.data.model.topic.Topic
import de.miletix.news.refactoring.data.repository.utils.Resource

object MyNewsBinding {

    @JvmStatic
    @BindingAdapter("app:disableWhenEmpty")
    fun disablePullToRefreshWhenTopicsEmpty(view: SwipeRefreshLayout, resource: Resource<String>?) {
        // Loading, error and null resources keep pull-to-refresh enabled. Only a successful load
        // turns it off, and only when its data is an empty string, so "" disables it while null
        // data keeps it on.
        view.isEnabled = if (resource == null || resource.status != Resource.Status.SUCCESS) {
            true
        } else {
            resource.data?.isNotEmpty() ?: true
        }
    }

    /**
     * Shows and fills the title of the first topic into the text element.
     * If no topic is available, then the element will be hidden
     */
    @JvmStatic
    @BindingAdapter("app:topicTitle")
    fun setTopicTitle(textView: TextView, article: Article) {
        var topic: Topic? = null
        if (article.topics?.isNotEmpty() == true) {
            topic = article.topics?.get(0)
        }

        if (topic != null) {
            textView.text = topic.title
            textView.visibility = View.VISIBLE
            return
        }
        textView.visibility = View.GONE
    }

    @JvmStatic
    @BindingAdapter("app:showWhenEmptyTopics")
    fun showWhenEmptyTopics(view: View, resource: Resource<String>?) {
        // A null resource leaves visibility as it was. Otherwise the view shows only after a
        // successful load with blank data, such as "" or "  ".
        resource?.let {
            view.visibility = if (resource.status == Resource.Status.SUCCESS && resource.data != null && resource.data.isBlank())
                View.VISIBLE
            else
                View.GONE
        }
    }

    @JvmStatic
    @BindingAdapter("app:toggleFavorite")
    fun toggleFavorite(view: ImageView, resource: Resource<String>?) {
        // Same rule as showWhenEmptyTopics: a null resource changes nothing, success with blank
        // data shows the image, and every other case hides it.
        resource?.let {
            view.visibility = if (resource.status == Resource.Status.SUCCESS && resource.data != null && resource.data.isBlank())
                View.VISIBLE
            else
                View.GONE
        }
    }
}
