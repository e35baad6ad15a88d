/*
 * Screen for creating, viewing and editing a request made of items, each with a name, quantity,
 * UOM, price, comment and attached images. On start it fetches the user's projects. Then it either
 * switches to add mode or loads an existing request whose id arrives in the "Details" extra.
 * Picking a project fills the location, the expected date and the UOM choices. Items are built in
 * a dialog whose images come back through onActivityResult into the shared imageList, and
 * saveRequest or editRequest posts itemList1 as JSON. Much state sits in the companion object so
 * the static dialog helpers can reach it, and onCreate resets it on each launch.
 */
package com.zallelin.constructor

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.adapter.AddPrjLocAdapter
import com.zallelin.constructor.adapter.LogsListAdapter
import com.zallelin.constructor.adapter.imageAdapter1
import com.zallelin.constructor.adapter.itemsAdapter1
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.model.ImageList
import com.zallelin.constructor.model.Location
import com.zallelin.constructor.model.LogsModel
import com.zallelin.constructor.model.Project
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.model.requestDetModel
import com.zallelin.constructor.model.uomsModel
import com.zallelin.constructor.model.*
import com.zallelin.constructor.utils.LocaleManagerMew
import com.zallelin.constructor.utils.MessagePopUp
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.utils.ZoomableImageView
import com.zallelin.constructor.wevService.RestService
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.io.ByteArrayOutputStream
import java.lang.reflect.Type
import java.net.URL
import kotlin.jvm.internal.Ref
import java.text.SimpleDateFormat
import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the views for both add and view modes; which action buttons appear is decided only after
 * the server replies, because initView hides them all first.
 */
class requestForm : AppCompatActivity() {

    lateinit var nextBtn: Button
    lateinit var editBtn: Button
    lateinit var approveBtn: Button
    lateinit var rejectBtn: Button
    lateinit var cancelBtn: Button
    lateinit var cloneBtn: Button
    lateinit var genrtdocBtn: Button
    lateinit var itemRecyclerView: RecyclerView
    lateinit var imageRecyclerView: RecyclerView
    lateinit var addItems: TextView
    lateinit var titleEdit: TextInputEditText
    lateinit var locationSpinner: Spinner
    lateinit var datePickerEdit: TextInputEditText
    lateinit var remarkEdit: TextInputEditText
    lateinit var dateLayout: TextInputLayout
    lateinit var deleteitems: TextView
    lateinit var checkBox_urgent: CheckBox
    lateinit var project_textview: TextView
    lateinit var location_textview: TextView
    lateinit var requested_by_textview: TextView
    lateinit var created_date_textview: TextView
    lateinit var topBarLayout: CardView
    lateinit var btnLayout: ScrollView
    lateinit var projectLayout: RelativeLayout
    lateinit var locationLayout: RelativeLayout
    lateinit var linear_requested_by_layout: LinearLayout
    lateinit var linear_created_date_layout: LinearLayout
    lateinit var track_request_textview: TextView
    lateinit var spin: Spinner
    lateinit var projectDetailText: TextView
    lateinit var locationDetailText: TextView
    lateinit var textview_action_bar_title: TextView
    lateinit var linear_back_layout: LinearLayout

     lateinit var add_quotation_textview: TextView
     lateinit var compare_quotation_textview: TextView
     lateinit var view_quotation_records_textview: TextView
     lateinit var add_po_textview: TextView

    /**
     * sp must be created before anything else in onCreate, because the theme, the language and the
     * user id are all read through its pref.
     */
    internal lateinit var sp: SharedPreference
    internal lateinit var ed: SharedPreferences.Editor
    /**
     * Copy of the "From" extra: "Add" selects create mode, and any other value means an existing
     * request whose id comes from the "Details" extra.
     */
    var from = ""
    var requestDet = requestDetModel()
    /**
     * User id read from preferences as text; each API method converts it with toInt(), so an empty
     * or non-numeric value throws NumberFormatException, which that method's catch turns into the
     * generic error popup.
     */
    var getId = ""
    /**
     * These three are refilled from the form fields at the moment saveRequest or editRequest
     * builds its payload.
     */
    var title = ""
    var remark = ""
    var expected_date = ""

    /**
     * State here outlives any single activity instance and is reachable from the static dialog
     * helpers without an activity reference; onCreate resets most of it so a new screen does not
     * show the previous request's items or images.
     */
    companion object {
        /**
         * Null until onCreate creates it; every !! use below assumes onCreate has already run.
         */
        var itemAdapter: itemsAdapter1? = null
        var locadingBar: RelativeLayout? = null
        var make_changes_before_submit = false
        var make_changes_before_approve = false
        var logsList = ArrayList<LogsModel>()
        var projectList = ArrayList<Project>()
        var selectedProject = Project()
        var locationList = ArrayList<Location>()
        var selectedLocation = Location()
        /**
         * Filled only when a project is picked in show_select_project_popup, and used as the only
         * source of choices for the UOM spinner in the add-item dialog.
         */
        var uomsList = ArrayList<uomsModel>()
        var requestDetModel_origin = requestDetModel()
        /**
         * Items of the request being composed; saveRequest and editRequest serialize them in list
         * order, and deleteItemList removes from it by adapter position.
         */
        var itemList1 = ArrayList<itemsList>()
        /**
         * Reassigned by each add-item dialog, so onActivityResult refreshes the image row of the
         * dialog opened most recently.
         */
        var imageAdapter: imageAdapter1? = null
        var clickdeleteItem = false
        var clickdeleteImage = false
        var checkItems = false
        var checkImage = false
        var ismodify = false
        var imageList_delete = ArrayList<String>()
        /**
         * Pending images for the item being added, each a Base64 string followed by a marker
         * written in onActivityResult; cleared whenever the add-item dialog opens.
         */
        var imageList = ArrayList<String>()
        var editMode = false
        /**
         * The loaded request model; its requestor and status gate whether the project may be
         * changed, and its request number titles the logs popup.
         */
        var requestId1 = requestDetModel()
        /**
         * Text flag, "1" or "0", kept in step with the urgent checkbox and sent as the "urgent"
         * field.
         */
        var isCheckedUrgent = "0"
        var current_request_id = ""
        /**
         * Holds the same value as from, but in the companion so showAddNewItemDialog can read it
         * without an activity instance.
         */
        var requestFrom = ""

        /**
         * Removes by adapter position, so position must lie in 0 until itemList1.size or removeAt
         * throws; setting ismodify records that the item list now differs from what was loaded.
         */
        fun deleteItemList(position: Int){
            itemList1.removeAt(position)
            itemAdapter!!.notifyDataSetChanged()
            ismodify = true
        }

        /**
         * Builds a new itemsList from the dialog fields and appends it to itemList1 only after
         * validation passes. Touching outside does not dismiss the dialog, so it closes only
         * through close, cancel or a successful save.
         */
        fun showAddNewItemDialog(context: Activity) {
            val dialog1 = Dialog(context)
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog1.setContentView(R.layout.popup_dialog_itemdetails)
            dialog1.setTitle("Create New Request")
            dialog1.setCanceledOnTouchOutside(false)
            val closeBtn = dialog1.findViewById<TextView>(R.id.closeBtn) as TextView
            val quantityEdit = dialog1.findViewById(R.id.qtyEdit) as TextInputEditText
            val uomEdit = dialog1.findViewById(R.id.uomEdit) as Spinner
            val uomEdit2 = dialog1.findViewById(R.id.uom_textview) as TextView
            val priceEdit = dialog1.findViewById(R.id.priceEdit) as TextInputEditText
            val itemEdit = dialog1.findViewById(R.id.itemsEdit) as AutoCompleteTextView
            val descEdit = dialog1.findViewById(R.id.descEdit) as TextInputEditText
            val saveBtn = dialog1.findViewById(R.id.saveBtn) as CardView
            val cancelBtn = dialog1.findViewById(R.id.cancelBtn) as CardView
            val imageRecyclerView = dialog1.findViewById(R.id.imageRecyclerView_itemdetpopup) as RecyclerView
            val addImageView = dialog1.findViewById<TextView>(R.id.addImage_itemdetpopup) as TextView
            val deleteBtn = dialog1.findViewById<TextView>(R.id.deleteImg_itemdetpopup) as TextView
            val itemRecyclerView = dialog1.findViewById(R.id.itemList_itemdetpopup) as RecyclerView
            val emptyList = dialog1.findViewById(R.id.itemlistisempty_itemdetpopup) as TextView
            // Starts at the placeholder, which the save check treats as no selection; with an
            // empty uomsList the spinner has no entries, so saving stays blocked.
            var item_uom = "--Select UOM--"
            val uomCodes = ArrayList<String>()
            uomEdit2.text = item_uom
            // Codes keep the order of uomsList, so spinner position i corresponds to uomsList[i];
            // a UOM with a null code makes getCode()!! throw while the dialog is built.
            for (uomModel in uomsList) {
                uomCodes.add(uomModel.getCode()!!)
            }
            val spinnerAdapter =
                ArrayAdapter<String>(context, R.layout.spinner_layout, R.id.textView, uomCodes)
            uomEdit.adapter = spinnerAdapter
            // A Spinner reports its initial selection once laid out, so with a non-empty list
            // item_uom becomes the first code without the user touching the spinner.
            uomEdit.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long,
                    ) {
                        item_uom = uomEdit.selectedItem.toString()

                        uomEdit2.text = item_uom
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            // Clearing the shared list starts each new item with no images; images of items saved
            // earlier survive only through the ImageList objects created for them at save time.
            imageList.clear()


            // Both branches end with the current list size, for example 0 for an empty list and 3
            // after three items, which is the index the new item will take.
            if(requestFrom == "Add")  {

                if(itemList1.isEmpty()) {
                    itemsAdapter1.itemsAdapter1_itemPosition = 0
                }else {
                    itemsAdapter1.itemsAdapter1_itemPosition = itemList1.size
                }

            }
            else {
                itemsAdapter1.itemsAdapter1_itemPosition = itemList1.size
            }

            // Replacing the companion imageAdapter is what lets onActivityResult refresh this
            // dialog's image row as pictures arrive.
            imageAdapter = imageAdapter1(context, imageList)
            val itemManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            imageRecyclerView.adapter = imageAdapter
            imageRecyclerView.layoutManager = itemManager
            // Suggestions come from the fixed countries array below; a free-typed name is also
            // accepted, since only the field text is read on save.
            val adapter = ArrayAdapter(
                context,
                R.layout.custom_list_item,
                R.id.text_view_list_item,
                countries,
            )
            itemEdit.setAdapter(adapter)
            // Choosing a suggestion hides the soft keyboard, using the tapped row's window token.
            itemEdit.onItemClickListener =
                AdapterView.OnItemClickListener { adapterView, view, i, l ->
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            // Checks run in a fixed order: UOM chosen, quantity present, quantity numeric. The
            // first failure shows one popup and leaves the dialog open with its input intact.
            saveBtn.setOnClickListener {
                val units = quantityEdit.text.toString().toDoubleOrNull()

                if (item_uom.isEmpty() || item_uom == "--Select UOM--") {
                    MessagePopUp(context, "Please select UOM", object : ClickListener<Boolean> {
                        override fun onClick(model: Boolean) {}
                    }).show()
                } else if ("${quantityEdit.text}" == "") {
                    MessagePopUp(context, "Please enter quantity", object : ClickListener<Boolean> {
                        override fun onClick(model: Boolean) {}
                    }).show()
                } else if (units == null) {
                    MessagePopUp(context, "Please enter the digits", object : ClickListener<Boolean> {
                        override fun onClick(model: Boolean) {}
                    }).show()
                } else {
                    checkItems = true
                    // Each picked image is stored as "<base64><marker><source>"
                    val images = ArrayList<ImageList>()
                    for (encoded in imageList) {
                        val image = ImageList()
                        // Base64 output never contains '-', so the text before the first "--" is
                        // exactly the encoded data; for "abc--source--2" this gives image url
                        // "abc" and source "2".
                        image.setImageUrl(encoded.substringBefore("--"))
                        image.setSource(encoded.substringAfterLast("--"))
                        images.add(image)
                    }
                    // The item id is left empty, and price and comment are stored exactly as
                    // typed, possibly as empty text.
                    val requestData = itemsList()
                    requestData.setItemId("")
                    requestData.setItemName("${itemEdit.text}")
                    requestData.setQuantity("${quantityEdit.text}")
                    requestData.setUom("$item_uom")
                    requestData.setPrice("${priceEdit.text}")
                    requestData.setComment("${descEdit.text}")
                    requestData.setImageList(images)
                    itemList1.add(requestData)
                    ismodify = true

                    itemAdapter!!.notifyDataSetChanged()

                    // hidekeyboard is an instance method, so it is reached only when the dialog
                    // was opened from this activity.
                    if (context is requestForm) {
                        context.hidekeyboard(it)
                    }
                    dialog1.dismiss()
                }
            }


            // The chosen picture comes back later through the host activity's onActivityResult,
            // which appends it to imageList; checkImage is set as soon as the picker is offered.
            addImageView.setOnClickListener {

                Log.i("===addimg", "addImTap")
                showImageTypeDialog(context)
                checkImage = true
            }

            // The button label doubles as the mode state: "Delete" means normal mode and anything
            // else means delete mode. Both adapters are refreshed so they redraw against
            // clickdeleteImage.
            deleteBtn.setOnClickListener {
                if (deleteBtn.text.toString() == "Delete") {
                    deleteBtn.text = "Cancel"
                    clickdeleteImage = true
                    itemAdapter!!.notifyDataSetChanged()
                    imageAdapter!!.notifyDataSetChanged()
                } else {
                    deleteBtn.text = "Delete"
                    clickdeleteImage = false
                    itemAdapter!!.notifyDataSetChanged()
                    imageAdapter!!.notifyDataSetChanged()
                }
            }
            // Closing or cancelling discards the typed fields, but images already appended to
            // imageList stay there until the next dialog clears the list.
            closeBtn.setOnClickListener { dialog1.dismiss() }
            cancelBtn.setOnClickListener { dialog1.dismiss() }

            dialog1.show()
        }

        /**
         * Below API 23 storage permission is granted at install time, so true is returned
         * directly. On newer versions a missing grant starts the system prompt with request code 1
         * and returns false at once; the user's answer arrives later, so callers must try again
         * after it.
         */
        fun isStoragePermissionGranted(context: Context): Boolean {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Errooo", "Permission is granted");
                    return true;
                } else {
                    Log.e("Errooo", "Permission is revoked");
                    ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)

                    return false;
                }
            } else {
                Log.e("Errooo", "Permission is granted");
                return true;
            }
        }

        /**
         * Request code for the gallery picker; the camera uses 0 and signature capture uses 2, and
         * all three are matched in onActivityResult.
         */
        const val PICK_FROM_GALLERY = 1

        /**
         * Shared by showFullImage and the touch forwarding; each new full-image dialog replaces
         * both the view and the detector.
         */
        var imageView1: ZoomableImageView? = null
        var scaleGestureDetector: ScaleGestureDetector? = null

        /**
         * A value containing "/images/" is treated as a server path and loaded in the background;
         * anything else must be raw Base64 image data, which is decoded on the spot.
         */
        @SuppressLint("ClickableViewAccessibility")
        fun showFullImage(
            imageUrl: String,
            context: Context,
        ) {
            val dialog2 = Dialog(context)
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog2.setContentView(R.layout.show_image_dialog)
            dialog2.setTitle("Update")

            Log.e("position1", "" + imageUrl)

            val cancelBtn = dialog2.findViewById<TextView>(R.id.cancelBtn) as TextView
            val downloadBtn = dialog2.findViewById<TextView>(R.id.downloadBtn) as TextView
            imageView1 = dialog2.findViewById<ZoomableImageView>(R.id.imageView)

            var dUrl = imageUrl

            if (dUrl.contains("/images/")) {
                // Remote images are fetched off the main thread
                LoadFullImageTask(Ref.ObjectRef<Any?>().apply { element = dUrl }, context).execute()
            } else {
                // Base64.decode throws IllegalArgumentException on malformed input, and
                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // view empty.
                val decodedString: ByteArray = Base64.decode(dUrl, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                imageView1!!.setImageBitmap(decodedByte)
            }

            // Downloads use the resized copy: the segment storage/uploads/files/ is swapped for
            // storage/uploads/resized/, so ".../storage/uploads/files/a.jpg" becomes
            // ".../storage/uploads/resized/a.jpg". A path without that segment passes through
            // unchanged.
            downloadBtn.setOnClickListener {
                if (imageUrl.contains("/images/")) {
                    var d = imageUrl
                    var srcString = "storage/uploads/files/"
                    var s = d.replace(srcString, "storage/uploads/resized/")

                    SaveImageClickListener(context, s).onClick(it)
                } else {
                    // Inline Base64 images are passed to UtilValidate.saveBitmap under the fixed
                    // name 64base.jpg.
                    UtilValidate.saveBitmap(context, UtilValidate.base64ToBitmap("$imageUrl"), "64base.jpg")
                }
            }
            cancelBtn.setOnClickListener { dialog2.dismiss() }
            dialog2.show()

            // This replaces the shared detector, so only the most recently opened image responds
            // to pinches. Each dialog gets a new listener starting at 1.0.
            scaleGestureDetector = ScaleGestureDetector(context, ScaleListener())
            imageView1!!.setOnTouchListener { _, event -> onTouchEvent(event) }

        }

        /**
         * This is a companion function, not an override of Activity.onTouchEvent: showFullImage
         * forwards the image's touches here. It always returns true, marking every forwarded event
         * as handled.
         */
        fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
            scaleGestureDetector!!.onTouchEvent(motionEvent)
            return true
        }


        /**
         * Fixed suggestion list for the item-name field in the add-item dialog.
         */
        private val countries =
            arrayOf(
                "Afghanistan",
                "Albania",
                "Algeria",
                "Andorra",
                "Angola",
            )

        /**
         * Launches one of three pickers from the given activity and closes the sheet. The result
         * goes to that activity's onActivityResult under code 0 for the camera, PICK_FROM_GALLERY
         * for the gallery and 2 for a signature.
         */
        fun showImageTypeDialog(context: Activity) {
            val dialog = BottomSheetDialog(context)
            dialog.setContentView(R.layout.items_image_dialog)
            dialog.setTitle("Select Type")
            Log.i("===addimg", "    showImageTypeDialog")
            val galleryLayout = dialog.findViewById<LinearLayout>(R.id.galleryLayout)
            val cameraLayout = dialog.findViewById<LinearLayout>(R.id.cameraLayout)
            val signatureLayout = dialog.findViewById<LinearLayout>(R.id.signatureLayout)

            galleryLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // ACTION_GET_CONTENT wrapped in a chooser returns a content Uri in data.data,
                    // which onActivityResult reads through the content resolver.
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                    context.startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_FROM_GALLERY)
                    dialog.dismiss()
                }
            })

            cameraLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in
                    // the "data" extra, and that thumbnail is what onActivityResult reads.
                    val intent = Intent()
                    intent.action = MediaStore.ACTION_IMAGE_CAPTURE
                    context.startActivityForResult(intent, 0)
                    dialog.dismiss()
                }
            })


            signatureLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The "filetype" extra is passed to CaptureSignature; the result handler
                    // expects the image bytes under the "byteArray" extra.
                    val intent = Intent(context, CaptureSignature::class.java)
                    intent.putExtra("filetype", "sign");
                    context.startActivityForResult(intent, 2)
                    dialog.dismiss()
                }
            })

            dialog.show()
        }

        /**
         * Offers the same three choices with the same request codes as showImageTypeDialog,
         * without its log line, so results land in the same onActivityResult branches.
         */
        fun showSelectImg(context: Activity) {
            val dialog = BottomSheetDialog(context)
            dialog.setContentView(R.layout.items_image_dialog)
            dialog.setTitle("Select Type")

            val galleryLayout = dialog.findViewById<LinearLayout>(R.id.galleryLayout)
            val cameraLayout = dialog.findViewById<LinearLayout>(R.id.cameraLayout)
            val signatureLayout = dialog.findViewById<LinearLayout>(R.id.signatureLayout)

            galleryLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                    context.startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_FROM_GALLERY)
                    dialog.dismiss()
                }
            })

            cameraLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent()
                    intent.action = MediaStore.ACTION_IMAGE_CAPTURE
                    context.startActivityForResult(intent, 0)
                    dialog.dismiss()
                }
            })

            signatureLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, CaptureSignature::class.java)
                    intent.putExtra("filetype", "sign");
                    context.startActivityForResult(intent, 2)
                    dialog.dismiss()
                }
            })

            dialog.show()
        }
    }

    /**
     * Takes any view attached to the window whose keyboard should close; its window token
     * identifies that window to the input manager.
     */
    fun hidekeyboard(view: View) {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    /**
     * After the default back handling, MainPage is started explicitly and this activity finished,
     * so going back leads to a fresh MainPage.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, MainPage::class.java)
        startActivity(intent)
        finish()

    }

    /**
     * The custom back area goes through onBackPressed, so both back paths end on MainPage.
     */
    fun setToolBar() {
        linear_back_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                onBackPressed()
            }

        })
        textview_action_bar_title.text = "Request Form"
    }


    /**
     * Order matters: preferences come first because theme and language are read from them, the
     * theme is set before setContentView so it applies to the inflated layout, and initView runs
     * before anything touches the views or locadingBar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sp = SharedPreference(this)
        ed = sp.editor
        getId = ""+sp.pref.getString("userId", "")
        load_app_theme()
        setContentView(R.layout.activity_request_form)
        initView()
        setToolBar()
        // The "From" extra is required; a launch without it throws on the !!.
        from = intent.getStringExtra("From")!!
        requestFrom = intent.getStringExtra("From")!!
        // Companion state survives across instances, so every flag and list is reset here before a
        // request is shown.
        clickdeleteImage = false
        clickdeleteItem = false
        ismodify = false
        checkItems = false
        checkImage = false
        editMode = false
        isCheckedUrgent = "0"
        itemList1 = ArrayList()
        imageList = ArrayList()
        imageList_delete = ArrayList()
        imageList.clear()
        imageList_delete.clear()
        uomsList = ArrayList()
        locationList = ArrayList()
        projectList = ArrayList()
        Log.v("=========", "   requestForm.kt")
        // This only enqueues the call; its callback runs after onCreate returns, by which time
        // itemAdapter below has been created.
        CreateRequestDataApi()
        itemAdapter = itemsAdapter1(this, itemList1)

        val itemManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        itemRecyclerView.layoutManager = itemManager
        itemRecyclerView.adapter = itemAdapter

        imageAdapter = imageAdapter1(this, imageList)

        val imageManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        imageRecyclerView.layoutManager = imageManager
        // The date field is not focusable, so the keyboard never opens for it and taps go to the
        // click listeners that show the date picker.
        datePickerEdit.setText("")
        datePickerEdit.setFocusable(false)



        datePickerEdit.setOnClickListener { showDateDialog() }
        dateLayout.setOnClickListener { showDateDialog() }
        // The project can be changed while adding, or on an existing request only when requestId1
        // reports requestor "1" and status "0" or "5"; other taps do nothing.
        projectLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (from == "Add") {
                    show_select_project_popup()
                } else if (requestId1.getRequestor() == "1" && (requestId1.getStatus() == "0" || requestId1.getStatus() == "5")) {
                    show_select_project_popup()
                }
            }

        })
        // The location list stays empty until a project has been picked.
        locationLayout.setOnClickListener { show_select_location_popup() }
        // The label toggles between "Delete" and "Done"; clickdeleteItem tells the item row which
        // mode to draw, and the refresh applies it.
        deleteitems.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (deleteitems.text.toString() == "Delete") {
                    deleteitems.text = "Done"
                    clickdeleteItem = true
                    itemAdapter!!.notifyDataSetChanged()
                } else {
                    deleteitems.text = "Delete"
                    clickdeleteItem = false
                    itemAdapter!!.notifyDataSetChanged()
                }
            }
        })
        addItems.setOnClickListener { showAddNewItemDialog(this@requestForm) }

        // Add mode hides the history and requester fields, which exist only for a saved request,
        // and relabels the primary button.
        if (from == "Add") {
            track_request_textview.visibility = GONE
            linear_created_date_layout.visibility = GONE
            linear_requested_by_layout.visibility = GONE
            nextBtn.text = "Save"
        }

        // Saving or submitting is handled by SubmitRequestListener, which receives this activity;
        // the other actions below are delegated the same way.
        nextBtn.setOnClickListener(SubmitRequestListener(this))

        // Edit is sent only when a title, an expected date and at least one item are present,
        // checked in that order with one popup for the first gap.
        editBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if("${titleEdit.text}"=="") {
                    showErrorMessage(this@requestForm, "Please provide title for this project.")
                }
                else if("${datePickerEdit.text}"=="") {
                    showErrorMessage(this@requestForm, "Please select your excepted date.")
                }
                else if(itemList1.size == 0)  {
                    showErrorMessage(this@requestForm, "Please add item before submit.")
                }
                else {
                    editRequest()
                }
            }
        })

        approveBtn.setOnClickListener(ApproveRequestListener(this))
        rejectBtn.setOnClickListener(RejectClickListener(this))
        cancelBtn.setOnClickListener(CancelClickListener(this))
        cloneBtn.setOnClickListener(CloneRequestListener(this))

        // Tint and flag change together in both branches, so the "urgent" value sent later matches
        // the checkbox.
        checkBox_urgent.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                buttonView.buttonTintList = ContextCompat.getColorStateList(buttonView.context, R.color.greenlogo)
                isCheckedUrgent = "1"
            } else {
                buttonView.buttonTintList = ContextCompat.getColorStateList(buttonView.context, R.color.white)
                isCheckedUrgent = "0"
            }
        }

        track_request_textview.setOnClickListener {
            show_logs_popup()
        }

        add_quotation_textview.setOnClickListener{
            val intent = Intent(this, AddQuotation::class.java)
            intent.putExtra("from","add")
            startActivity(intent)
        }

        compare_quotation_textview.setOnClickListener{
            val intent = Intent(this, CompareQuotation::class.java)
            startActivity(intent)
        }

        view_quotation_records_textview.setOnClickListener{
            val intent = Intent(this, QuotationRecords::class.java)
            startActivity(intent)
        }

        add_po_textview.setOnClickListener{
            val intent = Intent(this, POForm::class.java)
            intent.putExtra("isFrom","create")
            startActivity(intent)
        }

    }



    /**
     * Sends user_id and request_id to the endpoint chosen by type; "cancelApprove" and
     * "approveCancelApprove" share one endpoint and differ only in the extra status field, 1 or 2.
     * A type matching no branch leaves call null, so call!! throws and the catch hides the loading
     * bar and shows the popup.
     */
    fun callFunctionApi(requestId: String, type: String) {
        try {
            locadingBar!!.visibility = VISIBLE
            val jsonParams = JsonObject()
            Log.e("type", "" + type)
            jsonParams.addProperty("user_id", getId.toInt())
            jsonParams.addProperty("request_id", requestId)
            Log.e("Param", jsonParams.toString())
            if (UtilValidate.isConnectivity(this)) {
                var call: Call<JsonObject>? = null
                if (type == "clone") {
                    val apiService: RestService = RestServiceBuilder.getApiService()!!
                    call = apiService.CloneRequest(jsonParams)
                } else if (type == "approve") {
                    val apiService: RestService = RestServiceBuilder.getApiService()!!
                    call = apiService.RequestApprove(jsonParams)
                } else if (type == "cancel") {
                    val apiService: RestService = RestServiceBuilder.getApiService()!!
                    call = apiService.RequestCancel(jsonParams)
                } else if (type == "reject") {
                    val apiService: RestService = RestServiceBuilder.getApiService()!!
                    call = apiService.RejectRequest(jsonParams)
                } else if (type == "cancelApprove") {
                    jsonParams.addProperty("status", 1)
                    Log.e("json_param2", "" + jsonParams.toString())
                    val apiService: RestService = RestServiceBuilder.getApiService()!!
                    call = apiService.CancelApproveRequest(jsonParams)
                } else if (type == "approveCancelApprove") {
                    jsonParams.addProperty("status", 2)
                    Log.e("json_param1", "" + jsonParams.toString())
                    val apiService: RestService = RestServiceBuilder.getApiService()!!
                    call = apiService.CancelApproveRequest(jsonParams)
                } else if (type == "submit") {
                    val apiService: RestService = RestServiceBuilder.getApiService()!!
                    call = apiService.submitRequest(jsonParams)
                }
                Log.e("json_param", "" + jsonParams.toString())
                // The response goes to CallFunctionApiCallback together with the same type string.
                call!!.enqueue(CallFunctionApiCallback(this, type))
            } else {
                // Without connectivity nothing is sent and there is no retry; the loading bar is
                // hidden and the generic popup shown.
                locadingBar!!.visibility = GONE
                MessagePopUp(this,"Sorry, Some error occured please try again later.", object : ClickListener<Boolean> {
                    override fun onClick(model: Boolean) {}
                },
                ).show()
            }
        } catch (e: Exception) {
            locadingBar!!.visibility = GONE
            MessagePopUp(this, "Sorry, Some error occured please try again later...", object : ClickListener<Boolean> {
                override fun onClick(model: Boolean) {}
            }).show()
        }
    }

    /**
     * Takes the activity explicitly so it can be called with this@requestForm from inside listener
     * objects; the popup's click callback does nothing.
     */
    fun showErrorMessage(
        context: Activity,
        message: String
    ) {
        MessagePopUp(
            context, message,
            object : ClickListener<Boolean> {
                override fun onClick(model: Boolean) {}
            },
        ).show()
    }

    /**
     * DatePicker months are zero-based, like Calendar.MONTH, so they are set directly without
     * adjustment, and the chosen day is written zero-padded as yyyy-MM-dd into the date field.
     */
    fun showDateDialog() {
        val date2: DatePickerDialog.OnDateSetListener
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        val myCalendar: Calendar = Calendar.getInstance()
        date2 = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            datePickerEdit.setText(sdf.format(myCalendar.getTime()))
        }
        val datePickerDialog: DatePickerDialog = DatePickerDialog(
            this@requestForm,
            date2,
            Calendar.YEAR,
            Calendar.MONTH,
            Calendar.DAY_OF_MONTH,
        )
        val datePick = datePickerDialog.datePicker
        // Setting the minimum one second before now makes today the earliest selectable day, so
        // past dates cannot be picked.
        datePick.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /**
     * Binds every view and hides all action buttons, item controls and quotation links; the server
     * callbacks later reveal the subset that fits the mode, so nothing actionable shows while data
     * loads.
     */
    fun initView() {
        topBarLayout = findViewById(R.id.topBarLayout)
        // locadingBar is a companion field, so after this call it points at this instance's bar.
        locadingBar = findViewById(R.id.locadingBar)
        textview_action_bar_title = findViewById(R.id.textview_action_bar_title)
        linear_back_layout = findViewById(R.id.linear_back_layout)
        spin = findViewById(R.id.codeSpinner)
        projectDetailText = findViewById(R.id.projectDetailText)
        locationSpinner = findViewById(R.id.codeSpinner1)
        locationDetailText = findViewById(R.id.locationDetailText)
        btnLayout = findViewById(R.id.btnLayout)
        btnLayout.visibility = View.GONE
        itemRecyclerView = findViewById(R.id.itemRecyclerView)
        imageRecyclerView = findViewById(R.id.imageRecyclerView)
        addItems = findViewById(R.id.addItems)
        titleEdit = findViewById(R.id.titleEdit)
        datePickerEdit = findViewById(R.id.datePickerEdit)
        remarkEdit = findViewById(R.id.remarkEdit)
        dateLayout = findViewById(R.id.dateLayout)
        deleteitems = findViewById(R.id.deleteitems)
        checkBox_urgent = findViewById(R.id.checkBox_urgent)
        project_textview = findViewById(R.id.request_form_project_textview)
        location_textview = findViewById(R.id.request_form_location_textview)
        projectLayout = findViewById(R.id.spinnerLayout)
        locationLayout = findViewById(R.id.LocationsLayout)
        track_request_textview = findViewById(R.id.track_request_textview)



        add_quotation_textview = findViewById(R.id.add_quotation_textview)
        compare_quotation_textview = findViewById(R.id.compare_quotation_textview)
        view_quotation_records_textview = findViewById(R.id.view_quotation_records_textview)
        add_po_textview = findViewById(R.id.add_po_textview)

        requested_by_textview = findViewById(R.id.request_form_requested_by_txtview)
        created_date_textview = findViewById(R.id.request_form_created_date_txtview)
        linear_requested_by_layout = findViewById(R.id.requestedbylinearlayout)
        linear_created_date_layout = findViewById(R.id.createddatelinearlayout)
        nextBtn = findViewById(R.id.nextBtn)
        editBtn = findViewById(R.id.editBtn)
        approveBtn = findViewById(R.id.approveBtn)
        rejectBtn = findViewById(R.id.rejectBtn)
        cancelBtn = findViewById(R.id.cancelBtn)
        cloneBtn = findViewById(R.id.cloneBtn)
        genrtdocBtn = findViewById(R.id.genrtdocBtn)
        nextBtn.visibility = View.GONE
        editBtn.visibility = View.GONE
        approveBtn.visibility = View.GONE
        rejectBtn.visibility = View.GONE
        cancelBtn.visibility = View.GONE
        cloneBtn.visibility = View.GONE
        deleteitems.visibility = View.GONE
        addItems.visibility = View.GONE
        genrtdocBtn.visibility = GONE
        projectDetailText.visibility = GONE
        locationDetailText.visibility = GONE



        add_quotation_textview.visibility = GONE
        compare_quotation_textview.visibility = GONE
        view_quotation_records_textview.visibility = GONE
        add_po_textview.visibility = GONE


    }

    /**
     * Opening the popup clears the project, location, UOM list and expected date before any choice
     * is made, so closing it without choosing leaves the form with none of them.
     */
    fun show_select_project_popup() {
        val mDialogView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.popup_dialog_add_prjct_lct, null)
        val mBuilder = AlertDialog.Builder(this).setView(mDialogView)
        val mAlertDialog = mBuilder.create()
        val closeBtn = mDialogView.findViewById<ImageView>(R.id.add_prjloc_close_btn)
        val add_prj_search_user = mDialogView.findViewById<EditText>(R.id.add_prjloc_search_user)
        val add_prj_searchImg = mDialogView.findViewById<ImageView>(R.id.add_prjloc_searchImg)
        val add_prj_listview = mDialogView.findViewById<ListView>(R.id.add_prjloc_listview)


        selectedProject = Project()
        location_textview.setText("")
        locationList = ArrayList()
        selectedLocation = Location()

        uomsList = ArrayList()
        datePickerEdit.setText("")

        // Declared as a captured var so the click listener always reads the adapter the search
        // last installed; position is resolved against that adapter's mlist, not against
        // projectList.
        lateinit var adapter: AddPrjLocAdapter

        val displayList = ArrayList<String>()
        for (project in projectList) {
            displayList.add("" + project.getProjectName())
        }

        adapter = AddPrjLocAdapter(this, displayList)

        add_prj_listview.setAdapter(adapter)

        add_prj_listview.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Names are matched back to projects by equality; the loop has no break, so with
                // duplicate names the last matching project wins.
                val selected = adapter.mlist[position].toString()

                for (project in projectList) {
                    if (selected == "" + project.getProjectName()) {
                        selectedProject = project
                    }
                }

                // The project's expected date pre-fills the form field, replacing anything typed
                // there.
                val expected_date = selectedProject.getExpected_date()
                datePickerEdit.setText(expected_date)

                locationList = ArrayList<Location>()

                val selectedProjectLocations  = selectedProject.getLocation()!!

                for (location in selectedProjectLocations) {
                    locationList.add(location)
                }

                // Default location is the first whose code equals the project's NAV_Location_Code;
                // if none matches, selectedLocation stays empty and the label stays blank.
                for (i in locationList.indices) {
                    if (selectedProject.getNAV_Location_Code()==(locationList[i].getCode())) {
                        selectedLocation = locationList[i]
                        location_textview.setText("" + selectedLocation.getName())
                        break
                    }
                }

                uomsList = ArrayList()

                // The project's UOMs become the add-item spinner's choices; a null or empty list
                // leaves uomsList empty, which blocks saving items.
                var selectedProjectUoms = selectedProject.getUom()

                if(selectedProjectUoms != null &&  selectedProjectUoms.isNotEmpty()) {
                    for(uom in selectedProjectUoms) {
                        uomsList.add(uom)
                    }
                }



                mAlertDialog.dismiss()
                project_textview.setText("" + selectedProject.getProjectName())


            }
        })

        add_prj_search_user.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val temp = ArrayList<String>()
                // Filtering starts at three characters and is a case-insensitive substring match:
                // typing "ab" lists every project, while "abc" lists only names containing abc in
                // any case.
                if (add_prj_search_user.text.toString().length >= 3) {
                    for (projects in projectList) {
                        val match: String? = projects.getProjectName()
                        if (match != null) {
                            if (match.lowercase().contains(
                                    add_prj_search_user.text.toString()
                                        .lowercase(),
                                )
                            ) {
                                temp.add(
                                    projects.getProjectName()
                                        .toString(),
                                )
                            }
                        }
                    }
                    adapter =
                        AddPrjLocAdapter(
                            this@requestForm,
                            temp,
                        )
                    add_prj_listview.adapter = adapter
                } else {
                    val temp = ArrayList<String>()
                    for (project in projectList) {
                        temp.add("" + project.getProjectName())
                    }
                    adapter =
                        AddPrjLocAdapter(
                            this@requestForm,
                            temp,
                        )
                    add_prj_listview.adapter = adapter
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }


        })
        closeBtn.setOnClickListener {
            mAlertDialog.dismiss()
        }

        mAlertDialog.show()
    }

    /**
     * Offers only the current project's locations, held in locationList; unlike the project popup
     * it clears nothing on opening, so closing it keeps the previous choice.
     */
    fun show_select_location_popup() {
        val mDialogView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.popup_dialog_add_prjct_lct, null)

        val mBuilder = AlertDialog.Builder(this)
            .setView(mDialogView)
        val mAlertDialog = mBuilder.create()

        val closeBtn = mDialogView.findViewById<ImageView>(R.id.add_prjloc_close_btn)
        val add_prj_search_user = mDialogView.findViewById<EditText>(R.id.add_prjloc_search_user)
        val add_prj_searchImg = mDialogView.findViewById<ImageView>(R.id.add_prjloc_searchImg)
        val add_prj_listview = mDialogView.findViewById<ListView>(R.id.add_prjloc_listview)


        lateinit var adapter: AddPrjLocAdapter

        val displayList = ArrayList<String>()

        for (location in locationList) {
            displayList.add("" + location.getName())
        }

        adapter = AddPrjLocAdapter(this@requestForm, displayList)


        add_prj_listview.adapter = adapter
        add_prj_listview.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Mapped back by name; this loop breaks on the first match, so with duplicate
                // names the earliest location wins.
                val selected: String = adapter.mlist[position]
                for (location in locationList) {
                    if (selected == location.getName()) {
                        selectedLocation = location
                        break
                    }
                }


                mAlertDialog.dismiss()
                location_textview.setText("" + selectedLocation.getName())
            }

        }


        add_prj_search_user.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    val temp = ArrayList<String>()
                    // Same three-character rule as the project search; names are compared
                    // null-safely, so a location without a name never matches a search.
                    if (add_prj_search_user.text.toString().length >= 3) {
                        for (location2 in locationList) {
                            val match: String? = location2.getName()
                            if (match?.lowercase()
                                    ?.contains(
                                        add_prj_search_user.text.toString()
                                            .lowercase(),
                                    ) == true
                            ) {
                                temp.add("" + location2.getName())
                            }
                        }
                        adapter =
                            AddPrjLocAdapter(
                                this@requestForm,
                                temp,
                            )
                        add_prj_listview.adapter = adapter
                    } else {
                        val temp = ArrayList<String>()
                        for (location1 in locationList) {
                            temp.add("" + location1.getName())
                        }
                        adapter =
                            AddPrjLocAdapter(
                                this@requestForm,
                                temp,
                            )
                        add_prj_listview.adapter = adapter
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            },
        )
        closeBtn.setOnClickListener(View.OnClickListener {
            mAlertDialog.dismiss()
        })

        mAlertDialog.show()
    }


    /**
     * Lists whatever logsList holds when it opens, titled with the loaded request's number; it
     * fetches nothing itself.
     */
    fun show_logs_popup() {
        val mDialogView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.popup_dialog_show_logs, null)
        val mBuilder = AlertDialog.Builder(this)
            .setView(mDialogView)
        val mAlertDialog = mBuilder.create()
        val closeBtn = mDialogView.findViewById<ImageView>(R.id.logss_close_btn)
        val logss_requestno_textview = mDialogView.findViewById<TextView>(R.id.logss_requestno_textview)
        val add_prj_listview = mDialogView.findViewById<ListView>(R.id.logss_listview)
        logss_requestno_textview.setText("Request No.${requestId1.getRequestNo()}")

        var adapter = LogsListAdapter(this, logsList)
        add_prj_listview.setAdapter(adapter)

        closeBtn.setOnClickListener {
            mAlertDialog.dismiss()
        }
        mAlertDialog.show()
    }

    /**
     * Turns each returned picture into Base64 and appends it to imageList with a marker, then
     * refreshes the companion imageAdapter, which is the add-item dialog's image row once one has
     * been opened. Cancelled results skip every branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != RESULT_CANCELED) {
            when (requestCode) {

                0 -> if (resultCode == RESULT_OK && data != null) {
                    Log.i("===addimg", "  0  onActivityResult"
                    )
                    // Camera thumbnails are re-encoded as PNG; PNG is lossless, so the quality
                    // value 100 has no effect here.
                    val photo: Bitmap = data.extras!!.get("data") as Bitmap
                    val baos = ByteArrayOutputStream()
                    photo.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    val bb: ByteArray = baos.toByteArray()
                    val encoded: String = Base64.encodeToString(bb, Base64.DEFAULT)
                    imageList.add("${encoded}--source--1")
                    imageAdapter!!.notifyDataSetChanged()
                }

                PICK_FROM_GALLERY -> if (resultCode == RESULT_OK && data != null) {
                    Log.i("===addimg", "  1  onActivityResult"
                    )
                    // The picked Uri is read through the content resolver; decodeStream returns
                    // null for content that is not an image, which makes the !! below throw.
                    val imageUri: Uri = data.data!!
                    val imageStream = contentResolver.openInputStream(imageUri)
                    val selectedImage = BitmapFactory.decodeStream(imageStream)

                    val baos = ByteArrayOutputStream()
                    selectedImage!!.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    val bb: ByteArray = baos.toByteArray()
                    val encoded: String = Base64.encodeToString(bb, Base64.DEFAULT)
                    imageList.add("${encoded}--source--2")
                    imageAdapter!!.notifyDataSetChanged()
                }

                // Signature bytes arrive in the "byteArray" extra and are re-encoded as JPEG; the
                // stored marker is "--encoded--" rather than a source number.
                2 -> if (resultCode == RESULT_OK) {
                    Log.i("===addimg", "  2  onActivityResult"
                    )
                    val photo =
                        BitmapFactory.decodeByteArray(data!!.getByteArrayExtra("byteArray"), 0, data.getByteArrayExtra("byteArray")!!.size)
                    val baos = ByteArrayOutputStream()
                    photo!!.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    val bb: ByteArray = baos.toByteArray()
                    val encoded: String = Base64.encodeToString(bb, Base64.DEFAULT)
                    imageList.add("${encoded}--encoded--")
                    imageAdapter!!.notifyDataSetChanged()
                }

                // Handled like code 2 with a different marker; substringBefore("--") still cuts
                // out just the Base64 part.
                3 -> if (resultCode == RESULT_OK && data != null) {
                    Log.i("===addimg", "  3  onActivityResult"
                    )
                    val photo =
                        BitmapFactory.decodeByteArray(data.getByteArrayExtra("byteArray"), 0, data.getByteArrayExtra("byteArray")!!.size)
                    val baos = ByteArrayOutputStream()
                    photo!!.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    val bb: ByteArray = baos.toByteArray()
                    val encoded: String = Base64.encodeToString(bb, Base64.DEFAULT)
                    imageList.add("${encoded}----encoded--")
                    imageAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Fetches the projects available to the user and then, whatever the status, either loads the
     * existing request or switches the form into add mode. Errors while parsing are swallowed, and
     * only the loading bar is cleared afterwards.
     */
    fun CreateRequestDataApi() {
        Log.e("====", " fun CreateRequestDataApi()")
        try {
            locadingBar!!.visibility = VISIBLE
            val jsonParams = JsonObject()
            jsonParams.addProperty("user_id", getId.toInt())
            Log.v("Param", jsonParams.toString())
            if (UtilValidate.isConnectivity(this@requestForm)) {
                val apiService: RestService = RestServiceBuilder.getApiService()!!
                apiService.CreateRequestData(jsonParams)
                    .enqueue(object : Callback<JsonObject?> {
                        override fun onResponse(
                            call: Call<JsonObject?>,
                            response: Response<JsonObject?>,
                        ) {
                            if (response.isSuccessful()) {
                                var myResponse = response.body()!!.toString()
                                val str: String = response.body()!!.toString().substring(1, myResponse.length - 1)
                                val maxLogSize = 1000
                                val printres = response.body()!!.toString()
                                // The body is logged in 1000-character slices: a 2500-character
                                // body gives i = 0, 1, 2 and slices 0–1000, 1000–2000 and
                                // 2000–2500.
                                for (i in 0..printres.length / maxLogSize) {
                                    val start = i * maxLogSize
                                    var end = (i + 1) * maxLogSize
                                    end = if (end > printres.length) printres.length else end
                                    Log.v("Response ", printres.substring(start, end))
                                }
                                val gson = Gson()
                                try {
                                    // The body is parsed again with org.json to read "status" and
                                    // the "projects" array.
                                    val jsonObject = JSONObject("" + response.body())
                                    val sStatus = jsonObject.getString("status")
                                    // Only status "1" replaces projectList; otherwise the empty
                                    // list set in onCreate remains and the project popup shows
                                    // nothing.
                                    if (sStatus == "1") {
                                        projectList = ArrayList()
                                        val projectsArray = jsonObject.getJSONArray("projects")
                                        // TypeToken keeps the generic element type, so Gson builds
                                        // Project objects rather than plain maps.
                                        val projectListType: Type = object : TypeToken<ArrayList<Project>>() {}.getType()
                                        projectList = gson.fromJson(projectsArray.toString(), projectListType)

                                    } else {
                                        Log.e("error332", " status_is_not_1")
                                    }
                                    // Project loading comes first; the request's details are
                                    // loaded after it.
                                    if (from != "Add") {
                                        // The request id is required here and is also kept as
                                        // current_request_id.
                                        val Details = getIntent().getStringExtra("Details")!!
                                        requestDetail(Details)
                                        current_request_id = Details
                                    } else {
                                        // Add mode enables every input and shows only the save
                                        // button among the actions.
                                        btnLayout.visibility = View.VISIBLE
                                        editMode = true
                                        spin.setEnabled(true)
                                        locationSpinner.setEnabled(true)
                                        titleEdit.setEnabled(true)
                                        datePickerEdit.setEnabled(true)
                                        remarkEdit.setEnabled(true)
                                        deleteitems.visibility = VISIBLE
                                        addItems.visibility = VISIBLE
                                        nextBtn.visibility = View.VISIBLE
                                        editBtn.visibility = View.GONE
                                        approveBtn.visibility = View.GONE
                                        rejectBtn.visibility = View.GONE
                                        cancelBtn.visibility = View.GONE
                                        cloneBtn.visibility = View.GONE
                                        spin.setSelection(0)
                                        locationSpinner.setSelection(0)
                                        itemAdapter!!.notifyDataSetChanged()
                                    }
                                } catch (e: Exception) {
                                }
                                locadingBar!!.visibility = GONE
                            } else {
                                // The popup texts differ only in trailing punctuation: "." when
                                // offline, ".." for a non-success HTTP reply, "!" for a transport
                                // failure and "..." for a thrown exception, which tells the paths
                                // apart.
                                locadingBar!!.visibility = GONE
                                MessagePopUp(this@requestForm, "Sorry, Some error occured please try again later..", object : ClickListener<Boolean> {
                                    override fun onClick(model: Boolean) {}
                                }).show()
                            }
                        }

                        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                            locadingBar!!.visibility = GONE
                            MessagePopUp(this@requestForm, "Sorry, Some error occured please try again later!", object : ClickListener<Boolean> {
                                override fun onClick(model: Boolean) {}
                            }).show()
                        }
                    })
            } else {
                locadingBar!!.visibility = GONE
                MessagePopUp(this, "Sorry, Some error occured please try again later.", object : ClickListener<Boolean> {
                    override fun onClick(model: Boolean) {}
                }).show()
            }
        } catch (e: Exception) {
            locadingBar!!.visibility = GONE
            MessagePopUp(this, "Sorry, Some error occured please try again later...", object : ClickListener<Boolean> {
                override fun onClick(model: Boolean) {}
            }).show()
        }
    }

    /**
     * Clears selectedLocation before the call so a previous location is not carried over; response
     * handling belongs to RequestDetailCallback, built with this activity and the id.
     */
    fun requestDetail(requestid: String) {
        try {
            Log.e("========", "callapi request-Detail")
            locadingBar!!.visibility = VISIBLE
            val jsonParams = JsonObject()
            jsonParams.addProperty("request_id", requestid)
            jsonParams.addProperty("user_id", getId.toInt())
            Log.e("Param", jsonParams.toString()) //      REQUEST-DETAIL
            if (UtilValidate.isConnectivity(this)) {
                selectedLocation = Location()
                val apiService: RestService = RestServiceBuilder.getApiService()!!
                apiService.RequestDetails(jsonParams)
                    .enqueue(RequestDetailCallback(this, requestid))
            } else {
                locadingBar!!.visibility = GONE
                MessagePopUp(this, "Sorry, Some error occured please try again later.", object : ClickListener<Boolean> {
                    override fun onClick(model: Boolean) {}
                }).show()
            }
        } catch (e: Exception) {
            locadingBar!!.visibility = GONE
            MessagePopUp(this, "Sorry, Some error occured please try again later...", object : ClickListener<Boolean> {
                override fun onClick(model: Boolean) {}
            }).show()
        }
    }

    /**
     * Serializes the form fields and itemList1 into one JSON body; every image is sent as new,
     * with status 1, an empty id, its Base64 data and its source.
     */
    fun saveRequest() {
        try {
            locadingBar!!.visibility = VISIBLE
            val params = JsonObject()

            title = ""+titleEdit.text
            expected_date = "${datePickerEdit.text}"
            remark = "${remarkEdit.text}"

             params.addProperty("project_id", selectedProject.getProjectId())
             // location_id is filled from the location's code.
             params.addProperty("location_id", selectedLocation.getCode())
             params.addProperty("location_name", selectedLocation.getName())

            params.addProperty("title", title)
            params.addProperty("remark", remark)
            params.addProperty("expected_date", expected_date)
            params.addProperty("user_id", getId.toInt())
            params.addProperty("urgent", isCheckedUrgent)

            val item = JsonArray()

            for (i in itemList1.indices) {

                val item_param = JsonObject()

                item_param.addProperty("name", itemList1[i].getItemName())
                item_param.addProperty("qty", itemList1[i].getQuantity())
                item_param.addProperty("uom", itemList1[i].getUom())
                item_param.addProperty("uom_description", itemList1[i].getUom_description())
                item_param.addProperty("estimated_amt", itemList1[i].getPrice())
                item_param.addProperty("comment", itemList1[i].getComment())

                val images = JsonArray()

                // getImageList()!! relies on each item having a list, which items created by the
                // add-item dialog always do.
                for (item1 in itemList1[i].getImageList()!!) {
                    val image = JsonObject()
                    image.addProperty("status", 1)
                    image.addProperty("id", "")
                    image.addProperty("encoded_file", item1.getImageUrl())
                    image.addProperty("source", item1.getSource())
                    images.add(image)
                }

                item_param.add("images", images)
                item.add(item_param)
            }

            params.add("items", item)

            Log.e("Sending Params", " to API / RequestSaving / ")
            val maxLogSize = 1000
            val printres = params.toString()

            // Same slicing as the response log; a body of exactly 2000 characters ends with an
            // empty third slice.
            for (i in 0..printres.length / maxLogSize) {
                val start = i * maxLogSize
                var end = (i + 1) * maxLogSize
                end = if (end > printres.length) printres.length else end
                Log.v("Params: ", printres.substring(start, end))
            }


            if (UtilValidate.isConnectivity(this)) {
                val apiService: RestService? = RestServiceBuilder.getApiService()
                apiService!!.RequestSaving(params)
                    .enqueue(SaveRequestCallback(this))
            } else {
                locadingBar!!.visibility = GONE
                MessagePopUp(
                    this,
                    "Sorry, Some error occured please try again later.",
                    object : ClickListener<Boolean> {
                        override fun onClick(model: Boolean) {}
                    },
                ).show()
            }
        } catch (e: Exception) {
            locadingBar!!.visibility = GONE
            MessagePopUp(
                this,
                "Sorry, Some error occured please try again later...",
                object : ClickListener<Boolean> {
                    override fun onClick(model: Boolean) {}
                },
            ).show()
        }
    }

    /**
     * Works like saveRequest but adds request_id from the "Details" extra and reports each image's
     * state. The two inner try blocks are independent: a failure while building the header still
     * sends the items, and a failure while building items sends the header without an "items" key.
     */
    fun editRequest() {
        try {
            locadingBar!!.visibility = VISIBLE
            val params = JsonObject()
            try {

                title = ""+titleEdit.text
                expected_date = "${datePickerEdit.text}"
                remark = "${remarkEdit.text}"

                val requestId = getIntent().getStringExtra("Details")
                params.addProperty("title", title)
                params.addProperty("request_id", requestId)
                params.addProperty("project_id", selectedProject.getProjectId())
                params.addProperty("location_id", selectedLocation.getCode())
                params.addProperty("location_name", selectedLocation.getName())

                params.addProperty("remark", remark)
                params.addProperty("expected_date", expected_date)
                params.addProperty("user_id", getId.toInt())
                params.addProperty("urgent", isCheckedUrgent)
                Log.e("====", "edit1Request 111")
            } catch (e: Exception) {
                Log.e("====", "edit_excpt111 $e")
            }
            try {
                val item = JsonArray()
                for (i in itemList1.indices) {
                    val item_param = JsonObject()

                    item_param.addProperty("name", itemList1.get(i).getItemName())
                    item_param.addProperty("qty", itemList1.get(i).getQuantity())
                    item_param.addProperty("uom", itemList1.get(i).getUom())
                    item_param.addProperty("uom_description", itemList1.get(i).getUom_description())
                    // Null and empty prices or comments both become "", so these keys are always
                    // sent as strings.
                    if (itemList1.get(i).getPrice() == null || itemList1.get(i).getPrice()!!.isEmpty()) {
                        item_param.addProperty("estimated_amt", "")
                    } else {
                        item_param.addProperty("estimated_amt", "" + itemList1.get(i).getPrice())
                    }
                    if (itemList1.get(i).getComment() == null || itemList1.get(i).getComment()!!.isEmpty()) {
                        item_param.addProperty("comment", "")
                    } else {
                        item_param.addProperty("comment", "" + itemList1.get(i).getComment())
                    }
                    val images = JsonArray()
                    for (list in itemList1.get(i).getImageList()!!) {
                        // A "/images/" path marks an image already on the server, sent with only
                        // its id: status 2 when isDeleted() is "1", otherwise 0. Anything else is
                        // Base64 added in this session and goes out with status 1, its data and
                        // its source.
                        if (list.getImageUrl()!!.contains("/images/")) {
                            if (list.isDeleted() == "1") {
                                val imageUrls_up = JsonObject()
                                imageUrls_up.addProperty("status", 2)
                                imageUrls_up.addProperty("id", list.getId())
                                imageUrls_up.addProperty("encoded_file", "")
                                imageUrls_up.addProperty("source", "")
                                images.add(imageUrls_up)
                            } else {
                                val imageUrls_up = JsonObject()
                                imageUrls_up.addProperty("status", 0)
                                imageUrls_up.addProperty("id", list.getId())
                                imageUrls_up.addProperty("encoded_file", "")
                                imageUrls_up.addProperty("source", "")
                                images.add(imageUrls_up)
                            }
                        } else {
                            val imageUrls_up = JsonObject()
                            imageUrls_up.addProperty("status", 1)
                            imageUrls_up.addProperty("id", "")
                            imageUrls_up.addProperty("encoded_file", list.getImageUrl())
                            imageUrls_up.addProperty("source", list.getSource())
                            images.add(imageUrls_up)
                        }
                    }
                    item_param.add("images", images)
                    item.add(item_param)
                }
                params.add("items", item)
            } catch (e: Exception) {
                Log.e("====", "edit_excpt211 $e")
            }
            Log.e("Sending Params", " to API / RequestEdit / ")

            val maxLogSize = 1000
            val printres = params.toString()

            for (i in 0..printres.length / maxLogSize) {
                val start = i * maxLogSize
                var end = (i + 1) * maxLogSize
                end = if (end > printres.length) printres.length else end
                Log.v("Params: ", printres.substring(start, end))
            }
            if (UtilValidate.isConnectivity(this)) {
                val apiService: RestService? = RestServiceBuilder.getApiService()
                apiService!!.RequestEdit(params)
                    .enqueue(EditRequestCallback(this))
            } else {
                locadingBar!!.visibility = GONE
                MessagePopUp(
                    this,
                    "Sorry, Some error occured please try again later.",
                    object : ClickListener<Boolean> {
                        override fun onClick(model: Boolean) {}
                    },
                ).show()
            }
        } catch (e: Exception) {
            locadingBar!!.visibility = GONE
            MessagePopUp(
                this,
                "Sorry, Some error occured please try again later...",
                object : ClickListener<Boolean> {
                    override fun onClick(model: Boolean) {}
                },
            ).show()
        }
    }


    /**
     * Must run before setContentView, because setTheme affects only views inflated afterwards.
     * Unknown or missing theme names fall back to Blue, and any language other than Chinese is
     * handled as English; the choice is both persisted and applied to the resources.
     */
    fun load_app_theme() {
        val app_theme: String? = sp.pref.getString("theme", Constant.theme)
        if (app_theme == "Green") {
            setTheme(R.style.GreenTheme)
        } else if (app_theme == "Orange") {
            setTheme(R.style.OrangeTheme)
        } else if (app_theme == "Blue") {
            setTheme(R.style.BlueTheme)
        } else if (app_theme == "Red") {
            setTheme(R.style.RedTheme)
        } else if (app_theme == "Purple") {
            setTheme(R.style.PurpleTheme)
        } else if (app_theme == "Dark") {
            setTheme(R.style.DarkTheme)
        } else {
            // default theme
            setTheme(R.style.BlueTheme)
        }



        val app_language: String? = sp.pref.getString("language", Constant.currentLanguage)
        if (app_language == "English") {
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)

        } else if(app_language == "Chinese") {
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mChineseFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mChineseFlag)
        }
        else {
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
        }

    }
}
