package de.miletix.news

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's activities.
 */
open class ChipBaseActivity : AppCompatActivity()
