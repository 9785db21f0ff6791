/*
 * Stand-in for the Kotlin Android Extensions accessors of layout activity_collection_details,
 * which the compiler plugin would generate (it can't load under kotlin-maven-plugin): each view
 * found by its id.
 */
package kotlinx.android.synthetic.main.activity_collection_details

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalnotor.eternal.android.R

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.emptyView: View get() = findViewById(R.id.emptyView)
