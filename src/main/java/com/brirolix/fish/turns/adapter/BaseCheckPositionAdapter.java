/*
 * Keeps one checked row index for a list adapter so subclasses can highlight it in their bind
 * code. Moving the check redraws both the old and the new row, and updateCheckData replaces the
 * checked row's item in place.
 */
package com.brirolix.fish.turns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Starts at 0 by Java default unless a subclass sets it.
     */
    protected int baseCheckPosition;

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 更新位置
     *
     * @param position 要更新的位置
     * @return true：更新成功，false：更新失败
     */
    public boolean updateCheckPosition(int position) {
        // For example, with 5 items and row 2 checked: calling with 2 returns false, calling with
        // 7 fails the bound check below, and calling with 3 redraws rows 2 and 3.
        if (baseCheckPosition == position) {
            return false;
        }

        if (position > getItemCount() - 1) {
            return false;
        }

        int lastCheckPosition = baseCheckPosition;
        baseCheckPosition = position;
        notifyItemChanged(lastCheckPosition);
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    /**
     * 更新选中项的数据
     *
     * @param t 数据
     */
    public void updateCheckData(T t) {
        if (baseCheckPosition >= 0) {
            setData(baseCheckPosition, t);
        }
    }

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }
}
