/*
 * Downloads an image off the main thread and shows it in requestForm.imageView1. doInBackground
 * opens BASE_URL joined with the path in imagePath and decodes the stream. onPostExecute runs on
 * the UI thread and either sets the bitmap or shows a failure toast when it received null.
 */
package com.zallelin.constructor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.widget.Toast
import com.zallelin.constructor.wevService.ServiceGenerator
import java.io.InputStream
import java.net.URL
import kotlin.jvm.internal.Ref

class LoadFullImageTask(private val imagePath: Ref.ObjectRef<Any?>, private val context: Context) :
    AsyncTask<Void, Bitmap?, Bitmap?>() {
    override fun onPreExecute() {}

    /**
     * Fetches BASE_URL plus the relative path held in imagePath. Any network error, or data that
     * cannot be decoded, yields null instead of throwing.
     */
    override fun doInBackground(vararg params: Void?): Bitmap? {
        return try {
            // The path is appended with no separator, so BASE_URL or the path itself must supply
            // the slash between them.
            val imageUrl = URL( ServiceGenerator.BASE_URL + imagePath.element as String)
            val inputStream: InputStream = imageUrl.openConnection().getInputStream()
            BitmapFactory.decodeStream(inputStream)
        } catch (e: Exception) {
            null
        }
    }

    override fun onPostExecute(bitmap: Bitmap?) {
        // Errors while setting the image, such as imageView1 being null, are caught and dropped.
        try {
            if (bitmap != null) {

                requestForm.imageView1!!.setImageBitmap(bitmap)


            } else {
                Toast.makeText(context, "Image load failed.", Toast.LENGTH_SHORT)
                    .show()
            }

        } catch (e: Exception) {


        }
    }

}
