package com.zallelin.constructor

import android.content.SharedPreferences
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.adapter.POitemListAdapter
import com.zallelin.constructor.adapter.itemsAdapter4
import com.zallelin.constructor.model.CurrencyModel
import com.zallelin.constructor.model.Location
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.POitemDescriptionModel
import com.zallelin.constructor.model.POitemModel
import com.zallelin.constructor.model.PurchaserModel
import com.zallelin.constructor.model.VendorModel
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.model.uomsModel
import com.zallelin.constructor.utils.SharedPreference

/**
 * Purchase order form activity. Holds the shared static state of the screen
 * and the view references.
 */
class POForm : AppCompatActivity() {

    /**
     * Everything in this companion object is one copy per process, shared by every instance of
     * this screen. Values from an earlier form stay in place when the screen opens again, unless
     * something resets them.
     */
    companion object{
        /**
         * Reading any lateinit in this object before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sp: SharedPreference
        private var po_id:String = ""

        /**
         * Starts as a default model rather than null, so it can be read before any order is
         * loaded.
         */
        private var mPOdetails: POListModel = POListModel()
        private var currentGST: Double = 0.07

        /**
         * A plain ArrayList, so it is not synchronized. Changes should come from a single thread.
         */
        var itemlist_addpo = arrayListOf<itemsList>()
        lateinit var listAdapter_addpo: itemsAdapter4
        lateinit var poitemlistAdapter: POitemListAdapter
        lateinit var ed: SharedPreferences.Editor

        /**
         * The selections start as default-constructed models, not null. A read before the user
         * picks gives the model's default fields.
         */
        private var selectedVendor = VendorModel()
        private var selectedUOM = uomsModel()
        private var selectedCurrency = CurrencyModel()
        private var selectedPurchaser = PurchaserModel()
        private var selectedLocation = Location()

        private var vendorList = arrayListOf<VendorModel>()
        private var uomList = arrayListOf<uomsModel>()
        private var currencyList = arrayListOf<CurrencyModel>()
        private var purchaserList = arrayListOf<PurchaserModel>()
        private var locationList = arrayListOf<Location>()

        private var selectedStr_vendor_invoice_no: String = ""
        private var selectedStr_contact_no: String = ""
        private var selectedStr_order_date: String = ""
        private var selectedStr_posting_date: String = ""
        private var selectedStr_due_date: String = ""
        private var selectedStr_address1: String = ""
        private var selectedStr_address2: String = ""
        private var selectedStr_postal_code: String = ""
        private var selectedStr_city: String = ""
        private var selectedStr_note: String = ""

        private var selected_vpg: String = ""

        private var selectedStr_ship_to_name: String = ""
        private var selectedStr_ship_to_contact: String = ""
        private var selectedStr_ship_to_address: String = ""
        private var selectedStr_ship_to_address2: String = ""
        private var selectedStr_ship_to_postal_code: String = ""
        private var selectedStr_ship_to_city: String = ""

        /**
         * Totals are kept as text, so any arithmetic has to convert them first. An empty string
         * fails to convert to a number.
         */
        private var selectedStr_invoice_discount_amount: String = ""
        private var selectedStr_total_excl_vat: String = ""
        private var selectedStr_total_incl_vat: String = ""
        private var selectedStr_total_vat: String = ""

        /**
         * This list is shared and outlives one screen, so rows accumulate unless it is cleared
         * before reuse.
         */
        private var itemsList_podtl: ArrayList<POitemModel> = arrayListOf()

        private var itemDescriptionList: ArrayList<POitemDescriptionModel> = arrayListOf()
    }

    /**
     * A FragmentTransaction can be committed only once, so each later change needs a new one.
     */
    private lateinit var fragmentManager: FragmentTransaction

    private var from: String = ""

    /**
     * These view references belong to each instance. Each must be assigned before its first read,
     * or the read throws.
     */
    lateinit var main_screen_layout: RelativeLayout
    lateinit var txtviewS1_vendor: TextView
    lateinit var txtviewS1_project_code: TextView
    lateinit var txtviewS1_order_date: TextView
    lateinit var txtviewS1_posting_date: TextView
    lateinit var txtviewS1_due_date: TextView
    lateinit var txtviewS2_exclvat: TextView
    lateinit var txtviewS2_inclvat: TextView
    lateinit var txtviewS2_invoice_disct_perct: TextView
    lateinit var txtviewS2_vat: TextView
    lateinit var txtview_track_po: TextView

    lateinit var spinnerS1_purchaser_code: Spinner
    lateinit var spinnerS21_vat_posting_group: Spinner
    lateinit var spinnerS21_currency: Spinner
    lateinit var spinnerS21_location: Spinner

    lateinit var edittxtS1_vendor_invoice: EditText
    lateinit var edittxtS1_address1: EditText
    lateinit var edittxtS1_address2: EditText
    lateinit var edittxtS1_postal_code: EditText
    lateinit var edittxtS1_city: EditText
    lateinit var edittxtS1_note: EditText
    lateinit var edittxtS3_shipto_name: EditText


    lateinit var edittxtS1_contact_no: EditText

    lateinit var edittxtS3_shipto_contact: EditText
    lateinit var edittxtS3_shipto_address: EditText
    lateinit var edittxtS3_shipto_address2: EditText
    lateinit var edittxtS3_shipto_postalcode: EditText
    lateinit var edittxtS3_shipto_city: EditText
    lateinit var edittxtS2_invoice_discount: EditText


    lateinit var btn_s1_next: Button
    lateinit var btn_s2_back: Button
    lateinit var btn_s2_next: Button
    lateinit var btn_s3_back: Button
    lateinit var btn_approve: Button
    lateinit var btn_reject: Button
    lateinit var btn_cancel: Button
    lateinit var btn_save: Button
    lateinit var btn_submit: Button

    lateinit var btn_edit: Button
    lateinit var btn_clone: Button

    lateinit var btns_linearlayout: LinearLayout

    lateinit var btnS2_additem: Button
    lateinit var btnS2_adddescription: Button

    lateinit var layout_screen1: RelativeLayout
    lateinit var layout_screen2: RelativeLayout
    lateinit var layout_screenaddpo: RelativeLayout

    lateinit var recyviewS2_itemlist: RecyclerView
    lateinit var recyviewSAddpo_itemlist: RecyclerView

    lateinit var loadingBar: RelativeLayout
    lateinit var layout_screen21: RelativeLayout
    lateinit var layout_screen3: RelativeLayout

    lateinit var btnSAddpo_addpo: Button

    lateinit var btn_cancel_appr_reject: Button
    lateinit var btn_print_po: Button
}
