/*
 * Shows the known box names from the view model in a dropdown and writes the user's choice back to
 * the model as an index into that same list. A stored selection pre-fills the field, and the
 * confirm button closes the activity only once an index is selected.
 */
package de.zalriza.android.fritzapp.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import de.zalriza.android.fritzapp.ChooseKnownBoxViewIds
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.settings.KnownBoxViewModel
import lib.common.ui.fragments.base.BaseFragment

@Keep
class ChooseKnownBoxFragment : BaseFragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.choose_known_box_fragment, container, false).apply {

		val mAppModel = ViewModelProvider(this@ChooseKnownBoxFragment)[KnownBoxViewModel::class.java]

		val atvInput = findViewById<AutoCompleteTextView>(ChooseKnownBoxViewIds.atvInput)
		val wasResults = mAppModel.boxNames()
		atvInput.setAdapter(DropdownAdapter(requireActivity(), android.R.layout.simple_dropdown_item_1line, wasResults))

		// An index of -1 means no box is chosen; any other value indexes wasResults.
		val selectedIndex = mAppModel.selectedIndex()
		if (selectedIndex != -1) {
			atvInput.text.insert(0, wasResults[selectedIndex])
		}

		atvInput.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
			mAppModel.selectBox(position)
		}

		// Both listeners store the list position, so click and keyboard selection land in the same
		// state.
		atvInput.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
				mAppModel.selectBox(position)
			}

			override fun onNothingSelected(p0: AdapterView<*>?) {
				// Resetting to -1 keeps the confirm button below from finishing the activity.
				mAppModel.selectBox(-1)
			}
		}

		findViewById<Button>(ChooseKnownBoxViewIds.btnConfirm).apply {
			setOnClickListener {
				if (mAppModel.selectedIndex() != -1) {
					activity?.finish()
				}
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
