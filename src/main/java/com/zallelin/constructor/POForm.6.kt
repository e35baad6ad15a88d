package com.zallelin.constructor

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.PurchaserModel
import java.text.SimpleDateFormat

/**
 * The companion object is static, so every field below outlives this activity and is shared by
 * every POForm instance. Values from the last PO stay until they are overwritten.
 */
class POForm : AppCompatActivity() {

    companion object {
        var mPOdetails = POListModel()
        var selectedPurchaser = PurchaserModel()
        var purchaserList = ArrayList<PurchaserModel>()
        var selectedStr_contact_no = ""
        var selectedStr_order_date = ""
        var selectedStr_posting_date = ""
        var selectedStr_due_date = ""
        var selectedStr_address1 = ""
        var selectedStr_address2 = ""
        var selectedStr_postal_code = ""
        var selectedStr_city = ""
        var selectedStr_note = ""
    }

    lateinit var txtviewS1_vendor: TextView
    lateinit var edittxtS1_vendor_invoice: EditText
    lateinit var edittxtS1_contact_no: EditText
    lateinit var spinnerS1_purchaser_code: Spinner
    lateinit var txtviewS1_order_date: TextView
    lateinit var txtviewS1_posting_date: TextView
    lateinit var txtviewS1_due_date: TextView
    lateinit var edittxtS1_address1: EditText
    lateinit var edittxtS1_address2: EditText
    lateinit var edittxtS1_postal_code: EditText
    lateinit var edittxtS1_city: EditText
    lateinit var edittxtS1_note: EditText
    lateinit var btn_s1_next: Button

    private var from = ""

    // fills screen 1 for viewing or creating a PO and moves on to screen 2 once the required fields are set
    fun init_screen1() {

        // Only "view" and "create" are handled. Any other value of from leaves each widget as the
        // layout set it.
        if(from == "view") {
            // Shows the name with the number in brackets, e.g. name "Acme" and number "V1" give
            // "Acme (V1)".
            txtviewS1_vendor.text = mPOdetails.vendor_name+" ("+mPOdetails.vendor_no+")"
        } else if(from == "create") {
            txtviewS1_vendor.text = "click to select a vendor"
        }
        txtviewS1_vendor.setOnClickListener {
            popup_dialog_selectVendor()
        }

        if(from == "view")
            edittxtS1_vendor_invoice.setText(mPOdetails.vendor_invoice_no)
        else if(from == "create") {
        }

        if (from == "view") {
            if(mPOdetails.vendor_contact_no.isNullOrEmpty()) {
                edittxtS1_contact_no.setText("")
                selectedStr_contact_no = ""
            } else {
                edittxtS1_contact_no.setText(mPOdetails.vendor_contact_no)
            }
        } else if(from == "create") {
            // do nothing
        }

        // to create purchaser code spinner
        val purchaserSpinnerList = ArrayList<String>()
        // The PO's own purchaser goes first so the spinner shows it at its default position 0.
        // Every other purchaser follows, skipping that code so it is not listed twice.
        if(from == "view") {
            for(d in purchaserList) {
                // If several entries share the code, the last match is kept.
                if(d.code == mPOdetails.purchaser_code) {
                    selectedPurchaser = d
                }
            }
            purchaserSpinnerList.add(selectedPurchaser.name.toString())
            for(d in purchaserList) {
                if(d.code != selectedPurchaser.code) {
                    purchaserSpinnerList.add(d.name.toString())
                }
            }
        } else if(from == "create") {
            // In create mode, position 0 is a placeholder so that no purchaser is chosen by
            // default.
            purchaserSpinnerList.add("-- select purchaser --")
            for(d in purchaserList) {
                purchaserSpinnerList.add(d.name.toString())
            }
        }
        val purchaserSpinneradapter = ArrayAdapter(this, R.layout.spinner_layout, R.id.textView, purchaserSpinnerList)
        spinnerS1_purchaser_code.adapter = purchaserSpinneradapter
        // Android fires onItemSelected once on the first layout with position 0, so
        // selectedPurchaser is re-resolved from the first entry even if the user never touches the
        // spinner.
        spinnerS1_purchaser_code.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected( parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // This text must match the placeholder added in create mode exactly. On that
                // entry, an empty PurchaserModel makes the purchaser check on Next fail until a
                // real purchaser is picked.
                if(spinnerS1_purchaser_code.selectedItem.toString() == "-- select purchaser --") {
                    selectedPurchaser = PurchaserModel()
                } else {
                    val selectedPurchasername = spinnerS1_purchaser_code.selectedItem.toString()
                    // This lookup is by display name, not code. If two purchasers share a name,
                    // the last one in purchaserList wins.
                    for(d in purchaserList) {
                        if(d.name == selectedPurchasername) {
                            selectedPurchaser = d
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        if(from == "view") {
            if(mPOdetails.po_date.isNullOrEmpty()) {
                txtviewS1_order_date.text = ""
            } else {
                txtviewS1_order_date.text = mPOdetails.po_date.toString()
                selectedStr_order_date = mPOdetails.po_date.toString()
            }
        } else if(from == "create") {
            // All three dates default to the same day from MainPage.myCalendar, formatted as a
            // four-digit year, two-digit month and two-digit day joined by hyphens in the default
            // locale.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val str = sdf.format(MainPage.myCalendar.time)
            txtviewS1_order_date.text = str
            selectedStr_order_date = str
        }
        txtviewS1_order_date.setOnClickListener {
            showDateDialog("order_date")
        }

        if(from == "view") {
            if(mPOdetails.posting_date.isNullOrEmpty()) {
                txtviewS1_posting_date.text = ""
            } else {
                txtviewS1_posting_date.text = mPOdetails.posting_date.toString()
                selectedStr_posting_date = mPOdetails.posting_date.toString()
            }
        } else if(from == "create") {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val str = sdf.format(MainPage.myCalendar.time)
            txtviewS1_posting_date.text = str
            selectedStr_posting_date = str
        }
        txtviewS1_posting_date.setOnClickListener {
            showDateDialog("posting_date")
        }

        if(from == "view") {
            if(mPOdetails.due_date.isNullOrEmpty()) {
                txtviewS1_due_date.text = ""
            } else {
                txtviewS1_due_date.text = mPOdetails.due_date.toString()
                selectedStr_due_date = mPOdetails.due_date.toString()
            }
        } else if(from == "create") {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val str = sdf.format(MainPage.myCalendar.time)
            txtviewS1_due_date.text = str
            selectedStr_due_date = str
        }
        txtviewS1_due_date.setOnClickListener {
            showDateDialog("due_date")
        }

        if(from == "view") {
            if(mPOdetails.vendor_address_1.isNullOrEmpty()) {
                edittxtS1_address1.setText("")
                selectedStr_address1 = ""
            } else {
                edittxtS1_address1.setText(mPOdetails.vendor_address_1)
                selectedStr_address1 = mPOdetails.vendor_address_1.toString()
            }
        } else if(from == "create") {
            // do nothing
        }

        if(from == "view") {
            if(mPOdetails.vendor_address_2.isNullOrEmpty()) {
                edittxtS1_address2.setText("")
                selectedStr_address2 = ""
            } else {
                edittxtS1_address2.setText(mPOdetails.vendor_address_2)
                selectedStr_address2 = mPOdetails.vendor_address_2.toString()
            }
        } else if(from == "create") {
            // do nothing
        }

        if(from == "view") {
            if(mPOdetails.vendor_postal_code.isNullOrEmpty()) {
                edittxtS1_postal_code.setText("")
                selectedStr_postal_code = ""
            } else {
                edittxtS1_postal_code.setText(mPOdetails.vendor_postal_code)
                selectedStr_postal_code = mPOdetails.vendor_postal_code.toString()
            }
        } else if(from == "create") {
            // do nothing
        }

        if(from == "view") {
            if(mPOdetails.vendor_city.isNullOrEmpty()) {
                edittxtS1_city.setText("")
                selectedStr_city = ""
            } else {
                edittxtS1_city.setText(mPOdetails.vendor_city)
                selectedStr_city = mPOdetails.vendor_city.toString()
            }
        } else if(from == "create") {
            // do nothing
        }

        if(from == "view") {
            if(mPOdetails.note.isNullOrEmpty()) {
                edittxtS1_note.setText("")
                selectedStr_note = ""
            } else {
                edittxtS1_note.setText(mPOdetails.note)
                selectedStr_note = mPOdetails.note.toString()
            }
        } else if(from == "create") {
            // do nothing
        }

        if(from == "view") {
            // Next exists only in create mode, so viewing a PO never runs the validation below.
            btn_s1_next.visibility = View.GONE
        } else if(from == "create") {
            btn_s1_next.visibility = View.VISIBLE
        }
        btn_s1_next.setOnClickListener {

            // Typed values are copied into the shared fields before validation, so they are kept
            // even when a check fails.
            selectedStr_vendor_invoice_no = edittxtS1_vendor_invoice.text.toString()
            selectedStr_contact_no = edittxtS1_contact_no.text.toString()
            selectedStr_address1 = edittxtS1_address1.text.toString()
            selectedStr_address2 = edittxtS1_address2.text.toString()
            selectedStr_postal_code = edittxtS1_postal_code.text.toString()
            selectedStr_city = edittxtS1_city.text.toString()
            selectedStr_note = edittxtS1_note.text.toString()

            // validation - check mandatory fields selected
            if(selectedVendor.no.isNullOrEmpty()) {
                // Checks run in this order and only the first missing field is reported.
                showErrorMessage(this, "Please select a Vendor !!")
            } else if(edittxtS1_address1.text.toString().isEmpty()) {
                showErrorMessage(this, "Please fill Address 1 !!")
            } else if(selectedPurchaser.code.toString().isEmpty()) {
                showErrorMessage(this, "Please select a Purchaser Code !!")
            } else if(selectedStr_order_date.isEmpty()) {
                showErrorMessage(this, "Please select an Order Date !!")
            } else if(selectedStr_posting_date.isEmpty()) {
                showErrorMessage(this, "Please select a Posting Date !!")
            } else if(selectedStr_due_date.isEmpty()) {
                showErrorMessage(this, "Please select a Due Date !!")
            } else {
                // proceed to next screen

                layout_screenaddpo.visibility = View.GONE
                // Screens are switched inside this activity by visibility. Screen 2 and its
                // companion layout 21 are shown together, and the screen 1 Next button is hidden.
                layout_screen1.visibility = View.GONE
                layout_screen2.visibility = View.VISIBLE
                layout_screen21.visibility = View.VISIBLE
                layout_screen3.visibility = View.GONE

                btn_s2_next.visibility = View.VISIBLE
                btn_s2_back.visibility = View.VISIBLE
                btn_s1_next.visibility = View.GONE

            }
        }
    }

}
