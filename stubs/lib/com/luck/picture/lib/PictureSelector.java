// Stand-in for PictureSelector: picks through the system picker (ACTION_GET_CONTENT) and returns the picked files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static Context sAppContext;
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
        sAppContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            String path = "content".equals(uri.getScheme()) ? copyToCache(uri) : uri.getPath();
            if (path == null) continue;
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            result.add(media);
        }
        return result;
    }

    private static String copyToCache(Uri uri) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(sAppContext.getContentResolver().getType(uri));
        File file = new File(sAppContext.getCacheDir(), "pick_" + System.nanoTime() + (ext == null ? "" : "." + ext));
        try (InputStream in = sAppContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
