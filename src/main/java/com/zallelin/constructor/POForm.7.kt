package com.zallelin.constructor

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.POitemModel

class POForm : AppCompatActivity() {

    private var from = ""
    lateinit var btnS2_additem: Button
    lateinit var btnS2_adddescription: Button
    lateinit var txtviewS2_invoice_disct_perct: TextView
    lateinit var txtviewS2_inclvat: TextView
    lateinit var txtviewS2_exclvat: TextView
    lateinit var txtviewS2_vat: TextView
    lateinit var edittxtS2_invoice_discount: EditText
    lateinit var recyviewS2_itemlist: RecyclerView
    lateinit var btn_s2_back: Button
    lateinit var btn_s2_next: Button

    /**
     * Companion state is shared by every POForm instance and outlives any single activity.
     */
    companion object {
        var mPOdetails: POListModel = POListModel()
        var itemsList_podtl = ArrayList<POitemModel>()
        var selected_vpg: String = ""
    }

    /**
     * Sets up the second purchase-order screen: item buttons, swipe handling,
     * totals shown in view mode, discount recalculation and navigation.
     */
    fun init_screen2() {
        btnS2_additem.setOnClickListener {
            popupDialog_add_edit_poitem(-1, "add")
        }
        btnS2_adddescription.setOnClickListener {
            popupDialog_add_description_poitem(-1, "add")
        }
        val swipeHelper = POItemSwipeHelper(this, applicationContext, recyviewS2_itemlist)
        swipeHelper.attachSwipe()

        // Only view mode fills in saved values; a null or empty value is shown as a blank field.
        if (from == "view") {
            if (mPOdetails.inv_discount_amount.isNullOrEmpty()) {
                edittxtS2_invoice_discount.setText("")
            } else {
                edittxtS2_invoice_discount.setText(mPOdetails.inv_discount_amount.toString())
            }
            if (mPOdetails.total_vat.isNullOrEmpty()) {
                txtviewS2_vat.setText("")
            } else {
                txtviewS2_vat.setText(mPOdetails.total_vat.toString())
            }
            if (mPOdetails.total_excl_vat.isNullOrEmpty()) {
                txtviewS2_exclvat.setText("")
            } else {
                txtviewS2_exclvat.setText(mPOdetails.total_excl_vat.toString())
            }
            if (mPOdetails.total_incl_vat.isNullOrEmpty()) {
                txtviewS2_inclvat.setText("")
            } else {
                txtviewS2_inclvat.setText(mPOdetails.total_incl_vat.toString())
            }
            if (mPOdetails.inv_discount_percentage.isNullOrEmpty()) {
                txtviewS2_invoice_disct_perct.setText("")
            } else {
                txtviewS2_invoice_disct_perct.setText(mPOdetails.inv_discount_percentage.toString())
            }
        }
        // The watcher is attached only after the view-mode fields are filled, so restoring the
        // saved discount does not trigger calculate_cost and overwrite the stored totals.
        edittxtS2_invoice_discount
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    arg0: CharSequence,
                    arg1: Int,
                    arg2: Int,
                    arg3: Int
                ) {
                }

                // Recalculates the totals whenever a discount amount is entered
                override fun afterTextChanged(arg0: Editable) {
                    val txt = edittxtS2_invoice_discount.text.toString()
                    // Clearing the field skips recalculation, so the totals keep their last
                    // values.
                    if (!txt.isNullOrEmpty()) {
                        calculate_cost()
                    }
                }

                override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
        // Goes back to screen 1 and hides every screen 2 and screen 3 control, leaving only the
        // screen 1 next button.
        btn_s2_back.setOnClickListener {
            layout_screenaddpo.visibility=View.GONE
            layout_screen1.visibility = View.VISIBLE
            layout_screen2.visibility = View.GONE
            layout_screen21.visibility = View.GONE
            layout_screen3.visibility = View.GONE
            btn_s2_back.visibility = View.GONE
            btn_s2_next.visibility = View.GONE
            btn_s3_back.visibility = View.GONE
            btn_save.visibility = View.GONE
            btn_s1_next.visibility = View.VISIBLE
        }
        btn_s2_next.setOnClickListener {
            // The discount text is stored before validation, so it is kept even when a check below
            // fails.
            selectedStr_invoice_discount_amount = edittxtS2_invoice_discount.text.toString()
            // Checks run in order (items, currency code, VAT posting group) and only the first
            // failure is shown; screen 3 opens only when all pass.
            if (itemsList_podtl.isNullOrEmpty()) {
                showErrorMessage(this, "Please add at lease one item !!")
            } else {
                if (selectedCurrency.code.isNullOrEmpty()) {
                    showErrorMessage(this, "Please select a Currency Code !!")
                } else {
                    if (selected_vpg.isNullOrEmpty()) {
                        showErrorMessage(this, "Please select a Vat Posting Group !!")
                    } else {
                        layout_screenaddpo.visibility=View.GONE
                        layout_screen1.visibility = View.GONE
                        layout_screen2.visibility = View.GONE
                        layout_screen21.visibility = View.GONE
                        btn_s2_back.visibility = View.GONE
                        btn_s2_next.visibility = View.GONE
                        layout_screen3.visibility = View.VISIBLE
                        btn_s3_back.visibility = View.VISIBLE
                        btn_save.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
