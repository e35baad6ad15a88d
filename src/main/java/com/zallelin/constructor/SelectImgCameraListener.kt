/*
 * Starts the camera from a bottom-sheet choice. Without CAMERA permission it only requests it with
 * code 200 and leaves the sheet open, so the user must tap again once permission is granted. With
 * permission it launches ACTION_IMAGE_CAPTURE for request code 3 and then dismisses the sheet.
 */
package com.zallelin.constructor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class SelectImgCameraListener(private val context: Activity, private val dialog: BottomSheetDialog) :
    View.OnClickListener {


    override fun onClick(v: View) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), 200)
        } else {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            context.startActivityForResult(cameraIntent, 3)
            Log.e("Click","camera")
            dialog.dismiss()
        }
    }
}
