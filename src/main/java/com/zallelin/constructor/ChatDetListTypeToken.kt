/*
 * Gson type token for deserialising a nullable list of chatdetList entries.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.chatdetList
import com.google.gson.reflect.TypeToken

class ChatDetListTypeToken : TypeToken<ArrayList<chatdetList?>?>()
