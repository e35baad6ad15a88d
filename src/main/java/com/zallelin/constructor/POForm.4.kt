package com.zallelin.constructor

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zallelin.constructor.model.CurrencyModel
import com.zallelin.constructor.model.Location
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.POitemModel
import com.zallelin.constructor.model.PurchaserModel
import com.zallelin.constructor.model.VendorModel
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Purchase order form: gathers the purchase order fields and sends them to the
// server for editing or saving.
class POForm : AppCompatActivity() {

    lateinit var txtviewS2_vat: TextView
    lateinit var txtviewS2_inclvat: TextView

    lateinit var loadingBar: RelativeLayout

    lateinit var txtviewS2_exclvat: TextView
    lateinit var txtviewS2_invoice_disct_perct: TextView

    /**
     * Expected to be "create" or "view". It decides where the project value is read from.
     */
    private var from = ""

    /**
     * Builds a new purchase order request from the companion state and the totals shown on screen,
     * then posts it through savePO. It must run on the main thread because it reads TextViews and
     * changes view visibility.
     */
    fun callapi_save_po() {
        try {
            loadingBar.visibility = View.GONE
            var requestObject = JsonObject()
            val jsonArrayItems = JsonArray()
            val getsp = sp.getPref()
            // getString returns the "" default when no userId is stored, so a missing user is sent
            // as an empty id rather than failing.
            requestObject.addProperty("user_id", getsp.getString("userId", "")!!.toString())
            requestObject.addProperty("device", "1");

            // Items are sent in list order. An empty list still sends "item" as an empty array.
            for (i in itemsList_podtl.indices) {

                val jsonObjectItemDetail = JsonObject()
                jsonObjectItemDetail.addProperty("item_id",itemsList_podtl.get(i).item_id)
                jsonObjectItemDetail.addProperty("link_id",itemsList_podtl.get(i).item_no)
                jsonObjectItemDetail.addProperty("item_name",itemsList_podtl.get(i).item_description)
                jsonObjectItemDetail.addProperty("item_name2",itemsList_podtl.get(i).item_description2)
                jsonObjectItemDetail.addProperty("type",itemsList_podtl.get(i).type)
                jsonObjectItemDetail.addProperty("uom",itemsList_podtl.get(i).uom)
                jsonObjectItemDetail.addProperty("qty",itemsList_podtl.get(i).qty)

                // Null or empty cost and discount fall back to "0.00", so the server always
                // receives a numeric string for these two fields.
                if (itemsList_podtl.get(i).unit_cost.isNullOrEmpty()) {
                    jsonObjectItemDetail.addProperty("unit_price", "0.00")
                } else {
                    jsonObjectItemDetail.addProperty("unit_price",itemsList_podtl.get(i).unit_cost)
                }
                if (itemsList_podtl.get(i).discount_value.isNullOrEmpty()) {
                    jsonObjectItemDetail.addProperty("discount_value", "0.00")
                } else {
                    jsonObjectItemDetail.addProperty("discount_value",itemsList_podtl.get(i).discount_value)
                }


                jsonArrayItems.add(jsonObjectItemDetail)
            }
            requestObject.add("item", jsonArrayItems)

            // Needs at least one entry in AddQuotation.checkedItemList. If the list is empty,
            // get(0) throws, the catch below swallows it, and no request is sent. The cast also
            // throws if the first entry is not an itemsList.
            requestObject.addProperty("company_id",(AddQuotation.checkedItemList.get(0) as itemsList).company_ID)

            // "project" is only sent when from is "create" or "view". With the default empty from,
            // the key is left out of the request entirely.
            if (from.equals("create")) {
                requestObject.addProperty("project", "${requestForm.requestId1.projectId}")
            }else if (from.equals("view"))
            {
                requestObject.addProperty("project", "${mPOdetails.project}")
            }

            requestObject.addProperty("po_vendor_code", selectedVendor.no)
            requestObject.addProperty("po_vendor", selectedVendor.name)
            requestObject.addProperty("po_vendor_address_1", selectedStr_address1)

            requestObject.addProperty("po_vendor_address_2", selectedStr_address2)
            requestObject.addProperty("po_vendor_invoice_no", selectedStr_vendor_invoice_no)
            requestObject.addProperty("po_vendor_contact_no", selectedStr_contact_no)


            requestObject.addProperty("po_purchaser_code", selectedPurchaser.code)


            requestObject.addProperty("po_vendor_postal_code", selectedStr_postal_code)
            requestObject.addProperty("po_date", selectedStr_order_date)
            requestObject.addProperty("po_posting_date", selectedStr_posting_date)
            requestObject.addProperty("due_date", selectedStr_due_date)
            requestObject.addProperty("po_vendor_city", selectedStr_city)
            requestObject.addProperty("note", selectedStr_note)
            requestObject.addProperty("po_currency_code", selectedCurrency.code)
            requestObject.addProperty("po_location_code", selectedLocation.code)




            // Only "1" and "0" are mapped. Any other value of selected_vpg, including the empty
            // default, leaves the posting group key out.
            if (selected_vpg.equals("1")) {
                requestObject.addProperty("po_vat_bus_posting_group", "GST")
            } else if (selected_vpg.equals("0")) {
                requestObject.addProperty("po_vat_bus_posting_group", "NO GST")
            }




            requestObject.addProperty("po_ship_to_name", selectedStr_ship_to_name)
            requestObject.addProperty("po_ship_to_address", selectedStr_ship_to_address)

            requestObject.addProperty("po_ship_to_address_2", selectedStr_ship_to_address2)
            requestObject.addProperty("po_ship_to_postal_code", selectedStr_ship_to_postal_code)

            requestObject.addProperty("po_ship_to_city", selectedStr_ship_to_city)
            requestObject.addProperty("po_ship_to_contact", selectedStr_ship_to_contact)


            // GST rate is sent as a whole percentage
            requestObject.addProperty("gst",(currentGST*100).toInt().toString())



            // An empty invoice discount amount is sent as "0.00" rather than as an empty string.
            if (selectedStr_invoice_discount_amount.isNullOrEmpty()) {
                requestObject.addProperty("po_invoice_discount_amount", "0.00")
            } else {
                requestObject.addProperty("po_invoice_discount_amount",selectedStr_invoice_discount_amount)
            }




            // The percentage and totals are taken from the displayed text. An empty view is sent
            // as "0.00", and any other text is sent exactly as displayed, with its formatting.
            if (txtviewS2_invoice_disct_perct.text.toString().length==0) {
                requestObject.addProperty("po_invoice_discount_percentage", "0.00")
            } else {
                requestObject.addProperty("po_invoice_discount_percentage",txtviewS2_invoice_disct_perct.text.toString())
            }



            if (txtviewS2_exclvat.text.toString().length==0) {
                requestObject.addProperty("po_total_excl_vat", "0.00")
            } else {
                requestObject.addProperty("po_total_excl_vat",txtviewS2_exclvat.text.toString())
            }

            if (txtviewS2_vat.text.toString().length==0) {
                requestObject.addProperty("po_total_vat", "0.00")
            } else {
                requestObject.addProperty("po_total_vat",txtviewS2_vat.text.toString())
            }

            if (txtviewS2_inclvat.text.toString().length==0) {
                requestObject.addProperty("po_total_incl_vat", "0.00")
            } else {
                requestObject.addProperty("po_total_incl_vat",txtviewS2_inclvat.text.toString())
            }





            Log.e(" === ", "callapi_save_po ==   params: " + requestObject.toString())


            // Without connectivity no request is made; the user only sees the error message.
            if (UtilValidate.isConnectivity(this)) {
                val request = RestServiceBuilder.apiService
                // enqueue is asynchronous, so this method returns before the server answers.
                // Retrofit on Android delivers both callbacks on the main thread, which lets them
                // touch loadingBar directly.
                request!!.savePO(requestObject).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        loadingBar.visibility = View.GONE
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        loadingBar.visibility = View.GONE
                        showErrorMessage(this@POForm, "Sorry, Some error occured please try again later..")
                    }
                })
            } else {
                loadingBar.visibility = View.GONE
                showErrorMessage(this, "Sorry, Some error occured please try again later..")
            }
        } catch (e: Exception) {
            loadingBar.visibility = View.GONE
            showErrorMessage(this, "Sorry, Some error occured please try again later..")
        }
    }

    /**
     * Same payload as the save request, plus po_id at the top level and in every item, sent
     * through editPO. The two builders must be kept in step when fields are added.
     */
    fun callapi_edit_po() {
        try {
            loadingBar.visibility = View.GONE
            var requestObject = JsonObject()
            val jsonArrayItems = JsonArray()
            val getsp = sp.getPref()
            requestObject.addProperty("user_id", getsp.getString("userId", "")!!.toString())
            // po_id defaults to an empty string, so an edit sent before it is assigned carries an
            // empty id.
            requestObject.addProperty("po_id", po_id)
            requestObject.addProperty("device", "1");

            for (i in itemsList_podtl.indices) {

                val jsonObjectItemDetail = JsonObject()
                jsonObjectItemDetail.addProperty("po_id",po_id)
                jsonObjectItemDetail.addProperty("item_id",itemsList_podtl.get(i).item_id)
                jsonObjectItemDetail.addProperty("link_id",itemsList_podtl.get(i).item_no)
                jsonObjectItemDetail.addProperty("item_name",itemsList_podtl.get(i).item_description)
                jsonObjectItemDetail.addProperty("item_name2",itemsList_podtl.get(i).item_description2)
                jsonObjectItemDetail.addProperty("type",itemsList_podtl.get(i).type)
                jsonObjectItemDetail.addProperty("uom",itemsList_podtl.get(i).uom)
                jsonObjectItemDetail.addProperty("qty",itemsList_podtl.get(i).qty)

                if (itemsList_podtl.get(i).unit_cost.isNullOrEmpty()) {
                    jsonObjectItemDetail.addProperty("unit_price", "0.00")
                } else {
                    jsonObjectItemDetail.addProperty("unit_price",itemsList_podtl.get(i).unit_cost)
                }
                if (itemsList_podtl.get(i).discount_value.isNullOrEmpty()) {
                    jsonObjectItemDetail.addProperty("discount_value", "0.00")
                } else {
                    jsonObjectItemDetail.addProperty("discount_value",itemsList_podtl.get(i).discount_value)
                }


                jsonArrayItems.add(jsonObjectItemDetail)
            }
            requestObject.add("item", jsonArrayItems)

            // Unlike the save request, the edit request takes the company from the loaded PO
            // details, not from the checked quotation items.
            requestObject.addProperty("company", "${mPOdetails.company}")

if (from.equals("create")) {
    requestObject.addProperty("project", "${requestForm.requestId1.projectId}")
}else if (from.equals("view"))
{
    requestObject.addProperty("project", "${mPOdetails.project}")
}

            requestObject.addProperty("po_vendor_code", selectedVendor.no)
            requestObject.addProperty("po_vendor", selectedVendor.name)
            requestObject.addProperty("po_vendor_address_1", selectedStr_address1)

            requestObject.addProperty("po_vendor_address_2", selectedStr_address2)
            requestObject.addProperty("po_vendor_invoice_no", selectedStr_vendor_invoice_no)
            requestObject.addProperty("po_vendor_contact_no", selectedStr_contact_no)


            requestObject.addProperty("po_purchaser_code", selectedPurchaser.code)


            requestObject.addProperty("po_vendor_postal_code", selectedStr_postal_code)
            requestObject.addProperty("po_date", selectedStr_order_date)
            requestObject.addProperty("po_posting_date", selectedStr_posting_date)
            requestObject.addProperty("due_date", selectedStr_due_date)
            requestObject.addProperty("po_vendor_city", selectedStr_city)
            requestObject.addProperty("note", selectedStr_note)
            requestObject.addProperty("po_currency_code", selectedCurrency.code)
            requestObject.addProperty("po_location_code", selectedLocation.code)




            if (selected_vpg.equals("1")) {
                requestObject.addProperty("po_vat_bus_posting_group", "GST")
            } else if (selected_vpg.equals("0")) {
                requestObject.addProperty("po_vat_bus_posting_group", "NO GST")
            }




            requestObject.addProperty("po_ship_to_name", selectedStr_ship_to_name)
            requestObject.addProperty("po_ship_to_address", selectedStr_ship_to_address)

            requestObject.addProperty("po_ship_to_address_2", selectedStr_ship_to_address2)
            requestObject.addProperty("po_ship_to_postal_code", selectedStr_ship_to_postal_code)

            requestObject.addProperty("po_ship_to_city", selectedStr_ship_to_city)
            requestObject.addProperty("po_ship_to_contact", selectedStr_ship_to_contact)


            // GST rate is sent as a whole percentage
            requestObject.addProperty("gst",(currentGST*100).toInt().toString())



            if (selectedStr_invoice_discount_amount.isNullOrEmpty()) {
                requestObject.addProperty("po_invoice_discount_amount", "0.00")
            } else {
                requestObject.addProperty("po_invoice_discount_amount",selectedStr_invoice_discount_amount)
            }




            if (txtviewS2_invoice_disct_perct.text.toString().length==0) {
                requestObject.addProperty("po_invoice_discount_percentage", "0.00")
            } else {
                requestObject.addProperty("po_invoice_discount_percentage",txtviewS2_invoice_disct_perct.text.toString())
            }



            if (txtviewS2_exclvat.text.toString().length==0) {
                requestObject.addProperty("po_total_excl_vat", "0.00")
            } else {
                requestObject.addProperty("po_total_excl_vat",txtviewS2_exclvat.text.toString())
            }

            if (txtviewS2_vat.text.toString().length==0) {
                requestObject.addProperty("po_total_vat", "0.00")
            } else {
                requestObject.addProperty("po_total_vat",txtviewS2_vat.text.toString())
            }

            if (txtviewS2_inclvat.text.toString().length==0) {
                requestObject.addProperty("po_total_incl_vat", "0.00")
            } else {
                requestObject.addProperty("po_total_incl_vat",txtviewS2_inclvat.text.toString())
            }





            Log.e("Param_editPO", "" + requestObject.toString())


            if (UtilValidate.isConnectivity(this)) {
                val request = RestServiceBuilder.apiService
                request!!.editPO(requestObject).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        loadingBar.visibility = View.GONE
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        loadingBar.visibility = View.GONE
                        showErrorMessage(this@POForm, "Sorry, Some error occured please try again later..")
                    }
                })
            } else {
                loadingBar.visibility = View.GONE
                Log.e("Error_edit22","")
                showErrorMessage(this, "Sorry, Some error occured please try again later..")
            }
        } catch (e: Exception) {
            loadingBar.visibility = View.GONE
            Log.e("Error_edit11","${e.toString()}")
            showErrorMessage(this, "Sorry, Some error occured please try again later..")
        }
    }

    /**
     * Everything in here is static form state. It is shared by every POForm instance and survives
     * recreation of the activity within the process. Nothing in these methods resets it, so values
     * from one order stay until something reassigns them.
     */
    companion object {
        lateinit var sp: SharedPreference

        private var po_id = ""


        var mPOdetails = POListModel()


        /**
         * Stored as a fraction but sent as a whole percentage: 0.07 * 100 is 7.000000000000001 in
         * double arithmetic, and toInt() truncates it to 7. A rate like 0.075 would be sent as 7,
         * so only whole-percent rates reach the server unchanged.
         */
        private var currentGST: Double = 0.07


        var selectedVendor: VendorModel = VendorModel()

        var selectedCurrency: CurrencyModel = CurrencyModel()

        var selectedPurchaser: PurchaserModel = PurchaserModel()

        private var selectedLocation: Location = Location()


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

        /**
         * Order here is the order of the "item" array in both requests.
         */
        var itemsList_podtl: ArrayList<POitemModel> = ArrayList()


    }

}
