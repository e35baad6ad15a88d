/*
 * Handles a tap in the location search list by mapping the tapped row back to an entry in
 * requestForm.locationList. It stores that entry as the selected location, closes the popup and
 * shows the name in the form.
 */
package com.zallelin.constructor

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

class LocationItemClickListener(
    private val watcher: LocationSearchWatcher, private val orderList: Ref.ObjectRef<ArrayList<String>>
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes the orderList copy made in LocationSearchWatcher.afterTextChanged, so
        // it matches the rows the current adapter shows.
        val selectedLocation = orderList.element[position]
        for (location in requestForm.locationList) {
            if (selectedLocation == location.locationName) {
                // There is no break, so if several locations share a name the last match wins.
                // With no match, the earlier selection stays.
                requestForm.selectedLocation = location
            }
        }
        watcher.alertDialog.element!!.dismiss()
        watcher.form.location_textview.setText(requestForm.selectedLocation.locationName.toString())
    }
}
