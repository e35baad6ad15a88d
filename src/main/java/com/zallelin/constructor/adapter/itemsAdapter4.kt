/*
 * Binds each request item to a row showing name, quantity with unit, and linked catalogue item,
 * plus a checkbox. The checkbox adds the item to or removes it from the shared
 * AddQuotation.checkedItemList. The Link button opens a dialog that loads candidate catalogue
 * items for the item's company, first with an empty search and again on each search-icon tap. The
 * positive button then posts the selection held in the companion fields. On status "1" it copies
 * the server's link fields back into the item and redraws that row.
 */
package com.zallelin.constructor.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.AddQuotation
import com.zallelin.constructor.DismissDialogClickListener
import com.zallelin.constructor.R
import com.zallelin.constructor.model.LinkItemListModel
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Lists request items with a checkbox for AddQuotation ("add_quotation"), POForm ("add_po") and
 * CompareQuotation ("compare_quotation"). Ticked items are kept in AddQuotation.checkedItemList,
 * read at click time because the screens replace that list. "Link" links an item to a catalogue
 * item through LinkItemListAdapter.
 */
class itemsAdapter4(private val activity: Activity, var itemsList: ArrayList<itemsList>, val mode: String) :
    RecyclerView.Adapter<itemsAdapter4.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.customrow_itemlist4, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemsList[position]
        holder.nameTxtview.text = ": " + item.itemName
        holder.qtyTxtview.text = ": " + item.quantity + " " + item.uom
        // With no link_item_id only the ": " prefix shows. For example, link_item "Cement" with id
        // "C12" shows ": Cement (C12)".
        holder.linkTxtview.text = if (item.link_item_id.isNullOrEmpty()) ": " else ": " + item.link_item + " (" + item.link_item_id + ")"

        // The listener is cleared before isChecked is set, because a recycled holder still carries
        // the previous row's listener. Otherwise setting the state would add or remove the
        // previous row's item.
        holder.checkBox.setOnCheckedChangeListener(null)
        // The tick reflects membership via contains, which uses the item's equals. The add branch
        // therefore runs only when going from unticked to ticked.
        holder.checkBox.isChecked = AddQuotation.checkedItemList.contains(item)
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) AddQuotation.checkedItemList.add(item) else AddQuotation.checkedItemList.remove(item)
        }
        // The captured position is the bind-time index; the dialog and both API calls index
        // itemsList with it later.
        holder.linkBtn.setOnClickListener { popup_dialog_link_item(position) }
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    /**
     * Lists the catalogue items of the item's company; "Link" saves the ticked one (none unlinks).
     */
    fun popup_dialog_link_item(position: Int) {
        // Seeds the shared selection with the item's current link. callapi_link_item sends these
        // values unless a row ticked in the list changes them.
        selected_link_item_id = itemsList[position].link_item_id
        selected_link_item_name = itemsList[position].link_item
        selected_link_item_unit = itemsList[position].unit

        val popupView: View = activity.layoutInflater.inflate(R.layout.popup_dialog_add_prjct_lct, null)
        val editSearch = popupView.findViewById<View>(R.id.add_prjloc_search_user) as EditText
        val listview = popupView.findViewById<View>(R.id.add_prjloc_listview) as ListView
        // The positive button closes the dialog before the save call answers; the outcome appears
        // only as a Toast and a row refresh.
        val alertD = AlertDialog.Builder(activity).setTitle("Link Item").setView(popupView)
            .setPositiveButton("Link") { _, _ -> callapi_link_item(position) }.create()

        popupView.findViewById<View>(R.id.add_prjloc_searchImg).setOnClickListener {
            callapi_show_link_item(position, editSearch.text.toString(), listview)
        }
        popupView.findViewById<View>(R.id.add_prjloc_close_btn).setOnClickListener(DismissDialogClickListener(alertD))
        // Fills the list once with an empty search before the dialog is shown.
        callapi_show_link_item(position, "", listview)
        alertD.show()
    }

    /**
     * Posts user, item, company and search text to showLinkItem and installs a fresh
     * LinkItemListAdapter built from the "response" array. The adapter is also stored in the
     * companion.
     */
    fun callapi_show_link_item(position: Int, search: String, listview: ListView) {
        val params = JsonObject()
        params.addProperty("user_id", SharedPreference(activity).pref.getString("userId", ""))
        params.addProperty("item_id", itemsList[position].id.toString())
        params.addProperty("company_id", itemsList[position].company_ID)
        params.addProperty("search", search)
        RestServiceBuilder.apiService.showLinkItem(params).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    val listType = object : TypeToken<ArrayList<LinkItemListModel>>() {}.type
                    val mLinkItemList: ArrayList<LinkItemListModel> =
                        Gson().fromJson(response.body()!!.getAsJsonArray("response"), listType)
                    mLinkItemListAdapter = LinkItemListAdapter(activity, mLinkItemList)
                    listview.adapter = mLinkItemListAdapter
                } catch (e: Exception) {
                    Log.e("error_show_link_item", e.toString())
                    Toast.makeText(activity, "Sorry, Some error occurred please try again later..", Toast.LENGTH_LONG).show()
                }
            }

            // Network failures are only logged; the list stays as it was.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Log.e("error123", t.toString())
            }
        })
    }

    /**
     * Saves the companion selection as the link for the item at position. The item object is
     * captured first, so the callback updates that object.
     */
    fun callapi_link_item(position: Int) {
        val item = itemsList[position]
        val params = JsonObject()
        params.addProperty("user_id", SharedPreference(activity).pref.getString("userId", ""))
        params.addProperty("item_id", item.id.toString())
        params.addProperty("link_item_id", selected_link_item_id)
        params.addProperty("link_item", selected_link_item_name)
        params.addProperty("unit", selected_link_item_unit)
        RestServiceBuilder.apiService.linkItem(params).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val body = response.body()
                // Only status "1" updates the item. Any other status, or a null body, leaves it
                // untouched but still shows the server's msg or the generic text.
                if (body != null && body.get("status").asString == "1") {
                    val linked = body.getAsJsonObject("response")
                    item.link = linked.get("link").asString
                    item.link_item_id = linked.get("link_item_id").asString
                    item.link_item = linked.get("link_item").asString
                    item.unit = linked.get("unit").asString
                    // Redraws using the position captured when the row was bound.
                    notifyItemChanged(position)
                }
                Toast.makeText(activity, body?.get("msg")?.asString ?: "Sorry, Some error occurred please try again later..", Toast.LENGTH_LONG).show()
            }

            // Failures are only logged; no Toast is shown.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Log.e("error123", t.toString())
            }
        })
    }

    /**
     * Looks up the row's views once per holder, so binding only assigns values.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameTxtview = itemView.findViewById(R.id.itemlist4_name_txtview) as TextView
        var qtyTxtview = itemView.findViewById(R.id.itemlist4_qty_txtview) as TextView
        var linkTxtview = itemView.findViewById(R.id.itemlist4_link_txtview) as TextView
        var linkBtn = itemView.findViewById(R.id.itemlist4_link_btn) as TextView
        var checkBox = itemView.findViewById(R.id.itemlist4_checkBox) as CheckBox
    }

    /**
     * The catalogue item ticked in the link dialog, written by LinkItemListAdapter.
     */
    companion object {
        /**
         * Empty strings until a link dialog seeds them from an item.
         */
        var selected_link_item_id = ""
        var selected_link_item_name = ""
        var selected_link_item_unit = ""
        /**
         * Set on each successful showLinkItem response. Reading it before the first one throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mLinkItemListAdapter: LinkItemListAdapter
    }
}
