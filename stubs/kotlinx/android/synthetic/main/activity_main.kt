/*
 * Stand-in for the Kotlin Android Extensions accessors of layout activity_main, which the
 * compiler plugin would generate (it can't load under kotlin-maven-plugin): each view found by
 * its id.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalnotor.eternal.android.R

val Activity.bottomBar: BottomNavigationView get() = findViewById(R.id.bottomBar)
