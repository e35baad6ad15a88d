/*
 * Wraps a status title as an expandable-list ParentObject with a random UUID and a child list that
 * stays null until assigned.
 */
package com.zallelin.constructor.model

import com.bignerdranch.expandablerecyclerview.Model.ParentObject
import java.util.UUID

class TitleParent(var title: String?) : ParentObject {
    var _id: UUID? = UUID.randomUUID()

    private var mChildrenList: List<Any>? = null

    override fun getChildObjectList(): List<Any>? {
        return mChildrenList
    }

    override fun setChildObjectList(list: List<Any>) {
        mChildrenList = list
    }
}
