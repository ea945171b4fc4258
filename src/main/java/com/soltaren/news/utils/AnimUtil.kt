package com.soltaren.news.utils

import android.animation.ObjectAnimator
import android.view.View

object AnimUtil {
    /** Shakes [view] sideways to point at an error. */
    fun animError(view: View) {
        ObjectAnimator.ofFloat(view, "translationX", 0f, 20f, -20f, 14f, -14f, 6f, -6f, 0f)
                .setDuration(500).start()
    }
}
