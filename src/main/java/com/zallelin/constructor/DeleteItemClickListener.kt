/*
 * Swipe Delete handler: removes the row at pos from AddQuotation's shared list, then refreshes its
 * adapter.
 */
package com.zallelin.constructor

import com.zallelin.constructor.utils.CustomSwipeList

class DeleteItemClickListener: CustomSwipeList.UnderlayButtonClickListener {
    override fun onClick(pos: Int) {
        AddQuotation.itemList_editquotation.removeAt(pos)
        AddQuotation.itemAdapter_editquotation.notifyDataSetChanged()
    }
}
