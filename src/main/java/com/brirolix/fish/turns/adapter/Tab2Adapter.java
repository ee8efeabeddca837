/*
 * Binds each Tab2Model to a row of the caller's layout, loading its image with Glide and showing
 * its title.
 */
package com.brirolix.fish.turns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirolix.fish.turns.R;
import com.brirolix.fish.turns.entity.Tab2Model;

import java.util.List;

public class Tab2Adapter extends BaseQuickAdapter<Tab2Model, BaseViewHolder> {
    public Tab2Adapter(int layoutResId, List<Tab2Model> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Tab2Model tab2Model) {
        // The layout given to the constructor must hold iv_item and tv_item, the ids that convert
        // looks up.
        ImageView imageView = holder.getView(R.id.iv_item);
        Glide.with(getContext()).load(tab2Model.getImage()).into(imageView);
        holder.setText(R.id.tv_item, tab2Model.getTitle());
    }
}
