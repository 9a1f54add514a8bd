/*
 * Base fragment that shows its view model's snackbar error events as long snackbars and offers a
 * builder for the arguments bundle.
 */
package de.miletix.news.refactoring.presentation.base

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar

import io.philippeboisney.common.extension.setupSnackbar

abstract class BaseFragment : Fragment() {

    abstract fun getViewModel(): BaseViewModel

    /**
     * Replaces any existing arguments with a new bundle filled by block, and returns this so a new
     * fragment can be configured in one expression.
     */
    protected fun withArgs(block: Bundle.() -> Unit): BaseFragment {
        val bundle = Bundle()
        block.invoke(bundle)
        arguments = bundle
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getViewModel is called here, so subclasses must be able to supply their view model by
        // the time onActivityCreated runs.
        setupSnackbar(this, getViewModel().snackBarError, Snackbar.LENGTH_LONG)
    }
}
