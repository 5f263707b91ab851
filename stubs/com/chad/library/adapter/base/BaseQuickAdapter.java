// Stand-in for BRVAH's BaseQuickAdapter (com.github.CymChad:BaseRecyclerViewAdapterHelper): one layout per item.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private final int layoutResId;
    private final List<T> data;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list is kept as is here, so getItemCount throws. BRVAH replaces null with an
        // empty list.
        this.data = data;
    }

    protected abstract void convert(K helper, T item);

    @Override public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }

    @Override public int getItemCount() {
        return data.size();
    }
}
