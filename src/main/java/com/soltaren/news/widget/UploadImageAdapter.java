/*
 * Keeps the picture list and the maximum count. UploadImageGridView fills the list and sets max,
 * while delete clicks remove entries here. Add and delete clicks are reported through the two
 * Runnables given at construction.
 */
package com.soltaren.news.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soltaren.news.R;
import com.soltaren.news.model.main.UploadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of UploadImageGridView: each picture with a delete button, then an add cell while there are
 * fewer than max pictures.
 */
public class UploadImageAdapter extends RecyclerView.Adapter<UploadImageAdapter.Holder> {

    /**
     * This live list is returned by getDisplayImagesList, not copied. Anyone who changes it must
     * call notifyDataSetChanged.
     */
    private final List<UploadImage> displayImagesList = new ArrayList<>();
    private final Runnable onAdd;
    private final Runnable onDel;
    /**
     * Picture limit, set by UploadImageGridView.initData.
     */
    int max = 1;

    UploadImageAdapter(Runnable onAdd, Runnable onDel) {
        this.onAdd = onAdd;
        this.onDel = onDel;
    }

    public List<UploadImage> getDisplayImagesList() {
        return displayImagesList;
    }

    public int getDisplayImagesCount() {
        return displayImagesList.size();
    }

    @Override
    public int getItemCount() {
        int n = displayImagesList.size();
        // Adds one cell for adding while under the limit. With max 3, 2 pictures give 3 cells, and
        // 3 pictures also give 3.
        return n < max ? n + 1 : n;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder h, int position) {
        // The add cell is the position just past the last picture.
        boolean add = position >= displayImagesList.size();
        // Holders are recycled between picture cells and add cells, so all three visibilities are
        // set on every bind.
        h.add.setVisibility(add ? View.VISIBLE : View.GONE);
        h.picture.setVisibility(add ? View.GONE : View.VISIBLE);
        h.del.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            h.add.setOnClickListener(v -> onAdd.run());
            return;
        }
        Glide.with(h.picture).load(displayImagesList.get(position).getPath()).into(h.picture);
        h.del.setOnClickListener(v -> {
            // The position is read at click time because earlier deletions shift rows. NO_POSITION
            // or a stale index is ignored.
            int p = h.getAdapterPosition();
            if (p < 0 || p >= displayImagesList.size()) return;
            displayImagesList.remove(p);
            notifyDataSetChanged();
            // onDel runs only after the list and the cells are updated.
            onDel.run();
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final View del;
        final View add;

        Holder(View v) {
            super(v);
            picture = v.findViewById(R.id.iv_picture);
            del = v.findViewById(R.id.iv_delete);
            add = v.findViewById(R.id.tv_add);
        }
    }
}
