/*
 * Declares the HTTP endpoints as a Retrofit interface. Retrofit builds the implementation at run
 * time, and calling a method only prepares a Call, which sends nothing until execute() or
 * enqueue() is invoked on it. All but one method POST a caller-built Gson JsonObject as the
 * request body and expect a JsonObject back, so request and reply fields are not checked here and
 * must match the server by convention. The one GET, getDocument, puts an id into the URL path and
 * reads the reply as a String. Every path starts from the server root except that one, which is
 * resolved against the base URL.
 */
package com.zallelin.constructor.wevService

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RestService {

    /**
     * Each invocation, here and in every other method, yields a fresh Call that can run only once,
     * so a retry needs clone() or a new invocation. The bean is sent whole as the body, so the
     * caller names all of its fields, credentials included.
     */
    @POST("/api_login")
    fun Login(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_request_data")
    fun RequestDetails(
        @Body bean: JsonObject
    ): Call<JsonObject>


    @POST("/api_create_request_data")
    fun CreateRequestData(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_multiple_project")
    fun multipleProject(
        @Body bean: JsonObject
    ): Call<JsonObject>


    @POST("/api_get_all_project")
    fun getAllProject(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_get_project")
    fun getProjectData(
        @Body bean: JsonObject
    ): Call<JsonObject>
    @POST("/api_all_request")
    fun RequestList(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_save_request")
    fun RequestSaving(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_edit_request")
    fun RequestEdit(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_submit_request")
    fun submitRequest(
        @Body bean: JsonObject
    ): Call<JsonObject>


    /**
     * Approve and reject are separate POSTs, and both return the raw server JsonObject, so whether
     * a 2xx reply means success has to be read from its fields by the caller.
     */
    @POST("/api_approve_request")
    fun RequestApprove(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_reject_request")
    fun RejectRequest(
        @Body bean: JsonObject
    ): Call<JsonObject>


    @POST("/api_cancel_request")
    fun RequestCancel(
        @Body bean: JsonObject
    ): Call<JsonObject>


    @POST("/api_cancel_approved_request")
    fun CancelApproveRequest(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_link_item")
    fun linkItem(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_show_link_item")
    fun showLinkItem(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_document_data")
    fun documentData(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_generate_document")
    fun generateDocument(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_item_data")
    fun itemData(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_clone_request")
    fun CloneRequest(
        @Body bean: JsonObject
    ): Call<JsonObject>


    /**
     * With no leading slash, Retrofit appends this path to the base URL's own path rather than to
     * the host root. For a base URL ending in /v1/, the id 42 gives /v1/api_document/42. The id is
     * URL-encoded into that segment, and the body is decoded as a String, so the Retrofit instance
     * needs a converter that yields String.
     */
    @GET("api_document/{request_id}")
    fun getDocument(
        @Path("request_id") bean: String
    ): Call<String>

    @POST("/api_date_filter_request")
    fun DateFilterRequests(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_date_filter_history_request")
    fun HistoryRequest(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_po_param")
    fun poParam(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_po_data")
    fun poData(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_item_price")
    fun itemPrice(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_compare_quotation")
    fun compareQuotation(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_get_quotation")
    fun getQuotation(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_quotation_param")
    fun quotationParam(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_quotation_data")
    fun quotationData(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_save_quotation")
    fun saveQuotation(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_edit_quotation")
    fun editQuotation(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_delete_quotation")
    fun deleteQuotation(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_request_po")
    fun requestPO(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_po_logs")
    fun poLogs(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_approve_po")
    fun approvePO(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_submit_po")
    fun submitPO(
        @Body bean: JsonObject
    ): Call<JsonObject>


    @POST("/api_reject_po")
    fun rejectPO(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_cancel_po")
    fun cancelPO(
        @Body bean: JsonObject
    ): Call<JsonObject>
    /**
     * Cancelling has two separate endpoints, /api_cancel_po and /api_cancel_pending_po, and the
     * interface does not choose between them, so the caller must call the matching method.
     */
    @POST("/api_cancel_pending_po")
    fun cancelPendingPO(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_edit_po")
    fun editPO(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_save_po")
    fun savePO(
        @Body bean: JsonObject
    ): Call<JsonObject>


    @POST("/api_clone_po")
    fun clonePO(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_all_po")
    fun allPO(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_filter_po")
    fun filterPO(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_print_po")
    fun printPO(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_request_chat")
    fun getRequestChat(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_chat_list")
    fun chatList(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_save_chat")
    fun saveChat(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_user_data")
    fun getUserData(
        @Body bean: JsonObject
    ): Call<JsonObject>

    /**
     * removeDeviceId and saveDeviceId hit different paths with the same body type. Nothing here
     * orders them, so any pairing between the two is left to the caller.
     */
    @POST("/api_remove_device_id")
    fun removeDeviceId(
        @Body bean: JsonObject
    ): Call<JsonObject>


    @POST("/api_device_id")
    fun saveDeviceId(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_get_all_user")
    fun getAllUser(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_get_vendor_purchaser")
    fun getVendorPurchaser(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_change_password")
    fun changePassword(
        @Body bean: JsonObject
    ): Call<JsonObject>


    @POST("/api_get_all_company")
    fun getAllCompany(
        @Body bean: JsonObject
    ): Call<JsonObject>

    @POST("/api_update_role")
    fun updateRole(
        @Body bean: JsonObject
    ): Call<JsonObject>


    /**
     * As with every endpoint here, a reply arrives as Response<JsonObject>. A non-2xx status gives
     * a null body(), with the detail in errorBody().
     */
    @POST("/api_update_multiple_role")
    fun updateMultipleRole(
        @Body bean: JsonObject
    ): Call<JsonObject>
}
