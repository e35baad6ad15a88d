/*
 * Looks up item data for the PO item description. It builds a JSON body from the typed description
 * and, for a "view" or "create" form, a company id, then hands the call to Retrofit.
 * doInBackground returns as soon as the call is enqueued. The response goes to PoItemDataCallback,
 * which receives this task, so onPostExecute runs before any result arrives.
 */
package com.zallelin.constructor

import android.os.AsyncTask
import android.util.Log
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.gson.JsonObject

/**
 * The background step only enqueues the request. The Retrofit callback then delivers the response.
 */
class PoItemDataTask(val clickListener: PoItemSearchClickListener):  AsyncTask<Void, Void, Void>() {
    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun doInBackground(vararg args: Void?): Void? {
        try{

            // item_name is the raw field text, sent untrimmed.
            var params = JsonObject()
            params.addProperty("item_name", clickListener.description_edittxt.element.text.toString())
            // Only "view" and "create" set company_id. Any other value of from sends item_name
            // alone.
            if (clickListener.form.from == "view") {
                // In view mode the company comes from the PO details already loaded into POForm's
                // shared mPOdetails.
                var company = POForm.mPOdetails.company
                params.addProperty("company_id", company.toString())

            }  else if (clickListener.form.from == "create") {
                // An empty checkedItemList throws here. The catch below swallows it, so no request
                // is sent.
                var company = AddQuotation.checkedItemList[0].company_ID
                params.addProperty("company_id", company)
            }



            Log.e(" === ", "callapi_item_data ==   params: " + params.toString())

                // With no connectivity, no request is made and nothing is reported.
                if (UtilValidate.isConnectivity(clickListener.form)) {
                var apiService = RestServiceBuilder.getApiService()

                val callRetrofit = apiService!!.itemData(params)
                callRetrofit.enqueue(PoItemDataCallback(this))
            }

        }catch (ex:Exception){}
        // The null result carries nothing; results are handled in the callback, not in
        // onPostExecute.
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
    }

}
