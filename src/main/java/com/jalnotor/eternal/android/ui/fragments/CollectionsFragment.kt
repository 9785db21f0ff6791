/*
 * Shows the user's collections in a list, with an empty-state message and a button that opens the
 * add screen. Once the host activity exists, onActivityCreated gets the view model, builds the
 * adapter from its current collections and observes the same LiveData. Each new list then replaces
 * the adapter's data and refreshes the empty view. Taps on a row come back through
 * onCollectionClick, which opens the details screen for that collection's id.
 */
package com.jalnotor.eternal.android.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.interfaces.ICollectionListener
import com.jalnotor.eternal.android.models.MiniCollection
import com.jalnotor.eternal.android.tools.AnalyticsConstants
import com.jalnotor.eternal.android.ui.activities.AddCollectionActivity
import com.jalnotor.eternal.android.ui.activities.CollectionDetailsActivity
import com.jalnotor.eternal.android.ui.adapters.MiniCollectionAdapter
import com.jalnotor.eternal.android.ui.viewModels.CollectionsViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton

class CollectionsFragment : EternalFragment(), ICollectionListener {

    companion object {
        fun newInstance(): CollectionsFragment = CollectionsFragment()
    }

    /**
     * Both are set in onActivityCreated; the observer and updateEmptyView read adapter, so it has
     * to be assigned before the first update is delivered.
     */
    private lateinit var viewModel: CollectionsViewModel
    private lateinit var adapter : MiniCollectionAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_collections, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the provider hands back the same view model while the
        // fragment lives.
        viewModel = ViewModelProviders.of(this).get(CollectionsViewModel::class.java)

        if (context != null) {
            // The fragment itself is the ICollectionListener for row taps; the starting list may
            // be null if the LiveData holds no value yet.
            adapter = MiniCollectionAdapter(this, viewModel.getCollections().value)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }

        // A null list leaves the adapter's data as it was, but the empty view is still recomputed.
        viewModel.getCollections().observe(this, Observer { list ->
            list?.let {
                adapter.listCollections = list
                adapter.notifyDataSetChanged()
            }
            updateEmptyView()
        })

        requireView().findViewById<FloatingActionButton>(R.id.addCollectionButton).setOnClickListener {
            onAddCollectionClick()
        }

        sendEvent(AnalyticsConstants.SCREEN_COLLECTIONS)
    }

    private fun onAddCollectionClick() {
        val intent = Intent(activity, AddCollectionActivity::class.java)
        startActivity(intent)
    }

    private fun updateEmptyView() {
        // Only the message is toggled; the list view keeps its visibility either way.
        if (adapter.itemCount == 0) {
            requireView().findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.emptyView).visibility = View.GONE
        }
    }

    override fun onCollectionClick(collection: MiniCollection) {
        val intent = Intent(activity, CollectionDetailsActivity::class.java)
        // The details screen receives only the id, under its INTENT_COLLECTION_ID key.
        intent.putExtra(CollectionDetailsActivity.INTENT_COLLECTION_ID, collection.id)
        startActivity(intent)
    }
}
