/*
 * Subclassing TypeToken keeps ArrayList<Project> visible to Gson despite generic erasure.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.Project
import com.google.gson.reflect.TypeToken

class ProjectListTypeToken : TypeToken<ArrayList<Project>>()
