/*
 * Handles a tap in the project search list by matching the tapped row's name against
 * requestForm.projectList. The chosen project's NAV_Location_Code then picks the matching
 * location. The handler fills the location and date fields and rebuilds the static uomsList from
 * the project's uom entries. It then closes the popup and shows the project name. All selections
 * are written to static state on requestForm.
 */
package com.zallelin.constructor

import android.util.Log
import android.view.View
import android.widget.AdapterView

import com.zallelin.constructor.model.uomsModel

import kotlin.jvm.internal.Ref

class ProjectItemClickListener(
    private val watcher: ProjectSearchWatcher,private val orderList: Ref.ObjectRef<ArrayList<String>>
) : AdapterView.OnItemClickListener{

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes the orderList copy from ProjectSearchWatcher.afterTextChanged, so it
        // lines up with the shown rows.
        val selectedProject = orderList.element[position].toString()
        for (project in requestForm.projectList) {
            if (selectedProject== project.projectName.toString()) {
                // There is no break, so the last project with a matching name wins. With no match,
                // the previous selection remains and every step below uses it.
                requestForm.selectedProject = project
            }
        }
        // Pick the location that belongs to the chosen project
        for (location in requestForm.locationList) {
            // Stops at the first location whose locationId equals the project's code. If none
            // matches, the location field and selection keep their old values.
            if (requestForm.selectedProject.NAV_Location_Code == location.locationId) {
                requestForm.selectedLocation = location
                watcher.form.location_textview.setText(requestForm.selectedLocation.locationName.toString())
                break
            }
        }
        val projectExpectedDate = requestForm.selectedProject.expected_date
        watcher.form.datePickerEdit.setText(projectExpectedDate)

        // The list is replaced rather than appended to, so units from a previously chosen project
        // never carry over. A project with a null or empty uom leaves the list empty.
        requestForm.uomsList = ArrayList<uomsModel>()
        if (requestForm.selectedProject.uom != null && requestForm.selectedProject.uom!!.isNotEmpty()) {
            for (uom in requestForm.selectedProject.uom!!) {
                requestForm.uomsList.add(uom)
            }
        }

        watcher.alertDialog.element!!.dismiss()
        Log.e("sssss", "position" + position + "   " + requestForm.selectedProject.projectName)
        watcher.form.project_textview.setText(requestForm.selectedProject.projectName.toString())
    }
}
