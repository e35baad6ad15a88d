/*
 * Shows a list of projects as checkable rows and keeps the shared
 * AccessRightFragment.selected_project_list in step with the check boxes, matching projects by
 * project_Id. onCreateViewHolder inflates a row, the ViewHolder looks up its views once, and
 * onBindViewHolder fills the texts and attaches the check and click listeners for that position.
 * Checking adds the project unless one with the same id is already selected, and unchecking
 * removes the matching entry. Row clicks go to an optional ItemClickListener set through
 * setClickListener.
 */
package com.zallelin.constructor.adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.R
import com.zallelin.constructor.fragment.AccessRightFragment
import com.zallelin.constructor.model.projectList

class projectListAdapter (private val context: Context, var  projectList: ArrayList<projectList>): RecyclerView.Adapter<projectListAdapter.ViewHolder>(){

    internal var ed: SharedPreferences.Editor? = null
    /**
     * Holds the row most recently inflated by onCreateViewHolder; each new inflation replaces it,
     * and the click callbacks pass this view on.
     */
    private var view: View? = null
    private var viewHolder: ViewHolder? = null
    /**
     * Stays null until setClickListener is called, so every click path checks it before calling.
     */
    private var mClickListener: ItemClickListener? = null


    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        view = inflater.inflate(R.layout.customrow_project_list, parent, false)

        viewHolder = ViewHolder(view!!);

        return viewHolder!!;

    }

    /**
     * Returning the position gives every row its own view type, so a holder is only recycled for
     * the same position; onCreateViewHolder ignores the type and always inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position;
    }

    // binds the data to the TextView in each row
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        //text view set
        var project_name = projectList[position].project_name;
        // Null and empty values both show a bare ": ", otherwise the value follows it, e.g. code
        // "P12" shows ": P12"; the same rule is applied to the code and description below.
        if (project_name.isNullOrEmpty()) {
            holder.project_name_txtView.text = ": ";
        } else {
            holder.project_name_txtView.text = ": " + projectList[position].project_name;
        }

        var project_code = projectList[position].project_code;
        if (project_code.isNullOrEmpty()) {
            holder.project_code_txtView.text = ": ";
        } else {
            holder.project_code_txtView.text = ": " + projectList[position].project_code;
        }

        var description = projectList[position].description;
        if (description.isNullOrEmpty()) {
            holder.project_description_txtView.text = ": ";
        } else {
            holder.project_description_txtView.text = ": " + projectList[position].description;
        }


        // The listener captures the bind-time position, so the project it adds or removes is
        // projectList[position] as it was when this row was bound.
        holder.checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    
                    // if this is not empty
                    if (!AccessRightFragment.selected_project_list.isNullOrEmpty()) {

                        // Scans the shared selection for an entry with the same project_Id, so
                        // checking a row twice, or checking a project already selected elsewhere,
                        // adds no duplicate; e.g. with id 5 already selected, checking row id 5
                        // leaves the list unchanged.
                        var alreadySelected = false;
                        loop@ for (i in AccessRightFragment.selected_project_list) {
                            if (i.project_Id == projectList[position].project_Id) {
                                alreadySelected = true;
                                break@loop;
                            }
                        }

                        if (!alreadySelected) {
                            AccessRightFragment.selected_project_list.add(projectList[position]);
                        }

                    } else {
                        // With nothing selected yet there is nothing to compare against, so the
                        // project is added directly.
                        AccessRightFragment.selected_project_list.add(projectList[position]);
                    }

                } else {


                    // if this is not empty
                    if (!AccessRightFragment.selected_project_list.isNullOrEmpty()) {

                        // The placeholder is only removed when a match sets isSelected.
                        var selectedProject:projectList = projectList();
                        var isSelected = false;
                        // Only the first entry whose project_Id matches is taken, and the loop
                        // stops there.
                        loop@ for (i in AccessRightFragment.selected_project_list) {
                            if (i.project_Id == projectList[position].project_Id) {
                                selectedProject = i;
                                isSelected = true;
                                break@loop;
                            }
                        }

                        if (isSelected) {
                            // Removes the entry found in the shared list rather than this
                            // adapter's object, so the match by id decides what goes even when the
                            // two are different instances.
                            AccessRightFragment.selected_project_list.remove(selectedProject);
                        }
                    }
                }
            }
        });

        // A view keeps one click listener, so this replaces the one set in the ViewHolder init and
        // reports the bound position to mClickListener when one is set.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {



            if (mClickListener != null) mClickListener!!.onItemClick(view, position)
            }
        });

    }

    // total number of rows
    override fun getItemCount(): Int {
        return projectList.size
    }

    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var project_name_txtView: TextView
        var project_code_txtView: TextView
        var project_description_txtView: TextView
        var whole_card_view: LinearLayout
        var checkBox: CheckBox


        override fun onClick(v: View) {
            if (mClickListener != null) mClickListener!!.onItemClick(view, adapterPosition)
        }

        /**
         * Views are looked up once per holder, so onBindViewHolder only sets values and does no
         * searching.
         */
        init {

            project_name_txtView = itemView.findViewById(R.id.acsrt_project_name_txt);
            project_code_txtView = itemView.findViewById(R.id.acsrt_project_code_txt);
            project_description_txtView = itemView.findViewById(R.id.acsrt_project_description_txt);
            whole_card_view = itemView.findViewById(R.id.acsrt_whole_card_view);

            checkBox = itemView.findViewById(R.id.acsrt_project_checkBox);


            itemView.setOnClickListener {



            }

        }


    }




    // allows clicks events to be caught
    fun setClickListener(itemClickListener: ItemClickListener) {
        // Later calls replace the earlier listener; only one is kept.
        this.mClickListener = itemClickListener
    }


    // parent activity will implement this method to respond to click events
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }



}
