package com.zallelin.constructor

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.adapter.LogsListAdapter
import com.zallelin.constructor.fragment.POFragment
import com.zallelin.constructor.model.Location
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.POitemModel
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.model.uomsModel
import com.zallelin.constructor.utils.SharedPreference

class POForm : AppCompatActivity() {
    var from = ""

    lateinit var txtview_track_po : TextView
    lateinit var recyviewS2_itemlist: RecyclerView

    lateinit var txtviewS2_invoice_disct_perct: TextView
    lateinit var txtviewS2_exclvat: TextView
    lateinit var txtviewS2_vat: TextView
    lateinit var txtviewS2_inclvat: TextView
    lateinit var btn_print_po: Button
    lateinit var btn_s2_next: Button
    lateinit var btnS2_adddescription: Button
    lateinit var btn_s3_back: Button
    lateinit var btn_s2_back: Button
    lateinit var edittxtS2_invoice_discount: EditText
    lateinit var layout_screen3: RelativeLayout
    lateinit var edittxtS3_shipto_contact: EditText
    lateinit var edittxtS3_shipto_postalcode: EditText
    lateinit var edittxtS3_shipto_address: EditText
    lateinit var edittxtS3_shipto_address2: EditText
    lateinit var edittxtS3_shipto_city: EditText
    lateinit var edittxtS3_shipto_name: EditText
    lateinit var spinnerS21_currency: Spinner
    lateinit var spinnerS21_location: Spinner
    lateinit var spinnerS21_vat_posting_group: Spinner
    lateinit var layout_screen21: RelativeLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.e("===", " activity:  POForm.kt  ===")

        sp = SharedPreference(this)
        ed = sp.editor

        load_app_theme()
        setContentView(R.layout.activity_p_o_form)
        // The !! throws if the applied theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        try {
            // A missing "isFrom" extra throws here and is caught, leaving from empty, so no title
            // is set and neither API call below runs.
            from = intent.getStringExtra("isFrom")!!
            if(intent.getStringExtra("isFrom") == "view"){
                supportActionBar!!.setTitle("View PO")
                // po_id is only read from the intent in view mode; the !! throws into the catch
                // below if it is absent.
                po_id = intent.getStringExtra("po_id")!!
            } else if(intent.getStringExtra("isFrom") == "create") {
                supportActionBar!!.setTitle("Create PO")
            }

        } catch (e: Exception){
            Log.e("excpt", " poform-isfrom  " + e.toString())
        }

        // Must run before any listener is attached, because the lateinit views throw if read
        // before initviews assigns them.
        initviews()

        // These lists live in the companion object and outlive the activity, so they are reset
        // before the API calls below refill them; otherwise data from an earlier form would carry
        // over.
        AddQuotation.checkedItemList = ArrayList()
        itemsList_podtl = ArrayList<POitemModel>()
        itemlist_addpo = ArrayList<itemsList>()
        uomList        = ArrayList<uomsModel>()
        locationList   = ArrayList<Location>()

        when(from){
            "view" -> callapi_get_po_data()
            "create" -> callapi_request_details()
        }

        btn_print_po.setOnClickListener(object : View.OnClickListener  {
            override fun onClick(p0: View?) {
                var intent = Intent(this@POForm, WebviewActivity::class.java)
                intent.putExtra("from", "POForm")
                intent.putExtra("po_id", po_id)
                startActivity(intent)
            }
        })

        txtview_track_po.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                popup_dialog_track_po()
            }
        })


    }

    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_poform, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.menu_action_download -> {
                // Only an approved PO (tab status "2") opened for viewing can be downloaded
                if(from == "view" && POFragment.selected_tab_status == "2") {
                    val intent = Intent(this, WebviewActivity::class.java)
                    intent.putExtra("from", "POForm")
                    intent.putExtra("po_id", po_id)
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "Failed! You can only download Approved PO!!", Toast.LENGTH_LONG).show()
                }
                // Returning true consumes the item whether or not the download started.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun popup_dialog_track_po(){
        val factory = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val textEntryView: View = factory.inflate(R.layout.popup_dialog_show_logs, null)

        // The dialog is created before the close listener is set so that the listener can dismiss
        // this same instance.
        val alertDialog = AlertDialog.Builder(this).setView(textEntryView)
        var dialog: AlertDialog = alertDialog.create()
        val popup_dialog_closebtn = textEntryView.findViewById(R.id.logss_close_btn) as ImageView
        val popup_dialog_header = textEntryView.findViewById(R.id.logss_requestno_textview) as TextView
        val popup_dialog_listview = textEntryView.findViewById(R.id.logss_listview) as ListView

        popup_dialog_header.text = "PO Logs"
        // The !! throws if mPOdetails.logs is still null when the track view is tapped.
        val logListAdapter = LogsListAdapter(this, mPOdetails.logs!!)
        popup_dialog_listview.adapter = logListAdapter

        popup_dialog_closebtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * State here is shared by every POForm instance and survives finish(); onCreate resets the
     * lists, but po_id and mPOdetails keep their last values until reassigned.
     */
    companion object {
        lateinit var ed: SharedPreferences.Editor
        lateinit var sp: SharedPreference
        var po_id = ""
        private var mPOdetails = POListModel()
        private var itemlist_addpo = ArrayList<itemsList>()
        private var uomList = ArrayList<uomsModel>()
        private var locationList = ArrayList<Location>()
        private var itemsList_podtl = ArrayList<POitemModel>()
    }
}
