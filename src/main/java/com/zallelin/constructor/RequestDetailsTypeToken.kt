/*
 * Captures requestDetModel as a runtime type so Gson can deserialize one object.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.requestDetModel
import com.google.gson.reflect.TypeToken

internal class RequestDetailsTypeToken: TypeToken<requestDetModel>()
