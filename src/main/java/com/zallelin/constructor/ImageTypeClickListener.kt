/*
 * Forwards a tap to requestForm.showImageTypeDialog, passing the activity it was built with.
 */
package com.zallelin.constructor

import android.app.Activity
import android.view.View

class ImageTypeClickListener (private val context: Activity) : View.OnClickListener {
    override fun onClick(view: View?) {
        requestForm.showImageTypeDialog(context)
    }

}
