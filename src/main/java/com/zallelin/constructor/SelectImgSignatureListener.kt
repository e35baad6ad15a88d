/*
 * Closes the bottom sheet, then opens CaptureSignature for a result under request code 3. The
 * camera and gallery listeners use this same code, unlike the code 2 used by
 * ImageTypeCaptureListener.
 */
package com.zallelin.constructor

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class SelectImgSignatureListener(private val context: Activity, private val dialog: BottomSheetDialog) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(context, CaptureSignature::class.java)
        Log.e("Click","aign")
        dialog.dismiss()
        context.startActivityForResult(intent, 3)
    }

}
