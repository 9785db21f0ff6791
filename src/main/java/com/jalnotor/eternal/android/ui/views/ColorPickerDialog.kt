/*
 * Shows the given paint colors in a two-column grid, plus a button that asks for a new color. The
 * dialog is the adapter's listener and passes each pick or creation request on to the outer
 * listener, closing itself either way. On a pick it closes before it notifies; on a creation
 * request it notifies first, then closes.
 */
package com.jalnotor.eternal.android.ui.views

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.interfaces.IColorListener
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.PaintColor
import com.jalnotor.eternal.android.ui.adapters.ColorAdapter

class ColorPickerDialog(
    context: Context,
    private val listener: IColorListener,
    private val listPaintColors: List<PaintColor>
) : AlertDialog(context), IColorListener {

    /**
     * A getter, not a stored value, so each read runs a new getAll() query on the DAO.
     */
    private val listColors: LiveData<List<PaintColor>>
        get() = DataContainer.database.paintDao().getAll()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_color_picker)

        // Passing this routes the adapter's callbacks through the dialog, so it can close itself
        // before the outer listener hears of them.
        val adapter = ColorAdapter(this, listPaintColors)

        val recyclerView = findViewById<RecyclerView>(R.id.rv_colors)
        // findViewById returns null if the layout has no view with this id; the grid setup is then
        // skipped and the dialog still shows.
        if (recyclerView != null) {
            recyclerView.layoutManager = GridLayoutManager(context, 2)
            recyclerView.adapter = adapter
        }

        val createColorButton = findViewById<View>(R.id.createColorButton)
        createColorButton?.setOnClickListener { onCreateColorClick() }

    }

    private fun onCreateColorClick() {
        onColorCreationRequested()
    }

    override fun onColorPicked(color: PaintColor) {
        this.dismiss()
        listener.onColorPicked(color)
    }

    override fun onColorCreationRequested() {
        listener.onColorCreationRequested()
        this.dismiss()
    }
}
