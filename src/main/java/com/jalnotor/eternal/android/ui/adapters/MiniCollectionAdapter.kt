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
import com.jalnotor.eternal.android.interfaces.ICollectionListener
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.MiniCollection
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks

import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * Each row shows a collection's name, its mini count and the image of its first mini.
 */
class MiniCollectionAdapter(
    private val listener: ICollectionListener?,
    var listCollections: List<MiniCollection>?
) : RecyclerView.Adapter<MiniCollectionAdapter.ViewHolder>() {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        internal var miniImage: ImageView = itemView.findViewById(R.id.miniImage)
        internal var miniName: TextView = itemView.findViewById(R.id.miniName)
        internal var minisCount: TextView = itemView.findViewById(R.id.minisCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mini_collection, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val collection = listCollections!![position]

        holder.miniName.text = collection.name

        // A load still running for the collection this row showed before is cancelled, and the
        // view keeps the id of the mini whose image it waits for.
        Glide.clear(holder.miniImage)
        holder.miniImage.setTag(R.id.miniImage, collection.listMiniIds.firstOrNull())

        // An empty collection gets the placeholder and starts no background lookup.
        if (collection.listMiniIds.isEmpty()) {
            holder.miniImage.setImageResource(R.drawable.placeholder)
        } else {
            val miniId = collection.listMiniIds[0]
            // The placeholder shows until the first mini's image loads, and stays when it can't
            holder.miniImage.setImageResource(R.drawable.placeholder)

            val itemView = holder.itemView
            val context = itemView.context
            loadImageFromMiniId(WeakReference(context), miniId, holder.miniImage)
        }

        // This counts the stored ids, not the minis found in the database.
        holder.minisCount.text = collection.listMiniIds.size.toString()

        holder.itemView.setOnClickListener { listener?.onCollectionClick(collection) }
    }

    private fun loadImageFromMiniId(
        contextReference: WeakReference<Context>,
        miniId: String,
        imageView: ImageView
    ) {
        // The synchronous DAO lookup and the decode both run on the AsyncTask pool. The result
        // comes back on the main thread for Glide, unless the lookup failed (a deleted mini, or
        // one without image) or the row now shows another collection. Nothing is cached here, so
        // every bind repeats both steps.
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, Callable {
            val mini = DataContainer.database.miniDao().getMiniByIdSync(miniId)
            Base64.decode(mini.primaryImage!!, Base64.DEFAULT)
        }).continueWith(TaskExecutors.MAIN_THREAD) { task ->
            if (task.isSuccessful && imageView.getTag(R.id.miniImage) == miniId) {
                loadImageFromBytes(contextReference, task.result!!, imageView)
            }
            null
        }
    }

    private fun loadImageFromBytes(
        contextReference: WeakReference<Context>,
        data: ByteArray,
        imageView: ImageView
    ) {
        // If the weakly held context is gone when the task ends, the image view is left unchanged.
        if (contextReference.get() != null) {
            Glide.with(contextReference.get()!!)
                .load(data)
                .centerCrop()
                .error(R.drawable.placeholder)
                .into(imageView)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows. onBindViewHolder assumes the list is non-null whenever
        // rows exist.
        return if(listCollections != null) listCollections!!.size else 0
    }
}
