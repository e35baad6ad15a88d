/*
 * Swipe Delete action: removes the row at pos from POForm's shared item list, then refreshes the
 * shared adapter.
 */
package com.zallelin.constructor

import com.zallelin.constructor.utils.CustomSwipeList

internal class DeletePoItemClickListener : CustomSwipeList.UnderlayButtonClickListener{
    override fun onClick(pos: Int) {
        POForm.itemsList_podtl.removeAt(pos)
        POForm.poitemlistAdapter.notifyDataSetChanged()
    }

}
