/*
 * Helpers that build Gson type tokens and attach a view to, or detach it from, a parent group.
 */
package de.miletix.news.refactoring.utils

import android.view.View
import android.view.ViewGroup

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * The anonymous TypeToken subclass keeps T's full generic type, such as List<String>, which a
 * plain class reference would lose.
 */
inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type


fun View.showOnScreen(mainView: ViewGroup?) {
    // The view is added only when it has no parent yet. It is sized to match the parent on both
    // axes.
    if (parent == null) {
        layoutParams = ViewGroup.LayoutParams(0, 0)
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        bringToFront()
        requestLayout()
        mainView?.addView(this)
    }
}

fun View.removeFromScreen(mainView: ViewGroup?) {
    if (parent != null) {
        mainView?.removeView(this)
    }
}
