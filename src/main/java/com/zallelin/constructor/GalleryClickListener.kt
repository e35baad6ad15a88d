/*
 * Handles the gallery option of a bottom sheet. Without read access to external storage, it
 * requests both read and write storage permissions and leaves the sheet open. Otherwise it opens
 * an image picker over external media, returns the pick to the host activity under request code 1,
 * and closes the sheet.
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

class GalleryClickListener(private val context: Activity, private val dialog: BottomSheetDialog)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                context,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1
            )
        }else {

                // If starting the picker throws, for example because no app handles ACTION_PICK,
                // the exception is swallowed and dismiss is never reached, so the sheet stays
                // open.
                try {
                    val intent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    context.startActivityForResult(intent, 1)
                    Log.e("Click", "image")
                    dialog.dismiss()

                } catch (ex: Exception) {

                }


            }

    }

}
