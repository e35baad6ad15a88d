/*
 * Callback reporting which view was clicked along with an integer position.
 */
package com.zallelin.constructor.listeners

import android.view.View

interface ItemClickListener {
    fun onClick(view: View, position: Int)
}
