/*
 * Shows a swipeable list of images, loaded from strings into zoomable photo views, and reports
 * which image is on screen. setData replaces the whole list and redraws it. When the sliding base
 * class reports a selected page, the adapter records that image's string and passes it to the
 * listener, and getCurrentData returns the last string recorded.
 */
package com.brirolix.fish.turns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.brirolix.fish.turns.R;
import com.brirolix.fish.turns.view.wallpaper.BaseSlidingAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailsAdapter extends BaseSlidingAdapter<ImageDetailsAdapter.ViewHolder> {

    private final Context mContext;

    private final List<String> imgList;

    private OnPageChangeListener mOnPageChangeListener;

    /**
     * Null until the first page selection arrives. setData does not reset it, so after new data it
     * may hold a string from the old list until the next selection.
     */
    private String mCurrentData;

    public ImageDetailsAdapter(Context mContext) {
        this.mContext = mContext;
        imgList = new ArrayList<>();
    }

    @Override
    public ImageDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_image_details, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Caches the decoded and transformed image on disk rather than the original source data.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mContext).load(imgList.get(position)).apply(options).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    @Override
    public void onPageSelected(int position, View view) {
        mCurrentData = imgList.get(position);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onChange(mCurrentData);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public PhotoView img;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.photo_view);
        }
    }

    public String getCurrentData() {
        return mCurrentData;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen.
     */
    public void setData(List<String> data) {
        imgList.clear();
        imgList.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

    public interface OnPageChangeListener {
        void onChange(String data);
    }
}
