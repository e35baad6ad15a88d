/*
 * Gson type token for deserialising a nullable requestModel object.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.requestModel
import com.google.gson.reflect.TypeToken

class RequestModelTypeToken : TypeToken<requestModel?>()
