package com.zallelin.constructor.constant

/**
 * Process-wide mutable values. Date fields stay 1 until assigned.
 */
object Constant {
    var currentMonth = 1 // month as integer
    var currentYear = 1 // year as integer
    var currentDay = 1

    var theme = "default"
    var currentLanguage = "English"
}
