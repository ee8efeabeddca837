/*
 * A FrameLayout that holds one ViewPager2 and shows each Tab1Model as a centre-cropped image
 * loaded with Glide. setBanner swaps in a new model list and click listener and tells the adapter
 * to rebind, since the adapter reads the shared models list directly. start schedules the turn
 * runnable on this view's handler; each run moves one page forward and reposts itself, until pause
 * removes it.
 */
package com.brirolix.fish.turns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.brirolix.fish.turns.entity.Tab1Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of Tab1Model images (Glide). A tap reports the page's model; start() turns the pages
 * every 3 s, wrapping round to the first.
 */
public class Tab1Banner extends FrameLayout {
    /**
     * Delay in milliseconds, used both for the first turn after start and between later turns.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager2 pager;
    private final List<Tab1Model> models = new ArrayList<>();
    private OnBannerClickListener listener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = models.size();
            if (count > 0) {
                // Wraps to page 0 after the last one: with 3 models and page 2 showing, (2 + 1) %
                // 3 = 0.
                int next = (pager.getCurrentItem() + 1) % count;
                // Jump back to the first page without scrolling through all of them
                pager.setCurrentItem(next, next != 0);
            }
            // Reposts even when the list is empty, so turning resumes by itself once setBanner
            // adds models.
            postDelayed(this, INTERVAL);
        }
    };

    public Tab1Banner(Context context) {
        this(context, null);
    }

    public Tab1Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        pager.setAdapter(new PageAdapter());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The list is copied into models, so later changes to the caller's list are not shown; a null
     * listener makes taps do nothing.
     */
    public void setBanner(List<Tab1Model> list, OnBannerClickListener listener) {
        this.listener = listener;
        models.clear();
        models.addAll(list);
        pager.getAdapter().notifyDataSetChanged();
    }

    public void start() {
        // Removing first keeps repeated start calls from running two chains, which would turn the
        // pages twice per interval.
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
    }

    public void pause() {
        removeCallbacks(turn);
    }

    public interface OnBannerClickListener {
        void onBannerClick(Tab1Model model);
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position is always below models.size(), because getItemCount reports that size.
            Tab1Model model = models.get(position);
            Glide.with(holder.itemView).load(model.getImage()).into((ImageView) holder.itemView);
            // Set on every bind, so a recycled view reports the model it currently shows and not
            // the one it was first bound to.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClick(model);
                }
            });
        }

        @Override
        public int getItemCount() {
            return models.size();
        }
    }
}
