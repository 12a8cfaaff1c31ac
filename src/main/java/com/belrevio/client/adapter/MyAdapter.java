/*
 * Pager adapter for the guide pages. Each page is a new ImageView that shows one drawable resource
 * from the list, stretched with FIT_XY. instantiateItem adds the view and returns it as the page
 * key, which isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package com.belrevio.client.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页适配器：每页一张全屏图片
 */
public class MyAdapter extends PagerAdapter {
    /**
     * Drawable resource ids, one per page; the page count follows the size of this list.
     */
    private List<Integer> mDrawableIds;
    private Context mContext;

    public MyAdapter(List<Integer> drawableIds, Context context) {
        mDrawableIds = drawableIds;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDrawableIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(mDrawableIds.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
