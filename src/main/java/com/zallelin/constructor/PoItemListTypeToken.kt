package com.zallelin.constructor

import com.zallelin.constructor.model.POitemModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/* Json converter for item price webservice */
internal class PoItemListTypeToken: TypeToken<ArrayList<POitemModel>>()
