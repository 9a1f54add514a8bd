/*
 * Inflates layoutRes against this group's layout params, attaching it only when attachToRoot is
 * true.
 */
package de.miletix.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
