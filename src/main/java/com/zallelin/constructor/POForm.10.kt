package com.zallelin.constructor

import android.app.Dialog
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.adapter.POitemListAdapter
import com.zallelin.constructor.model.POitemModel
import com.zallelin.constructor.model.uomsModel

/**
 * Every POForm instance shares these lists and the adapter, so their contents outlive a single
 * dialog and outlast the activity being recreated.
 */
class POForm : AppCompatActivity() {

    companion object {
        //Items List Global
        var selectedUOM = uomsModel()
        var uomList: ArrayList<uomsModel> = ArrayList()
        var itemsList_podtl: ArrayList<POitemModel> = ArrayList()
        /**
         * Edit saves call notifyDataSetChanged on this, so it must already be assigned before an
         * "edit" dialog is saved, or Kotlin throws UninitializedPropertyAccessException.
         */
        lateinit var poitemlistAdapter: POitemListAdapter
    }
    //----------------------------------------------POP UP-------------------------------------------------------------
    fun popupDialog_add_description_poitem(position: Int,popupFrom:String) {
        var dialog = Dialog(this)
        //set style and set view
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This must come after requestWindowFeature, because window features cannot be requested
        // once content is set.
        dialog.setContentView(R.layout.popup_dialog_poitem_adddescription)
        // Outside touches no longer close the dialog. The back key still can, because cancelable
        // is left at its default.
        dialog.setCanceledOnTouchOutside(false)
        //-----------findby id==================
        var descriptionpopedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_desc_edittxt_description)
        var description2popedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_desc_edittxt_description2)
        //for button
        var saveBtnpopup_dialog_poitem_desc: Button = dialog.findViewById(R.id.popupdlg_poitem_desc_save)
        var cancelBtnpopup_dialog_poitem_desc: Button = dialog.findViewById(R.id.popupdlg_poitem_desc_cancel)

        // position must be a valid index into itemsList_podtl for "edit". Any popupFrom other than
        // "edit" or "add" leaves the fields as inflated.
        if(popupFrom == "edit"){
            //set data to edit Text description, left untouched when there is none
            if(itemsList_podtl[position].item_description.isNullOrEmpty()){
            }else{
                descriptionpopedt.setText(itemsList_podtl[position].item_description.toString())
            }
            if(itemsList_podtl[position].item_description2.isNullOrEmpty()){

            }else{
                description2popedt.setText(itemsList_podtl[position].item_description2.toString())
            }

        }else if(popupFrom == "add"){

            descriptionpopedt.setText("")
            description2popedt.setText("")

        }
        saveBtnpopup_dialog_poitem_desc.setOnClickListener { //validation user input text
            // Only the first description is required; the second may stay empty.
            if (descriptionpopedt.text.isNullOrEmpty()) {
                Toast.makeText(this,"Please description !!",Toast.LENGTH_LONG).show()
            }else {
                // Editing turns the row into a description-only row: item code, qty, unit cost,
                // UOM and discount are blanked and type becomes "2", even if the row was a full
                // item before.
                if(popupFrom == "edit"){
                    //in edit it will set data to get after input text
                    itemsList_podtl[position].item_no = ""
                    itemsList_podtl[position].item_description = descriptionpopedt.text.toString()
                    itemsList_podtl[position].item_description2 = description2popedt.text.toString()
                    itemsList_podtl[position].qty = ""
                    itemsList_podtl[position].unit_cost = ""
                    itemsList_podtl[position].uom = ""
                    itemsList_podtl[position].discount_value = ""
                    itemsList_podtl[position].type = "2"
                }else if(popupFrom == "add"){

                    // "create" and "view" add the same row; for any other getFrom() value nothing
                    // is added, but the adapter is still rebuilt below.
                    if (getFrom() == "create") {
                        //in add it will add new object data
                        val mitems_Sub = POitemModel()
                        // New rows always start with item_id "0"; edited rows keep their existing
                        // item_id.
                        mitems_Sub?.item_id = "0"
                        mitems_Sub.item_no = ""
                        mitems_Sub.item_description = descriptionpopedt.text.toString()
                        mitems_Sub.item_description2 = description2popedt.text.toString()
                        mitems_Sub.qty = ""
                        mitems_Sub.unit_cost = ""
                        mitems_Sub.uom = ""
                        mitems_Sub.discount_value = ""
                        mitems_Sub.type = "2"
                        itemsList_podtl.add(mitems_Sub)
                    }else if (getFrom() == "view") {
                        //in add it will add new object data
                        val mitems_Sub = POitemModel()
                        mitems_Sub?.item_id = "0"
                        mitems_Sub.item_no = ""
                        mitems_Sub.item_description = descriptionpopedt.text.toString()
                        mitems_Sub.item_description2 = description2popedt.text.toString()
                        mitems_Sub.qty = ""
                        mitems_Sub.unit_cost = ""
                        mitems_Sub.uom = ""
                        mitems_Sub.discount_value = ""
                        mitems_Sub.type = "2"
                        itemsList_podtl.add(mitems_Sub)
                    }

                    //adapter here
                    poitemlistAdapter = POitemListAdapter(
                        this, itemsList_podtl
                    )

                    //step 2 - add a layout manager to the recycler view
                    val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    // Each add builds a fresh adapter and layout manager over the same shared
                    // list, replacing poitemlistAdapter.
                    recyviewS2_itemlist.layoutManager = manager

                    //step 3 - set adapter to recycler view
                    recyviewS2_itemlist.adapter = poitemlistAdapter
                }
                //close popup
                dialog.dismiss()
                // This runs for both add and edit. No cost recalculation happens here because a
                // description row has empty qty and cost fields.
                poitemlistAdapter.notifyDataSetChanged() //refresh data when save
                Toast.makeText(this,"Saved successfully!",Toast.LENGTH_LONG).show()
            }
        }
        cancelBtnpopup_dialog_poitem_desc.setOnClickListener(PopupCancelListener(dialog))
        dialog.show()
    }

    //popup add edit PO ITEM
    fun popupDialog_add_edit_poitem(position: Int,popupFrom:String) {
        var dialog = Dialog(this)
        //set style and set view
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_dialog_poitem_addedit)
        dialog.setCanceledOnTouchOutside(false)
        //-----------Title Popup===================
        var popup_dialog_poitem_title: TextView = dialog.findViewById(R.id.popupdlg_poitem_title)
        //-----------findby id==================
        var itemCodepopedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_edittxt_item)
        var descriptionpopedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_edittxt_description)
        var description2popedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_edittxt_description2)
        //Search list view
        var searchlistview_description_poitem: ListView = dialog.findViewById(R.id.popupdlg_poitem_itemlist_search_description)
        //id Spinner UOM
        var popupdlg_poitem_spinner_uom: Spinner = dialog.findViewById(R.id.popupdlg_poitem_spinner_uom)
        //for Qty
        var qtypopedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_edittxt_qty)
        //for unit price
        var unitpricepopedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_edittxt_unit_price)
        //for discount
        var discountpopedt: EditText = dialog.findViewById(R.id.popupdlg_poitem_edittxt_discount)
        //for button
        var cancelBtnpopup_dialog_poitem: Button = dialog.findViewById(R.id.popupdlg_poitem_cancel)
        var saveBtnpopup_dialog_poitem: Button = dialog.findViewById(R.id.popupdlg_poitem_save)
        //Search button when click to search description
        var searchbtn_popupdlg_poitem_searchbtn: ImageView = dialog.findViewById(R.id.popupdlg_poitem_searchbtn)
        //adapter of the search results, filled by the search listener
        var searchAdapter: ArrayAdapter<String>? = null


        // The title is set only for "edit" or "add". Any other value keeps the layout's text.
        if(popupFrom == "edit"){
            popup_dialog_poitem_title.setText("Edit Item")
        }else if(popupFrom == "add"){
            popup_dialog_poitem_title.setText("Add Item")
        }

        // Null or empty description 2 and discount are shown as blank text.
        if(popupFrom == "edit"){
            //set data to edit Text description

            //Item Code
            itemCodepopedt.setText(itemsList_podtl[position].item_no)

            //Description
            descriptionpopedt.setText(itemsList_podtl[position].item_description)

            //Description 2
            if(itemsList_podtl[position].item_description2.isNullOrEmpty()){
                description2popedt.setText("")
            }else{
                description2popedt.setText(itemsList_podtl[position].item_description2)
            }

            //Qty
            qtypopedt.setText(itemsList_podtl[position].qty)

            //Unit Price
            unitpricepopedt.setText(itemsList_podtl[position].unit_cost)

            //Discount
            if(itemsList_podtl[position].discount_value.isNullOrEmpty()){
                discountpopedt.setText("")
            }else{
                discountpopedt.setText(itemsList_podtl[position].discount_value)
            }

        }else if(popupFrom == "add"){
            itemCodepopedt.setText("")
            descriptionpopedt.setText("")
            description2popedt.setText("")
            qtypopedt.setText("")
            unitpricepopedt.setText("")
            discountpopedt.setText("")
        }


        //SPINER DROP DOWN UOM
        selectedUOM = uomsModel()
        //create a list of items for the spinner.
        val uomList = ArrayList<String>()
        //for local
        if(popupFrom == "edit"){
            //add first the UOM of the item being edited
            for (i in POForm.uomList){
                // The edited item's UOM goes first, so the spinner opens on it. If no code
                // matches, selectedUOM keeps the code of a fresh uomsModel and every code is
                // listed below.
                if(i.code == itemsList_podtl[position].uom.toString()){
                    selectedUOM = i
                    uomList.add(i.code.toString())
                }
            }

            // This second pass adds the remaining codes and skips the one already placed first, so
            // it is not listed twice.
            for (i in POForm.uomList){
                if(selectedUOM.code != i.code){
                    uomList.add(i.code.toString())
                }
            }


        }else if(popupFrom == "add"){
            // POForm.uomList is written in full because the local uomList of strings shadows the
            // companion list.
            for (i in POForm.uomList){
                uomList.add(i.code.toString())
            }
        }

        //create an adapter to describe how the items are displayed, adapters are used in several places in android.
        //There are multiple variations of this, but this is the basic variant.
        val arrayAdapter = ArrayAdapter(this, R.layout.spinner_layout, R.id.textView, uomList)
        //set the spinners adapter to the previously created one.
        popupdlg_poitem_spinner_uom.adapter = arrayAdapter
        // selectedUOM was just reset to a fresh uomsModel, so save checks selectedUOM.code and
        // refuses while it is empty.
        popupdlg_poitem_spinner_uom.onItemSelectedListener = this.UomSelectedListener(popupdlg_poitem_spinner_uom)

        //--------------------------------search description
        searchbtn_popupdlg_poitem_searchbtn.setOnClickListener(
            SearchClickListener( this, searchlistview_description_poitem ,descriptionpopedt,searchAdapter, itemCodepopedt, unitpricepopedt))

        //when save button clicked
        saveBtnpopup_dialog_poitem.setOnClickListener {
            //validation user input text
            if (itemCodepopedt.text.isNullOrEmpty()) {
                // Only the first empty required field is reported. Description 2 and discount may
                // be left empty.
                Toast.makeText(this,"Please input item !!",Toast.LENGTH_LONG).show()
            } else if (descriptionpopedt.text.isNullOrEmpty()) {
                Toast.makeText(this,"Please description Qty !!",Toast.LENGTH_LONG).show()
            }else if (qtypopedt.text.isNullOrEmpty()) {
                Toast.makeText(this,"Please fill Qty !!",Toast.LENGTH_LONG).show()
            } else if (unitpricepopedt.text.isNullOrEmpty()) {
                Toast.makeText(this,"Please unit price !!",Toast.LENGTH_LONG).show()
            }else if (selectedUOM.code.isNullOrEmpty()) {
                Toast.makeText(this,"Please select UOM !!",Toast.LENGTH_LONG).show()
            }else {

                // Edit overwrites every field from the inputs and sets type "1", which also turns
                // a former description row into a full item.
                if(popupFrom == "edit"){
                    //in edit it will set data to get after input text
                    itemsList_podtl[position].item_no = itemCodepopedt!!.text.toString()
                    itemsList_podtl[position].item_description = descriptionpopedt!!.text.toString()
                    itemsList_podtl[position].item_description2 = description2popedt!!.text.toString()
                    itemsList_podtl[position].qty = qtypopedt!!.text.toString()
                    itemsList_podtl[position].unit_cost = unitpricepopedt!!.text.toString()
                    itemsList_podtl[position].uom = selectedUOM.code.toString()
                    itemsList_podtl[position].discount_value = discountpopedt!!.text.toString()
                    // Type "1" marks a full item row and type "2" marks a description-only row.
                    itemsList_podtl[position].type = "1"
                }else if(popupFrom == "add"){

                    if (getFrom() == "create") {
                        //in add it will add new object data
                        val mitems_Sub = POitemModel()
                        mitems_Sub?.item_id = "0"
                        mitems_Sub.item_no = itemCodepopedt!!.text.toString()
                        mitems_Sub.item_description = descriptionpopedt!!.text.toString()
                        mitems_Sub.item_description2 = description2popedt!!.text.toString()
                        mitems_Sub.qty = qtypopedt!!.text.toString()
                        mitems_Sub.unit_cost = unitpricepopedt!!.text.toString()
                        mitems_Sub.uom = selectedUOM.code.toString()
                        mitems_Sub.discount_value = discountpopedt!!.text.toString()
                        mitems_Sub.type = "1"
                        itemsList_podtl.add(mitems_Sub)
                    } else if (getFrom() == "view") {
                        //in add it will add new object data
                        val mitems_Sub = POitemModel()
                        mitems_Sub?.item_id = "0"
                        mitems_Sub.item_no = itemCodepopedt!!.text.toString()
                        mitems_Sub.item_description = descriptionpopedt!!.text.toString()
                        mitems_Sub.item_description2 = description2popedt!!.text.toString()
                        mitems_Sub.qty = qtypopedt!!.text.toString()
                        mitems_Sub.unit_cost = unitpricepopedt!!.text.toString()
                        mitems_Sub.uom = selectedUOM.code.toString()
                        mitems_Sub.discount_value = discountpopedt!!.text.toString()
                        mitems_Sub.type = "1"
                        itemsList_podtl.add(mitems_Sub)
                    }


                    //adapter here
                    poitemlistAdapter = POitemListAdapter(
                        this, itemsList_podtl
                    )

                    //step 2 - add a layout manager to the recycler view
                    val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    // As in the description dialog, a new adapter replaces the old one on every
                    // add.
                    recyviewS2_itemlist.layoutManager = manager

                    //step 3 - set adapter to recycler view
                    recyviewS2_itemlist.adapter = poitemlistAdapter
                }
                //close popup
                dialog.dismiss()
                poitemlistAdapter.notifyDataSetChanged() //refresh data when save
                // This runs after the list is refreshed so the totals include the row that was
                // just saved or changed.
                calculate_cost() //perform calculate price to update cost

                Toast.makeText(this,"Saved successfully!",Toast.LENGTH_LONG).show()


            }
        }
        cancelBtnpopup_dialog_poitem.setOnClickListener(CancelDialogListener(dialog))
        dialog.show()
    }


}
