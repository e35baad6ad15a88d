/*
 * Writes the bitmap currently shown in requestForm.imageView1 as a JPEG into the public
 * Pictures/Appzprocure folder, once requestForm.isStoragePermissionGranted passes. On Android 10
 * and later it inserts a MediaStore row with a relative path, streams the compressed image through
 * the content resolver, and deletes the row if a step fails. On older versions it writes the file
 * directly, then broadcasts a media-scan intent so galleries index it.
 */
package com.zallelin.constructor

import android.content.ContentResolver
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

/**
 * Saves the bitmap shown in requestForm.imageView1 into Pictures/Appzprocure. imageUrlPath only
 * builds the logged URL.
 */
class SaveImageClickListener(private val context: Context, private val imageUrlPath: String) :
    View.OnClickListener {
    override fun onClick(v: View?) {

        if (requestForm.isStoragePermissionGranted(context)) {

            // RELATIVE_PATH exists only from API 29, so newer versions save through MediaStore and
            // older ones write files directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                val values = ContentValues()

                val filePath: String = Environment.DIRECTORY_PICTURES +
                        File.separator.toString() + "Appzprocure"
                // Names have one-second precision, so a tap at 14:05:09 gives a name ending in
                // 140509. Two saves within the same second get the same DISPLAY_NAME.
                val timeStamp: String = SimpleDateFormat("yyyyMMddHHmmss").format(
                    Calendar
                        .getInstance().time
                )


                val imageFileName = "PIC$timeStamp"

                values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, filePath)

                Log.e("Download path: ", filePath.toString())

                val resolver: ContentResolver
                    resolver = context.contentResolver


                var out: OutputStream? = null
                var imageUri: Uri? = null
                try {

                    // The view must hold a BitmapDrawable, because any other drawable makes this
                    // cast throw.
                    var bm = (requestForm.imageView1!!.drawable as BitmapDrawable).bitmap


                    // insert returns null when the provider cannot create the row. That case and
                    // each later failure become an IOException, so the catch block can delete the
                    // half-made entry.
                    imageUri = resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    if (imageUri == null) {

                        throw IOException("Failed to create new  MediaStore record.")
                    }

                    out = resolver.openOutputStream(imageUri)



                    if (out == null) {

                        throw IOException("Failed to get output stream.")
                    }

                    // Quality is 90 on a 0 to 100 scale. compress returns false instead of
                    // throwing when encoding fails.
                    if (!bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {

                        throw IOException("Failed to save bitmap.")
                    }
                    Toast.makeText(
                        context,
                        "Successfully Save to /\n" + filePath,
                        Toast.LENGTH_LONG
                    ).show()
                    Log.e("Download", "Completed!")




                } catch (e: IOException) {
                    Log.d("error", e.toString())
                    if (imageUri != null) {
                        resolver.delete(imageUri, null, null)
                    }

                } finally {
                    // Closing in finally releases the stream whether or not the write succeeded.
                    out?.close()
                }
            } else {

                // On older versions the target is an absolute folder on shared external storage,
                // and mkdirs creates it along with any missing parent folders.
                val filePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ).toString() +
                        File.separator + "Appzprocure"

                try {
                    val dir: File = File(filePath)
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    Log.e("Download path: ", filePath.toString())
                    val outputDir: String = Environment.DIRECTORY_PICTURES +
                            File.separator.toString()
                    val timeStamp: String =
                        SimpleDateFormat("yyyyMMddHHmmss").format(
                            Calendar
                                .getInstance().time
                        )


                    val imageFileName = "PIC$timeStamp"


                    // An existing file with the same timestamped name is deleted first, so a
                    // second save within one second replaces it.
                    val file = File(filePath, "$imageFileName.jpg")
                    if (file.exists()) {
                        file.delete()
                    }
                    val imagePath = ServiceGenerator.BASE_URL + imageUrlPath
                    file.createNewFile()
                    Log.e("imagePath", imagePath)
                    val out = BufferedOutputStream(FileOutputStream(file))
                    val myImageUrl = URL("${ServiceGenerator.BASE_URL}$imageUrlPath")

                    var bm =  (requestForm.imageView1!!.drawable as BitmapDrawable).bitmap
                    // Quality is 80 here. flush and close write the buffered bytes to disk, which
                    // must finish before the scan broadcast reads the file.
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, out)
                    out.flush()
                    out.close()

                    // The media scanner broadcast with a file URI makes gallery apps list the new
                    // file.
                    val updateGalleryIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val contentUri = Uri.fromFile(file)
                    updateGalleryIntent.data = contentUri
                    context.sendBroadcast(updateGalleryIntent)

                    Toast.makeText(
                        context,
                        "Successfully Save to /\n" + filePath,
                        Toast.LENGTH_LONG
                    ).show()
                    Log.e("Download", "Completed")
                } catch (e: Exception) {
                    // Every failure on this path, including a null imageView1, is only logged and
                    // no toast is shown.
                    Log.e("saveToExternalStorage()", e.toString())
                }


            }
        }
    }

}
