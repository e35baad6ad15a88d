/*
 * Saves the bitmap currently shown in ChatActivity.imageView1 as a JPEG in a Requisition folder
 * under Pictures, and does nothing unless the storage permission check passes. On Android Q and
 * later it inserts a MediaStore record with a relative path and writes through the content
 * resolver. Earlier versions write a file directly and broadcast a media scan. The image comes
 * from the view's drawable rather than a new download, so that drawable must be a BitmapDrawable.
 */
package com.zallelin.constructor

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import com.zallelin.constructor.wevService.ServiceGenerator
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar

internal class FullImageSaveClickListener(
    private val context: Context,
    private val imagePath: String?
) : View.OnClickListener {

    override fun onClick(view: View) {
        val permissionStatus = ChatActivity.isStoragePermissionGranted(context)
        if (permissionStatus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var outputStream: OutputStream? = null
                val relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + "Requisition"
                // Second-level timestamp, so two saves within the same second produce the same
                // display name.
                val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().time)
                // The display name has no extension; the MIME type below marks it as JPEG.
                val fileName = "PIC$timeStamp"
                val imageDetails = ContentValues()
                imageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                imageDetails.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                imageDetails.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation)
                var uri: Uri? = null
                val resolver = context.contentResolver
                try {
                    val imgv = ChatActivity.imageView1!!.drawable
                    val bitmapDrawable = imgv as BitmapDrawable
                    val bitmap = bitmapDrawable.bitmap
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageDetails)
                    // A null uri is only logged; the uri!! on the next line then throws a
                    // NullPointerException, which the IOException handler does not catch.
                    if (null == uri) Log.d("error", "Failed to create new  MediaStore record.")
                    outputStream = resolver.openOutputStream(uri!!)
                    if (null == outputStream) Log.d("error", "Failed to get output stream.")
                    // JPEG quality 90 here, against 80 on the pre-Q path.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) Log.d("error", "Failed to save bitmap.")
                    Log.e("Download", "Completed")
                } catch (e: IOException) {
                    Log.d("error", e.toString())
                    if (uri != null) {
                        resolver.delete(uri, null, null)
                    }
                } finally {
                    // Closed whether or not the write succeeded; null when opening failed.
                    outputStream?.close()
                }
            } else {
                // Absolute public Pictures path with a Requisition subfolder, created on demand
                // just below.
                val mainState = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "Requisition"
                try {
                    val folder = File(mainState)
                    if (!folder.exists()) {
                        folder.mkdirs()
                    }
                    Log.e("Download", mainState)
                    val path = Environment.DIRECTORY_PICTURES
                    val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().time)
                    val fname = "PIC$timeStamp"
                    val file = File(mainState, "$fname.jpg")
                    // An existing file with the same timestamped name is deleted and recreated
                    // empty before writing.
                    if (file.exists())
                        file.delete()
                    file.createNewFile()
                    Log.e("imagePath", ServiceGenerator.BASE_URL + imagePath)
                    val buffered = BufferedOutputStream(FileOutputStream(file))

                    var url : URL
                    url = URL(ServiceGenerator.BASE_URL + imagePath)


                    val imagev = ChatActivity.imageView1!!.drawable as BitmapDrawable
                    val bitmapImage = imagev.bitmap
                    // Flush and close below must follow compress, or the file may be left
                    // truncated before the scanner sees it.
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 80, buffered)
                    buffered.flush()
                    buffered.close()
                    // ask the media scanner to index the saved file
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val picUri = Uri.fromFile(file)
                    intent.data = picUri
                    context.sendBroadcast(intent)
                    // The completion toast appears only on this pre-Q path.
                    Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show()
                    Log.e("Download", "Completed")

                } catch (e: Exception) {
                    // Any failure, including a non-bitmap drawable or a file error, is only logged
                    // and the user sees nothing.
                    Log.e("saveToExternalStorage()", e.toString())
                }
            }
        }
    }
}
