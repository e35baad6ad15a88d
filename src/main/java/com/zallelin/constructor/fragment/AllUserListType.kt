/*
 * Captures the generic type ArrayList<UserListModel> so Gson can deserialize a JSON array into
 * that list.
 */
package com.zallelin.constructor.fragment

import com.zallelin.constructor.model.UserListModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class AllUserListType : TypeToken<ArrayList<UserListModel>>()
