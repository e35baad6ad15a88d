/*
 * Sends the get-all-users request for the signed-in user from a background task. It passes the
 * caller's shared adapter and list view holders on to LoadGetAllUserApiCallback, which fills the
 * list when the reply arrives.
 */
package com.zallelin.constructor

import android.os.AsyncTask
import android.util.Log
import android.widget.ListView
import com.zallelin.constructor.adapter.AddNewUserListAdapter
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref

class LoadGetAllUserApiTask(
    val employee: AssignedEmployee,
    val mAddNewUserListAdapter: Ref.ObjectRef<AddNewUserListAdapter?>,
    val user_listview: Ref.ObjectRef<ListView?>,
    val alertDialog: Ref.ObjectRef<*>
) : AsyncTask<Void?, Void?, Void?>() {
    protected override fun onPreExecute() {
        super.onPreExecute()
    }

    protected override fun doInBackground(vararg params: Void?): Void? {
        try {
            val requestParams = JsonObject()
            // The id is read from shared preferences under "userId" and is an empty string when
            // none is stored.
            requestParams.addProperty(
                "user_id",
                employee.sp.pref.getString("userId", "")!!.toString()
            )
            Log.e(" === ", "callAPI_get_all_user ==   params: $requestParams")
            // Without connectivity no request is sent and the list is left unchanged.
            if (UtilValidate.isConnectivity(employee)) {
                val service = RestServiceBuilder.getApiService()
                // enqueue returns at once and the callback handles the reply later, so
                // doInBackground finishes before any data arrives. Exceptions thrown here are
                // swallowed.
                service!!.getAllUser(requestParams)
                    .enqueue(LoadGetAllUserApiCallback(employee, mAddNewUserListAdapter, user_listview, this))
            }
        } catch (ex: Exception) {
        }
        return null
    }

    protected override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
    }
}
