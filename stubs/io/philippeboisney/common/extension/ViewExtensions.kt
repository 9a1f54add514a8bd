// Stand-in for io.philippeboisney.common.extension's View.setVisible; a working replacement written
// from the app's callers (setupSnackbar lives in its own file of this package).
package io.philippeboisney.common.extension

import android.view.View

/** VISIBLE when true, GONE when false. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
