// Stand-in for PictureSelector's LogUtil: only e(tag, msg).
package com.luck.picture.lib.camare.util;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
