/*
 * Data binding adapters that turn a Resource's status, data and error into view visibility and
 * content, plus image loading and date formatting. Most Resource adapters leave the view untouched
 * when the resource is null; showTextWhenError still sets its text first. Errors are split into
 * network failures (connection or unknown-host exceptions) and all other failures, so for one
 * resource the network layout and the error text are never shown together.
 */
package de.miletix.news.refactoring.presentation.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide

import de.miletix.news.ChipApplication
import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.utils.Clog
import de.miletix.news.refactoring.utils.exception.NetworkConnectionException
import de.miletix.ultimate.R
import de.miletix.utils.ChipDate

import io.philippeboisney.common.extension.setVisible

import java.net.UnknownHostException

object BaseBinding {

    @BindingAdapter("app:imageUrl")
    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        // Glide loads the url asynchronously into the view, bound to the lifecycle of the view's
        // context.
        Glide.with(view.context)
            .load(url)
            .into(view)
    }

    @BindingAdapter("app:date")
    @JvmStatic
    fun setDateText(textView: TextView, date: String?) {
        // Parses the raw date string first, then drops the time part for display. An article
        // without a date parses to null and shows an empty text.
        val dateString = ChipDate.parseDate(date)
        textView.text = ChipDate.getDateStringWithoutTime(dateString)
    }

    @BindingAdapter("app:showWhenNetworkDisabled")
    @JvmStatic
    fun <T> showWhenNetworkDisabled(
        networkStateLayout: View,
        resource: Resource<T?>?
    ) {
        resource ?: return
        networkStateLayout.setVisible(isNetworkFailure(resource))
    }

    @BindingAdapter(
        "app:showCircleProgressWhenLoading",
        "app:pullToRefresh"
    )
    @JvmStatic
    fun <T> showProgressCircleWhenLoading(
        progressView: View,
        resource: Resource<T?>?,
        pullToRefresh: Boolean = false
    ) {
        resource ?: return
        // Visible only for a first load: status LOADING, no data yet, and not a pull-to-refresh.
        // Example: LOADING with cached data, or LOADING with pullToRefresh true, hides the circle.
        progressView.setVisible(resource.status == Resource.Status.LOADING && resource.data == null && !pullToRefresh)
    }

    @BindingAdapter(
        "app:showPullToRefreshWhenLoading",
        "app:pullToRefresh",
        requireAll = true
    )
    @JvmStatic
    fun <T> showPullToRefreshWhenLoading(
        refreshLayout: SwipeRefreshLayout,
        resource: Resource<T?>?,
        pullToRefresh: Boolean
    ) {
        resource ?: return
        // Complements the progress circle: the refresh spinner runs only while a pull-to-refresh
        // load is LOADING, and any other status stops it.
        refreshLayout.isRefreshing = resource.status == Resource.Status.LOADING && pullToRefresh
    }

    @BindingAdapter("app:items")
    @JvmStatic
    fun <T> setItems(recyclerView: RecyclerView, items: Resource<T?>?) {
        // Logs the status even for a null resource, which then changes nothing.
        Clog(this.javaClass.simpleName, "Itemschanged: STATUS of RESOURCE: ${items?.status}")
        items?.let {
            // Null data hides the list without calling the adapter, so the adapter keeps its
            // previous items until data arrives.
            if (it.data == null) {
                recyclerView.visibility = View.INVISIBLE
                return
            } else {
                recyclerView.visibility = View.VISIBLE
            }
            (recyclerView.adapter as? BaseListAdapter<T>)?.updateItems(it.data)
        }
    }

    @BindingAdapter("app:showWhenListEmpty")
    @JvmStatic
    fun <T> showWhenListEmpty(textView: TextView, items: Resource<List<T?>>?) {
        items ?: return
        // Shows the empty text only after a successful load with null or empty data; during
        // LOADING or ERROR it stays hidden even if the list is empty.
        textView.setVisible(items.status == Resource.Status.SUCCESS && items.data.isNullOrEmpty())
    }

    @BindingAdapter("app:showTextWhenError")
    @JvmStatic
    fun <T> showTextWhenError(textView: TextView, resource: Resource<T?>?) {
        // The text is set before the null check, so it changes even for a null resource; if
        // ChipApplication.instance is null, the text becomes null.
        textView.text = ChipApplication.instance?.getString(R.string.label_error_loading_data)
        resource ?: return
        textView.setVisible(isOtherFailure(resource))
    }

    @BindingAdapter("app:showOnlyWhenSuccess")
    @JvmStatic
    fun <T> showOnlyWhenSuccess(view: View, resource: Resource<T?>?) {
        resource ?: return
        view.setVisible(resource.status == Resource.Status.SUCCESS)
    }


    /**
     * Both helpers require ERROR and split on isNetworkExceptions, so at most one of them is true
     * for a resource.
     */
    private fun <T> isNetworkFailure(resource: Resource<T>) =
        resource.status == Resource.Status.ERROR && isNetworkExceptions(resource)

    private fun <T> isOtherFailure(resource: Resource<T>) =
        resource.status == Resource.Status.ERROR && !isNetworkExceptions(resource)

    private fun <T> isNetworkExceptions(resource: Resource<T>) =
        resource.error is NetworkConnectionException || resource.error is UnknownHostException
}
