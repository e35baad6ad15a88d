package com.zallelin.constructor

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

// initviews looks up the activity's views by id, assigns them to the fields, and sets
// their initial visibility according to the current mode.
class POForm : AppCompatActivity() {

    /**
     * These lateinit fields stay unassigned until initviews runs. Reading any of them earlier
     * throws UninitializedPropertyAccessException, so every caller depends on initviews having
     * completed first.
     */
    lateinit var spinnerS21_vat_posting_group: Spinner
    lateinit var spinnerS21_currency: Spinner
    lateinit var spinnerS21_location: Spinner

    lateinit var btn_cancel_appr_reject: Button
    lateinit var btn_print_po: Button
    lateinit var edittxtS1_address1: EditText
    lateinit var edittxtS1_address2: EditText
    lateinit var edittxtS1_postal_code: EditText
    lateinit var edittxtS1_city: EditText
    lateinit var edittxtS1_note: EditText
    lateinit var btnS2_additem: Button
    lateinit var btnS2_adddescription: Button

    lateinit var recyviewSAddpo_itemlist: RecyclerView
    lateinit var btnSAddpo_addpo: Button
    lateinit var layout_screenaddpo: RelativeLayout
    lateinit var txtview_track_po: TextView
    lateinit var btns_linearlayout: LinearLayout

    lateinit var main_screen_layout: RelativeLayout
    lateinit var layout_screen1: RelativeLayout
    lateinit var layout_screen2: RelativeLayout
    lateinit var layout_screen3: RelativeLayout
    lateinit var btn_edit: Button
    lateinit var btn_save: Button
    lateinit var btn_submit: Button
    lateinit var btn_approve: Button
    lateinit var btn_reject: Button
    lateinit var btn_cancel: Button
    lateinit var btn_clone: Button
    lateinit var btn_s1_next: Button
    lateinit var btn_s2_next: Button
    lateinit var btn_s2_back: Button
    lateinit var btn_s3_back: Button
    lateinit var txtviewS1_project_code: TextView
    lateinit var txtviewS1_vendor: TextView
    lateinit var edittxtS1_vendor_invoice: EditText
    lateinit var edittxtS1_contact_no: EditText
    lateinit var spinnerS1_purchaser_code: Spinner
    lateinit var txtviewS1_order_date: TextView
    lateinit var txtviewS1_posting_date: TextView
    lateinit var txtviewS1_due_date: TextView
    lateinit var recyviewS2_itemlist: RecyclerView
    lateinit var edittxtS2_invoice_discount: EditText
    lateinit var txtviewS2_invoice_disct_perct: TextView
    lateinit var txtviewS2_exclvat: TextView
    lateinit var txtviewS2_vat: TextView
    lateinit var txtviewS2_inclvat: TextView

    lateinit var edittxtS3_shipto_name: EditText
    lateinit var edittxtS3_shipto_contact: EditText
    lateinit var edittxtS3_shipto_address: EditText
    lateinit var edittxtS3_shipto_address2: EditText
    lateinit var edittxtS3_shipto_postalcode: EditText
    lateinit var edittxtS3_shipto_city: EditText
    lateinit var layout_screen21: RelativeLayout
    lateinit var loadingBar: RelativeLayout

    /**
     * This mode string is read once at the end of initviews. Assign it before that call, or the
     * add-versus-track choice is made with the default value.
     */
    private var from = ""


    /**
     * Call only after the content view is set, because findViewById searches the current layout
     * and returns null when an id is absent. The lookups must all finish before the visibility
     * block below, which reads these fields.
     */
    fun initviews() {
        // The id name differs in spelling from the field it fills. Keep it matched to the layout
        // resource, not to the field name.
        loadingBar = findViewById(R.id.locadingBar)
        txtview_track_po = findViewById(R.id.po_form_track_po)
        layout_screenaddpo = findViewById(R.id.po_form_screen_addpo_layout)
        recyviewSAddpo_itemlist = findViewById(R.id.po_form_screen_addpo_recycler_list)
        btnSAddpo_addpo = findViewById(R.id.po_form_screen_addpo_btn_add_po)
        main_screen_layout = findViewById(R.id.po_form_screen_main_layout)
        btns_linearlayout = findViewById(R.id.po_form_buttons_layout)
        btn_edit = findViewById(R.id.po_form_btn_edit)
        btn_save = findViewById(R.id.po_form_btn_save)
        btn_submit = findViewById(R.id.po_form_btn_submit)
        btn_approve = findViewById(R.id.po_form_btn_approve)
        btn_reject = findViewById(R.id.po_form_btn_reject)
        btn_cancel = findViewById(R.id.po_form_btn_cancel)
        btn_clone = findViewById(R.id.po_form_btn_clone)
        btn_cancel_appr_reject = findViewById(R.id.po_form_btn_cancel_appr_reject)
        btn_print_po = findViewById(R.id.po_form_btn_print_po)
        layout_screen1 = findViewById(R.id.po_form_screen_1_layoutnew)
        txtviewS1_project_code = findViewById(R.id.po_form_project_code_txtview)
        txtviewS1_vendor = findViewById(R.id.po_form_screen1_vendor_txtview)
        edittxtS1_vendor_invoice = findViewById(R.id.po_form_vendor_invoice_edittxt)
        edittxtS1_contact_no = findViewById(R.id.po_form_contact_no_edittxt)
        spinnerS1_purchaser_code = findViewById(R.id.po_form_puchaser_code_spinner)
        txtviewS1_order_date = findViewById(R.id.po_form_order_date_txtview)
        txtviewS1_posting_date = findViewById(R.id.po_form_posting_date_txtview)
        txtviewS1_due_date = findViewById(R.id.po_form_due_date_txtview)
        edittxtS1_address1 = findViewById(R.id.po_form_address1_edittxt)
        edittxtS1_address2 = findViewById(R.id.po_form_address2_edittxt)
        edittxtS1_postal_code = findViewById(R.id.po_form_postal_code_edittxt)
        edittxtS1_city = findViewById(R.id.po_form_city_edittxt)
        edittxtS1_note = findViewById(R.id.po_form_note_edittxt)
        btn_s1_next = findViewById(R.id.po_from_screen_1_btn_next)
        layout_screen2 = findViewById(R.id.po_form_screen_2_layoutnew)
        btnS2_additem = findViewById(R.id.po_form_screen2_btn_additem)
        btnS2_adddescription = findViewById(R.id.po_form_screen2_btn_adddescription)
        recyviewS2_itemlist = findViewById(R.id.po_form_screen2_recylist_items)

        // edittxtS2_invoice_discount is editable, while the percent and VAT totals below it are
        // TextViews. Only the amount takes user input here.
        edittxtS2_invoice_discount = findViewById(R.id.po_form_screen2_edittxt_invoice_discount_amount)
        txtviewS2_invoice_disct_perct = findViewById(R.id.po_form_screen2_txtview_invoice_discount_percent)
        txtviewS2_exclvat = findViewById(R.id.po_form_screen2_txtview_exclvat)
        txtviewS2_vat = findViewById(R.id.po_form_screen2_txtview_vat)
        txtviewS2_inclvat = findViewById(R.id.po_form_screen2_txtview_inclvat)
        btn_s2_next = findViewById(R.id.po_from_screen_2_btn_next)
        btn_s2_back = findViewById(R.id.po_from_screen_2_btn_back)
        // layout_screen21 holds the three S21 spinners assigned next. Its visibility is not set in
        // initviews, so it keeps whatever the layout declares.
        layout_screen21 = findViewById(R.id.po_form_layout_vatspinners)
        spinnerS21_vat_posting_group = findViewById(R.id.po_form_screen_21_spinner_vatpostinggroup)
        spinnerS21_currency = findViewById(R.id.po_form_screen_21_spinner_currency_code)
        spinnerS21_location = findViewById(R.id.po_form_screen_21_spinner_location_code)
        layout_screen3 = findViewById(R.id.po_form_screen_3_layoutnew)

        edittxtS3_shipto_name = findViewById(R.id.po_form_screen_3_edittxt_shipto_name)
        edittxtS3_shipto_contact = findViewById(R.id.po_form_screen_3_edittxt_shipto_contact)
        edittxtS3_shipto_address = findViewById(R.id.po_form_screen_3_edittxt_shipto_address)
        edittxtS3_shipto_address2 = findViewById(R.id.po_form_screen_3_edittxt_shipto_address2)
        edittxtS3_shipto_postalcode = findViewById(R.id.po_form_screen_3_edittxt_shipto_postalcode)
        edittxtS3_shipto_city = findViewById(R.id.po_form_screen_3_edittxt_shipto_city)
        btn_s3_back = findViewById(R.id.po_from_screen_3_btn_back)

        // Every action and navigation button starts hidden, along with loadingBar. Whatever
        // decides which of them to show has to run after initviews, or this block hides them
        // again.
        loadingBar.visibility = View.GONE
        btn_edit.visibility = View.GONE
        btn_save.visibility = View.GONE
        btn_submit.visibility = View.GONE
        btn_approve.visibility = View.GONE
        btn_reject.visibility = View.GONE
        btn_cancel.visibility = View.GONE
        btn_cancel_appr_reject.visibility = View.GONE
        btn_clone.visibility = View.GONE
        btn_s1_next.visibility = View.GONE
        btn_s2_next.visibility = View.GONE
        btn_s2_back.visibility = View.GONE
        btn_s3_back.visibility = View.GONE
        btn_print_po.visibility = View.GONE
        // Only the exact value "view" takes this branch, and the match is case-sensitive. Any
        // other value, including the default, shows btnSAddpo_addpo and hides txtview_track_po. In
        // both branches exactly one of the two is visible.
        if(from == "view"){
            btnSAddpo_addpo.visibility = View.GONE
            txtview_track_po.visibility = View.VISIBLE
        }else{
            btnSAddpo_addpo.visibility = View.VISIBLE
            txtview_track_po.visibility = View.GONE
        }
    }

}
