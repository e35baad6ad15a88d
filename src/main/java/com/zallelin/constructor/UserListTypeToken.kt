/*
 * Gives Gson the full generic type of an ArrayList of UserListModel.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.UserListModel
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the type argument, which erasure would otherwise drop.
 */
class UserListTypeToken internal constructor() : TypeToken<ArrayList<UserListModel>>()
