/*
 * Validates the add-item dialog and, if it passes, builds an itemsList entry from the form fields,
 * appends it to requestForm.itemList1, refreshes the item adapter and closes the dialog. Each
 * field arrives in a Ref.ObjectRef holder and is cast to its widget type on every click. Pending
 * images are copied from requestForm.imageList, which is cleared afterwards.
 */
package com.zallelin.constructor

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Toast
import com.zallelin.constructor.model.ImageList
import com.zallelin.constructor.model.itemsList
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Ref

class SaveItemClickListener(private val qtyEdit: Ref.ObjectRef<Any?>, private val uomsText: Ref.ObjectRef<Any?>, private val context: Activity,private val itemsEdit: Ref.ObjectRef<Any?>,
                            private val priceEdit: Ref.ObjectRef<Any?>, private val descEdit: Ref.ObjectRef<Any?>, private val adDialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {

        try {


            // Checks run in the order quantity, unit, item name, and only the first failure is
            // reported. Price and description may be empty.
            if ((qtyEdit.element as TextInputEditText).text.toString() == "") {
                (qtyEdit.element as TextInputEditText).error = "Please insert quantity"
            } else if (uomsText.element as String == "--Select UOM--") {
                Toast.makeText(context, "Please insert UOM", Toast.LENGTH_LONG).show()
            } else if ((itemsEdit.element as AutoCompleteTextView).text.toString()
                    == ""
                ) {
                (itemsEdit.element as AutoCompleteTextView).error =
                    "Please insert item name"
            } else {

                Log.i("===", "clicked SAVE btn 222")

                var itemListNew = itemsList()
                itemListNew.itemName = (itemsEdit.element as AutoCompleteTextView).text.toString()
                itemListNew.quantity = (qtyEdit.element as TextInputEditText).text.toString()
                itemListNew.uom = uomsText.element as String
                // Looks up the description for the chosen unit code. If no code matches,
                // uom_description keeps its default; if several codes match, the last one wins.
                for (uom in requestForm.uomsList) {
                    if (uomsText.element as String == uom.code) {
                        itemListNew.uom_description = uom.description.toString()
                    }
                }
                itemListNew.price = (priceEdit.element as TextInputEditText).text.toString()
                itemListNew.comment = (descEdit.element as TextInputEditText).text.toString()
                itemListNew.imageList = ArrayList()
                if (requestForm.imageList.isNullOrEmpty()) {
                } else {
                    for (item in requestForm.imageList) {
                        // Entries that contain /images/ are skipped and do not go into the new
                        // item's image list.
                        if (!item.contains("/images/")) {
                            var imageListNew =
                                ImageList()
                            imageListNew.id = 0
                            imageListNew.requestId = ""
                            // Entries are stored as url--source--source, so
                            // "a.jpg--source--camera" gives imageUrl "a.jpg" and source "camera".
                            // If the marker is missing, both calls return the whole string.
                            imageListNew.imageUrl = item.substringBefore("--source--")
                            imageListNew.createdAt = ""
                            imageListNew.updatedAt = ""
                            imageListNew.deleted = "0"
                            imageListNew.source = item.substringAfter("--source--")
                            itemListNew.imageList!!.add(imageListNew)
                        }

                    }
                }

                requestForm.itemList1.add(itemListNew)

                requestForm.itemAdapter!!.notifyDataSetChanged()
                requestForm.imageList.clear()
                adDialog.dismiss()


            }

        } catch (Ex: Exception) {
            // Any exception, such as a holder containing an unexpected widget type, is only logged
            // and the dialog stays open.
            Log.i("===", " SAVE btn excpt " + Ex.toString())
        }

    }

}
