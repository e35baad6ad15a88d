/*
 * Subclassing TypeToken lets Gson parse JSON into a CompareQuotationListModel.
 */
package com.zallelin.constructor

import com.zallelin.constructor.model.CompareQuotationListModel
import com.google.gson.reflect.TypeToken

class CompareQuotationListType : TypeToken<CompareQuotationListModel>()
