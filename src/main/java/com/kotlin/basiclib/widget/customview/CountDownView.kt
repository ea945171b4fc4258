/*
 * Counts down on the main thread by reposting one Runnable every second.
 */
package com.kotlin.basiclib.widget.customview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.TextView

/** Shows the seconds left, one tick a second, then runs the finish action. */
class CountDownView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    private val ticker = Handler(Looper.getMainLooper())
    private var left = 0
    private var onFinish: () -> Unit = {}
    private val tick = object : Runnable {
        override fun run() {
            // With 3, the view shows 3s, 2s and 1s, and onFinish runs a second after 1s; 0 or less
            // runs it at once.
            if (left <= 0) return onFinish()
            text = "${left}s"
            left--
            ticker.postDelayed(this, 1000)
        }
    }

    fun coundDown(seconds: Int, onFinish: () -> Unit) {
        // Removing the pending tick lets a new countdown replace a running one instead of running
        // beside it.
        ticker.removeCallbacks(tick)
        left = seconds
        this.onFinish = onFinish
        ticker.post(tick)
    }
}
