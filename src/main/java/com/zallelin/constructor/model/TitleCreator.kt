/*
 * Builds a lazily created shared instance whose init fills a companion-level list with five fixed
 * status titles, exposed through `all`.
 */
package com.zallelin.constructor.model

import android.content.Context

class TitleCreator(context: Context) {

    val all: List<TitleParent>
        get() = _titleParents

    init {
        _titleParents = ArrayList()

        _titleParents.add(TitleParent("Pending"))
        _titleParents.add(TitleParent("Approve"))
        _titleParents.add(TitleParent("Cancel"))
        _titleParents.add(TitleParent("Pending Approval Cancel"))
        _titleParents.add(TitleParent("Reject"))
    }

    companion object {
        internal var _titleCreator: TitleCreator? = null

        lateinit var _titleParents: ArrayList<TitleParent>

        /**
         * Reading `all` before this has been called once throws
         * UninitializedPropertyAccessException, because _titleParents is lateinit and only init
         * assigns it.
         */
        operator fun get(context: Context): TitleCreator {
            if (_titleCreator == null)
                _titleCreator = TitleCreator(context)

            return _titleCreator as TitleCreator
        }
    }
}
