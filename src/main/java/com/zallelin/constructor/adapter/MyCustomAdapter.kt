/*
 * Backs an ExpandableListView whose groups are the titles in groupTitles and whose children are
 * the string lists that groupChildren maps to each title. Group views show the title on a CardView
 * coloured by position. Child views inflate list_child and collect the requests in
 * MainPage.requestList1 whose status equals the group position as text. The companion's filter
 * rebuilds requestList1 from MainPage.getResponse, keeping either every entry or only the matching
 * ones, so it decides what getChildView later collects. cardView and parentTextView sit in the
 * companion, so they always point at the last group view built.
 */
package com.zallelin.constructor.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zallelin.constructor.MainPage
import com.zallelin.constructor.R
import com.zallelin.constructor.model.requestList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale

/**
 * Groups are the titles in groupTitles; each title must be a key in groupChildren, or the child
 * lookups throw on the null result.
 */
class MyCustomAdapter(private val context: Context, private val groupChildren: HashMap<String, List<String>>, private val groupTitles: List<String>) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int {
        return groupTitles.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // The count is the size of the mapped list. For example, a title mapped to three strings
        // gives that group three children.
        return groupChildren[groupTitles[groupPosition]]!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupTitles[groupPosition]
    }

    override fun getChild(parent: Int, child: Int): Any {
        return groupChildren[groupTitles[parent]]!![child]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Child ids restart at 0 in each group, so they are unique only within a group, and
     * hasStableIds reports false.
     */
    override fun getChildId(parent: Int, child: Int): Long {
        return child.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(position: Int, isExpanded: Boolean, view: View?, parent: ViewGroup): View {
        val headerTitle = getGroup(position) as String
        var convertView = view


        // A recycled view is reused as is, and a layout is inflated only when none is passed in.
        if (convertView == null) {
            val infalInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.template, parent, false)
        }
        // These assignments overwrite the shared companion fields, not per-row holders.
        cardView = convertView!!.findViewById(R.id.card)
        parentTextView = convertView.findViewById<View>(R.id.parent_textView) as TextView
        parentTextView.text = headerTitle

        // Card colour cycles through four colours by group position
        val newPosition = position % 4

        if (newPosition == 0) {


            cardView.setCardBackgroundColor(Color.parseColor("#FAEBD6"))


        }

        if (newPosition == 1) {


            cardView.setCardBackgroundColor(Color.parseColor("#95B9C7"))


        }
        if (newPosition == 2) {


            cardView.setCardBackgroundColor(Color.parseColor("#99AFC7"))
        }
        if (newPosition == 3) {


            cardView.setCardBackgroundColor(Color.parseColor("#FFCBA4"))
        }

        return convertView

    }

    override fun getChildView(position: Int, childPosition: Int, isLastChild: Boolean, view: View?, parent: ViewGroup?): View {
        var convertView = view
        if (convertView == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater.inflate(R.layout.list_child, parent, false)
        }
        var requestList: RecyclerView? = null
        requestList = convertView!!.findViewById<View>(R.id.requestList) as RecyclerView?
        val titleChildArrayList : ArrayList<requestList> = arrayListOf()
        // This keeps requests whose status string equals the group position. For example, group 2
        // keeps requests with status "2".
        for (request in MainPage.requestList1){
            if (request.status == position.toString()) titleChildArrayList.add(request)
        }


        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
    override fun getGroupType(groupPosition: Int): Int {
        return super.getGroupType(groupPosition)
    }

    companion object {
        lateinit var cardView: CardView
        lateinit var parentTextView: TextView
        private val TAG = "Response"
        var relative: RelativeLayout? = null
        var g = -1

        // Reloads the request list from the stored response and keeps the entries matching charText
        fun filter(charText: String) {
            // The list is cleared before parsing, so if fromJson throws, requestList1 is left
            // empty.
            MainPage.requestList1.clear()


            // An empty query restores every parsed entry.
            if (charText.length == 0) {
                val gson = Gson()
                val listType: Type = object : TypeToken<ArrayList<requestList?>?>() {}.type
                // The response is parsed again on every call, so each filter starts from the full
                // data rather than from the previous result.
                MainPage.requestListN = gson.fromJson(MainPage.getResponse, listType)

                MainPage.requestList1.addAll(MainPage.requestListN)


            } else {
                val gson = Gson()
                val listType: Type = object : TypeToken<ArrayList<requestList?>?>() {}.type
                MainPage.requestListN = gson.fromJson(MainPage.getResponse, listType)

                for (wp in MainPage.requestListN) {


                    // Each field is lower-cased but charText is used as given, so callers must
                    // pass it in lower case to get matches. For example, "lab" keeps an entry
                    // titled "Lab test". Any of these four fields being null throws through !!.
                    if (wp.requestNo!!.toLowerCase(Locale.getDefault()).contains(charText) || wp.title!!.toLowerCase(Locale.getDefault()).contains(charText) || wp.createdBy!!.toLowerCase(Locale.getDefault()).contains(charText) || wp.expectedDate!!.toLowerCase(Locale.getDefault()).contains(charText)) {


                        MainPage.requestList1.add(wp)


                    }

                }
            }


        }
    }
}
