/*
 * Grid picker for media items: each row shows an image thumbnail or an audio icon, a check box
 * and, for non-images, a duration. The adapter handles its own item clicks and keeps the chosen
 * items in checkModels, capped at maxCheckSize. With a cap of one, a new tap swaps the choice.
 * With a larger cap, a tap past the limit calls the listener's maxPickerPrompt instead of adding
 * the item.
 */
package com.brirolix.fish.turns.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirolix.fish.turns.R;
import com.brirolix.fish.turns.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements
        OnItemClickListener {

    /**
     * Holds items in the order they were tapped. contains and remove compare by MediaModel
     * equality.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();
    private final int maxCheckSize;
    private Listener mListener;

    /**
     * @param data         数据
     * @param maxCheckSize 最大可选择的数量
     */
    public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCheckSize = maxCheckSize;
    }

    /**
     * @param data         数据
     * @param maxCheckSize 最大可选择的数量
     * @param checkDatas   已经选择过的
     */
    public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize, ArrayList<MediaModel> checkDatas) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCheckSize = maxCheckSize;
        checkModels.clear();
        // Preselected items are copied in, and they show as checked only where they equal items in
        // data.
        checkModels.addAll(checkDatas);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel model) {
        QMUIRadiusImageView2 view = holder.getView(R.id.qiv2_item);

        // Flag 1 shows a fixed audio icon instead of loading the path. Every other flag loads the
        // path with Glide.
        if (model.getFlag() == 1) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setImageResource(R.drawable.icon_audio);
        } else {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(model.getPath()).into(view);
        }

        CheckBox checkBox = holder.getView(R.id.cb_item);
        // The checked state is reset from the selection on every bind, because a recycled view
        // still carries the previous row's state.
        checkBox.clearFocus();
        checkBox.setChecked(checkModels.contains(model));

        TextView textView = holder.getView(R.id.tv_item);
        if (model.getFlag() == 0) {
            //图片
            textView.setVisibility(View.GONE);
        } else {
            // 非图片，显示时长
            textView.setVisibility(View.VISIBLE);
            textView.setText(model.getDuration());
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel model = getItem(position);
        if (checkModels.contains(model)) {
            // 已选中，再次点击取消选择
            checkModels.remove(model);
            notifyItemChanged(position);
        } else {
            // Single-choice case: for example, with item 4 checked and item 9 tapped, row 4 is
            // cleared and redrawn, then item 9 is added and its row redrawn.
            if (maxCheckSize == 1 && checkModels.size() == maxCheckSize) {
                int checkedPosition = getItemPosition(checkModels.get(0));
                checkModels.clear();
                notifyItemChanged(checkedPosition);
                checkModels.add(model);
                notifyItemChanged(position);
            } else if (checkModels.size() == maxCheckSize) {
                if (mListener != null) {
                    mListener.maxPickerPrompt();
                }
            } else {
                checkModels.add(model);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Returns the internal list itself, so a caller that changes it alters the selection without
     * any rows being redrawn.
     */
    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void maxPickerPrompt();
    }
}
