/*
 * Stand-in for the Kotlin Android Extensions accessors of layout activity_add_mini, which the
 * compiler plugin would generate (it can't load under kotlin-maven-plugin): each view found by
 * its id.
 */
package kotlinx.android.synthetic.main.activity_add_mini

import android.app.Activity
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalnotor.eternal.android.R

/**
 * Each getter here calls findViewById on every read, whereas the accessors that Kotlin Android
 * Extensions generates keep found views in a per-Activity cache.
 */
val Activity.miniHeaderImage: ImageView get() = findViewById(R.id.miniHeaderImage)
val Activity.addMiniButton: FloatingActionButton get() = findViewById(R.id.addMiniButton)
val Activity.nameField: EditText get() = findViewById(R.id.nameField)
val Activity.descriptionField: EditText get() = findViewById(R.id.descriptionField)
val Activity.armyNameField: AutoCompleteTextView get() = findViewById(R.id.armyNameField)
val Activity.gameNameField: AutoCompleteTextView get() = findViewById(R.id.gameNameField)
val Activity.wipCheckbox: CheckBox get() = findViewById(R.id.wipCheckbox)
val Activity.addColorButton: Button get() = findViewById(R.id.addColorButton)
val Activity.suggestedPaintButton: Button get() = findViewById(R.id.suggestedPaintButton)
val Activity.colorsRecyclerView: RecyclerView get() = findViewById(R.id.colorsRecyclerView)
val Activity.miniInfoLayout: LinearLayout get() = findViewById(R.id.miniInfoLayout)
val Activity.hobbyLayout: LinearLayout get() = findViewById(R.id.hobbyLayout)
val Activity.loadingLayout: LinearLayout get() = findViewById(R.id.loadingLayout)
