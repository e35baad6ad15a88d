/*
 * Opens the system image picker from a bottom-sheet choice and returns through request code 3, the
 * same code the camera and signature listeners use. Only READ_EXTERNAL_STORAGE is checked, though
 * the request under code 1 asks for both read and write. While permission is not granted, nothing
 * else happens and the sheet stays open.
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
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class SelectImgGalleryListener(private val context: Activity, private val dialog: BottomSheetDialog) :
    View.OnClickListener {


    override fun onClick(v: View) {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                context, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), 1
            )
        }
        else{
            // If launching the picker throws, the exception is dropped before dismiss runs, so the
            // sheet stays visible and nothing is logged.
            try {

                val pickPhoto =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                context.startActivityForResult(pickPhoto, 3)
                Log.e("Click","image")
                dialog.dismiss()
            } catch (ex: Exception) {
            }
        }
    }
}
