/*
 * Shows a list of drawable resource ids, one per item_character row.
 */
package com.brirolix.fish.turns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirolix.fish.turns.R;

import java.util.List;

public class CharacterAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public CharacterAdapter(List<Integer> data) {
        super(R.layout.item_character, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer integer) {
        // The Integer is used directly as a drawable resource id, so every list entry must be a
        // valid one.
        holder.setImageResource(R.id.qiv2_item,integer);
    }


}
