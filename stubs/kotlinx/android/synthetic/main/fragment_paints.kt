/*
 * Stand-in for the Kotlin Android Extensions accessors of layout fragment_paints, which the
 * compiler plugin would generate (it can't load under kotlin-maven-plugin): each view found by
 * its id in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_paints

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalnotor.eternal.android.R

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.addPaintButton: FloatingActionButton get() = requireView().findViewById(R.id.addPaintButton)
