/*
 * Captures the RequestData type in a Gson TypeToken so JSON can be deserialized into it.
 */
package com.zallelin.constructor.fragment

import com.zallelin.constructor.model.RequestData
import com.google.gson.reflect.TypeToken

class CreateRequestDataType : TypeToken<RequestData>()
