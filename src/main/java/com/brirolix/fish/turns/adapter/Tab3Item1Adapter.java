/*
 * Shows image strings, loaded with Glide into rounded views in item_tab3_item1 rows. The
 * constructor passes no list, so data is set afterwards.
 */
package com.brirolix.fish.turns.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirolix.fish.turns.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class Tab3Item1Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Tab3Item1Adapter() {
        super(R.layout.item_tab3_item1);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        QMUIRadiusImageView2 view = holder.getView(R.id.qiv2_item);
        // Each string goes to Glide as is, so it can be any source Glide loads from a string.
        Glide.with(getContext()).load(s).into(view);
    }


}
