/*
 * Gson type token for one POresponseModel, the same target type as the filter token.
 */
package com.zallelin.constructor.fragment

import com.zallelin.constructor.model.POresponseModel
import com.google.gson.reflect.TypeToken

class POFragmentPoResponseType : TypeToken<POresponseModel>()
