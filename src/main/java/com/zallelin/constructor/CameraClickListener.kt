/*
 * Handles a tap on the camera option of a bottom sheet. Without camera permission it only requests
 * it and leaves the sheet open. With permission it starts an image-capture activity, whose result
 * reaches the host activity under request code 0, and then closes the sheet.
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

class CameraClickListener(private val context: Activity, private val dialog: BottomSheetDialog)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The tap does not continue after a grant, so the user must tap again to open the
            // camera.
            ActivityCompat.requestPermissions(
                context,
                arrayOf<String>(Manifest.permission.CAMERA),
                200
            )
        } else {

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)


            context.startActivityForResult(intent, 0)
                    Log.e("Click", "camera")
                    dialog.dismiss()
                }
            }


}
