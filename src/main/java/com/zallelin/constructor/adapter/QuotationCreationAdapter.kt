/*
 * Shows each quotation line item as a card of eight labelled values and lets the user edit one
 * item in a modal dialog. getView builds a fresh row from itemList for each position and wires a
 * tap on the card to popup_dialog_quotation_creation. The dialog reads its starting quantity and
 * UOM from itemList, but writes every edit into AddQuotation.checkedItemList at the same index,
 * then asks AddQuotation.mQuotationCreationAdapter to redraw. So positions in itemList and
 * AddQuotation.checkedItemList must refer to the same items, and AddQuotation.uomList must be
 * filled before any dialog is opened.
 */
package com.zallelin.constructor.adapter

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.zallelin.constructor.AddQuotation
import com.zallelin.constructor.R
import com.zallelin.constructor.model.itemsList

/**
 * itemList is the only data source for the row count and row contents; the base ArrayAdapter is
 * given no list of its own.
 */
class QuotationCreationAdapter(
    private val activity: Activity,
    internal var itemList: ArrayList<itemsList>
) : ArrayAdapter<itemsList>(activity, R.layout.customrow_quotation_creation) {

    /**
     * The type is valid only while it stays below getViewTypeCount, which holds because both are
     * derived from the same itemList size.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    // Every row has its own view type, so rows are never recycled
    override fun getViewTypeCount(): Int {
        // Delegates to getCount, so the number of view types always equals itemList.size.
        return count
    }

    /**
     * Must read itemList, because the superclass storage stays empty and would report zero rows.
     */
    override fun getCount(): Int {
        return itemList.size
    }

    /**
     * The convertView argument is ignored and a new row is inflated on every call, so each call
     * costs a full inflation but never shows values left over from another position.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = activity.layoutInflater
        // With a null parent, the layout params on the XML root are not applied and the attach
        // flag has no effect.
        val rowView = inflater.inflate(R.layout.customrow_quotation_creation, null, true)
        val customrow_quotcrt_whole_card_view =
            rowView.findViewById<View>(R.id.cstmrow_quotcrt_whole_card_view) as LinearLayout
        val customrow_quotcrt_uom_txtview =
            rowView.findViewById<View>(R.id.cstmrow_quotcrt_uom_txtview) as TextView
        val customrow_quotcrt_qty_txtview =
            rowView.findViewById<View>(R.id.cstmrow_quotcrt_qty_txtview) as TextView
        val customrow_quotcrt_variation_txtview =
            rowView.findViewById<View>(R.id.cstmrow_quotcrt_variation_txtview) as TextView
        val customrow_quotcrt_leadtime_txtview =
            rowView.findViewById<View>(R.id.cstmrow_quotcrt_leadtime_txtview) as TextView
        val customrow_quotcrt_price_before_discount_txtview =
            rowView.findViewById<View>(R.id.cstmrow_quotcrt_price_before_discount_txtview) as TextView
        val customrow_quotcrt_discount_txtview =
            rowView.findViewById<View>(R.id.cstmrow_quotcrt_discount_txtview) as TextView
        val customrow_quotcrt_price_before_gst_txtview =
            rowView.findViewById<View>(R.id.cstmrow_quotcrt_price_before_gst_txtview) as TextView
        val customrow_quotcrt_warranty_txtview =
            rowView.findViewById<View>(R.id.cstmrow_quotcrt_warranty_txtview) as TextView
        // All eight fields follow this pattern: a null or empty value shows just ": ", otherwise
        // the value is appended, e.g. a quantity of "5.00" shows ": 5.00".
        if (itemList[position].uom.isNullOrEmpty()) {
            customrow_quotcrt_uom_txtview.text = ": " + ""
        } else {
            customrow_quotcrt_uom_txtview.text =
                ": " + itemList[position].uom
        }
        if (itemList[position].quantity.isNullOrEmpty()) {
            customrow_quotcrt_qty_txtview.text = ": " + ""
        } else {
            customrow_quotcrt_qty_txtview.text =
                ": " + itemList[position].quantity
        }
        if (itemList[position].variation.isNullOrEmpty()) {
            customrow_quotcrt_variation_txtview.text = ": " + ""
        } else {
            customrow_quotcrt_variation_txtview.text =
                ": " + itemList[position].variation
        }
        if (itemList[position].lead_time.isNullOrEmpty()) {
            customrow_quotcrt_leadtime_txtview.text = ": " + ""
        } else {
            customrow_quotcrt_leadtime_txtview.text =
                ": " + itemList[position].lead_time
        }
        if (itemList[position].price_before_discount.isNullOrEmpty()) {
            customrow_quotcrt_price_before_discount_txtview.text = ": " + ""
        } else {
            customrow_quotcrt_price_before_discount_txtview.text =
                ": " + itemList[position].price_before_discount
        }
        if (itemList[position].discount.isNullOrEmpty()) {
            customrow_quotcrt_discount_txtview.text = ": " + ""
        } else {
            customrow_quotcrt_discount_txtview.text =
                ": " + itemList[position].discount
        }
        if (itemList[position].price_before_gst.isNullOrEmpty()) {
            customrow_quotcrt_price_before_gst_txtview.text = ": " + ""
        } else {
            customrow_quotcrt_price_before_gst_txtview.text =
                ": " + itemList[position].price_before_gst
        }
        if (itemList[position].warranty.isNullOrEmpty()) {
            customrow_quotcrt_warranty_txtview.text = ": " + ""
        } else {
            customrow_quotcrt_warranty_txtview.text =
                ": " + itemList[position].warranty
        }
        // The listener captures this call's position, so tapping the card opens the editor for the
        // item at that index.
        customrow_quotcrt_whole_card_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                popup_dialog_quotation_creation(position)
            }

        })
        return rowView
    }

    /**
     * Builds and shows a new dialog on each call. Nothing is stored until Update passes
     * validation, except the UOM, which the spinner writes as soon as a code is selected.
     */
    fun popup_dialog_quotation_creation(position: Int) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_dialog_quotation_creation)
        dialog.setTitle("Add Quotation")
        // Touches outside the dialog do not close it, so it ends through Update, Cancel or the
        // system back action.
        dialog.setCanceledOnTouchOutside(false)

        val quotcrt_popup_uom_spinner =
            dialog.findViewById<View>(R.id.quotcrt_popup_uom_spinner) as Spinner
        val quotcrt_popup_qty_edittxt =
            dialog.findViewById<View>(R.id.quotcrt_popup_qty_edittxt) as EditText
        val quotcrt_popup_variation_edittxt =
            dialog.findViewById<View>(R.id.quotcrt_popup_variation_edittxt) as EditText
        val quotcrt_popup_leadtime_edittxt =
            dialog.findViewById<View>(R.id.quotcrt_popup_leadtime_edittxt) as EditText
        val quotcrt_popup_price_before_discount_edittxt =
            dialog.findViewById<View>(R.id.quotcrt_popup_price_before_discount_edittxt) as EditText
        val quotcrt_popup_discount_edittxt =
            dialog.findViewById<View>(R.id.quotcrt_popup_discount_edittxt) as EditText
        val quotcrt_popup_price_before_gst_edittxt =
            dialog.findViewById<View>(R.id.quotcrt_popup_price_before_gst_edittxt) as EditText
        val quotcrt_popup_warranty_edittxt =
            dialog.findViewById<View>(R.id.quotcrt_popup_warranty_edittxt) as EditText

        val quotcrt_popup_btn_cancel = dialog.findViewById<View>(R.id.quotcrt_popup_btn_cancel) as Button
        val quotcrt_popup_btn_update = dialog.findViewById<View>(R.id.quotcrt_popup_btn_update) as Button

        if (!itemList[position].quantity.isNullOrEmpty()) {
            quotcrt_popup_qty_edittxt.setText(itemList[position].quantity.toString())
        }
        // Current UOM first, followed by the remaining codes
        val uomCodes: MutableList<String> = ArrayList()
        uomCodes.add(itemList[position].uom)
        // With codes A, B, C and a current UOM of B, the spinner lists B, A, C, so the current
        // code is preselected. A null code in AddQuotation.uomList throws NullPointerException
        // here, and the dialog is never shown.
        for (i in 0 until AddQuotation.uomList.size) {
            if (AddQuotation.uomList[i].code != itemList[position].uom) {
                uomCodes.add(AddQuotation.uomList[i].code ?: throw NullPointerException())
            }
        }

        val uomAdapter: ArrayAdapter<String> =
            ArrayAdapter(activity, R.layout.spinner_layout, R.id.textView, uomCodes)

        quotcrt_popup_uom_spinner.adapter = uomAdapter
        // Android reports the initial selection after layout, so just opening the dialog writes
        // the first entry, the current UOM, into AddQuotation.checkedItemList when it matches a
        // known code.
        quotcrt_popup_uom_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                val selectedCode = quotcrt_popup_uom_spinner.selectedItem.toString()
                // A code is written only if it matches an entry in AddQuotation.uomList. A leading
                // current UOM with no match, such as an empty one, leaves the stored uom
                // unchanged, and Update then rejects it.
                for (x in 0 until AddQuotation.uomList.size) {
                    if (selectedCode == AddQuotation.uomList[x].code) {
                        AddQuotation.checkedItemList[position].uom =
                            AddQuotation.uomList[x].code.toString()
                        break
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        quotcrt_popup_btn_update.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Checks run in this order and stop at the first failure, showing one toast and
                // keeping the dialog open: the UOM already stored in AddQuotation.checkedItemList,
                // then quantity, then price before GST.
                if (AddQuotation.checkedItemList[position].uom.isNullOrEmpty()) {
                    Toast.makeText(activity, "Please select UOM !!", Toast.LENGTH_LONG).show()
                } else if (quotcrt_popup_qty_edittxt.text.isNullOrEmpty()) {
                    Toast.makeText(activity, "Please fill Qty !!", Toast.LENGTH_LONG).show()
                } else if (quotcrt_popup_price_before_gst_edittxt.text.isNullOrEmpty()) {
                    Toast.makeText(
                        activity,
                        "Please fill Price before GST !!",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    try {
                        AddQuotation.checkedItemList[position].quantity =
                            String.format("%.2f", quotcrt_popup_qty_edittxt.text.toString().toDouble())
                    } catch (ex: Exception) {
                        AddQuotation.checkedItemList[position].quantity =
                            quotcrt_popup_qty_edittxt.text.toString()
                    }

                    // Variation and lead time are copied as typed, so an empty input overwrites
                    // the stored value with "".
                    AddQuotation.checkedItemList[position].variation =
                        quotcrt_popup_variation_edittxt.text.toString()
                    AddQuotation.checkedItemList[position].lead_time =
                        quotcrt_popup_leadtime_edittxt.text.toString()
                    // Optional field: empty input stays "", otherwise it is stored with two
                    // decimals, e.g. "1200" becomes "1200.00". Like the quantity, text that does
                    // not parse is stored as typed; the same holds for the two prices below.
                    val priceBeforeDiscountText = quotcrt_popup_price_before_discount_edittxt.text.toString()
                    if (priceBeforeDiscountText.isNullOrEmpty()) {
                        AddQuotation.checkedItemList[position].price_before_discount =
                            ""
                    } else {
                        AddQuotation.checkedItemList[position].price_before_discount =
                            priceBeforeDiscountText.toDoubleOrNull()?.let { String.format("%.2f", it) }
                                ?: priceBeforeDiscountText
                    }
                    val discountText = quotcrt_popup_discount_edittxt.text.toString()
                    if (discountText.isNullOrEmpty()) {
                        AddQuotation.checkedItemList[position].discount =
                            ""
                    } else {
                        AddQuotation.checkedItemList[position].discount =
                            discountText.toDoubleOrNull()?.let { String.format("%.2f", it) }
                                ?: discountText
                    }
                    // No empty branch is needed here, because validation has already rejected
                    // empty text for this field.
                    val priceBeforeGstText = quotcrt_popup_price_before_gst_edittxt.text.toString()
                    // This uses the same parse-or-keep rule as quantity, e.g. "99.5" becomes
                    // "99.50".
                    AddQuotation.checkedItemList[position].price_before_gst =
                        priceBeforeGstText.toDoubleOrNull()?.let { String.format("%.2f", it) }
                            ?: priceBeforeGstText
                    // Warranty is copied as typed, like variation and lead time.
                    AddQuotation.checkedItemList[position].warranty =
                        quotcrt_popup_warranty_edittxt.text.toString()
                    dialog.dismiss()

                    // The redraw is requested on AddQuotation.mQuotationCreationAdapter rather
                    // than on this instance. Rows are rebuilt from that adapter's itemList, so an
                    // edit shows only if that list and AddQuotation.checkedItemList hold the same
                    // item objects.
                    AddQuotation.mQuotationCreationAdapter.notifyDataSetChanged()

                    Toast.makeText(activity, "Saved successfully!", Toast.LENGTH_LONG)
                        .show()
                }

            }

        })
        // Cancel discards the text inputs, but any UOM already chosen in the spinner stays in
        // AddQuotation.checkedItemList.
        quotcrt_popup_btn_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
            }

        })

        // The dialog is shown only after every view and listener is set up, so the first selection
        // callback already has its listener in place.
        dialog.show()
    }

}
