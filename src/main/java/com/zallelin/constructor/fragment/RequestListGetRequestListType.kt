/*
 * Gson type token for ArrayList<requestList>, preserving the generic element type for Gson.
 */
package com.zallelin.constructor.fragment

import com.zallelin.constructor.model.requestList
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class RequestListGetRequestListType : TypeToken<ArrayList<requestList>>()
