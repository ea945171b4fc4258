/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text, millisecond timestamps given as strings, formatted
 * dates and weekday names, using the default locale and time zone.
 */
package com.kotlin.basiclib.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    private val weeks = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when unparseable. */
    fun getTimestampByDateTime(dateTime: String): Long =
            runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime)?.time }.getOrNull() ?: 0L

    /**
     * stamp must be decimal milliseconds; anything else throws NumberFormatException.
     */
    fun stampToDate(stamp: String, pattern: String): String =
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(stamp.toLong()))

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weeks from 0
     * to 6.
     */
    fun getWeekOfDate(stamp: String): String =
            weeks[Calendar.getInstance().apply { timeInMillis = stamp.toLong() }.get(Calendar.DAY_OF_WEEK) - 1]
}
