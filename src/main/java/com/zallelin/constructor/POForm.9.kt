package com.zallelin.constructor

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.zallelin.constructor.model.CurrencyModel
import com.zallelin.constructor.model.Location
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.POitemModel
import com.zallelin.constructor.model.PurchaserModel
import com.zallelin.constructor.model.VendorModel

/**
 * Checks run in a fixed order and only the first failure is shown, so the user fixes one field at
 * a time.
 */
class POForm : AppCompatActivity() {

    private var from = ""

    lateinit var edittxtS1_vendor_invoice: EditText
    lateinit var edittxtS1_contact_no: EditText
    lateinit var edittxtS1_address1: EditText
    lateinit var edittxtS1_address2: EditText
    lateinit var edittxtS1_postal_code: EditText
    lateinit var edittxtS1_city: EditText
    lateinit var edittxtS1_note: EditText

    lateinit var edittxtS2_invoice_discount: EditText

    lateinit var edittxtS3_shipto_name: EditText
    lateinit var edittxtS3_shipto_contact: EditText
    lateinit var edittxtS3_shipto_address: EditText
    lateinit var edittxtS3_shipto_address2: EditText
    lateinit var edittxtS3_shipto_postalcode: EditText
    lateinit var edittxtS3_shipto_city: EditText

    lateinit var layout_screen1: RelativeLayout
    lateinit var layout_screen2: RelativeLayout
    lateinit var layout_screen21: RelativeLayout
    lateinit var layout_screen3: RelativeLayout
    lateinit var layout_screenaddpo: RelativeLayout

    lateinit var btn_save: Button
    lateinit var btn_edit: Button
    lateinit var btn_submit: Button
    lateinit var btn_cancel: Button
    lateinit var btn_approve: Button
    lateinit var btn_reject: Button
    lateinit var btn_cancel_appr_reject: Button
    lateinit var btn_clone: Button

    /**
     * Each init_screen step runs before the visibility is set, and init_buttons reads from, so
     * from must be set before this is called.
     */
    fun init_allscreen()
    {
        init_screen1()
        init_screen2()
        init_screen21()
        init_screen3()
        init_buttons()

        // Only "create" hides the other screens. Any other value, including the empty default of
        // from, shows all of them.
        if (from == "create")
        {
            layout_screenaddpo.visibility = View.GONE
            layout_screen1.visibility = View.VISIBLE
            layout_screen2.visibility = View.GONE
            layout_screen21.visibility = View.GONE
            layout_screen3.visibility = View.GONE
        }
        else
        {
            layout_screenaddpo.visibility = View.VISIBLE
            layout_screen1.visibility = View.VISIBLE
            layout_screen2.visibility = View.VISIBLE
            layout_screen21.visibility = View.VISIBLE
            layout_screen3.visibility = View.VISIBLE
        }
    }

    fun init_buttons()
    {
        // A button is shown only when its flag is exactly "1". Nothing here hides a button, so any
        // button not flagged keeps the visibility it already had.
        if (from == "view")
        {
            if (mPOdetails.approve_btn == "1") btn_approve.visibility = View.VISIBLE
            if (mPOdetails.reject_btn == "1") btn_reject.visibility = View.VISIBLE
            if (mPOdetails.submit_btn == "1") btn_submit.visibility = View.VISIBLE
            if (mPOdetails.cancel_btn == "1") btn_cancel.visibility = View.VISIBLE
            if (mPOdetails.cancel_appr_reject_btn == "1") btn_cancel_appr_reject.visibility = View.VISIBLE
            if (mPOdetails.clone_btn == "1") btn_clone.visibility = View.VISIBLE
            if (mPOdetails.edit_btn == "1") btn_edit.visibility = View.VISIBLE
        }
        else if (from == "create")
        {
            // do nothing
        }

        // Listeners are attached in every mode. They do nothing to the user until the button is
        // visible.
        btn_edit.setOnClickListener {
            check_mandatory_blanks_filled("edit")
        }

        // Save and edit both run the same mandatory checks and differ only in the call made once
        // all the checks pass.
        btn_save.setOnClickListener {
            check_mandatory_blanks_filled("save")
        }

        btn_approve.setOnClickListener {
            callapis_change_po_status("approve")
        }

        btn_reject.setOnClickListener {
            callapis_change_po_status("reject")
        }

        btn_cancel.setOnClickListener {
            callapis_change_po_status("cancel")
        }

        btn_submit.setOnClickListener {
            callapis_change_po_status("submit")
        }

        btn_cancel_appr_reject.setOnClickListener {
            callapis_change_po_status("cancel_appr_reject")
        }

        btn_clone.setOnClickListener {
            callapis_change_po_status("clone")
        }
    }

    fun check_mandatory_blanks_filled(type: String)
    {
        // Every field is copied into the shared state before validation, so typed text is kept
        // even when a check below fails.
        selectedStr_vendor_invoice_no = edittxtS1_vendor_invoice.text.toString()
        selectedStr_contact_no = edittxtS1_contact_no.text.toString()
        selectedStr_address1 = edittxtS1_address1.text.toString()
        selectedStr_address2 = edittxtS1_address2.text.toString()
        selectedStr_postal_code = edittxtS1_postal_code.text.toString()
        selectedStr_city = edittxtS1_city.text.toString()
        selectedStr_note = edittxtS1_note.text.toString()

        selectedStr_invoice_discount_amount = edittxtS2_invoice_discount.text.toString()

        selectedStr_ship_to_name = edittxtS3_shipto_name.text.toString()
        selectedStr_ship_to_contact = edittxtS3_shipto_contact.text.toString()
        selectedStr_ship_to_address = edittxtS3_shipto_address.text.toString()
        selectedStr_ship_to_address2 = edittxtS3_shipto_address2.text.toString()
        selectedStr_ship_to_postal_code = edittxtS3_shipto_postalcode.text.toString()
        selectedStr_ship_to_city = edittxtS3_shipto_city.text.toString()

        if (selectedVendor.no.isNullOrEmpty())
            showErrorMessage(this, "Please select a Vendor !!")
        else if (edittxtS1_address1.text.toString().isNullOrEmpty())
            showErrorMessage(this, "Please fill Address 1 !!")
        else if ("${selectedPurchaser.code}".isEmpty())
            showErrorMessage(this, "Please select a Purchaser Code !!")
        else if (selectedStr_order_date.isEmpty())
            showErrorMessage(this, "Please select an Order Date !!")
        else if (selectedStr_posting_date.isEmpty())
            showErrorMessage(this, "Please select a Posting Date !!")
        else if (selectedStr_due_date.isEmpty())
            showErrorMessage(this, "Please select a Due Date !!")
        else if (itemsList_podtl.isEmpty())
            showErrorMessage(this, "Please add at lease one item !!")
        else if (selectedCurrency.code.isNullOrEmpty())
            showErrorMessage(this, "Please select a Currency Code !!")
        else if (selected_vpg.isEmpty())
            showErrorMessage(this, "Please select a Vat Posting Group !!")
        else if (selectedLocation.code.isNullOrEmpty())
            showErrorMessage(this, "Please select a Location Code !!")
        else if (selectedStr_ship_to_name.isEmpty())
            showErrorMessage(this, "Please fill Ship to Name !!")
        else if (type == "edit")
            callapi_edit_po()
        else if (type == "save")
            callapi_save_po()
    }

    /**
     * Companion state is shared by every POForm instance and lives for the whole process, so
     * values from an earlier form stay until they are overwritten.
     */
    companion object {
        private var mPOdetails = POListModel()
        private var selectedVendor = VendorModel()
        private var selectedCurrency = CurrencyModel()
        private var selectedPurchaser = PurchaserModel()
        private var selectedLocation = Location()
        private var selectedStr_vendor_invoice_no = ""
        private var selectedStr_contact_no = ""
        private var selectedStr_order_date = ""
        private var selectedStr_posting_date = ""
        private var selectedStr_due_date = ""
        private var selectedStr_address1 = ""
        private var selectedStr_address2 = ""
        private var selectedStr_postal_code = ""
        private var selectedStr_city = ""
        private var selectedStr_note = ""
        private var selected_vpg = ""
        private var selectedStr_ship_to_name = ""
        private var selectedStr_ship_to_contact = ""
        private var selectedStr_ship_to_address = ""
        private var selectedStr_ship_to_address2 = ""
        private var selectedStr_ship_to_postal_code = ""
        private var selectedStr_ship_to_city = ""
        private var selectedStr_invoice_discount_amount = ""
        private var itemsList_podtl = ArrayList<POitemModel>()
    }

}
