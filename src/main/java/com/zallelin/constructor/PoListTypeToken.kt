/*
 * Captures POListModel, a single object rather than a list, as a runtime type for Gson.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.POListModel
import com.google.gson.reflect.TypeToken

internal class PoListTypeToken : TypeToken<POListModel>()
