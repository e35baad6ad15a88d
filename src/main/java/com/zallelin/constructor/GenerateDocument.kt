/*
 * An Android activity that loads one request's data from the web service, walks the user through a
 * three-step form, and posts the edited result to generate a document. onCreate reads the intent
 * extras, binds views and calls callapi_get_document_data. Its callback parses the response with
 * Gson into companion-object state, then runs initScreen1, initScreen2 and initScreen3 to fill
 * spinners, text fields and recycler views. The three steps are separate layouts switched by
 * visibility. The Generate button turns the form fields and the shared item and image lists into
 * JSON for callAPI_generate_document. Views must be bound by initview before any callback touches
 * them.
 */
package com.zallelin.constructor

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.adapter.imageAdapter2
import com.zallelin.constructor.adapter.itemsAdapter2
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.model.CompanyModel
import com.zallelin.constructor.model.CurrencyModel
import com.zallelin.constructor.model.DepartmentModel
import com.zallelin.constructor.model.DocumentDataModel
import com.zallelin.constructor.model.ImageList
import com.zallelin.constructor.model.ImageList_sub
import com.zallelin.constructor.model.Location
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.model.projectList
import com.zallelin.constructor.model.requestDetModel
import com.zallelin.constructor.model.uomsModel
import com.zallelin.constructor.utils.LocaleManagerMew
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.Calendar

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GenerateDocument : AppCompatActivity() {

    lateinit var ed: SharedPreferences.Editor
    lateinit var sp: SharedPreference
    lateinit var textview_action_bar_title:TextView
    lateinit var linear_back_layout: LinearLayout
    lateinit var backName: TextView

    /**
     * Request id from the "request_id" extra. It is sent in the load and generate payloads and
     * passed to getDocument.
     */
    var mRequest_id: String? = null
    /**
     * Read as an int extra and turned into a string, so a missing extra becomes "0" rather than
     * null.
     */
    var mUser_id: String?    = null
    var mRequest_no: String? = null
    //===1=====
    lateinit var screen1_layout: LinearLayout
    /**
     * Step-one widgets, bound in initview and filled in initScreen1 once the response is parsed.
     */
    lateinit var btn1_next: Button
    lateinit var spinner_locName: Spinner
    lateinit var spinner_comapny: Spinner
    lateinit var edittext_requestTitle: TextInputEditText
    lateinit var edittext_projectName: TextInputEditText
    lateinit var edittext_remark: TextInputEditText
    //======2====
    lateinit var screen2_layout: LinearLayout
    /**
     * Step-two widgets, filled in initScreen2 from both the request and the document data.
     */
    lateinit var btn2_next: Button
    lateinit var btn2_previous: Button
    lateinit var spinner_dept: Spinner
    lateinit var edittext_contactName: TextInputEditText
    lateinit var edittext_email: TextInputEditText
    lateinit var edittext_phone: TextInputEditText
    lateinit var edittext_fax: TextInputEditText
    lateinit var edittext_expectedDate: TextInputEditText
    lateinit var expecteddate_layout: TextInputLayout
    //======3=====
    lateinit var screen3_layout: LinearLayout
    /**
     * Step-three widgets, holding the item and image lists built in initScreen3.
     */
    lateinit var   btn3_edit: Button
    lateinit var   recyList_item:RecyclerView
    lateinit var   recyList_image:RecyclerView
    lateinit var   btn3_generate: Button
    lateinit var   btn3_previous: Button

    /**
     * Overlay shown while the document-data request runs and hidden in the response, failure and
     * no-connection paths.
     */
    lateinit var   loadingbar: RelativeLayout

    /**
     * The state lives in the companion object, so it outlives the activity and is shared by every
     * instance. Each load overwrites it. Code that reads it must run after the response handler
     * has filled it.
     */
    companion object {

        /**
         * Parsed from the response's "document_data" object; supplies the contact, email, phone
         * and fax defaults for step two.
         */
        var mDocDataModel         = DocumentDataModel()
        var companyList           = ArrayList<CompanyModel>()
        var locationList          = ArrayList<Location>()
        var currencyList          = ArrayList<CurrencyModel>()
        var uomsList              = ArrayList<uomsModel>()
        /**
         * Filled by Gson from the "department" array; initScreen2 picks its spinner entry from it.
         */
        var deptList              = ArrayList<DepartmentModel>()

        /**
         * Set in initScreen3. They wrap the same list objects as mItemList_req and mImageList_req,
         * so changes to those lists show after a notify call.
         */
        lateinit var mItemAdapter : itemsAdapter2
        lateinit var mImageAdapter: imageAdapter2
        /**
         * Parsed from the response's "requests" object. Its project, items, location and uom parts
         * feed the other fields below.
         */
        var mRequestDet        =requestDetModel()
        var mProjectModel      =projectList()
        var mLocationModel     =Location()
        /**
         * mItemList_doc comes from document_data. mItemList_req comes from the request, is edited
         * in the popup, and is the list sent when generating.
         */
        var mItemList_doc      =ArrayList<itemsList>()
        var mItemList_req      =ArrayList<itemsList>()
        var mImageList_doc     =ArrayList<ImageList>()
        /**
         * One entry per image of every request item, built in the response handler and sent as the
         * "image" array.
         */
        var mImageList_req     =ArrayList<ImageList_sub>()

        /**
         * Names and ids picked through the spinners. An empty string means nothing is picked, and
         * the step buttons reject that.
         */
        var selected_locationName :String =""
        var selected_company :String =""
        var selected_currency:String =""
        var selected_dept    :String =""

        /**
         * The Location behind the location spinner. Its code, not its name, is sent as
         * "location_name".
         */
        var selectedLocation :Location = Location()


        /**
         * Reset to false on each onCreate, so a new screen always starts with this flag off.
         */
        var clickEdit = false
    }


    /**
     * Order matters: sp must exist before load_app_theme reads the preferences, and the theme must
     * be set before setContentView inflates the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.v("=========", "   GenerateDocument.kt")

        sp = SharedPreference(this)
        ed = sp.editor
        load_app_theme()
        setContentView(R.layout.activity_generate_document)
        // The !! throws if the applied theme gives no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        linear_back_layout     = findViewById(R.id.linear_back_layout)
        textview_action_bar_title        = findViewById(R.id.textview_action_bar_title)
        backName               = findViewById(R.id.backName)

        setToolBar()

        mRequest_id                 = intent.getStringExtra("request_id")
        // getIntExtra falls back to 0 when the extra is absent.
        mUser_id                    = intent.getIntExtra("user_id", 0).toString()
        mRequest_no                 = intent.getStringExtra("request_no")

        clickEdit = false

        // Reset here because the response handler appends locations and uoms instead of replacing
        // the lists. Without the reset, entries from an earlier visit would pile up in the
        // companion lists.
        uomsList= ArrayList()
        locationList= ArrayList()
        // Must come before the fetch, because the fetch reads loadingbar and its callback fills
        // the bound views.
        initview()
        callapi_get_document_data()
    }

    /**
     * The action-bar home arrow is routed through onBackPressed, so it behaves like the back key
     * and the toolbar's back layout.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    /**
     * Posts user_id and request_id to documentData and, on a "1" status, parses three parts of the
     * reply. These are the request details, the document data, and the company and department
     * lists. Only after that does it build the three screens. The result comes back through
     * Retrofit's asynchronous callback on the main thread.
     */
    fun callapi_get_document_data() {
     try {
         loadingbar.visibility = View.VISIBLE
         val params = JsonObject()
         params.addProperty("user_id", mUser_id)
         params.addProperty("request_id", mRequest_id)

         Log.e(" === ", "callapi_get_document_data ==   params: " + params.toString())

         // Without connectivity no call is made; the overlay is hidden and a toast is shown.
         val isConn = UtilValidate.isConnectivity(this@GenerateDocument)
         if (isConn) {
             val retrofitService = RestServiceBuilder.apiService

             retrofitService!!.documentData(params).enqueue(
                 object : Callback<JsonObject> {
                     override fun onResponse(
                         call: Call<JsonObject>,
                         response: Response<JsonObject>
                     ) {
                         if (response.isSuccessful) {
                             val s = response.body().toString()
                             val maxLogSize = 1000
                             // Logs the body in 1000-character chunks to stay under logcat's line
                             // limit. For 2500 characters, i runs 0..2 giving 0–1000, 1000–2000
                             // and 2000–2500. For exactly 2000 characters, the last pass logs an
                             // empty chunk.
                             for (i in 0..s.length / maxLogSize) {
                                 val start = i * maxLogSize
                                 var end = (i + 1) * maxLogSize
                                 end = if (end > s.length) s.length else end
                                 Log.v("Response: ", s.substring(start, end))
                             }


                             val gson = Gson()
                             try {
                                 val myResponse = JSONObject(response.body()!!.toString())

                                 // Only status "1" is parsed. Any other status skips straight to
                                 // hiding the overlay, so the screens keep the layout's defaults.
                                 if (myResponse.getString("status") == "1") {  //===1====
                                     //---- 1 ---   requests model   ==================================================//
                                         try {
                                             // Each part of the response has its own try block, so
                                             // a missing or malformed part is logged and the later
                                             // parts still load.
                                             val requestsJson = myResponse.getString("requests")
                                             val requestDetType = object : TypeToken<requestDetModel>() {

                                            }.type
                                             mRequestDet = requestDetModel()
                                             mRequestDet = gson.fromJson(requestsJson, requestDetType)


                                                //---------- 1a--------   project-----------
                                                 mProjectModel = projectList()
                                                 // If the request has no project, the !! throws. The
                                                 // catch below then skips the items, images, title
                                                 // and location in this block.
                                                 mProjectModel=mRequestDet.project!!

                                                //--------  1b---------   location--------------
                                                 mLocationModel= Location()

                                                 //----------1c--------   items-----------
                                                 mItemList_req= ArrayList()
                                                 mItemList_req=mRequestDet.items!!

                                                 mImageList_req= ArrayList()

                                                 // Flattens every item's images into one list, each
                                                 // tagged with its item id and show "1". For example,
                                                 // items with 3 and 1 images give 4 entries. An item
                                                 // whose imageList is null throws here.
                                                 for(i in mItemList_req.indices){
                                                     for( j in mItemList_req[i].imageList!!.indices ){
                                                         val mImgList_sub = ImageList_sub()
                                                         mImgList_sub.imageUrl    =mItemList_req[i].imageList!![j].imageUrl
                                                         mImgList_sub.item_id     =mItemList_req[i].id.toString()
                                                         mImgList_sub.show        ="1"
                                                         mImgList_sub.source      =mItemList_req[i].imageList!![j].source1.toString()
                                                         mImageList_req.add(mImgList_sub)
                                                     }
                                                 }

                                             // Replaces the title set from the intent's request_no
                                             // with the request number from the response.
                                             textview_action_bar_title.text ="Quote for - "+mRequestDet.requestNo

                                             try {
                                                 // Locations and uoms are appended to the lists
                                                 // cleared in onCreate. A null location or uom list
                                                 // throws and is logged without undoing earlier
                                                 // steps.
                                                 for (l in mRequestDet.location!!) {
                                                     locationList.add(l)
                                                 }

                                                 for (u in mRequestDet.uom!!) {
                                                     uomsList.add(u)
                                                 }

                                             }catch (e: Exception) {
                                                 Log.e("----", "mRequest_loc_uom_+excpt   " + e.toString())
                                             }

                                            }catch (e: Exception) {
                                                Log.e("----", "mRequestDet+excpt   " + e.toString())
                                            }



                                     //---- 2---- document data model   ================================================//

                                     try {
                                         val documentDataJson = myResponse.getString("document_data")
                                         val documentDataType = object : TypeToken<DocumentDataModel>() {}.type
                                         mDocDataModel = DocumentDataModel()
                                         mDocDataModel = gson.fromJson(documentDataJson, documentDataType)

                                             //---------- 2a --------- itemsList model -------------------
                                             mItemList_doc= ArrayList()
                                             // The !! throws when document_data has no items,
                                             // which also leaves mImageList_doc unassigned for
                                             // this load.
                                             mItemList_doc=mDocDataModel.items!!

                                         //---------- 2b --------- Imagelist model -------------------
                                         mImageList_doc= ArrayList()
                                         mImageList_doc=mDocDataModel.images!!

                                     }catch (e: Exception) {
                                         Log.e("----", "mDocDataModel+excpt   " + e.toString())
                                     }


                                     //----3------  loadlistsforspinner------------------
                                     try {

                                         companyList = ArrayList()

                                         //--------------------------------
                                         val companyArray = myResponse.getJSONArray("company")
                                         // The arrays are turned back into strings so Gson can map
                                         // them with a TypeToken for ArrayList<CompanyModel>.
                                         val companyListType = object : TypeToken<ArrayList<CompanyModel>>() {

                                         }.type
                                         companyList = gson.fromJson(companyArray.toString(), companyListType)

                                         //--------------------
                                         deptList = ArrayList()
                                         // If "department" is missing, getJSONArray throws after
                                         // companyList is already filled, and deptList stays
                                         // empty.
                                         val departmentArray = myResponse.getJSONArray("department")
                                         val deptListType = object : TypeToken<ArrayList<DepartmentModel>>() {

                                         }.type
                                         deptList = gson.fromJson(departmentArray.toString(), deptListType)

                                     }catch (e: Exception) {
                                         Log.e("----", "loadlistsforspinner+excpt   " + e.toString())
                                     }
                                     try {
                                         // The screens are built only after all parsing, because
                                         // each one reads the companion state just filled. Step
                                         // one is then shown alone.
                                         initScreen1()
                                         initScreen2()
                                         initScreen3()

                                         screen1_layout.visibility = View.VISIBLE
                                         screen2_layout.visibility = View.GONE
                                         screen3_layout.visibility = View.GONE
                                     }catch (e: Exception) {
                                         Log.e("----", "initscreen+excpt   " + e.toString())
                                     }


                                 }
                                 // Runs for any status, but only if the body parsed as JSON; a
                                 // parse error in the outer try skips it.
                                 loadingbar.visibility = View.GONE
                             }catch (e: Exception) {
                                 Log.e("error1", e.toString())
                             }
                         } else {
                             loadingbar.visibility = View.GONE
                         }
                     }


                     // Transport failure, such as no route or a timeout, rather than an HTTP error
                     // status.
                     override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                         loadingbar.visibility = View.GONE
                         Toast.makeText(
                             this@GenerateDocument,
                             "Sorry, Some error occurred please try again later..1", Toast.LENGTH_LONG
                         ).show()
                     }
                 })
         } else {
             loadingbar.visibility = View.GONE
             Toast.makeText(
                 this@GenerateDocument,
                  "Sorry, Some error occurred please try again later..1", Toast.LENGTH_LONG
             ).show()
         }
     }catch (e: Exception) {
         Toast.makeText(
             this@GenerateDocument,
             "Sorry, Some error occurred please try again later..1", Toast.LENGTH_LONG
         ).show()
     }
    }

    /**
     * Builds the generate payload from the screen-one and screen-two fields, the picked company,
     * location code and department, and every item in mItemList_req with its check flag. Unchecked
     * items are included too. The response is handled by GenerateDocumentCallback.
     */
    fun callAPI_generate_document() {
        try {
            Log.e(" === ", "callAPI_generate_document ==")
            val params = JsonObject()
            params.addProperty("request_id", mRequest_id)
            params.addProperty("user_id", mUser_id)
            params.addProperty("company", selected_company)
            params.addProperty("title", edittext_requestTitle.text.toString())
            params.addProperty("remark", edittext_remark.text.toString())
            params.addProperty("project_name", edittext_projectName.text.toString())
            params.addProperty("location_name", selectedLocation.code)
            params.addProperty("department", selected_dept)
            params.addProperty("contact_name", edittext_contactName.text.toString())
            params.addProperty("email", edittext_email.text.toString())
            params.addProperty("phone", edittext_phone.text.toString())
            params.addProperty("fax", edittext_fax.text.toString())
            params.addProperty("expected_date", edittext_expectedDate.text.toString())
            var j = JsonObject()

            val itemsList = JsonArray();
            // Each item becomes an object holding name, id, quantity, uom, check flag and comment,
            // in list order.
            for (i in mItemList_req) {
                j = JsonObject()
                j.addProperty("item_name", i.itemName);
                j.addProperty("item_id", i.id);
                j.addProperty("qty", i.quantity);
                j.addProperty("uom", i.uom);
                j.addProperty("check", i.check);
                // A null or empty comment is sent as an empty string so the key is always present.
                if( (i.comment).isNullOrEmpty()) j.addProperty("comment", "")
                else j.addProperty("comment", i.comment)

                itemsList.add(j);
            }
            params.add("item", itemsList);

            val imageList = JsonArray();
            // Images are sent with their show flag and source, so the list built at load time goes
            // out as it stands.
            for (i in mImageList_req) {
                j = JsonObject()
                j.addProperty("image_url", i.imageUrl);
                j.addProperty("item_id", i.item_id);
                j.addProperty("show", i.show);
                j.addProperty("source", i.source);
                imageList.add(j);
            }
            params.add("image", imageList);

            // Same chunked logging as the response, here applied to the outgoing JSON.
            val maxLogSize = 1000
            val s = params.toString()
            for (i in 0..s.length / maxLogSize) {
                val start = i * maxLogSize
                var end = (i + 1) * maxLogSize
                end = if (end > s.length) s.length else end
                Log.v("Params: ", s.substring(start, end))
            }

            val isConn = UtilValidate.isConnectivity(this@GenerateDocument)
            if (isConn) {
                val retrofitService = RestServiceBuilder.apiService

                retrofitService!!.generateDocument(params).enqueue(GenerateDocumentCallback(this))
            } else {
                Toast.makeText(
                    this@GenerateDocument,
                    "Sorry, Some error occurred please try again later..1", Toast.LENGTH_LONG
                ).show()
            }

        } catch (e: Exception) {
            Toast.makeText(
                this@GenerateDocument,
                "Sorry, Some error occurred please try again later..1", Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Requests the generated document by request id, with the response handled by
     * ShowDocumentPdfCallback. If mRequest_id is null, Kotlin's toString gives the text "null".
     */
    fun callAPI_Show_Document_Pdf() {
        try {
            Log.e(" === ", "callAPI_Show_Document_Pdf ==")

            val isConn = UtilValidate.isConnectivity(this@GenerateDocument)
            if (isConn) {
                val retrofitService = RestServiceBuilder.apiService

                retrofitService!!.getDocument( mRequest_id.toString() ).enqueue(
                    ShowDocumentPdfCallback(this) )
            } else {
                Toast.makeText(
                    this@GenerateDocument,
                    "Sorry, Some error occurred please try again later..1", Toast.LENGTH_LONG
                ).show()
            }

        } catch (e: Exception) {
            Toast.makeText(
                this@GenerateDocument,
                "Sorry, Some error occurred please try again later..1", Toast.LENGTH_LONG
            ).show()
        }
    }


    /**
     * Binds every view of the three steps. All later methods use these lateinit fields, which
     * throw if read before this runs.
     */
    fun initview() {
        loadingbar              = findViewById(R.id.loadingBar)
        //===1=====
        screen1_layout          =findViewById(R.id.genrtdoc_screen_1_layout)
        btn1_next               =findViewById(R.id.genrtdoc_next1_btn)
        spinner_locName         = findViewById(R.id.genrtdoc_location_name_spinner)
        spinner_comapny         = findViewById(R.id.genrtdoc_company_spinner)
        edittext_requestTitle   = findViewById(R.id.genrtdoc_request_title_edittext)
        edittext_projectName    = findViewById(R.id.genrtdoc_project_name_edittext)
        edittext_remark         = findViewById(R.id.genrtdoc_remark_edittext)
        //======2====
        screen2_layout          =findViewById(R.id.genrtdoc_screen_2_layout)
        btn2_next               =findViewById(R.id.genrtdoc_next2_btn)
        btn2_previous           =findViewById(R.id.genrtdoc_previous2_btn)
        spinner_dept            = findViewById(R.id.genrtdoc_department_spinner)
        edittext_contactName    = findViewById(R.id.genrtdoc_contact_name_edittext)
        edittext_email          = findViewById(R.id.genrtdoc_email_edittext)
        edittext_phone          = findViewById(R.id.genrtdoc_phone_edittext)
        edittext_fax            = findViewById(R.id.genrtdoc_fax_edittext)
        edittext_expectedDate   = findViewById(R.id.genrtdoc_expected_date_edittext)
        expecteddate_layout     = findViewById(R.id.titleLayout1expecteddate)
        //======3=====
        screen3_layout          =findViewById(R.id.genrtdoc_screen_3_layout)
        btn3_edit               = findViewById(R.id.genrtdoc_edit_btn)
        recyList_item           = findViewById(R.id.genrtdoc_item_recy_list)
        recyList_image          = findViewById(R.id.genrtdoc_imageRecyclerView)
        btn3_generate           = findViewById(R.id.genrtdoc_generate3_btn)
        btn3_previous           =findViewById(R.id.genrtdoc_previous3_btn)


    }

    /**
     * Step one shows the request's title and project name as read-only fields. It also builds the
     * location and company spinners and checks the fields before moving on.
     */
    fun initScreen1() {
        screen1_layout.visibility= View.VISIBLE
        edittext_requestTitle.isEnabled=false
        edittext_requestTitle.setText(mRequestDet.title.toString())
        edittext_projectName.isEnabled=false
        edittext_projectName.setText(mProjectModel.project_name.toString())
        var locationnameList = ArrayList<String>()
        // Finds the request's location by code. If nothing matches, selected_locationName keeps
        // its earlier value, which is empty on the first run, and that value heads the list.
        for(i in locationList.indices){
            if(locationList[i].code== mRequestDet.locationId){
                selectedLocation = locationList[i];
                selected_locationName    =locationList[i].name.toString()
            }
        }
        locationnameList.add(selected_locationName)
        // The matched name goes first so the spinner's default position 0 shows it. For locations
        // A, B, C with B matching, the list is [B, A, C]. Other locations that share B's name are
        // left out.
        for(j in locationList.indices) {
            if (locationList[j].name != selected_locationName) locationnameList.add(locationList[j].name.toString())
        }
        val adapter = ArrayAdapter(
            this,
            R.layout.spinner_layout,
            R.id.textView,
            locationnameList
        )
        spinner_locName.setAdapter(adapter)
        // The spinner also fires once for its initial position after layout. Each selection maps
        // the shown name back to a Location; with duplicate names the last match wins.
        spinner_locName.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            /*** Called by the Android system when a new item is selected.**/
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedItem = spinner_locName.getSelectedItem().toString();
                for(i in locationList.indices){
                    if(selectedItem== locationList[i].name){
                        selectedLocation = locationList[i];
                        selected_locationName    =locationList[i].name.toString()
                    }
                }
            }
            /**     * Callback method     */
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })



        //==========================================
        spinner_comapny.setClickable(false)

        // Only companies whose id equals the request's company_id are listed, so the spinner
        // normally holds one entry.
        var companyList1 = ArrayList<String>()
        for(i in companyList.indices) {
            if(companyList[i].company_Id.toString() == mRequestDet.company_id)
            {
                selected_company = mRequestDet.company_id.toString()
                companyList1.add(companyList[i].company_Name.toString())
            }
        }
        //--------------------------
        val adapter1 = ArrayAdapter(
            this,
            R.layout.spinner_layout,
            R.id.textView,
            companyList1
        )
        spinner_comapny.setAdapter(adapter1)

        // indexOf returns the first position with that name, so duplicate names select the first
        // one.
        for(i in companyList.indices){
            if( mRequestDet.company_id.toString()== companyList[i].company_Id.toString() ) {
                spinner_comapny.setSelection(companyList1.indexOf(companyList[i].company_Name.toString()))
                selected_company=companyList[i].company_Id.toString()
            }
        }
        //----------
        spinner_comapny.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            /*** Called by the Android system when a new item is selected.**/
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedItem = spinner_locName.getSelectedItem().toString();
                // the spinner shows only the matching companies, so look the company up by its name
                val selectedCompanyName = spinner_comapny.selectedItem.toString()
                // Maps the shown company name back to its id; when names repeat, the last match
                // wins.
                for (c in companyList) if (c.company_Name.toString() == selectedCompanyName) selected_company = c.company_Id.toString()
            }
            /**     * Callback method     */
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
        //===============================================
        if(  mRequestDet.remark.isNullOrEmpty()  ) edittext_remark.setText("")
        else edittext_remark.setText( mRequestDet.remark.toString() )


        // Checks run in order and stop at the first failure, so only one error shows per tap.
        btn1_next.setOnClickListener{
            if( edittext_requestTitle.text.toString().equals("") )  edittext_requestTitle.setError("Please write Request Title")
            else if( edittext_projectName.text.toString().equals("") )    edittext_projectName.setError("Please write Project Name")
            else if( selectedLocation.code.toString().equals("") ) Toast.makeText(this@GenerateDocument, "Please select Location Name.", Toast.LENGTH_LONG).show()
            else if( selected_company.equals("") ) Toast.makeText(this@GenerateDocument, "Please select Company.", Toast.LENGTH_LONG).show()
            else{
                screen1_layout.visibility = View.GONE
                screen2_layout.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Step two builds a department spinner and fills the contact fields from the document data. It
     * also defaults the expected date and checks the fields before step three.
     */
    fun initScreen2() {
        var deptlist1= ArrayList<String>();
        // Keeps only the first department whose id matches the department id read through
        // requestForm.requestId1.project. If none match, the spinner is empty and selected_dept
        // keeps its earlier value.
        for (i in deptList.indices){
            if( deptList[i].dPRTMNT_ID.toString() == requestForm.requestId1.project!!.department_Id.toString() ){
                selected_dept=requestForm.requestId1.project!!.department_Id.toString()
                deptlist1.add(deptList[i].dPRTMNT_NM.toString())
                break
            }
        }
        var adapter = ArrayAdapter(  this, R.layout.spinner_layout, R.id.textView, deptlist1  )
        spinner_dept.setAdapter(adapter)
        spinner_dept.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            /*** Called by the Android system when a new item is selected.**/
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedItem = spinner_locName.getSelectedItem().toString();
                // the spinner shows only the matching department, so look it up by its name
                val selectedDeptName = spinner_dept.selectedItem.toString()
                // Maps the shown department name back to its id for the payload.
                for (d in deptList) if (d.dPRTMNT_NM.toString() == selectedDeptName) selected_dept = d.dPRTMNT_ID.toString()
            }
            /**     * Callback method     */
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })


        //===============================================
        if(  mDocDataModel.contact_name.isNullOrEmpty()  ) edittext_contactName.setText("")
        else edittext_contactName.setText( mDocDataModel.contact_name.toString() )
        //--------------------------
        if(  mDocDataModel.email.isNullOrEmpty()  ) edittext_email.setText("")
        else edittext_email.setText( mDocDataModel.email.toString() )
        //--------------------------
        if(  mDocDataModel.phone.isNullOrEmpty()  ) edittext_phone.setText("")
        else edittext_phone.setText( mDocDataModel.phone.toString() )

        //--------------------------
        if(  mDocDataModel.fax.isNullOrEmpty()  ) edittext_fax.setText("")
        else edittext_fax.setText( mDocDataModel.fax.toString() )

        //--------------------------
        if(  mRequestDet.expectedDate.isNullOrEmpty()  ) {
            // With no expected date on the request, the field starts with the date held by
            // MainPage.myCalendar, in the same yyyy-MM-dd format the date dialog writes.
            val dateFormat =  SimpleDateFormat("yyyy-MM-dd")
            val currentDate  = dateFormat.format( MainPage.myCalendar.getTime() )

            edittext_expectedDate.setText(currentDate)
        }
        else    edittext_expectedDate.setText( mRequestDet.expectedDate.toString() )
        //-----------------------------
        edittext_expectedDate.setFocusable(false)
        // The field is made non-focusable just above, so a tap opens the date picker instead of
        // the keyboard.
        edittext_expectedDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showDateDialog()
            }
        })
        //=================================
        btn2_previous.setOnClickListener{
            // Going back keeps all entered values, since the layouts are only hidden.
            screen1_layout.visibility=View.VISIBLE
            screen2_layout.visibility=View.GONE
        }

        // Fax is the only step-two field not required. The email must also pass isValidEmail
        // before step three opens.
        btn2_next.setOnClickListener{
            if( selected_dept.equals("") ) Toast.makeText(this@GenerateDocument, "Please select Department.", Toast.LENGTH_LONG).show()
            else if( edittext_contactName.text.toString().equals("") ) edittext_contactName.setError("Please write Contact Name")
            else if(  edittext_email.text.toString().equals("") )  edittext_email.setError("Please write Email")
            else if( !isValidEmail(edittext_email.text.toString()) )  edittext_email.setError("Please write Correct Email format")
            else if( edittext_phone.text.toString().equals("") ) edittext_phone.setError("Please write Phone Number")
            else if( edittext_expectedDate.text.toString().equals("") ) edittext_expectedDate.setError("Please select Expected Date")
            else{

                screen3_layout.visibility = View.VISIBLE
                screen2_layout.visibility = View.GONE
                // The toolbar back layout is hidden once step three is shown.
                linear_back_layout.visibility  = View.GONE
            }

        }


    }

    /**
     * Step three binds the item list, with swipe handling from EditSwipeHelper, and the horizontal
     * image list. It also wires the edit, previous and generate buttons.
     */
    fun initScreen3() {

        //------------1--------item_recycler_list-----------------------------------//
        mItemAdapter               = itemsAdapter2(this@GenerateDocument, mItemList_req)
        // Both adapters receive the shared lists themselves. Edits made through
        // popupDialog_edit_item and the check flags set in the list are what
        // callAPI_generate_document later sends.
        val mLayoutManager = LinearLayoutManager(this ,RecyclerView.VERTICAL,false)
        recyList_item.setLayoutManager(mLayoutManager)
        recyList_item.setAdapter(mItemAdapter)
        val swipe = EditSwipeHelper(this,
            applicationContext,
            recyList_item)
        swipe.attachSwipe()

        //------------2---image(attachment)  recycler_list-----------------------------------//
        for(k in mImageList_req){
            // Logs each image URL before the image list is shown.
            Log.e( "===img"," "+k.imageUrl)
        }

        mImageAdapter = imageAdapter2(this@GenerateDocument, mImageList_req)
        val mLayoutManager1 = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyList_image.setLayoutManager(mLayoutManager1)
        recyList_image.setAdapter(mImageAdapter)

        //---------------btn--------------------------------------------------------------------------

        btn3_edit.setOnClickListener( ClickEditToggleListener )

        btn3_previous.setOnClickListener {
            screen3_layout.visibility=View.GONE
            screen2_layout.visibility=View.VISIBLE
        }

        // Generation needs at least one item whose check is "1". Otherwise it toasts and makes no
        // call.
        btn3_generate.setOnClickListener{
            try {
                var count = 0
                for (i in mItemList_req) if (i.check=="1" ) count++

                if(count==0) Toast.makeText(this@GenerateDocument, "Please select at least one item.", Toast.LENGTH_LONG).show()
                else {
                    callAPI_generate_document()
                }
            }catch (e: Exception) {
                Log.e("---", "docment-gen-btn-excpt    " + e.toString())
            }
        }

    }



    //=========item edit===========
     fun popupDialog_edit_item(position: Int, type: String) {
        // Edits one entry of mItemList_req in a dialog. It fills the fields from that entry and,
        // on OK, writes the values back in place and refreshes the item adapter. The type argument
        // is not read here.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_dialog_edit_genrtdoc_item)
        dialog.setCanceledOnTouchOutside(false)


        val editxt_item_name = dialog.findViewById<View>(R.id.popupdlg_poitem_edittxt_item_name) as EditText
        val spinner_uom = dialog.findViewById<View>(R.id.popupdlg_poitem_spinner_uom) as Spinner
        val editxt_qty = dialog.findViewById<View>(R.id.popupdlg_poitem_edittxt_qty) as EditText
        val editxt_cmt = dialog.findViewById<View>(R.id.popupdlg_poitem_edittxt_comment) as EditText

        val btnCancel = dialog.findViewById<View>(R.id.popupdlg_poitem_cancel) as Button
        val btnOk = dialog.findViewById<View>(R.id.popupdlg_poitem_save) as Button

        var selectedUom: String = ""

        //===============================================
        if(  mItemList_req[position].itemName.isNullOrEmpty()  ) editxt_item_name.setText("")
        else editxt_item_name.setText( mItemList_req[position].itemName.toString() )
        //--------------------------
        if(  mItemList_req[position].quantity.isNullOrEmpty()  ) editxt_qty.setText("")
        else editxt_qty.setText( mItemList_req[position].quantity.toString()  )

        //--------------------------
        if(  mItemList_req[position].comment.isNullOrEmpty()  )  editxt_cmt.setText("")
        else  editxt_cmt.setText( mItemList_req[position].comment.toString()   )


        //--------------------------
        var mList = ArrayList<String>()
        // If the item has no uom, the spinner stays empty, selectedUom stays "", and OK is refused
        // with the UOM toast.
        if( mItemList_req[position].uom.isNullOrEmpty() ){}
        else{
            // The item's current uom goes first so the spinner opens on it. For uoms [PCS, KG, M]
            // and item uom KG, the list is [KG, PCS, M].
            for(i in uomsList.indices) {
                if(uomsList[i].code == mItemList_req[position].uom ){
                    selectedUom = uomsList[i].code.toString()
                    mList.add(selectedUom)
                }

            }

            for(i in uomsList.indices) {
                if(uomsList[i].code != selectedUom )
                    mList.add(uomsList[i].code.toString())
            }

        }

        val adapter = ArrayAdapter(
            this,
            R.layout.spinner_layout,
            R.id.textView, mList
        )
        spinner_uom.setAdapter(adapter)

        // keeps the uom of the item in the popup in step with the spinner
        spinner_uom.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            /* Called by the Android system when a new item is selected. */
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, pos: Int, id: Long
            ) {
                // Also fires for the initial position, so selectedUom matches the shown entry
                // without a user tap.
                selectedUom = spinner_uom.selectedItem.toString()
            }

            /* Call back method */
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        //--------------------------
        btnOk.setOnClickListener{

          // Name, quantity and uom are required; the comment may be left empty.
          if( editxt_item_name.text.toString().isNullOrEmpty() ) { Toast.makeText( this, "Please write Item Name !!", Toast.LENGTH_LONG).show() }
          else if( editxt_qty.text.toString().isNullOrEmpty() ) { Toast.makeText( this, "Please write qty !!", Toast.LENGTH_LONG).show() }
          else if( selectedUom.toString().isNullOrEmpty() ) { Toast.makeText( this, "Please select UOM !!", Toast.LENGTH_LONG).show() }
          else{
              // Changes go straight into the shared list, so the adapter refresh and the generate
              // payload both see them. Cancel leaves the entry untouched.
              mItemList_req[position].itemName=editxt_item_name.text.toString()
              mItemList_req[position].quantity=editxt_qty.text.toString()
              mItemList_req[position].comment=editxt_cmt.text.toString()
              mItemList_req[position].uom=selectedUom

              mItemAdapter.notifyDataSetChanged()

              dialog.dismiss()
              Toast.makeText(this@GenerateDocument,"Edit item successfully !!",Toast.LENGTH_LONG).show()
          }


        }
        btnCancel.setOnClickListener { dialog.dismiss() }


        dialog.show()
     }

    fun isValidEmail(email: String) : Boolean {

         // An empty string fails before the pattern check. Android's EMAIL_ADDRESS pattern then
         // decides the rest.
         return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
    fun hidekeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the soft keyboard for the window that owns the given view.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }



    fun showDateDialog() {
        // The picked date is written as yyyy-MM-dd, matching the default set in initScreen2 and
        // the value sent as expected_date.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val myCalendar: Calendar = Calendar.getInstance()
        var date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            edittext_expectedDate.setText(sdf.format(myCalendar.time))
        }
        val dialog = DatePickerDialog(
            this, date, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH
        )
        val dPicker1 = dialog.datePicker
        // Setting the minimum one second before now keeps today selectable while earlier days are
        // blocked.
        dPicker1.minDate = System.currentTimeMillis() - 1000

        dialog.show()
    }


    //==============================
    fun setToolBar() {
        // The back layout and the action-bar home arrow both end in onBackPressed. The title set
        // here uses the intent's request number and is replaced after the fetch.
        linear_back_layout.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        backName.setText("Project")

        textview_action_bar_title.text ="Quote for - "+mRequest_no

    }



    //@ Load mobile app theme and language from shared preferences
    fun load_app_theme() {
        // Unknown or missing theme names fall back to BlueTheme. This must run before
        // setContentView for the style to apply to the inflated views.
        when (sp.pref.getString("theme", Constant.theme)) {
            "Green" -> setTheme(R.style.GreenTheme)
            "Orange" -> setTheme(R.style.OrangeTheme)
            "Blue" -> setTheme(R.style.BlueTheme)
            "Red" -> setTheme(R.style.RedTheme)
            "Purple" -> setTheme(R.style.PurpleTheme)
            "Dark" -> setTheme(R.style.DarkTheme)
            else -> setTheme(R.style.BlueTheme)
        }

        // Any language other than "Chinese" is treated as English. The choice is saved through
        // LocaleManagerMew and applied to this activity's resources.
        when (sp.pref.getString("language", Constant.currentLanguage)) {
            "English" -> {
                LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
                LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
            }
            "Chinese" -> {
                LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mChineseFlag)
                LocaleManagerMew.updateResources(this, LocaleManagerMew.mChineseFlag)
            }
            else -> {
                LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
                LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
            }
        }
    }


}
