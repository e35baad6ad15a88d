/*
 * Flips the shared GenerateDocument.clickEdit flag on each click, then calls notifyDataSetChanged
 * on mImageAdapter so every item redraws for the new mode.
 */
package com.zallelin.constructor

import android.view.View

object ClickEditToggleListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (GenerateDocument.clickEdit) {
            GenerateDocument.clickEdit = false
            GenerateDocument.mImageAdapter.notifyDataSetChanged()
        } else {
            GenerateDocument.clickEdit = true
            GenerateDocument.mImageAdapter.notifyDataSetChanged()
        }
    }
}
