/*
 * Loads the projects for the signed-in user from multipleProject and lists them with
 * projectListAdapter, reporting failures in a MessagePopUp. The fragment registers itself as the
 * row click listener. A tap sends the project's id, name, code and description to
 * AssignedEmployee. selected_project_list is reset on every view creation, and each successful
 * response replaces mProjectList so row positions index the list the adapter shows.
 */
package com.zallelin.constructor.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.AssignedEmployee
import com.zallelin.constructor.R
import com.zallelin.constructor.adapter.projectListAdapter
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.model.projectList
import com.zallelin.constructor.utils.MessagePopUp
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The projects the user may give roles in, each with a checkbox; tapping a row opens its
 * AssignedEmployee list.
 */
class AccessRightFragment : Fragment(), projectListAdapter.ItemClickListener {
    /**
     * Created in onCreateView; read for the stored userId.
     */
    lateinit var sp: SharedPreference
    lateinit var projectRecyclerView: RecyclerView
    var mProjectList = ArrayList<projectList>()
    /**
     * Set in onCreateView and never cleared; callbacks and clicks take their context from it.
     */
    private var view1: View? = null

    companion object {
        // Ticked projects: saving in AssignedEmployee then gives the roles in each of them.
        var selected_project_list = ArrayList<projectList>()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity!!.setTitle("Access Right")
        view1 = inflater.inflate(R.layout.fragment_access_right, container, false)
        sp = SharedPreference(view1!!.context)
        projectRecyclerView = view1!!.findViewById(R.id.acsrt_recycler_list) as RecyclerView
        projectRecyclerView.layoutManager = LinearLayoutManager(view1!!.context)
        // The rows start unticked, so the shared selection starts empty too.
        selected_project_list = ArrayList()
        // The request starts before the view is returned, so the list stays empty until the
        // response arrives.
        callAPI_multiple_project()
        return view1
    }

    /**
     * position indexes mProjectList, the same list the current adapter was built from.
     */
    override fun onItemClick(view: View?, position: Int) {
        val intent = Intent(view1!!.context, AssignedEmployee::class.java)
        intent.putExtra("project_id", mProjectList[position].project_Id)
        intent.putExtra("project_name", mProjectList[position].project_name)
        intent.putExtra("project_code", mProjectList[position].project_code)
        intent.putExtra("project_description", mProjectList[position].description)
        startActivity(intent)
    }

    fun callAPI_multiple_project() {
        try {
            val params = JsonObject()
            // A missing userId is sent as the empty string.
            params.addProperty("user_id", sp.pref.getString("userId", "")!!.toString())
            // Without connectivity no request is made and the network-error popup is shown
            // instead.
            if (UtilValidate.isConnectivity(view1!!.context)) {
                RestServiceBuilder.getApiService().multipleProject(params).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        try {
                            // The body is reparsed with org.json. A null body throws and falls
                            // through to the generic error popup.
                            val obj = JSONObject(response.body()!!.toString())
                            // Any status other than "1" shows the server's msg.
                            if (obj.getString("status") == "1") {
                                mProjectList = Gson().fromJson(obj.getJSONArray("projects").toString(), object : TypeToken<ArrayList<projectList>>() {}.type)
                                val adapter = projectListAdapter(view1!!.context, mProjectList)
                                // this@AccessRightFragment names the fragment, since plain this
                                // here is the Callback object.
                                adapter.setClickListener(this@AccessRightFragment)
                                projectRecyclerView.adapter = adapter
                            } else {
                                showErrorMessage(view1!!.context, obj.getString("msg"))
                            }
                        } catch (e: Exception) {
                            Log.e("error1", e.toString())
                            showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later.")
                        }
                    }

                    // Transport failures get the same generic popup as parse errors.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later.")
                    }
                })
            } else {
                showErrorMessage(view1!!.context, "Sorry, network error!")
            }
        } catch (e: Exception) {
            // This catch only logs; it covers errors raised before the call is enqueued.
            Log.e("===", "  error_callAPI: $e")
        }
    }

    /**
     * Shows the message with a listener that does nothing when the popup closes.
     */
    fun showErrorMessage(context1: Context, message: String) {
        MessagePopUp(context1, message, object : ClickListener<Boolean> {
            override fun onClick(t: Boolean) {
            }
        }).show()
    }

    /**
     * Ignores both arguments and returns a new fragment with no arguments set.
     */
    fun newInstance(param1: String?, param2: String?): Fragment = AccessRightFragment()
}
