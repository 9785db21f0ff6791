package com.jalnotor.eternal.android.ui.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.interfaces.IColorListener
import com.jalnotor.eternal.android.models.PaintColor

/**
 * Lists paint colours. When listener is null, rows are display only and no click listener is set.
 */
class ColorAdapter(
    private val listener: IColorListener?,
    var listColors: List<PaintColor>
) : RecyclerView.Adapter<ColorAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val colorPreview: ImageView = view.findViewById(R.id.colorPreview)
        val colorName: TextView = view.findViewById(R.id.colorName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_paint_color, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val color = getItem(position)
        holder.colorName.text = color.name

        if (color.isMetallic()) {
            holder.colorPreview.setImageResource(R.drawable.ic_palette_metal)
        } else {
            holder.colorPreview.setImageResource(R.drawable.ic_palette)
        }

        // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else, so each color string must use one of those
        // forms.
        val parsedColor = Color.parseColor(color.color)
        // The tint is applied after setImageResource, because that call replaces the drawable and
        // a tint set on the old one would not carry over. mutate() keeps the tint on this row's
        // drawable instead of the state that every drawable of that resource shares.
        DrawableCompat.setTintList(holder.colorPreview.drawable.mutate(), ColorStateList.valueOf(parsedColor))

        if (listener != null) {
            holder.itemView.setOnClickListener { listener.onColorPicked(color) }
        }
    }

    override fun getItemCount(): Int {
        return listColors.size
    }

    fun getItem(position: Int): PaintColor {
        return listColors[position]
    }

}
