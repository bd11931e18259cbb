// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseMultiItemQuickAdapter),
// written from the project's calls. Not the library's source.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A BaseQuickAdapter whose rows take their layout from their item's itemType, as registered with
 * addItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int dataViewType(int position) {
        return getData().get(position).getItemType();
    }

    @Override
    int layoutFor(int viewType) {
        return layouts.get(viewType);
    }
}
