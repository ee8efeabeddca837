package com.brirolix.fish.turns.view.wallpaper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Full-page horizontal paging for the RecyclerView it is attached to. onPageSelected is called
 * for each page that settles, including the first page shown after setAdapter or
 * scrollToPosition.
 */
public abstract class BaseSlidingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int selectedPosition = RecyclerView.NO_POSITION;

    public abstract void onPageSelected(int position, View view);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                    RecyclerView.HORIZONTAL, false));
        }
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportPage(rv);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // RecyclerView sends (0, 0) after a layout that changed the visible range,
                // e.g. the first layout or a scrollToPosition
                if (dx == 0 && dy == 0 && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    reportPage(rv);
                }
            }
        });
    }

    private void reportPage(RecyclerView rv) {
        View view = snapHelper.findSnapView(rv.getLayoutManager());
        if (view == null) {
            return;
        }
        int position = rv.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position != selectedPosition) {
            selectedPosition = position;
            onPageSelected(position, view);
        }
    }
}
