package com.zallelin.constructor

import com.zallelin.constructor.model.requestDetModel
import com.google.gson.reflect.TypeToken

/**
 * Subclass captures requestDetModel so Gson can deserialize into it.
 */
class RequestDetTypeToken : TypeToken<requestDetModel>()
