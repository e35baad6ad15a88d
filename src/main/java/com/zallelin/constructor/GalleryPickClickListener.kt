/*
 * Bottom-sheet action that opens the gallery picker. Without read-storage permission it only asks
 * for read and write access. With permission it launches an image pick and closes the sheet.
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

internal class GalleryPickClickListener(private val context: Activity, private val dialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 1 reaches the permission callback, and no picker opens on this click.
            ActivityCompat.requestPermissions(
                context, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1
            )
        } else {
            // If launching throws, the exception is dropped and the sheet stays open.
            try {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                // The result arrives in onActivityResult with request code 1, the same number used
                // for the permission request above.
                context.startActivityForResult(intent, 1)
                Log.e("Click", "image")
                dialog.dismiss()

            } catch (e: Exception) {
            }
        }
    }

}
