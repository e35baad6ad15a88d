/*
 * Gson type token for ArrayList<Project>, keeping the element type at runtime.
 */
package com.zallelin.constructor.fragment

import com.zallelin.constructor.model.Project
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class POFragmentProjectListType : TypeToken<ArrayList<Project>>()
