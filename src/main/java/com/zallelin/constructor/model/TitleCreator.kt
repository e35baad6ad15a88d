package com.zallelin.constructor.model

import android.content.Context

/**
 * The context argument is never read.
 */
class TitleCreator(`context`: Context) {

    val all: List<TitleParent>
        get() = _titleParents

    init {
        _titleParents = java.util.ArrayList()

        // The order of the adds fixes list positions 0 to 4.
        val title0 = "Pending".format()
        val titleParent0 = TitleParent(title0)
        _titleParents.add(titleParent0)

        val title1 = "Approve".format()
        val titleParent1 = TitleParent(title1)
        _titleParents.add(titleParent1)

        val title2 = "Cancel".format()
        val titleParent2 = TitleParent(title2)
        _titleParents.add(titleParent2)

        val title3 = "Pending Approval Cancel".format()
        val titleParent3 = TitleParent(title3)
        _titleParents.add(titleParent3)

        val title4 = "Reject".format()
        val titleParent4 = TitleParent(title4)
        _titleParents.add(titleParent4)
    }

    companion object {
        internal var _titleCreator: TitleCreator? = null

        /**
         * Set only by the constructor, so reading it before the first get() throws
         * UninitializedPropertyAccessException.
         */
        lateinit var _titleParents: ArrayList<TitleParent>

        /**
         * Creates the instance once; later calls return that same instance and ignore their
         * context.
         */
        operator fun get(context: Context): TitleCreator {
            if (_titleCreator == null)
                _titleCreator = TitleCreator(context)

            return _titleCreator as TitleCreator
        }
    }
}
