package com.zallelin.constructor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.widget.Toast
import com.zallelin.constructor.wevService.ServiceGenerator
import java.net.URL

// on below line we are creating a class for our image.
//This class extends our async Task and takes the image path as attribute and
//returns bitmap image.
class FullImageLoadTask(private val imagePath: String, private val context: Context) : AsyncTask<Void?, Bitmap?, Bitmap?>() {
    protected override fun onPreExecute() {
        // on below line we are creating pre executing method.
        super.onPreExecute()
    }

    // Runs off the main thread. The URL is BASE_URL plus imagePath, read when the task
    // runs, and any network, URL or decode failure returns null.
    protected override fun doInBackground(vararg params: Void?): Bitmap? {
        try {
            // in this method we are simply creating a bitmap.
            val imageDownloadUrl = URL(ServiceGenerator.BASE_URL + imagePath)

            // decode the downloaded image stream
            return BitmapFactory.decodeStream(imageDownloadUrl.openConnection().inputStream)
        } catch (e: Exception) {
            // on below line we are handling exception
            // and returning null
            return null
        }
    }

    // Runs on the main thread, where a null result means the download or decode failed.
    override fun onPostExecute(result: Bitmap?) {
        // Any exception here is swallowed, including a null imageView1 once the activity has gone.
        try {
            // show the bitmap loaded in doInBackground()
            // in the full image view.
            if (null != result) {
                ChatActivity.imageView1!!.setImageBitmap(result)
            } else {
                // on below line we are displaying toast message as failure to load image.
                Toast.makeText(context, "Image load failed.", Toast.LENGTH_SHORT).show()
            }
        } catch (ignored: Exception) {
        }
    }
}
