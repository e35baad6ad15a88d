/*
 * Handles the reply to the get-all-users request. A successful body is logged and parsed, and it
 * is shown in the list view when its status is "1" and the user list is not empty. The parsed
 * users go into the static AssignedEmployee.user_list. The new adapter is written into the shared
 * Ref, so the task and its caller see the same instance. Item clicks go to an
 * AddUserItemClickListener, which receives this callback.
 */
package com.zallelin.constructor

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.ListView
import com.zallelin.constructor.adapter.AddNewUserListAdapter
import com.zallelin.constructor.model.UserListModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoadGetAllUserApiCallback(
    private val mContext: Context,
    private val mAddNewUserListAdapter: Ref.ObjectRef<AddNewUserListAdapter?>,
    private val user_listview: Ref.ObjectRef<ListView?>,
    val owner: LoadGetAllUserApiTask
) : Callback<JsonObject?> {
    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        // Unsuccessful HTTP responses are ignored without any logging.
        if (response.isSuccessful) {
            val mainStr = response.body().toString()
            // Log the response in chunks to stay under the logcat line limit
            val maxLogSize = 1000
            // Integer division gives one extra pass. A 2500-character body logs 0-1000, 1000-2000
            // and 2000-2500, while a body of exactly 2000 characters ends with an empty chunk.
            for (i in 0..mainStr.length / maxLogSize) {
                val start = i * maxLogSize
                var end = (i + 1) * maxLogSize
                end = if (end > mainStr.length) mainStr.length else end
                Log.v("Response: ", mainStr.substring(start, end))
            }
            try {
                val gson = Gson()
                try {
                    val obj = JSONObject(response.body().toString())
                    val status = obj.getString("status")
                    if (status == "1") {
                        val userListData = obj.getJSONArray("users")
                        val listType = object : TypeToken<ArrayList<UserListModel>>() {}.type
                        AssignedEmployee.user_list = gson.fromJson<ArrayList<UserListModel>>(userListData.toString(), listType)
                        // An empty users array leaves the list view's adapter and click listener
                        // as they were.
                        if (AssignedEmployee.user_list!!.size != 0) {
                            // mContext must be an Activity, or the cast throws and the catch below
                            // logs the error.
                            mAddNewUserListAdapter.element = AddNewUserListAdapter(
                                mContext as Activity, AssignedEmployee.user_list!!
                            )
                            (user_listview.element as ListView).setAdapter(mAddNewUserListAdapter.element)
                            (user_listview.element as ListView).setOnItemClickListener(
                                AddUserItemClickListener(this)
                            )
                        }
                    }
                } catch (ex: Exception) {
                    Log.e("error1", ex.toString())
                }
            } catch (ex: Exception) {
                Log.e("error1", ex.toString())
            }
        }
    }

    /**
     * Network failures are ignored, so the list stays as it was.
     */
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
}
