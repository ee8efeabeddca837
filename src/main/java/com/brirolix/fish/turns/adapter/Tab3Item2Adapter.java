/*
 * Shows drawable resource ids as images in item_tab3_item2 rows. The data is supplied after
 * construction.
 */
package com.brirolix.fish.turns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirolix.fish.turns.R;

public class Tab3Item2Adapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public Tab3Item2Adapter() {
        super(R.layout.item_tab3_item2);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer integer) {
        // Each Integer must be a drawable resource id.
        holder.setImageResource(R.id.qiv2_item, integer);
    }


}
