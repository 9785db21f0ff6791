/*
 * Screen for creating a collection or renaming an existing one. When the intent carries a
 * collection id, LiveData from the view model supplies the row and fills the title and the name
 * field. Otherwise a blank MiniCollection is created at once. The validate menu action reads the
 * field, requires at least three characters, hands the collection to the view model and closes the
 * screen.
 */
package com.jalnotor.eternal.android.ui.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.models.MiniCollection
import com.jalnotor.eternal.android.tools.AnalyticsConstants
import com.jalnotor.eternal.android.tools.UIHelper
import com.jalnotor.eternal.android.ui.viewModels.AddCollectionViewModel

class AddCollectionActivity: EternalActivity() {

    // Properties

    private val viewModel: AddCollectionViewModel by lazy {
        // Created lazily on first use, after the activity exists. The provider returns the same
        // view model across configuration changes.
        ViewModelProviders.of(this).get(AddCollectionViewModel::class.java)
    }

    /**
     * Assigned in onCreate for a new collection, but when editing only once the observed row
     * arrives; onValidateClick does nothing before that.
     */
    private lateinit var selectedCollection: MiniCollection

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_collection)
        // The new-collection title stays unless an edited row arrives and replaces it with the
        // collection's name.
        initActionBar(R.string.collection_new)

        if (intent.hasExtra(INTENT_COLLECTION_ID)) {
            val collectionId = intent.getStringExtra(INTENT_COLLECTION_ID)
            updateCollectionUi(collectionId)
        }
        else {
            selectedCollection = MiniCollection()
        }
    }

    override fun onCreateOptionsMenu(menu : Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_add_collection, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item : MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_validate -> onValidateClick()
        }
        return super.onOptionsItemSelected(item)
    }

    // Callbacks

    private fun onValidateClick() {
        // Guards the edit case: if the row has not been delivered yet, there is nothing to save.
        if (!this::selectedCollection.isInitialized) {
            return
        }
        val collectionName = findViewById<EditText>(R.id.collectionNameField).text.toString()
        // A name of three or more characters passes. "ab" shows the error toast, and "abc" is
        // saved and the screen closes.
        if(collectionName.isNotEmpty() && collectionName.length >= 3) {
            selectedCollection.name = collectionName
            viewModel.saveCollection(selectedCollection)
            finish()
        }
        else {
            UIHelper.toast(this, getString(R.string.collection_create_new_error))
        }
    }

    // UI Management

    private fun updateCollectionUi(collectionId: String) {
        // The observer is bound to this activity's lifecycle, so any later change to the row runs
        // it again and rewrites the field text.
        viewModel.getCollectionById(collectionId).observe(this, Observer {
            selectedCollection = it
            setActionbarTitle(selectedCollection.name!!)
            findViewById<TextView>(R.id.collectionTitle).text = selectedCollection.name
            findViewById<EditText>(R.id.collectionNameField).setText(selectedCollection.name)
            // Moves the cursor after the last character, for example to position 5 for a
            // five-letter name.
            findViewById<EditText>(R.id.collectionNameField).setSelection(selectedCollection.name?.length ?: 0)
        })
    }

    // Analytics

    override fun getScreenName(): String? {
        return AnalyticsConstants.SCREEN_ADD_COLLECTION
    }

    companion object {
        /**
         * Intent extra key holding the id of the collection to edit. Without it, the screen
         * creates a new collection.
         */
        const val INTENT_COLLECTION_ID = "INTENT_COLLECTION_ID"
    }
}
