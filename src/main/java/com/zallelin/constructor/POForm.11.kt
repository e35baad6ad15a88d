package com.zallelin.constructor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zallelin.constructor.adapter.AddPrjLocAdapter
import com.zallelin.constructor.model.VendorModel

class POForm:AppCompatActivity() {

    fun popup_dialog_selectVendor() {
        // Create the pop up dialog to get the vendor to go ahead with
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView: View = inflater.inflate(R.layout.popup_dialog_add_prjct_lct, null)
        val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(this@POForm).setView(dialogView)
        val alertDialog: AlertDialog = alertBuilder.create()
        val CloseBtn_PopUp: ImageView = dialogView.findViewById(R.id.add_prjloc_close_btn) as ImageView
        val searchUser: EditText = dialogView.findViewById(R.id.add_prjloc_search_user) as EditText
        val searchImg: ImageView = dialogView.findViewById(R.id.add_prjloc_searchImg) as ImageView
        val userListView: ListView = dialogView.findViewById(R.id.add_prjloc_listview) as ListView
        val projectNameList: ArrayList<String> = ArrayList<String>()
        for (model in vendorList) {
            // This "name (no)" format is what the click handler parses, so both must change
            // together.
            projectNameList.add("${model.name} (${model.no})")
        }
        val adapter = AddPrjLocAdapter(this@POForm, projectNameList)
        userListView.adapter = adapter
        userListView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val clickedItem = projectNameList[position]
                // The vendor number is the text inside the last pair of parentheses
                val numberString = clickedItem.substringAfterLast("(")
                // Drops the closing ")", e.g. "Acme (42)" gives "42)" and then "42".
                val number = numberString.dropLast(1)
                // No break, so when several vendors share a number the last one in vendorList
                // wins; with no match, selectedVendor keeps its earlier value.
                for (model in vendorList) {
                    if (number == model.no.toString()) {
                        selectedVendor = model
                    }
                }
                alertDialog.dismiss()
                txtviewS1_vendor.text = ("${selectedVendor.name} (${selectedVendor.no})")
                // Only non-empty vendor fields overwrite, so blank ones leave the form's current
                // text in place.
                if (!selectedVendor.address.isNullOrEmpty()) {
                    edittxtS1_address1.setText(selectedVendor.address.toString())
                }
                if (!selectedVendor.address_2.isNullOrEmpty()) {
                    edittxtS1_address2.setText(selectedVendor.address_2.toString())
                }
                if (!selectedVendor.postal_code.isNullOrEmpty()) {
                    edittxtS1_postal_code.setText(selectedVendor.postal_code.toString())
                }
                if (!selectedVendor.contact.isNullOrEmpty()) {
                    edittxtS1_contact_no.setText(selectedVendor.contact.toString())
                }
                // Runs after the vendor and address fields are filled in.
                calculate_cost()
            }
        }
        searchUser.addTextChangedListener(PopupDialogSelectVendor2(this@POForm, searchUser, adapter, userListView, projectNameList, alertDialog))
        CloseBtn_PopUp.setOnClickListener(PopupDialogSelectVendor3(alertDialog))
        alertDialog.show()
    }

    companion object {
        /**
         * Companion members are shared by every POForm instance, so a selection survives the
         * activity being recreated.
         */
        var vendorList: ArrayList<VendorModel> = ArrayList<VendorModel>()
        lateinit var selectedVendor : VendorModel
    }
}
