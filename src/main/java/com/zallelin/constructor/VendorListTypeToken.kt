package com.zallelin.constructor

import com.zallelin.constructor.model.VendorModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/* To get list of vendors in POForm Activity */
internal class VendorListTypeToken: TypeToken<ArrayList<VendorModel>>()
