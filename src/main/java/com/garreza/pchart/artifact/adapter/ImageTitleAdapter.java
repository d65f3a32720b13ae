/*
 * Supplies pages to a banner view from a list of DataModel. onCreateHolder inflates
 * banner_image_title for each page holder and keeps its img view in ImageTitleHolder, and
 * onBindView loads the item's image into that view.
 */
package com.garreza.pchart.artifact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.pchart.artifact.model.DataModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import parkour.kupao.wallpapers.R;

public class ImageTitleAdapter extends BannerAdapter<DataModel, ImageTitleAdapter.ImageTitleHolder> {

    public ImageTitleAdapter(List<DataModel> mDatas) {
        super(mDatas);
    }

    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banner_image_title, parent, false));
    }

    @Override
    public void onBindView(ImageTitleHolder holder, DataModel data, int position, int size) {
        // The memory cache and the disk cache are both bypassed, so each bind fetches and decodes
        // the image again instead of reusing an earlier copy.
        Glide.with(holder.itemView)
                .load(data.getImg()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imageView);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. The img view is
     * looked up once here rather than on every bind.
     */
    class ImageTitleHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageTitleHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
        }
    }
}
