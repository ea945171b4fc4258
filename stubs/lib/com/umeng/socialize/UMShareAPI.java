// Stand-in for Umeng's UMShareAPI (WeChat sign-in): authorizes at once as this install's WeChat account,
// an id of its own making kept in the app's preferences, with a fresh token.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences prefs = activity.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("uid", null);
        if (id == null) {
            id = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            prefs.edit().putString("uid", id).apply();
        }
        final Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("unionid", id);
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        data.put("name", "微信用户");
        data.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Authorization completes without leaving the app, so there is no result to take.
    }
}
