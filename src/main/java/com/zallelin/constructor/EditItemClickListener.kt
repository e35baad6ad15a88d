/*
 * Swipe Edit handler: asks the helper's AddQuotation to open its edit popup for that position.
 */
package com.zallelin.constructor

import com.zallelin.constructor.utils.CustomSwipeList

class EditItemClickListener(val helper: QuotationSwipeHelper): CustomSwipeList.UnderlayButtonClickListener {
    override fun onClick(pos: Int) {
        helper.addQuotation.popupDialog_edit_quotationItem(pos)
    }
}
