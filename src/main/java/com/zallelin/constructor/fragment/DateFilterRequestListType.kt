/*
 * Captures ArrayList<requestList> in a Gson TypeToken so a JSON array can be deserialized into a
 * typed list.
 */
package com.zallelin.constructor.fragment

import com.zallelin.constructor.model.requestList
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class DateFilterRequestListType : TypeToken<ArrayList<requestList>>()
