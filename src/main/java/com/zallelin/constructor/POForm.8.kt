package com.zallelin.constructor

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import com.zallelin.constructor.model.CurrencyModel
import com.zallelin.constructor.model.Location
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.VendorModel

class POForm : AppCompatActivity() {
    /**
     * These fields live on the companion object, so every POForm instance shares them and they
     * keep their values after the activity is gone. Selections from an earlier form stay here
     * until they are overwritten.
     */
    companion object {

        private var mPOdetails: POListModel = POListModel()
        private var selectedVendor: VendorModel = VendorModel()
        var selectedCurrency: CurrencyModel = CurrencyModel()
        var selectedLocation: Location = Location()
        var currencyList: ArrayList<CurrencyModel> = arrayListOf()
        var locationList: ArrayList<Location> = arrayListOf()
        var selected_vpg: String = ""
    }
    lateinit var edittxtS3_shipto_name: EditText
    lateinit var edittxtS3_shipto_contact: EditText
    lateinit var edittxtS3_shipto_address: EditText
    lateinit var edittxtS3_shipto_address2: EditText
    lateinit var edittxtS3_shipto_postalcode: EditText
    lateinit var edittxtS3_shipto_city: EditText
    lateinit var spinnerS21_currency: Spinner
    lateinit var spinnerS21_vat_posting_group: Spinner

    lateinit var spinnerS21_location: Spinner

    private var from: String = ""

    lateinit var btn_s3_back: Button

    /**
     * Fills the VAT posting group, currency and location spinners. In each list the first entry is
     * the default choice. selected_vpg is "1" for GST and "0" for NO-GST.
     */
    fun init_screen21() {
        selected_vpg = "1" //default to gst
        val list_vpg = ArrayList<String>()
        // A vendor with no gst value is treated like a GST vendor.
        if(selectedVendor.gst.isNullOrEmpty()) {
            list_vpg.add("GST")
            list_vpg.add("NO-GST")
            selected_vpg = "1"
        } else if(selectedVendor.gst.toString().uppercase() == "GST") {
            list_vpg.add("GST")
            list_vpg.add("NO-GST")
            selected_vpg = "1"
        } else if(selectedVendor.gst.toString().uppercase().contains("NO")) {
            list_vpg.add("NO-GST")
            list_vpg.add("GST")
            selected_vpg = "0"
        }

        val adapter_vpg : ArrayAdapter<String> = ArrayAdapter<String>(this,
            R.layout.spinner_layout,
            R.id.textView, list_vpg)
        spinnerS21_vat_posting_group.adapter = adapter_vpg
        spinnerS21_vat_posting_group.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                if (spinnerS21_vat_posting_group.getSelectedItem().toString()
                        .equals("")) {
                    selected_vpg = ""
                } else {
                    if (spinnerS21_vat_posting_group.getSelectedItem().toString()
                            .equals("GST")) {
                        selected_vpg = "1"

                        calculate_cost()
                    } else if (spinnerS21_vat_posting_group.getSelectedItem().toString()
                            .equals("NO-GST")) {
                        selected_vpg = "0"

                        calculate_cost()
                    }
                }
            }
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        // Currency spinner start here...
        val list_currency : ArrayList<String> = arrayListOf()

        if (from == "view") {
            if (!mPOdetails.currency_code.isNullOrEmpty()) {
                // If several entries share the code, the last one wins. If none match,
                // selectedCurrency keeps whatever it held before.
                for (cur in currencyList) {
                    if (cur.code == mPOdetails.currency_code) {
                        selectedCurrency = cur
                    }
                }

                // The PO's currency goes first so it shows as the default. The next loop skips
                // that code so it is not listed twice. If currency_code is empty, the list stays
                // empty.
                list_currency.add(selectedCurrency.code.toString())
                for (cur in currencyList) {
                    if (cur.code != selectedCurrency.code.toString()) {
                        list_currency.add(cur.code.toString())
                    }
                }
            }

        } else if (from == "create") {
            // SGD goes first as the default for a new PO. If there is no SGD entry, nothing is put
            // first and selectedCurrency is left unchanged.
            for (cur in currencyList) {
                if (cur.code == "SGD") {
                    selectedCurrency = cur
                    list_currency.add(cur.code.toString())
                    break
                }
            }

            for (cur in currencyList) {
                if (cur.code != selectedCurrency.code.toString()) {
                    list_currency.add(cur.code.toString())
                }
            }
        }

        val adapter1 : ArrayAdapter<String> = ArrayAdapter<String>(this,
            R.layout.spinner_layout,
            R.id.textView, list_currency)

        spinnerS21_currency.adapter = adapter1
        spinnerS21_currency.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                if (spinnerS21_currency.selectedItem.toString() != "-- select currency --") {
                    val cur_code = spinnerS21_currency.selectedItem.toString()

                    for (cur in currencyList) {
                        // Entries are matched by code, the string the spinner shows.
                        if (cur.code == cur_code) {
                            selectedCurrency = cur
                        }
                    }
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        // Currency spinner end here (end)....


        // Location spinner start here...
        val list_location : ArrayList<String> = arrayListOf()

        if (from == "view") {
            if (!mPOdetails.location_code.isNullOrEmpty()) {
                // The name is added inside the loop, so a code shared by several entries lists
                // each of their names at the top.
                for (loc in locationList) {
                    if (loc.code == mPOdetails.location_code!!.toString()) {
                        selectedLocation = loc
                        list_location.add(loc.name.toString())
                    }
                }

                // Filtering by code rather than by name keeps the chosen location from appearing
                // twice.
                for (loc in locationList) {
                    if (loc.code != selectedLocation.code.toString()) {
                        list_location.add(loc.name.toString())
                    }
                }
            }

        } else if (from == "create") {
            // The placeholder comes first so a new PO starts with no location chosen. The listener
            // maps it back to an empty Location.
            list_location.add("-- select location --")
            for (loc in locationList) {
                list_location.add(loc.name.toString())
            }
        }

        val adapter2 : ArrayAdapter<String> = ArrayAdapter<String>(this,
            R.layout.spinner_layout,
            R.id.textView, list_location)

        spinnerS21_location.adapter = adapter2
        spinnerS21_location.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                if (spinnerS21_location.selectedItem.toString() == "-- select location --") {
                    selectedLocation = Location()
                } else {
                    val loc_name = spinnerS21_location.selectedItem.toString()

                    // Entries are matched by display name, so two locations with the same name
                    // resolve to the last one in locationList.
                    for (loc in locationList) {
                        if (loc.name == loc_name) {
                            selectedLocation = loc
                        }
                    }

                    // Only a location with a code fills the ship-to fields. An empty or unmatched
                    // selection leaves them as they are.
                    if (!selectedLocation.code.isNullOrEmpty()) {
                        // Prefill the ship-to fields from the chosen location
                        edittxtS3_shipto_name.setText("")
                        edittxtS3_shipto_contact.setText("")
                        edittxtS3_shipto_address.setText("")
                        edittxtS3_shipto_address2.setText("")
                        edittxtS3_shipto_postalcode.setText("")
                        edittxtS3_shipto_city.setText("")

                        // The location code fills the ship-to name, and the location name fills
                        // the address line.
                        edittxtS3_shipto_name.setText(selectedLocation.code.toString())
                        if (!selectedLocation.name.isNullOrEmpty()) {
                            edittxtS3_shipto_address.setText(selectedLocation.name.toString())
                        }
                        if (!selectedLocation.address2.isNullOrEmpty()) {
                            edittxtS3_shipto_address2.setText(selectedLocation.address2.toString())
                        }
                        if (!selectedLocation.city.isNullOrEmpty()) {
                            edittxtS3_shipto_city.setText(selectedLocation.city.toString())
                        }
                        if (!selectedLocation.contact.isNullOrEmpty()) {
                            edittxtS3_shipto_contact.setText(selectedLocation.contact.toString())
                        }
                        if (!selectedLocation.postal_code.isNullOrEmpty()) {
                            edittxtS3_shipto_postalcode.setText(selectedLocation.postal_code.toString())
                        }
                    }
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        // Location spinner (end)...

    }

    fun init_screen3() {
        // In view mode each ship-to field shows the stored value, or an empty string when it is
        // null or empty. In create mode every field is cleared.
        if (from == "view") {
            if (mPOdetails.ship_to_name.isNullOrEmpty()) {
                edittxtS3_shipto_name.setText("")
            } else {
                edittxtS3_shipto_name.setText(mPOdetails.ship_to_name)
            }
            if (mPOdetails.ship_to_contact.isNullOrEmpty()) {
                edittxtS3_shipto_contact.setText("")
            } else {
                edittxtS3_shipto_contact.setText(mPOdetails.ship_to_contact)
            }
            if (mPOdetails.ship_to_address.isNullOrEmpty()) {
                edittxtS3_shipto_address.setText("")
            } else {
                edittxtS3_shipto_address.setText(mPOdetails.ship_to_address)
            }
            if (mPOdetails.ship_to_address_2.isNullOrEmpty()) {
                edittxtS3_shipto_address2.setText("")
            } else {
                edittxtS3_shipto_address2.setText(mPOdetails.ship_to_address_2)
            }
            if (mPOdetails.ship_to_postal_code.isNullOrEmpty()) {
                edittxtS3_shipto_postalcode.setText("")
            } else {
                edittxtS3_shipto_postalcode.setText(mPOdetails.ship_to_postal_code)
            }
            if (mPOdetails.ship_to_city.isNullOrEmpty()) {
                edittxtS3_shipto_city.setText("")
            } else {
                edittxtS3_shipto_city.setText(mPOdetails.ship_to_city)
            }
        } else if (from == "create") {
            edittxtS3_shipto_name.setText("")
            edittxtS3_shipto_contact.setText("")
            edittxtS3_shipto_address.setText("")
            edittxtS3_shipto_address2.setText("")
            edittxtS3_shipto_postalcode.setText("")
            edittxtS3_shipto_city.setText("")
        }

        // Going back hides screen 3 and shows screens 2 and 21 together with their own back/next
        // buttons.
        btn_s3_back.setOnClickListener {
            layout_screenaddpo.visibility = View.GONE
            layout_screen1.visibility = View.GONE
            layout_screen2.visibility = View.VISIBLE
            layout_screen21.visibility = View.VISIBLE
            layout_screen3.visibility = View.GONE

            // Button field
            btn_s3_back.visibility = View.GONE
            btn_save.visibility = View.GONE
            btn_s2_back.visibility = View.VISIBLE
            btn_s2_next.visibility = View.VISIBLE
        }
    }

}
