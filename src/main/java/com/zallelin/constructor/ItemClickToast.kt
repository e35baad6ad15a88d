/*
 * Shows a long toast when a list item is tapped. The message is fixed and does not use the tapped
 * position or id.
 */
package com.zallelin.constructor

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

class ItemClickToast(private val context: Activity) : AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>?,
        v: View?,
        position: Int,
        id: Long
    ) {

        //Toast
        Toast.makeText(context, " selected", Toast.LENGTH_LONG).show()

    }

}
