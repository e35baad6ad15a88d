/*
 * Shows a full-screen pad where the user signs with a finger, then returns the drawing to the
 * calling activity as PNG bytes. onCreate applies the saved theme and language, empties a scratch
 * folder on external storage, picks a timestamp-based file name in a private app folder, and puts
 * the inner signature view into the layout. That view collects touches into one Path and enables
 * the save button on any touch. Its save method renders the layout into a bitmap, writes it to
 * that file and to the media store, and finishes with RESULT_OK; the cancel button finishes with
 * RESULT_CANCELED instead.
 */
package com.zallelin.constructor

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.icu.util.Calendar
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.utils.LocaleManagerMew
import com.zallelin.constructor.utils.SharedPreference

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class CaptureSignature : Activity() {
    var count = 1
    /**
     * Name of the PNG file, built in onCreate as the unique id plus ".png".
     */
    var current: String? = null
    internal lateinit var sp: SharedPreference
    internal lateinit var ed: SharedPreferences.Editor
    internal var mClear: Button? = null
    internal var mGetSign: Button? = null
    internal var mCancel: Button? = null
    internal var mContent: LinearLayout? = null
    internal var mSignature: signature? = null
    internal var mView: View? = null
    /**
     * Created on the first save and reused afterwards, so its size is fixed by the layout size at
     * that first save.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Target file for the saved PNG, inside the private app folder rather than tempDir.
     */
    internal var mypath: File? = null

    internal var totalAmount: TextView? = null
    internal var cusText: TextView? = null
    internal var viewService: Button? = null
    internal var check1: Boolean? = false
    internal var check2: Boolean? = false

    private var uniqueId: String? = null
    private var yourName: EditText? = null
    private var sName: String? = null

    internal var getAddonServices: String? = null
    internal var getCustomerName: String? = null
    internal var getGrantTotal: String? = null
    internal var getService: String? = null

    /**
     * Builds year, two-digit month and two-digit day into one digit string, so month 3 and day 7
     * become "03" and "07" after the year. The Integer round trip keeps the same digits because
     * the year leads.
     */
    fun getTodaysDate(): String {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        var month: String? = (c.get(Calendar.MONTH) + 1).toString()
        var day: String? = c.get(Calendar.DAY_OF_MONTH).toString()

        if (month!!.length == 1) {
            month = "0$month"
        }
        if (day!!.length == 1) {
            day = "0$day"
        }

        return Integer.valueOf(year.toString() + month + day!!)
            .toString()

    }

    /**
     * Joins hour, padded minute and padded second as digits; the hour is not padded. Because of
     * the Integer round trip, hour 9, minute 5, second 7 gives "90507", while hour 0 gives
     * "0"+"05"+"07" = "00507", which becomes 507.
     */
    private val currentTime: String
        get() {
            val c = Calendar.getInstance()
            val localHour = c.get(Calendar.HOUR_OF_DAY)
            var localMinute: String? = c.get(Calendar.MINUTE).toString()
            var localSec: String? = c.get(Calendar.SECOND).toString()
            if (localMinute!!.length == 1) {
                localMinute = "0$localMinute"
            }

            if (localSec!!.length == 1) {
                localSec = "0$localSec"
            }
            return Integer.valueOf(localHour.toString() + localMinute + localSec).toString()
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The preference wrapper must exist before load_app_theme reads the theme and language
        // from it.
        sp = SharedPreference(this)
        ed = sp.getEditor()
        // Theme and locale are applied before setContentView, because setTheme only affects views
        // inflated after it.
        load_app_theme()
        setContentView(R.layout.activity_capture_signature)
        // tempDir must be set here, before prepareDirectory, since makedirs reads it.
        tempDir = Environment.getExternalStorageDirectory().toString() + "/" + this.resources.getString(R.string.external_dir) + "/"
        val signatureDirectory = ContextWrapper(applicationContext)
            .getDir(this.resources.getString(R.string.external_dir), Context.MODE_PRIVATE)

        // Creates tempDir if needed and deletes every file already in it.
        prepareDirectory()
        // Date, time and a random fraction together make the file name unlikely to repeat between
        // runs.
        uniqueId = getTodaysDate() + "_" + currentTime + "_" + Math.random()
        current = "$uniqueId.png"
        mypath = File(signatureDirectory, current)
        mContent = findViewById(R.id.signatureLayout) as LinearLayout
        mSignature = signature(this, null)
        mSignature!!.setBackgroundColor(Color.WHITE)
        mContent!!.addView(
            mSignature,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mClear = findViewById(R.id.clear_btn) as Button
        mGetSign = findViewById<View>(R.id.save_btn) as Button
        // Save stays disabled until the signature view sees a touch; clearing disables it again.
        mGetSign!!.isEnabled = false
        mCancel = findViewById(R.id.calnce_btn) as Button
        // The container is what gets rendered on save, so the saved image covers the whole layout,
        // including the white view background.
        mView = mContent
        mClear!!.setOnClickListener {
            mSignature!!.clear()
            mGetSign!!.isEnabled = false
        }
        // The signature is written only when captureSignature returns false; drawing caching is
        // turned on first.
        mGetSign!!.setOnClickListener { view ->
            var isDataFilledCorrectly = captureSignature()
            if (!isDataFilledCorrectly) {
                mView!!.isDrawingCacheEnabled = true
                mSignature!!.save(mView!!)
            }
        }
        // Returns to the caller with a "status" extra of "cancel" and no image.
        mCancel!!.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("status", "cancel")
            val intent = Intent()
            intent.putExtras(bundle)
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }

    private fun captureSignature(): Boolean {
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_banner, menu)
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Wraps makedirs so that any exception shows a toast and yields false instead of crashing
     * onCreate.
     */
    private fun prepareDirectory(): Boolean {
        try {
            return makedirs()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Could not initiate File System.. Is Sdcard mounted properly?", Toast.LENGTH_LONG)
                .show()
            return false
        }

    }

    /**
     * Returns true only if tempDir exists as a directory after the attempt. Files that cannot be
     * deleted are logged and skipped.
     */
    private fun makedirs(): Boolean {
        val tempdir = File(tempDir)
        if (!tempdir.exists())
            tempdir.mkdirs()

        if (tempdir.isDirectory) {
            val files = tempdir.listFiles()
            for (file in files) {
                if (!file.delete()) {
                    println("Failed to delete $file")
                }
            }
        }
        return tempdir.isDirectory
    }

    /**
     * Drawing surface: all strokes go into one Path, drawn by onDraw with a 5-pixel round-joined
     * black stroke.
     */
    inner class signature(context: Context, attrs: AttributeSet?) : View(context, attrs) {

        private val paint = Paint()
        private val path = Path()

        private var lastTouchX: Float = 0.toFloat()
        private var lastTouchY: Float = 0.toFloat()
        private val dirtyRect = RectF()

        private val STROKE_WIDTH = 5f
        /**
         * Used to pad the invalidated area so the edges of the stroke are also redrawn.
         */
        private val HALF_STROKE_WIDTH = STROKE_WIDTH / 2

        init {
            paint.isAntiAlias = true
            paint.color = Color.BLACK
            paint.style = Paint.Style.STROKE
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeWidth = STROKE_WIDTH
        }

        /**
         * Renders view v into the shared bitmap and writes it as PNG to mypath, then adds it to
         * the media store. It compresses it again into bytes returned under "byteArray" and
         * finishes. PNG is lossless, so the quality values are ignored. On any exception a toast
         * appears and the activity stays open.
         */
        fun save(v: View) {
            if (mBitmap == null) {
                mBitmap = Bitmap.createBitmap(mContent!!.width, mContent!!.height, Bitmap.Config.RGB_565)
            }
            val canvas = Canvas(mBitmap!!)
            try {
                val mFileOutStream = FileOutputStream(mypath)
                v.draw(canvas)
                mBitmap!!.compress(Bitmap.CompressFormat.PNG, 90, mFileOutStream)
                mFileOutStream.flush()
                mFileOutStream.close()

                MediaStore.Images.Media.insertImage(contentResolver, mBitmap, "title", null)

                val stream = ByteArrayOutputStream()
                mBitmap!!.compress(Bitmap.CompressFormat.PNG, 50, stream)
                val byteArray = stream.toByteArray()

                val intent = Intent()
                intent.putExtra("byteArray", byteArray)
                setResult(Activity.RESULT_OK, intent)

                finish()
            } catch (e: Exception) {
                Toast.makeText(context, "Sorry, Some error occured please try again later.", Toast.LENGTH_LONG).show()
            }

        }

        /**
         * Empties the path and schedules a redraw, which leaves only the background.
         */
        fun clear() {
            path.reset()
            invalidate()

        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawPath(path, paint)
        }

        /**
         * Any touch enables the save button. DOWN starts a new subpath without redrawing, since
         * nothing new is visible yet. MOVE and UP add the batched historical points before the
         * current one for a smoother line. Other actions are not consumed.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val eventX = event.getX()
            val eventY = event.getY()
            mGetSign!!.isEnabled = true

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    path.moveTo(eventX, eventY)
                    lastTouchX = eventX
                    lastTouchY = eventY
                    return true
                }

                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {

                    // The dirty rect starts as the box between the previous and the current point,
                    // then grows to cover the batched points.
                    resetDirtyRect(eventX, eventY)
                    val historySize = event.historySize
                    for (i in 0 until historySize) {
                        val historicalX = event.getHistoricalX(i)
                        val historicalY = event.getHistoricalY(i)
                        expandDirtyRect(historicalX, historicalY)
                        path.lineTo(historicalX, historicalY)
                    }
                    path.lineTo(eventX, eventY)
                }

                else -> {
                    debug("Ignored touch event: $event")
                    return false
                }
            }

            // Only the changed area is redrawn, padded by half the stroke. For example, last
            // (10,20) and current (30,5) give the rect 10..30 by 5..20, which is invalidated as
            // (7,2,32,22) after truncation.
            invalidate((dirtyRect.left - HALF_STROKE_WIDTH).toInt(), (dirtyRect.top - HALF_STROKE_WIDTH).toInt(), (dirtyRect.right + HALF_STROKE_WIDTH).toInt(), (dirtyRect.bottom + HALF_STROKE_WIDTH).toInt())

            lastTouchX = eventX
            lastTouchY = eventY

            return true
        }

        /**
         * Per axis, only one side can move for each point; the rect already spans the two
         * endpoints, so a point below left cannot also lie past right.
         */
        private fun expandDirtyRect(historicalX: Float, historicalY: Float) {
            if (historicalX < dirtyRect.left) {
                dirtyRect.left = historicalX
            } else if (historicalX > dirtyRect.right) {
                dirtyRect.right = historicalX
            }

            if (historicalY < dirtyRect.top) {
                dirtyRect.top = historicalY
            } else if (historicalY > dirtyRect.bottom) {
                dirtyRect.bottom = historicalY
            }
        }

        private fun resetDirtyRect(eventX: Float, eventY: Float) {

            dirtyRect.left = Math.min(lastTouchX, eventX)
            dirtyRect.right = Math.max(lastTouchX, eventX)
            dirtyRect.top = Math.min(lastTouchY, eventY)
            dirtyRect.bottom = Math.max(lastTouchY, eventY)
        }

        private fun debug(string: String) {
        }

    }

    companion object {
        /**
         * Static, so every instance of the activity shares the same scratch path.
         */
        var tempDir: String = ""
    }

    /**
     * Maps the stored theme name to a style; any unknown or missing name falls back to the blue
     * theme. The same variable is then reused for the language, where any value other than
     * "Chinese" persists and applies English.
     */
    fun load_app_theme() {
        var theme_name: String?
        theme_name = sp.getPref().getString("theme", Constant.theme)
        if (theme_name == "Green") {
            setTheme(R.style.GreenTheme)
        } else if (theme_name == "Orange") {
            setTheme(R.style.OrangeTheme)
        } else if (theme_name == "Blue") {
            setTheme(R.style.BlueTheme)
        } else if (theme_name == "Red") {
            setTheme(R.style.RedTheme)
        } else if (theme_name == "Purple") {
            setTheme(R.style.PurpleTheme)
        } else if (theme_name == "Dark") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.BlueTheme)
        }

        theme_name = sp.getPref().getString("language", Constant.currentLanguage)
        if (theme_name == "English") {
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
        } else if (theme_name == "Chinese") {
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mChineseFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mChineseFlag)
        } else {
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
        }

    }
}
