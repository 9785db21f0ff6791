/*
 * RecyclerView adapter for Mini rows, each showing an image, a name, an army and a game, with
 * click and long-click callbacks. onBindViewHolder fills the text and takes one of two image
 * paths. When photoData is null, primaryImage is decoded off the main thread, stored in photoData
 * and handed to Glide. Otherwise the cached bytes go straight to Glide. Either way Glide runs only
 * while the context held by the WeakReference is alive.
 */
package com.jalnotor.eternal.android.ui.adapters

import android.content.Context
import android.os.AsyncTask
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.interfaces.IMiniLongClickListener
import com.jalnotor.eternal.android.interfaces.IMiniSelected
import com.jalnotor.eternal.android.models.Mini
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks

import java.lang.ref.WeakReference
import java.util.concurrent.Callable

class MiniAdapter internal constructor(
    context: Context,
    private val listener: IMiniSelected?,
    var listMinis: List<Mini>?,
    private val longClickListener: IMiniLongClickListener? = null
) : RecyclerView.Adapter<MiniAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mini, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mini = getItem(position)

        val itemView = holder.itemView
        val context = itemView.context

        // photoData caches the decoded bytes on the Mini itself. Only the first bind of a Mini
        // decodes primaryImage, and later binds reuse the bytes. The view keeps the Mini it is
        // bound to, so a decode that ends after the row was rebound leaves it alone.
        holder.miniImage.setTag(R.id.miniImage, mini)
        if (mini.photoData == null) {
            loadImageFromBase64(WeakReference(context), mini, holder.miniImage)
        } else {
            loadImage(WeakReference(context), mini.photoData!!, holder.miniImage)
        }

        holder.miniName.text = mini.name
        // Only a non-null, empty armyName moves the game name into the army line and hides
        // miniGame. A null armyName takes the else branch, which sets miniArmy's text to null and
        // shows the game.
        if (mini.armyName != null && mini.armyName!!.isEmpty()) {
            holder.miniArmy.text = mini.gameName
            holder.miniGame.visibility = View.GONE
        } else {
            holder.miniArmy.text = mini.armyName
            holder.miniGame.text = mini.gameName
            holder.miniGame.visibility = View.VISIBLE
        }

        bindMiniEvents(holder, mini)
    }

    private fun bindMiniEvents(holder: ViewHolder, mini: Mini) {

        // This is set on every bind, even when listener is null, and a tap then does nothing.
        holder.itemView.setOnClickListener { listener?.onMiniSelected(mini) }

        if (longClickListener != null) {
            holder.itemView.setOnLongClickListener {
                if (longClickListener != null) {
                    longClickListener.onMiniLongClick(mini)
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return@setOnLongClickListener true
                }
                false
            }
        }
    }

    private fun loadImageFromBase64(
        contextReference: WeakReference<Context>,
        mini: Mini,
        imageView: ImageView
    ) {
        // Decoding runs on the AsyncTask pool, off the main thread. The continuation runs on the
        // main thread, where the Glide load is started.
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, Callable {
            Base64.decode(
                mini.primaryImage!!,
                Base64.DEFAULT
            )
        }).continueWith(TaskExecutors.MAIN_THREAD) { task ->
            mini.photoData = task.result
            // The check uses reference identity (===), so an equal but distinct Mini object now
            // bound to the row would not match.
            if (imageView.getTag(R.id.miniImage) === mini) {
                loadImage(contextReference, task.result!!, imageView)
            }
            null
        }
    }

    private fun loadImage(
        contextReference: WeakReference<Context>,
        data: ByteArray,
        imageView: ImageView
    ) {
        // If the context has been collected, nothing is loaded and the view keeps its current
        // image.
        if (contextReference.get() != null) {
            Glide.with(contextReference.get()!!)
                .load(data)
                .centerCrop()
                .error(R.drawable.placeholder)
                .into(imageView)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so getItem is only reached once listMinis is set.
        return if(listMinis != null) listMinis!!.size else 0
    }

    fun getItem(position: Int): Mini {
        return listMinis!![position]
    }

    /**
     * The four child views are looked up once, when the holder is created, so binds reuse them
     * without searching the layout.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var miniImage: ImageView = itemView.findViewById(R.id.miniImage)
        internal var miniName: TextView = itemView.findViewById(R.id.miniName)
        internal var miniArmy: TextView = itemView.findViewById(R.id.miniArmy)
        internal var miniGame: TextView = itemView.findViewById(R.id.miniGame)
    }
}
