// Stand-in for com.bignerdranch.android:expandablerecyclerview 1.0.3, which is not served in the version the app uses.
package com.bignerdranch.expandablerecyclerview.Model

/** A parent row of an expandable list, holding its child rows. */
interface ParentObject {
    fun getChildObjectList(): List<Any>?
    fun setChildObjectList(list: List<Any>)
}
