// Stand-in for PictureSelector's PictureSelectionModel: keeps each setting and opens the system picker.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;

import java.util.HashMap;
import java.util.Map;

public class PictureSelectionModel {
    private final Activity mActivity;
    private final int mMimeType;
    private final Map<String, Object> mSettings = new HashMap<>();

    PictureSelectionModel(Activity activity, int mimeType) {
        mActivity = activity;
        mMimeType = mimeType;
    }

    private PictureSelectionModel set(String key, Object value) {
        mSettings.put(key, value);
        return this;
    }

    public PictureSelectionModel theme(int styleId) { return set("theme", styleId); }

    public PictureSelectionModel maxSelectNum(int num) { return set("maxSelectNum", num); }

    public PictureSelectionModel imageSpanCount(int count) { return set("imageSpanCount", count); }

    public PictureSelectionModel enableCrop(boolean enable) { return set("enableCrop", enable); }

    public PictureSelectionModel showCropFrame(boolean show) { return set("showCropFrame", show); }

    public PictureSelectionModel scaleEnabled(boolean enable) { return set("scaleEnabled", enable); }

    public PictureSelectionModel showCropGrid(boolean show) { return set("showCropGrid", show); }

    public PictureSelectionModel withAspectRatio(int x, int y) { return set("aspectRatio", x + ":" + y); }

    public PictureSelectionModel selectionMode(int mode) { return set("selectionMode", mode); }

    public PictureSelectionModel previewImage(boolean enable) { return set("previewImage", enable); }

    public PictureSelectionModel previewVideo(boolean enable) { return set("previewVideo", enable); }

    public PictureSelectionModel compressSavePath(String path) { return set("compressSavePath", path); }

    public PictureSelectionModel isCamera(boolean camera) { return set("isCamera", camera); }

    public PictureSelectionModel compress(boolean compress) { return set("compress", compress); }

    public PictureSelectionModel sizeMultiplier(float multiplier) { return set("sizeMultiplier", multiplier); }

    public PictureSelectionModel isGif(boolean gif) { return set("isGif", gif); }

    public PictureSelectionModel openClickSound(boolean sound) { return set("openClickSound", sound); }

    public PictureSelectionModel previewEggs(boolean eggs) { return set("previewEggs", eggs); }

    public PictureSelectionModel cropCompressQuality(int quality) { return set("cropCompressQuality", quality); }

    public PictureSelectionModel minimumCompressSize(int kb) { return set("minimumCompressSize", kb); }

    public PictureSelectionModel videoQuality(int quality) { return set("videoQuality", quality); }

    public PictureSelectionModel videoMaxSecond(int seconds) { return set("videoMaxSecond", seconds); }

    public PictureSelectionModel recordVideoSecond(int seconds) { return set("recordVideoSecond", seconds); }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mMimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        Object max = mSettings.get("maxSelectNum");
        if (max instanceof Integer && (Integer) max > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
