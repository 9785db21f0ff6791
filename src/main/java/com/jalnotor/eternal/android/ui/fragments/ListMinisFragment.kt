/*
 * Lists the user's minis with an empty state and an add button. onActivityCreated gets the view
 * model, builds the adapter from the current listMinis value and observes it. Each emitted list
 * replaces the adapter's data and swaps which of the list and the empty view is shown. Adding a
 * mini is started through the host activity for a result, and selecting one asks the host to show
 * its details by id, so this fragment handles neither outcome itself.
 */
package com.jalnotor.eternal.android.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.interfaces.IMiniSelected
import com.jalnotor.eternal.android.models.Mini
import com.jalnotor.eternal.android.tools.AnalyticsConstants
import com.jalnotor.eternal.android.ui.activities.AddMiniActivity
import com.jalnotor.eternal.android.ui.activities.MainActivity
import com.jalnotor.eternal.android.ui.adapters.MiniAdapter
import com.jalnotor.eternal.android.ui.viewModels.ListMinisViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ListMinisFragment : EternalFragment(), IMiniSelected {

    companion object {
        fun newInstance(): ListMinisFragment = ListMinisFragment()
    }

    /**
     * Set in onActivityCreated; the observer and updateEmptyView use the adapter, so it must exist
     * before the first list is delivered.
     */
    private lateinit var viewModel: ListMinisViewModel
    private lateinit var adapter : MiniAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list_minis, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(ListMinisViewModel::class.java)

        if (context != null) {
            // The fragment is the IMiniSelected listener for taps; the starting list may be null
            // before the LiveData has a value.
            adapter = MiniAdapter(requireContext(), this, viewModel.listMinis.value)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }

        // On a null list the adapter keeps its previous data, yet the empty state is still
        // recomputed.
        viewModel.listMinis.observe(this, Observer { list ->

            list?.let {
                adapter.listMinis = list
                adapter.notifyDataSetChanged()
            }
            updateEmptyView()
        })

        requireView().findViewById<FloatingActionButton>(R.id.addMiniButton).setOnClickListener {
            onAddMiniClick()
        }

        sendEvent(AnalyticsConstants.SCREEN_MY_MINIS)
    }

    private fun onAddMiniClick() {
        val intent = Intent(activity, AddMiniActivity::class.java)
        // Started through the host activity, so REQUEST_ADD_MINI comes back in the activity's
        // onActivityResult, not this fragment's.
        activity?.startActivityForResult(intent, MainActivity.REQUEST_ADD_MINI)
    }

    override fun onMiniSelected(mini: Mini) {
        // Does nothing when the fragment has no host activity.
        getParentActivity()?.displayMiniDetails(mini.id)
    }

    private fun updateEmptyView() {
        // The list itself is hidden when empty and the message hidden otherwise, so exactly one of
        // the two views shows at a time.
        if (adapter.itemCount == 0) {
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }
    }
}
