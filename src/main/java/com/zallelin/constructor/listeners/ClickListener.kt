/*
 * Callback that hands the clicked model of type T to a receiver.
 */
package com.zallelin.constructor.listeners

interface ClickListener<T> {
    fun onClick(model: T)
}
