/*
 * Gson type token used to deserialize a single DocumentDataModel object.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.DocumentDataModel
import com.google.gson.reflect.TypeToken

class DocumentDataTypeToken : TypeToken<DocumentDataModel>()
