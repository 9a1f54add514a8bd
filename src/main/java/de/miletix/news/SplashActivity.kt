/*
 * Launches MainActivity, forwarding any PUSH_RESOURCE_URI string from the launching intent (null
 * when absent), then finishes so it does not stay in the back stack.
 */
package de.miletix.news

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.putExtra(MainActivity.PUSH_RESOURCE_URI, bundle?.getString(MainActivity.PUSH_RESOURCE_URI))
        startActivity(mainIntent)
        finish()
    }
}
