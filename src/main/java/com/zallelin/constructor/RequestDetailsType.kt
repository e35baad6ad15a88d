/*
 * Subclassing TypeToken gives Gson the requestDetModel type to parse into.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.requestDetModel
import com.google.gson.reflect.TypeToken

class RequestDetailsType: TypeToken<requestDetModel>()
