/*
 * Bottom-sheet action that opens the camera. Without CAMERA permission it only asks for it. With
 * permission it launches image capture and closes the sheet.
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

internal class CameraCaptureClickListener(
    private val context: Activity,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 200 goes to the activity's permission callback. Nothing is captured on
            // this click, so the user must tap again after granting.
            ActivityCompat.requestPermissions(
                context,
                arrayOf(
                    Manifest.permission.CAMERA
                ), 200
            )
        } else {
            val intent = Intent(
                MediaStore.ACTION_IMAGE_CAPTURE
            )
            // Request code 0 identifies the capture result in the activity's onActivityResult.
            context.startActivityForResult(intent, 0)
            Log.e("Click", "camera")
            dialog.dismiss()
        }
    }

}
