package com.jalnotor.eternal.android.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.interfaces.IColorListener
import com.jalnotor.eternal.android.models.PaintColor
import com.jalnotor.eternal.android.tools.AnalyticsConstants
import com.jalnotor.eternal.android.ui.adapters.ColorAdapter
import com.jalnotor.eternal.android.ui.viewModels.PaintsViewModel
import com.larswerkman.lobsterpicker.LobsterPicker
import com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider
import kotlinx.android.synthetic.main.fragment_paints.*

class PaintsFragment : EternalFragment(), IColorListener {
	
	/**
	 * Variables & objects
	 */
	
	// Adapter
	private lateinit var colorAdapter: ColorAdapter
	
	// ViewModel
	private lateinit var viewModel: PaintsViewModel
	
	companion object {
		// Fragment's instance
		fun newInstance() = PaintsFragment()
	}
	
	/**
	 * Fragment override methods
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
			inflater.inflate(R.layout.fragment_paints, container, false)
	
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		viewModel = ViewModelProviders.of(this).get(PaintsViewModel::class.java)
		
		recyclerView.layoutManager = GridLayoutManager(context, (resources.getInteger(R.integer.colors_columns_count)))
		recyclerView.setHasFixedSize(true)
		
		viewModel.paintColors.observe(this, Observer {
			// The adapter is built on the first emission only; later emissions swap its list and
			// refresh it.
			if (::colorAdapter.isInitialized) {
				colorAdapter.listColors = it!!
				colorAdapter.notifyDataSetChanged()
			} else {
				colorAdapter = ColorAdapter(this, it)
				recyclerView.adapter = colorAdapter
			}
		})
		
		addPaintButton.setOnClickListener {
			onAddPaintClick()
		}
		
		this.initRecyclerViewScroll()
		
		this.sendEvent(AnalyticsConstants.SCREEN_PAINTS)
	}
	
	/**
	 * Click on "Add Paint" button
	 * Show a small overlay on screen
	 * User enters a color name and picks a color
	 */
	private fun onAddPaintClick(paintColor: PaintColor? = null) {
		val builder = AlertDialog.Builder(context!!)
		val view = this.layoutInflater.inflate(R.layout.dialog_color_creator, null)
		
		val paintColorTitle = view.findViewById<TextView>(R.id.paintColorTitle)
		val colorNameField = view.findViewById<EditText>(R.id.colorNameField)
		val colorPicker = view.findViewById<LobsterPicker>(R.id.lobsterPicker)
		val shadeSlider = view.findViewById<LobsterShadeSlider>(R.id.shadeSlider)
		
		paintColor?.let {
			paintColorTitle.text = it.name
			colorNameField.setText(it.name)
			// Puts the cursor after the existing name; a null name places it at 0.
			colorNameField.setSelection(it.name?.length ?: 0)
			// Color.parseColor throws IllegalArgumentException if the stored color string cannot
			// be parsed.
			colorPicker.setColor(Color.parseColor(it.color))
		}
		
		// Attaching the shade slider lets it adjust the shade of the picker's color.
		colorPicker.addDecorator(shadeSlider)
		
		builder.setView(view)
				.setPositiveButton(R.string.validate) { dialog, id ->
					var colorName = colorNameField.text.toString()
					// An empty or whitespace-only name falls back to the default color name.
					if (colorName.isBlank()) {
						colorName = getString(R.string.color_default_name)
					}
					
					// Masking drops the alpha byte so only six hex digits remain, e.g. 0xFF336699
					// becomes "#336699".
					val colorHex = String.format("#%06X", 0xFFFFFF and colorPicker.color)
					
					// When editing, the existing paint object is reused and updated below, so
					// addPaint receives the same instance rather than a new one.
					val paint: PaintColor = paintColor ?: PaintColor(colorName, colorHex)
					
					// Update name and color of the existing paint
					if (paintColor != null) {
						paintColor.name = colorName
						paintColor.color = colorHex
					}
					
					viewModel.addPaint(paint)
				}
		
		// Add a delete button if user
		// wants to modify a "paint"
		if (paintColor != null) {
			// Delete is offered only when an existing paint is being edited.
			builder.setNegativeButton(R.string.delete) { dialog, id ->
				askToDeleteColor(paintColor)
			}
		}
		
		builder.create().show()
		// The keyboard is shown so the name can be typed straight away.
		getParentActivity()?.showKeyboard()
		
		this.sendEvent(AnalyticsConstants.EVENT_ADD_PAINT)
	}
	
	/**
	 * On color selected
	 * On click on a color in the list
	 * We open a overlay so the user can edit its paint
	 */
	override fun onColorPicked(color: PaintColor?) {
		this.onAddPaintClick(color)
	}
	
	/**
	 * Create a new paint color
	 */
	override fun onColorCreationRequested() {
		this.onAddPaintClick()
	}
	
	/**
	 * Ask user if he really wants to delete the color
	 * If yes, we delete it otherwise we do nothing
	 */
	private fun askToDeleteColor(paintColor: PaintColor) {
		val builder = AlertDialog.Builder(context!!)
		builder.setTitle(paintColor.name)
			.setMessage(getString(R.string.paint_delete_confirm_message))
			.setPositiveButton(getString(R.string.im_sure)) { dialog, id ->
				deleteColor(paintColor)
			}
			.setNegativeButton(getString(R.string.actually_no), null)
		
		builder.create().show()
	}
	
	/**
	 * Delete color
	 * Called when user really wants to delete it
	 */
	private fun deleteColor(paintColor: PaintColor) = this.viewModel.deletePaint(paintColor)
	
	/**
	 * Manage recyclerView scrolling:
	 * hide the add button on scroll down, show it on scroll up
	 */
	private fun initRecyclerViewScroll() {
		if (this.addPaintButton != null) {
			this.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
				override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
					super.onScrolled(recyclerView, dx, dy)
					
					// Checking visibility first avoids calling hide on every downward scroll
					// event.
					if (dy > 0 && this@PaintsFragment.addPaintButton.visibility == View.VISIBLE) {
						this@PaintsFragment.addPaintButton.hide()
					}
					
					// Likewise, show is called only when the button is not already visible.
					if (dy < 0 && this@PaintsFragment.addPaintButton.visibility != View.VISIBLE) {
						this@PaintsFragment.addPaintButton.show()
					}
				}
			})
		}
	}
}
