/*
 * Toggles an image delete mode, using the label of the TextView in deleteImgdlg as the state,
 * where "Done" means the mode is active. Each tap flips the label, sets
 * requestForm.clickdeleteImage to match and redraws the image adapter.
 */
package com.zallelin.constructor

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

class DeleteImageToggleListener(private val deleteImgdlg: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View?) {
        if ((deleteImgdlg.element as TextView).text == "Done") {

            (deleteImgdlg.element as TextView).text = "Delete"
            requestForm.clickdeleteImage = false
            requestForm.imageAdapter!!.notifyDataSetChanged()
        } else {
            (deleteImgdlg.element as TextView).text = "Done"
            requestForm.clickdeleteImage = true
            requestForm.imageAdapter!!.notifyDataSetChanged()

        }

    }

}
