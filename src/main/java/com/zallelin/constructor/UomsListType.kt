/*
 * Keeps the ArrayList<uomsModel> element type, which is erased at runtime, available to Gson.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.uomsModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class UomsListType: TypeToken<ArrayList<uomsModel>>()
