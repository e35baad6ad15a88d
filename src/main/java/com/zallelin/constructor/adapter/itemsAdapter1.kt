/*
 * Shows request items as cards in a RecyclerView and edits one item at a time in a popup dialog.
 * Binding fills each card's name, quantity, price and comment text, and shows or hides the delete
 * icon based on requestForm.clickdeleteItem. Tapping a card opens show_item_details_dialog. The
 * dialog loads that item's images into the shared requestForm.imageList, builds a UOM spinner from
 * requestForm.uomsList, and on save writes the values back into requestForm.itemList1 before
 * refreshing requestForm.itemAdapter. Close and cancel discard the pending images. Much of the
 * state lives in static requestForm fields, so the adapter and dialog depend on how those fields
 * are set up.
 */
package com.zallelin.constructor.adapter

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.R
import com.zallelin.constructor.model.ImageList
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.requestForm
import com.zallelin.constructor.utils.SharedPreference
import com.google.android.material.textfield.TextInputEditText

/**
 * Cards display values from itemsList, the list given to the constructor. The delete button and
 * the save button act on requestForm.itemList1 and then refresh, so the cards only reflect those
 * edits when the two lists hold the same items.
 */
class itemsAdapter1(private val activity:Activity, var itemsList:ArrayList<itemsList>):
    RecyclerView.Adapter<itemsAdapter1.ViewHolder>() {
    /**
     * Companion fields are shared by every adapter instance. itemsAdapter1_itemPosition is written
     * each time show_item_details_dialog opens.
     */
    companion object{
        var itemsAdapter1_itemPosition:Int?=null
        var itemsAdapter1_clickDelete= false
    }
    internal var sp = SharedPreference(activity)
    internal var ed: SharedPreferences.Editor?=null
    private var mClickListener: ItemClickListener?=null
    /**
     * Holds the most recently inflated row, and it is replaced on every onCreateViewHolder call.
     */
    private var view:View?=null
    private var viewHolder:ViewHolder?=null

    override fun onCreateViewHolder(parent: ViewGroup , viewType: Int): ViewHolder {
        view= LayoutInflater.from(parent.context).inflate(R.layout.customrow_itemlist1, parent,false)
        viewHolder= ViewHolder(view!!)
        return viewHolder!!
    }
    /**
     * Cards whose item id is -1 are skipped entirely, so they get neither text nor click
     * listeners.
     */
    override fun onBindViewHolder(holder:ViewHolder, position:Int) {
        if (itemsList?.get(position)?.id != -1) {
            if (itemsList.size > 0) {
                // An empty or null name still shows the ": " prefix, so every row keeps the same
                // label layout.
                if (itemsList?.get(position)?.itemName.isNullOrEmpty()) {
                    holder.nameTxtview.text = ": "
                }
                else {
                    holder.nameTxtview.text = ": " + itemsList?.get(position)?.itemName
                }

                if (itemsList?.get(position)?.quantity.isNullOrEmpty()) {
                    holder.qtyTxtview.text = ": "
                }
                else {
                    holder.qtyTxtview.text = ": " + itemsList?.get(position)?.quantity
                }

                // Price and comment also treat the literal string "null" as empty. For example,
                // "null" shows as ": ", while "12.5" shows as ": 12.5".
                if (itemsList?.get(position)?.price.isNullOrEmpty() || itemsList?.get(position)?.price == "null") {
                    holder.amountTxtview.text = ": "
                }
                else {
                    holder.amountTxtview.text = ": " + itemsList?.get(position)?.price
                }

                if (itemsList?.get(position)?.comment.isNullOrEmpty() || itemsList?.get(position)?.comment == "null") {
                    holder.cmteTxtview.text = ": "
                }else {
                    holder.cmteTxtview.text = ": " + itemsList?.get(position)?.comment
                }

               // The delete icon is shown only while requestForm.clickdeleteItem is true. Toggling
               // that flag needs a rebind of the adapter before the icons change.
               if (requestForm.clickdeleteItem == true) {
                   holder.deleteItemBtn.visibility = View.VISIBLE
               }
               else {
                   holder.deleteItemBtn.visibility = View.GONE
                }
            }


        // The listener captures the position from bind time. The full notifyDataSetChanged calls
        // made after edits rebind every row, which refreshes these captured positions.
        holder.wholeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                show_item_details_dialog(position)
            }
        })

            holder.deleteItemBtn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                // Removes from requestForm.itemList1 at the bound position, then rebinds all rows
                // so the remaining cards get their new positions.
                requestForm.itemList1.removeAt(position)
                notifyDataSetChanged()
                }
            })


    }

    }

    /**
     * Returning the position as the view type gives every row its own type. A holder is therefore
     * only reused for the same position and never shared across positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    override fun getItemCount():Int {return itemsList.size}


    /**
     * Looks up the card's views once by id from customrow_itemlist1 so binding can set them
     * directly.
     */
    inner class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var wholeView:RelativeLayout= itemView.findViewById(R.id.itemlist1_whole_view)
        var nameTxtview:TextView= itemView.findViewById(R.id.itemlist1_name_txtview)
        var qtyTxtview:TextView= itemView.findViewById(R.id.itemlist1_qty_txtview)
        var amountTxtview:TextView= itemView.findViewById(R.id.itemlist1_amount_txtview)
        var cmteTxtview:TextView= itemView.findViewById(R.id.itemlist1_cmt_txtview)
        var deleteItemBtn:ImageView= itemView.findViewById(R.id.itemlist1_cmt_deleteBtn)

        override fun onClick(v:View) {
            // Forwards the adapter's most recently inflated view field together with this holder's
            // current adapter position.
            if (mClickListener!=null) mClickListener!!.onItemClick(view,adapterPosition)
        }
    }

    /**
     * Image entries are strings that carry the item position between markers. For example,
     * "a--item--2--imgid--b" yields "2", and "x--item--2----encoded--y" also yields "2". Both
     * match position 2.
     */
    fun handleImageList(position: Int) {
        // Drop the pending images that are tagged with this item position
        if (!requestForm.imageList.isNullOrEmpty()) {
            var count =  requestForm.imageList.size
            // Iterates from the last index down to 0 so that removeAt never shifts an entry that
            // has not been checked yet.
            for (z in count - 1 downTo 0) {

                if (requestForm.imageList[z].contains("--encoded--")) {
                    if (requestForm.imageList[z].substringAfter("--item--").substringBefore("----encoded--") == position.toString()) {
                        requestForm.imageList.removeAt(z)
                    }
                }
                else {
                    // If "--item--" is missing, substringAfter returns the whole string. Such
                    // entries only match when the entire text before "--imgid--" equals the
                    // position.
                    if (requestForm.imageList[z].substringAfter("--item--").substringBefore("--imgid--") == position.toString()) {
                        requestForm.imageList.removeAt(z)
                    }
                }

            }
        }

        // Same for the images queued for deletion
        if (!requestForm.imageList_delete.isNullOrEmpty()) {
            var count =  requestForm.imageList_delete.size
            // Only entries containing "--encoded--" are checked in the delete queue. Other entries
            // are kept whatever their position.
            for (z in count - 1 downTo 0) {

                if (requestForm.imageList_delete[z].contains("--encoded--")) {
                    if (requestForm.imageList_delete[z].substringAfter("--item--").substringBefore("----encoded--") == position.toString()) {
                        requestForm.imageList_delete.removeAt(z)
                    }
                }
            }
        }
    }

    fun show_item_details_dialog(position: Int) {
        val adDialog = Dialog(activity)
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // In "Add" mode the stored position is the next append index. For example, 3 existing
        // items give 3, and an empty list gives 0. In any other mode it is the tapped position.
        if (requestForm.requestFrom == "Add")
        {
            if (requestForm.itemList1.isNullOrEmpty()) {
                itemsAdapter1_itemPosition = 0
            }
            else {
                itemsAdapter1_itemPosition = requestForm.itemList1.size
            }
        }
        else {
            itemsAdapter1_itemPosition = position
        }



        adDialog.setContentView(R.layout.popup_dialog_itemdetails)
        adDialog.setTitle("Update");
        // requestForm.imageList is cleared and refilled with this item's image URLs, so the image
        // strip shows only this item's images. This line indexes itemList1[position] directly, so
        // position must be a valid index at this point.
        requestForm.imageList.clear()

        if (!requestForm.itemList1[position].imageList.isNullOrEmpty()) {
            for (images in requestForm.itemList1[position].imageList!!) {
                requestForm.imageList.add(images.imageUrl.toString())
            }
        }
        
        // Outside taps do not close the dialog, so the visible way out is the close, cancel or
        // save button, and each of those clears requestForm.imageList.
        adDialog.setCanceledOnTouchOutside(false)

        var closeBtn = adDialog.findViewById(R.id.closeBtn) as TextView
        var qtyEdit = adDialog.findViewById(R.id.qtyEdit) as TextInputEditText
        var uomEdit = adDialog.findViewById(R.id.uomEdit) as Spinner
        var uomEdit_txtView = adDialog.findViewById(R.id.uom_textview) as TextView
        var priceEdit = adDialog.findViewById(R.id.priceEdit) as TextInputEditText
        var itemsEdit = adDialog.findViewById(R.id.itemsEdit) as AutoCompleteTextView
        var descEdit = adDialog.findViewById(R.id.descEdit) as TextInputEditText
        var saveBtn = adDialog.findViewById(R.id.saveBtn) as CardView
        var cancelBtn = adDialog.findViewById(R.id.cancelBtn) as CardView
        var showListImg = adDialog.findViewById(R.id.showListImg) as ImageView
        var imgListView = adDialog.findViewById(R.id.imageRecyclerView_itemdetpopup) as RecyclerView
        var addImage = adDialog.findViewById(R.id.addImage_itemdetpopup) as TextView
        var deleteImgdlg = adDialog.findViewById(R.id.deleteImg_itemdetpopup) as TextView
        var itemListView = adDialog.findViewById(R.id.itemList_itemdetpopup) as RecyclerView
        var itemListIsEmpty = adDialog.findViewById(R.id.itemlistisempty_itemdetpopup) as TextView
        // Every dialog starts outside image-delete mode.
        requestForm.clickdeleteImage = false


        // uoms_text is captured by both the spinner listener and the save handler, so it always
        // holds the code that save will store.
        var uoms_text = ""
        // UOM is read from the item the tapped card shows.
        if (!requestForm.itemList1[position].uom.isNullOrEmpty()) {
            uoms_text = requestForm.itemList1[position].uom.toString()
            uomEdit_txtView.text = uoms_text
        }
        else {
            uomEdit_txtView.text = ""
        }

        var uomSpinnerData:MutableList<String?> = ArrayList()
        // The item's current UOM goes first so the spinner starts on it. The loop then skips that
        // code to avoid listing it twice. With no stored UOM, the first entry is "".
        uomSpinnerData.add(uoms_text)
        for (model in requestForm.uomsList) {
            if (model.code != uoms_text)
            {
                uomSpinnerData.add(model.code!!)
            }
        }


        val uomSpinnerAdapter= ArrayAdapter(activity, R.layout.spinner_layout, R.id.textView, uomSpinnerData);
        uomEdit.setAdapter(uomSpinnerAdapter)

        uomEdit.onItemSelectedListener = object:AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent:AdapterView<*> , view:View? , selectedPosition:Int , id:Long) {
                uoms_text = uomEdit.selectedItem.toString()
                uomEdit_txtView.text = uoms_text
            }
            override fun onNothingSelected(parent:AdapterView<*>?) {
            }
        }

        // The image adapter is published through requestForm so the add-image and delete-mode
        // handlers can refresh the same instance.
        requestForm.imageAdapter = imageAdapter1(activity, requestForm.imageList)
        imgListView.adapter = requestForm.imageAdapter
        imgListView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        qtyEdit.isEnabled = true
        uomEdit.isEnabled = true
        priceEdit.isEnabled = true
        itemsEdit.isEnabled = true
        descEdit.isEnabled = true


        // Prefills the fields from the adapter's own itemsList at the same position.
        if (position != -1) {
            var model = itemsList[position]
            itemsEdit.setText(model.itemName)
            qtyEdit.setText(model.quantity)
            priceEdit.setText(model.price)
            descEdit.setText(model.comment)

        }

        saveBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks run in order: quantity, then UOM placeholder, then item name. Only the
                // first failing check is reported per tap.
                if (qtyEdit.text.toString().equals("")) {
                    qtyEdit.setError("Please insert quantity")
                }
                else if (uoms_text.toString().equals("--Select UOM--")) {
                    Toast.makeText(activity, "Please insert UOM", Toast.LENGTH_LONG).show()

                }
                else if (itemsEdit.text.toString().equals("")) {
                    itemsEdit.setError("Please insert item name")
                }
                else {
                    if (position == -1) {
                        Toast.makeText(activity, "Error!! Please try again.", Toast.LENGTH_LONG).show()
                        adDialog.dismiss()
                    }
                    else {
                        requestForm.itemList1[position].itemName = itemsEdit.text.toString()
                        requestForm.itemList1[position].quantity = qtyEdit.text.toString()
                        requestForm.itemList1[position].uom = uoms_text.toString()
                        // Stores the description of the first UOM whose code matches. If nothing
                        // matches, the previous uom_description is kept.
                        for (model in requestForm.uomsList) {
                            if (model.code == uoms_text) {
                                requestForm.itemList1[position].uom_description = model.description.toString()
                                break
                            }
                        }
                        requestForm.itemList1[position].price = priceEdit.text.toString()
                        requestForm.itemList1[position].comment = descEdit.text.toString()


                        if (!requestForm.imageList.isNullOrEmpty()) {
                            for (images in requestForm.imageList) {
                                // Entries containing "/images/" are not appended. Any other entry
                                // is split at "--source--": "pic.jpg--source--cam" becomes url
                                // "pic.jpg" and source "cam". The item's imageList must be
                                // non-null here.
                                if (!images.contains("/images/")) {
                                    var imageList_model = ImageList()
                                    imageList_model.id = 0
                                    imageList_model.requestId = ""
                                    imageList_model.imageUrl = images.substringBefore("--source--")
                                    imageList_model.createdAt = ""
                                    imageList_model.updatedAt = ""
                                    imageList_model.deleted = "0"
                                    imageList_model.source = images.substringAfter("--source--")
                                    requestForm.itemList1[position].imageList!!.add(imageList_model)
                                }
                            }
                        }



                        // Refresh the items list adapter
                        requestForm.itemAdapter!!.notifyDataSetChanged()
                        // Clearing after the refresh keeps these pending images from leaking into
                        // the next dialog.
                        requestForm.imageList.clear()

                        adDialog.dismiss()
                    }
                }
            }
        });

        addImage.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v:View?) {
                Log.i("===addimg", "    clicked")
                // Image picking is delegated to requestForm, which is expected to add results to
                // requestForm.imageList for the shared imageAdapter to show.
                requestForm.showImageTypeDialog(activity)
            }
        })

        deleteImgdlg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The label doubles as the mode state. "Done" means delete mode is on, so a tap
                // turns it off, and any other label turns it on. The image adapter then rebinds to
                // read the new flag.
                if (deleteImgdlg.text == "Done") {
                    deleteImgdlg.text = "Delete"
                    requestForm.clickdeleteImage = false
                    requestForm.imageAdapter!!.notifyDataSetChanged()
                }
                else {
                    deleteImgdlg.text = "Done"
                    requestForm.clickdeleteImage = true
                    requestForm.imageAdapter!!.notifyDataSetChanged()
                }
            }
        })

        closeBtn.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                adDialog.dismiss()
                // Leaves the item unchanged and drops any images picked during this dialog.
                requestForm.imageList.clear()
            }
        })

        cancelBtn.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                adDialog.dismiss()
                requestForm.imageList.clear()
            }
        })


        adDialog.show()

    }

    /**
     * Callback that receives the view and adapter position passed from ViewHolder.onClick.
     */
    interface ItemClickListener{fun onItemClick(view:View? , position:Int)}


}
