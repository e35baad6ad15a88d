/*
 * Shows the chat thread for one request: it loads the request's details and items, polls the
 * messages every 3 seconds, and sends text, one image, or both. The intent extra "Details" becomes
 * requestString, which is the request id for requestDetail, getChatList and sendMessageApi. A
 * camera or gallery result is Base64-encoded into imageString and shown in the preview, then sent
 * and cleared after a successful save. The companion object holds static state shared by every
 * instance: the permission check, the full-image dialog with its zoom detector, and the parsed
 * request model with its item list. onCreate must read preferences, then apply the theme, then
 * inflate, then bind views, and the polling Timer is cancelled on back or destroy.
 */
package com.zallelin.constructor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.adapter.chatdetAdapter
import com.zallelin.constructor.adapter.itemsAdapter3
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.model.chatdetList
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.model.requestDetModel
import com.zallelin.constructor.model.requestModel
import com.zallelin.constructor.utils.LocaleManagerMew
import com.zallelin.constructor.utils.MessagePopUp
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.utils.ZoomableImageView
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.io.ByteArrayOutputStream
import java.lang.reflect.Type
import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatActivity : AppCompatActivity() {

    lateinit var sendBtn: ImageView
    lateinit var galleryBtn: ImageView
    lateinit var cameraBtn: ImageView
    lateinit var messageEdit: EditText
    lateinit var textBarLayout: RelativeLayout
    lateinit var typeBarLayout: RelativeLayout
    lateinit var titleList: RecyclerView
    lateinit var item_recylist: RecyclerView
    var locadingBar: RelativeLayout? = null
    lateinit var previewImg: ImageView
    lateinit var preImageLayout: RelativeLayout
    lateinit var deleteBtn: ImageView
    lateinit var titleText: TextView
    lateinit var exceptedDateText: TextView
    lateinit var projectText: TextView
    lateinit var locationText: TextView
    lateinit var remark: TextView
    lateinit var expandText: TextView
    lateinit var expandLayout: LinearLayout
    lateinit var textview_action_bar_title: TextView
    lateinit var linear_back_layout: LinearLayout
    internal lateinit var ed: SharedPreferences.Editor
    internal lateinit var sp: SharedPreference
    /**
     * The user id stored under "userId", or empty. sendMessageApi, getChatList and requestDetail
     * all pass it to Integer.parseInt, so a value that is not numeric makes them throw and fall
     * into their catch blocks.
     */
    var getId = ""
    var requestString = ""
    /**
     * Base64 text of the pending attachment. The camera and gallery results set it, and the delete
     * button and a successful send clear it. The send button refuses only when both it and the
     * message are empty.
     */
    var imageString = ""
    var setupAdapter: chatdetAdapter? = null
    var usertype = ""
    /**
     * runTimer replaces this at once. onBackPressed and onDestroy cancel whichever Timer is
     * current.
     */
    var timer = Timer()
    var first: Boolean = false
    var chatdetLists = ArrayList<chatdetList>()
    var requestModel1 = requestModel()

    companion object {
        // Request code 1 is used for the gallery permission request, the storage request in
        // isStoragePermissionGranted, and the gallery pick Intent. onActivityResult tells the pick
        // apart from the camera capture, which uses 0.
        private const val PICK_FROM_GALLERY = 1
        var itemAdapter: itemsAdapter3? = null
        // Static, so every ChatActivity instance shares the last request model that requestDetail
        // parsed, and each later successful response overwrites it.
        var requestMdl : requestDetModel = requestDetModel()
        var itemList2 : ArrayList<itemsList> = ArrayList()
        // Returns true only when storage write access is already held. On API 23 and later without
        // that permission, it asks for it and returns false right away, so the caller has to try
        // again once the user has answered.
        fun isStoragePermissionGranted(context : Context): Boolean {
            return if (Build.VERSION.SDK_INT >= 23) {
                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    Log.e("Erro", "Permission is granted")
                    true
                } else {
                    Log.e("Erro", "Permission is revoked")
                    // The cast needs an Activity; passing any other Context throws
                    // ClassCastException here.
                    ActivityCompat.requestPermissions(
                        context as Activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        PICK_FROM_GALLERY
                    )
                    false
                }
            } else {
                Log.e("Erro", "Permission is granted")
                // Below API 23, permissions are granted at install time, so there is nothing to
                // check.
                true
            }
        }
        // Static fields that each showFullImage call overwrites, so they always refer to the most
        // recently opened dialog.
        var imageView1 : ZoomableImageView? = null
        var scaleGestureDetector : ScaleGestureDetector? = null
        // Opens a dialog with the image, a cancel button and a visible download button. image is
        // either a server path or the Base64 string held in imageString; the preview click passes
        // the latter.
        fun showFullImage(image: String,context : Context) {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.show_image_dialog)
            dialog.setTitle("Update")
            val dialogButton  = dialog.findViewById(R.id.cancelBtn) as TextView
            imageView1 = dialog.findViewById(R.id.imageView)
            val download = dialog.findViewById(R.id.downloadBtn) as Button
            download.visibility = View.VISIBLE
            download.setOnClickListener(FullImageSaveClickListener(context, image))
            // Server paths are downloaded, anything else is a Base64 encoded image
            if (image.contains("/images/")) {
                val task = FullImageLoadTask(image , context)
                task.execute()
            } else {
                val btMap =
                    Base64.decode(image, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(btMap, 0, btMap.size)
                imageView1!!.setImageBitmap(bitmap)
            }
            dialogButton.setOnClickListener(FullImageDismissClickListener(dialog))
            dialog.show()
            // The detector is created only after the dialog is shown. Until showFullImage has run
            // once it is null, and onTouchEvent's !! throws.
            scaleGestureDetector = ScaleGestureDetector(context , FullImageScaleListener())
        }

        // This is a companion function, not an override of Activity.onTouchEvent, so it only sees
        // events that are passed to it explicitly. It always reports the event as consumed.
        fun onTouchEvent(motionEvent: MotionEvent): Boolean {
            scaleGestureDetector!!.onTouchEvent(motionEvent)
            return true
        }
    }
    /**
     * Each step relies on the one before it. sp must exist before load_app_theme reads
     * preferences, the theme must be set before setContentView inflates the views, and initView
     * must assign the lateinit views before any listener or request touches them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sp = SharedPreference(this)
        ed = sp.editor
        getId = sp.pref.getString("userId", "").toString()
        // Calling toString on a missing extra gives the text "null". That text is then used as the
        // request id, and parseInt in sendMessageApi rejects it.
        requestString = intent.getStringExtra("Details").toString()
        load_app_theme()
        setContentView(R.layout.activity_chat)
        Log.v("=========", "   ChatActivity.kt")
        initView()
        setupToolBar()
        expandText = findViewById(R.id.expandText)
        requestDetail(requestString)
        // The request details are asked for only once, here. Chat messages are refreshed again and
        // again by runTimer.
        expandText.setOnClickListener(ExpandTextClickListener(this))
        previewImg.setOnClickListener {
            showFullImage(imageString,this)
        }
        messageEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // If storage read access is missing, the click only asks for read and write access. The
        // picker opens on a later click, once access is granted.
        galleryBtn.setOnClickListener {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED ) {

                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PICK_FROM_GALLERY)

            } else {
                // The try swallows a failure to start the picker, such as when no app handles
                // ACTION_PICK, so the click then does nothing.
                try {
                    val intent: Intent = Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PICK_FROM_GALLERY);
                } catch (e : Exception) { }
            }
        }
        // The click only asks for CAMERA, with request code 200. The capture Intent, with request
        // code 0, starts only on a click made while the permission is held.
        cameraBtn.setOnClickListener {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA), 200)
            } else {
                val camera_intent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                startActivityForResult(camera_intent, 0)
            }
        }
        sendBtn.setOnClickListener {
            val message = messageEdit.text.toString()
            // Either part is enough to send: an image with an empty message, a message with no
            // image, or both.
            if (message.equals("") && imageString.equals("")) {
                Toast.makeText(this,"Please type somthing before send!",Toast.LENGTH_SHORT).show()
            } else {
                sendMessageApi(message, requestString,imageString,usertype)
            }
        }

        // Clearing imageString takes the image out of the next send. Hiding the layout also hides
        // the preview until a new image is picked.
        deleteBtn.setOnClickListener {
            imageString = ""
            previewImg.setImageDrawable(null)
            preImageLayout.visibility = View.GONE
        }
        // first is set to true before the first poll, and sendMessageApi sets it to true again
        // before its immediate refresh.
        first = true
        runTimer()
    }
    // Polls the chat list every 3 seconds
    fun runTimer() {
        // Each call makes a new Timer. The first poll runs at once (0 ms delay), then every 3000
        // ms. run() is called on the Timer's own background thread, so it hands the poll, which
        // may change views and show a popup, to the main thread.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread { getChatList(requestString) }
            }
        }, 0, 3000)
    }
    /**
     * Both branches end the same way: imageString holds Base64 bytes, and the preview and its
     * layout are made visible. A cancelled result or null data leaves the current attachment
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            0 -> if (resultCode == RESULT_OK && data != null) {
                // Without an output Uri, ACTION_IMAGE_CAPTURE returns a small thumbnail Bitmap
                // under the extras key "data", so only that reduced image is encoded.
                val photo : Bitmap = data.extras!!["data"] as Bitmap
                val stream1 = ByteArrayOutputStream()
                // PNG is lossless, so the quality value 70 has no effect on the bytes produced.
                photo.compress(Bitmap.CompressFormat.PNG, 70, stream1)
                val byteArray : ByteArray = stream1.toByteArray()
                // Base64.DEFAULT inserts line breaks. The same string is decoded again in
                // showFullImage.
                imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                previewImg.setImageBitmap(photo)
                previewImg.visibility = View.VISIBLE
                preImageLayout.visibility = View.VISIBLE
            }
            PICK_FROM_GALLERY -> if (resultCode == RESULT_OK && data != null) {
                // A result with no Uri throws at !!. openInputStream can also fail for a Uri that
                // cannot be opened. A file that is not an image is ignored.
                val getData: Uri = data.data!!
                val selectedImage =
                    BitmapFactory.decodeStream(contentResolver.openInputStream(getData)) ?: return
                val stream1 = ByteArrayOutputStream()
                // The gallery image is re-encoded as JPEG at full quality, at its original size.
                // The camera path, by contrast, sends a PNG thumbnail.
                selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream1)
                val byteArray = stream1.toByteArray()
                imageString = Base64.encodeToString(byteArray,Base64.DEFAULT)
                previewImg.setImageBitmap(selectedImage)
                previewImg.visibility = View.VISIBLE
                preImageLayout.visibility = View.VISIBLE
            }
        }
    }
    /**
     * The polling stops before finish. The later onDestroy calls cancel again, and a second cancel
     * on a Timer has no effect.
     */
    override fun onBackPressed() {
        timer.cancel()
        finish()
    }

    // Any other way the activity ends (rotation, finish) stops the polling too; onCreate starts
    // it again.
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    /**
     * Sets the title text and routes the back layout's click through onBackPressed, so that path
     * also cancels the timer.
     */
    fun setupToolBar()
    {
        linear_back_layout = findViewById(R.id.linear_back_layout);
        textview_action_bar_title = findViewById(R.id.textview_action_bar_title);
        textview_action_bar_title.setText("Chat")
        linear_back_layout.setOnClickListener {
            onBackPressed()
        }
    }
    /**
     * Binds every view that the listeners and callbacks use. The preview layout and the expand
     * layout start hidden, and the code in this class reveals only the preview, once an image is
     * picked.
     */
    fun initView()
    {
        sendBtn = findViewById(R.id.sendBtn)
        galleryBtn = findViewById(R.id.galleryBtn)
        cameraBtn = findViewById(R.id.cameraBtn)
        messageEdit = findViewById(R.id.messageEdit)
        textBarLayout = findViewById(R.id.textBarLayout)
        typeBarLayout = findViewById(R.id.typeBarLayout)
        titleList = findViewById(R.id.titleList)
        locadingBar = findViewById(R.id.locadingBar)
        previewImg = findViewById(R.id.previewImg)
        preImageLayout = findViewById(R.id.preImageLayout)
        preImageLayout.visibility = View.GONE
        deleteBtn = findViewById(R.id.deleteBtn)
        titleText = findViewById(R.id.titleText)
        exceptedDateText = findViewById(R.id.exceptedDateText)
        projectText = findViewById(R.id.projectText)
        locationText = findViewById(R.id.locationText)
        remark = findViewById(R.id.remark)
        expandText = findViewById(R.id.expandText)
        expandLayout = findViewById(R.id.expandLayout)
        expandLayout.visibility = View.GONE
        item_recylist = findViewById(R.id.chat_item_recylist)
    }
    /**
     * Saves one chat entry. The loading bar is shown first and hidden on every path, whether the
     * result is a response, a failure, no connectivity or an exception.
     */
    fun sendMessageApi(message: String, requestid: String , image: String,user_type : String) {
        try {
            locadingBar!!.visibility = View.VISIBLE
            var params = JsonObject()
            params.addProperty("message", message)
            // user_id, request_id and user_type are parsed to integers. Text that is not numeric
            // throws here, and the outer catch shows the "..." popup before any network call is
            // made.
            params.addProperty("user_id", Integer.parseInt(getId))
            params.addProperty("request_id", Integer.parseInt(requestid))
            params.addProperty("image", image)
            params.addProperty("user_type", Integer.parseInt(user_type))
            if (UtilValidate.isConnectivity(this)) {
                val apiService = RestServiceBuilder.apiService
                // Retrofit's enqueue runs the request off the main thread. On Android it delivers
                // onResponse and onFailure on the main thread, which is why they can change views
                // directly.
                apiService!!.saveChat(params).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        if (response.isSuccessful) {
                            var responseJson: JSONObject? = null
                            try {
                                responseJson = JSONObject(response.body().toString())
                                // Only status "1" clears the input. Any other status just hides
                                // the loading bar, so the typed text and the attachment stay in
                                // place for another try.
                                if (responseJson.getString("status") == "1") {
                                    messageEdit.text.clear()
                                    preImageLayout.visibility = View.GONE
                                    previewImg.setImageDrawable(null)
                                    imageString = ""
                                    // Polls at once so the sent message appears without waiting up
                                    // to 3000 ms for the next timer tick.
                                    first = true
                                    getChatList(requestid)
                                }
                            } catch (e: Exception) {

                            }
                            // This runs after the try, so the bar is hidden even when the body is
                            // not valid JSON or has no status field.
                            locadingBar!!.visibility = View.GONE
                        } else {
                            locadingBar!!.visibility = View.GONE
                            var responseErrorPopup = MessagePopUp(
                                this@ChatActivity,
                                "Sorry, Some error occured please try again later..",
                                ResponseErrorListener()
                            )
                            responseErrorPopup.show()
                        }
                    }

                    // A transport failure, such as no route or a timeout, gets the same popup text
                    // as an HTTP error, apart from the final punctuation.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        locadingBar!!.visibility = View.GONE
                        val exceptionPopup = MessagePopUp(
                            this@ChatActivity,
                            "Sorry, Some error occured please try again later!",
                            ResponseErrorListener()
                        )
                        exceptionPopup.show()
                    }
                })
            } else {
                locadingBar!!.visibility = View.GONE
                var connectivityPopUp = MessagePopUp(
                    this,
                    "Sorry, Some error occured please try again later.",
                    ResponseErrorListener()
                )
                connectivityPopUp.show()
            }
        } catch (e: Exception) {
            locadingBar!!.visibility = View.GONE
            var exceptionPopUp = MessagePopUp(
                this,
                "Sorry, Some error occured please try again later...",
                ResponseErrorListener()
            )
            exceptionPopUp.show()
        }
    }
    /**
     * This runs on the main thread for every Timer tick. ChatListCallback receives both this activity and requestid
     * for handling the response.
     */
    fun getChatList(requestid: String) {
        // The timer calls this every 3 seconds and sendMessageApi calls it after a successful
        // save. Each call starts an independent request, so responses may arrive out of order.
        try {
            var params = JsonObject()
            // Here request_id is sent as the raw string, while sendMessageApi sends it as a parsed
            // integer.
            params.addProperty("request_id", requestid)
            params.addProperty("user_id", Integer.parseInt(getId))
            if (UtilValidate.isConnectivity(this)) {
                val apiService = RestServiceBuilder.apiService
                // ChatListCallback handles the response. Nothing here shows the loading bar for
                // polls, but the error paths below hide it.
                apiService!!.getRequestChat(params).enqueue(ChatListCallback(this,requestid))
            } else {
                // While offline, every tick lands here, so a new popup opens every 3 seconds until
                // connectivity returns or the timer is cancelled.
                locadingBar!!.visibility = View.GONE
                var connectivityPopUp = MessagePopUp(
                    this,
                    "Sorry, Some error occured please try again later.",
                    ChatListNoNetworkListener()
                )
                connectivityPopUp.show()
            }
        } catch (e: Exception) {
            locadingBar!!.visibility = View.GONE
            var exceptionPopUp = MessagePopUp(
                this,
                "Sorry, Some error occured please try again later...",
                ChatListExceptionListener()
            )
            exceptionPopUp.show()
        }
    }
    /**
     * Fetches the request once and fills the static requestMdl and itemList2, then shows the items
     * in a horizontal list. Without connectivity it does nothing, and a failure or exception is
     * only logged or swallowed; no popup appears.
     */
    fun requestDetail(requestid : String) {
        try {
            Log.e("========chat", "callapi requestDetail")
            var params = JsonObject()
            params.addProperty("request_id", requestid)
            params.addProperty("user_id", Integer.parseInt(getId))
            Log.e("Param", "" + params.toString())
            if (UtilValidate.isConnectivity(this)) {
                val apiService = RestServiceBuilder.apiService
                apiService!!.RequestDetails(params).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        if (response.isSuccessful) {
                            Log.e("response_requestDetail: ", ""+response.body()!!.toString())
                            val gson = Gson()
                            var responseJson: JSONObject? = null
                            try {
                                responseJson = JSONObject(response.body().toString())
                                // Any status other than "1" leaves requestMdl and the item list as
                                // they were.
                                if (responseJson.getString("status") == "1") {
                                    val requestDetJson = responseJson.getString("response")
                                    val requestDetType: Type = object :
                                        TypeToken<requestDetModel>() {}.type
                                    try {
                                        // requestMdl is reset before parsing, so if fromJson
                                        // throws, the old model from an earlier request does not
                                        // survive; the blank model remains.
                                        requestMdl = requestDetModel()
                                        requestMdl = gson.fromJson<requestDetModel>(
                                            requestDetJson,
                                            requestDetType
                                        )
                                    } catch (ex: Exception) {
                                        Log.e("----", "requestMdl+excpt" + ex.toString())
                                    }
                                    try {
                                        // A fresh list replaces the static one instead of
                                        // appending to it. If items is null, the !! below throws,
                                        // the inner catch logs it, and no adapter is set.
                                        itemList2 = ArrayList()
                                        // The range 0..size-1 covers every index. For 3 items that
                                        // is 0..2; for 0 items it is 0..-1, which is empty, so
                                        // nothing is added.
                                        for(i in 0..requestMdl.items!!.size-1)
                                        {
                                            itemList2.add(requestMdl.items!!.get(i))
                                        }
                                        // This local adapter is the one attached to item_recylist,
                                        // and it is built on itemList2.
                                        var  itemAdapter  =
                                            itemsAdapter3(this@ChatActivity,itemList2)

                                        val mLayoutManager =
                                            LinearLayoutManager(this@ChatActivity, LinearLayoutManager.HORIZONTAL, false)
                                        item_recylist.layoutManager = mLayoutManager
                                        item_recylist.adapter = itemAdapter
                                    } catch (ex: Exception) {
                                        Log.e("----", "requestMdl_itemlist+excpt" + ex.toString())
                                    }
                                }
                            } catch (e: Exception) {
                                Log.e("----excpt1requestMdl", "" + e.toString())
                            }
                        } else {
                            var responseErrorPopup = MessagePopUp(
                                this@ChatActivity,
                                "Sorry, Some error occured please try again later..",
                                RequestDetailErrorListener()
                            )
                            responseErrorPopup.show()
                        }
                    }

                    // A network failure on the details call is only logged, so the header stays
                    // empty and the user is not told.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        Log.e("Error", t.message.toString())
                    }
                })
            }
        } catch (e: Exception) { }
    }

    /**
     * Applies the saved theme and language. It must run before setContentView, because setTheme
     * only affects views inflated after it.
     */
    fun load_app_theme() {
        // If nothing is saved, Constant.theme is used. Any value that matches none of the six
        // names falls through to BlueTheme, the same as "Blue".
        val theme = sp.pref.getString("theme", Constant.theme)
        if (theme == "Green") {
            setTheme(R.style.GreenTheme)
        } else if (theme == "Orange") {
            setTheme(R.style.OrangeTheme)
        } else if (theme == "Blue") {
            setTheme(R.style.BlueTheme)
        } else if (theme == "Red") {
            setTheme(R.style.RedTheme)
        } else if (theme == "Purple") {
            setTheme(R.style.PurpleTheme)
        } else if (theme == "Dark") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.BlueTheme)
        }


        // The language is saved again on every launch. Any value other than "Chinese", including
        // the Constant default when it is not "Chinese", is stored and applied as English.
        val lang = sp.pref.getString("language", Constant.currentLanguage)
        if (lang == "English") {
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
        }
        else if (lang == "Chinese") {
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mChineseFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mChineseFlag)
        }
        else {
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
        }

    }
}
