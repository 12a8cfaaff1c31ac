/*
 * Base class for ListView adapters: every row is inflated from one layout id and filled by the
 * subclass's bind. getView reuses the convertView the list hands back and inflates only when it is
 * null, then always calls bind. Because rows are recycled, bind must set every field of the row,
 * or values from an earlier item remain.
 */
package com.belrevio.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 的通用适配器：每行一个布局，由子类填入数据。列表由调用方持有，增删后 notifyDataSetChanged。
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {
    private List<T> mData;
    private Context mContext;
    private int mLayoutId;

    public ListItemAdapter(List<T> data, Context context, int layoutId) {
        mData = data;
        mContext = context;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because ListView adds the row itself; parent is passed so the
            // layout's own layout params are applied.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        bind(convertView, mData.get(position));
        return convertView;
    }

    /** 把一条数据填到该行的视图上 */
    protected abstract void bind(View view, T item);
}
