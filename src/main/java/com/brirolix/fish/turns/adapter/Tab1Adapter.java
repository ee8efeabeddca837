/*
 * Binds each Tab1Model to a row of the layout passed in. Its image is loaded with Glide into a
 * rounded image view, and its title and score fill two text views.
 */
package com.brirolix.fish.turns.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirolix.fish.turns.R;
import com.brirolix.fish.turns.entity.Tab1Model;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class Tab1Adapter extends BaseQuickAdapter<Tab1Model, BaseViewHolder> {
    public Tab1Adapter(int layoutResId, List<Tab1Model> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Tab1Model tab1Model) {
        QMUIRadiusImageView2 view = holder.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(tab1Model.getImage()).into(view);
        holder.setText(R.id.tv_item1, tab1Model.getTitle());
        // The constructor's layout must contain qiv2_item, tv_item1 and tv_item3, since convert
        // looks them up by these ids.
        holder.setText(R.id.tv_item3, tab1Model.getScore());
    }
}
