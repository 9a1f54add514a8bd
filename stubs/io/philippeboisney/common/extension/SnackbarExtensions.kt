// Stand-in for setupSnackbar of io.philippeboisney.common (not served here), written from its one
// caller, BaseFragment: each unhandled Event posted to the LiveData shows its string as a Snackbar.
package io.philippeboisney.common.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar

import de.miletix.news.refactoring.presentation.utils.Event

fun Fragment.setupSnackbar(owner: LifecycleOwner, event: LiveData<Event<Int>>, length: Int) {
    event.observe(owner, Observer {
        it.getContentIfNotHandled()?.let { textId ->
            view?.let { view -> Snackbar.make(view, textId, length).show() }
        }
    })
}
