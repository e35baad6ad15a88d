/*
 * Captures ArrayList<POitemDescriptionModel> as a runtime type so Gson can deserialize item
 * description lists.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.POitemDescriptionModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

internal class ItemDescriptionListTypeToken: TypeToken<ArrayList<POitemDescriptionModel>>()
