/*
 * Lists image filters, each with a thumbnail and a name. The checked filter's name is tinted with
 * the primary color and every other name with a fixed color. The first filter starts checked.
 */
package com.brirolix.fish.turns.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirolix.fish.turns.R;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.List;

public class FilterAdapter extends BaseCheckPositionAdapter<MagicFilterType, BaseViewHolder> {
    public FilterAdapter(List<MagicFilterType> data) {
        super(R.layout.item_filter, data);
        baseCheckPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, MagicFilterType magicFilterType) {
        holder.setImageResource(R.id.qiv2_item, FilterTypeHelper.FilterType2Thumb(magicFilterType));
        TextView textView = holder.getView(R.id.tv_item);
        textView.setText(FilterTypeHelper.FilterType2Name(magicFilterType));
        // The row index is found from the item, not the holder. updateCheckPosition redraws the
        // old and new rows, so this branch runs again for both and their colors swap.
        if (getItemPosition(magicFilterType) == baseCheckPosition) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }
}
