/*
 * Swipe Edit action: an item whose type is "1" reopens the regular item popup at pos, and any
 * other type reopens the description-item popup, both in "edit" mode.
 */
package com.zallelin.constructor

import com.zallelin.constructor.utils.CustomSwipeList

internal class PoItemEditClickListener(private val helper: PoItemSwipeHelper) : CustomSwipeList.UnderlayButtonClickListener{
    override fun onClick(pos: Int) {
        if (POForm.itemsList_podtl[pos].type  == "1"){
            helper.form.popupDialog_add_edit_poitem(pos, "edit")
        }else{
            helper.form.popupDialog_add_description_poitem(pos, "edit")
        }

    }
}
