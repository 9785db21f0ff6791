/*
 * Shows one collection of minis and lets the user edit it, delete it or remove minis from it. The
 * collection id comes from the launching intent, and the view model's observed collection drives
 * everything: each emission stores it in selectedCollection and refreshes the title, the list and
 * the empty view. The menu actions and the long-click all read selectedCollection, so they depend
 * on at least one emission having arrived. A null emission closes the screen.
 */
package com.jalnotor.eternal.android.ui.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.interfaces.IMiniLongClickListener
import com.jalnotor.eternal.android.interfaces.IMiniSelected
import com.jalnotor.eternal.android.models.Mini
import com.jalnotor.eternal.android.models.MiniCollection
import com.jalnotor.eternal.android.tools.AnalyticsConstants
import com.jalnotor.eternal.android.tools.UIHelper
import com.jalnotor.eternal.android.ui.adapters.MiniAdapter
import com.jalnotor.eternal.android.ui.viewModels.CollectionDetailsViewModel
import kotlinx.android.synthetic.main.activity_collection_details.*

class CollectionDetailsActivity : EternalActivity(), IMiniSelected, IMiniLongClickListener {

    // Lazy, so the activity-scoped view model is fetched on first use in onCreate and then kept
    // across configuration changes.
    private val viewModel: CollectionDetailsViewModel by lazy {
        ViewModelProviders.of(this).get(CollectionDetailsViewModel::class.java)
    }

    // Assigned only by the collection observer, so reading it before the first emission throws
    // UninitializedPropertyAccessException.
    private lateinit var selectedCollection: MiniCollection
    private lateinit var adapter: MiniAdapter

    companion object {

        /**
         * Request code that onEditClick passes to startActivityForResult.
         */
        private const val REQUEST_EDIT_COLLECTION = 401

        /**
         * The same extra key is used to receive the id here and to pass it on to
         * AddCollectionActivity.
         */
        const val INTENT_COLLECTION_ID = "INTENT_COLLECTION_ID"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_collection_details)

        val collectionId = intent.getStringExtra(INTENT_COLLECTION_ID)

        // Runs on every emission; null means there is no collection for this id, so the activity
        // finishes instead of showing stale data.
        viewModel.getCollectionById(this, collectionId).observe(this, Observer {
            if (it == null) {
                finish()
                return@Observer
            }

            selectedCollection = it
            updateCollectionUi()
        })

        // Created after observe() but still in time, because LiveData only delivers once the
        // activity is started, which comes after onCreate.
        adapter = MiniAdapter(this, this, null, this)
        recyclerView.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_collection_details, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit -> onEditClick()
            R.id.action_delete -> onDeleteClick()
            R.id.action_remove_from_collection -> onRemoveFromCollectionHintClick()
        }
        // Always delegates to super, even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    private fun updateCollectionUi() {
        // The !! throws NullPointerException if the collection has no name.
        initActionBar(selectedCollection.name!!)
        // Swaps in the new list and redraws all rows; updateEmptyView must run afterwards so that
        // itemCount reflects the new list.
        adapter.listMinis = selectedCollection.listMinis
        adapter.notifyDataSetChanged()

        updateEmptyView()
    }

    override fun onMiniSelected(mini: Mini) {
        displayMiniDetails(mini)
    }

    private fun updateEmptyView() {
        // For example, a collection with 0 minis shows emptyView and hides the list, and 3 minis
        // do the reverse.
        if (adapter.itemCount == 0) {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    private fun onRemoveFromCollectionHintClick() {
        UIHelper.toast(this, getString(R.string.collection_remove_mini_hint))
    }

    private fun onEditClick() {
        val intent = Intent(this, AddCollectionActivity::class.java)
        intent.putExtra(INTENT_COLLECTION_ID, selectedCollection.id)
        startActivityForResult(intent, REQUEST_EDIT_COLLECTION)
    }

    // Deletion happens only through the positive button; the negative button has no listener and
    // just dismisses the dialog.
    private fun onDeleteClick() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(selectedCollection.name)
        builder
                .setMessage(R.string.collection_delete_confirm)
                .setPositiveButton(R.string.im_sure, DialogInterface.OnClickListener { _, _ ->
                    deleteCollection()
                })
                .setNegativeButton(R.string.actually_no, null)

        builder.create().show()
    }

    // Finishes right after asking the view model to delete, without waiting for any result.
    private fun deleteCollection() {
        viewModel.deleteCollection(selectedCollection)
        finish()
    }

    // Removal goes through the view model; notifyDataSetChanged redraws from whatever list the
    // adapter currently holds.
    override fun onMiniLongClick(mini: Mini) {
        viewModel.deleteMiniFromCollection(selectedCollection, mini)
        UIHelper.toast(this, getString(R.string.collection_remove_mini_success))
        adapter.notifyDataSetChanged()
    }

    override fun getScreenName(): String? {
        return AnalyticsConstants.SCREEN_COLLECTION_DETAILS
    }
}
