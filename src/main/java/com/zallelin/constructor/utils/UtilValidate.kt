/*
 * Stateless helpers for a network check, Base64-to-bitmap decoding and saving a bitmap as a JPEG
 * file. The last two fit together: saveBitmap accepts the nullable result of base64ToBitmap and
 * quietly does nothing when it is null.
 */
package com.zallelin.constructor.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Environment
import android.util.Base64
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream

object UtilValidate {

    /** True when the device has a connected network. */
    fun isConnectivity(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no network, and the safe call turns that into
        // false.
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** Decodes Base64 image text; null when it is not an image. */
    fun base64ToBitmap(encoded: String): Bitmap? {
        // Base64.decode throws IllegalArgumentException on malformed text, so only well-formed
        // text that is not an image returns null.
        val bytes = Base64.decode(encoded, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** Writes the bitmap as JPEG into the app's Pictures folder under fileName. */
    fun saveBitmap(context: Context, bitmap: Bitmap?, fileName: String) {
        if (bitmap == null) return
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName)
        // use closes the stream even when compress throws; 90 is the JPEG quality on a scale of 0
        // to 100.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The toast names the folder, not the file.
        Toast.makeText(context, "Successfully Save to /\n" + file.parent, Toast.LENGTH_LONG).show()
    }
}
