/*
 * Banner view that wraps a ViewPager filling the whole frame and moves it forward on a timer.
 * Callers pass the page data to initialize, call build to attach an adapter over that list, and
 * then call startPlaying; stopPlaying halts the timer. A single Runnable posted on a main-looper
 * Handler moves to the next page and posts itself again while mPlaying is set. Tapping a page's
 * image reports that page's position and link to the registered listener.
 */
package com.belrevio.client.bannerimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告图：initialize(列表).build() 后 startPlaying() 每隔几秒翻到下一页，点击一页回调其链接
 */
public class AutoPlayingViewPager extends FrameLayout {

    /** 点击某一页时回调：页码与该页的广告链接 */
    public interface OnPageItemClickListener {
        void onPageItemClick(int position, String adLinks);
    }

    /**
     * Delay in milliseconds before the first advance and between later advances.
     */
    private static final long INTERVAL = 3000;
    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Never null: initialize replaces a null argument with an empty list, and the adapter reads
     * this field on every call.
     */
    private List<AutoPlayInfo> mInfos = new ArrayList<>();
    private OnPageItemClickListener mListener;
    /**
     * The Runnable checks this flag both before paging and before re-posting, so stopPlaying ends
     * the loop even while a tick is running.
     */
    private boolean mPlaying;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            // When build has not been called there is no adapter, and the count is zero.
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            // With zero or one page nothing moves, but the loop keeps ticking as long as playing
            // is on.
            if (mPlaying && count > 1) {
                // Wraps around to the first page: with 3 pages, from index 2 the next index is (2
                // + 1) % 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            if (mPlaying) {
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoPlayingViewPager(Context context) {
        this(context, null);
    }

    public AutoPlayingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AutoPlayingViewPager initialize(List<AutoPlayInfo> infos) {
        mInfos = infos == null ? new ArrayList<AutoPlayInfo>() : infos;
        return this;
    }

    /** 按 initialize 给的列表生成页面 */
    public void build() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mInfos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(mInfos.get(position).getImageUrl()).into(imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // position is the index captured for this page, and the listener is
                            // read at click time, so a listener set after build still receives the
                            // tapped page.
                            mListener.onPageItemClick(position, mInfos.get(position).getAdLinks());
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnPageItemClickListener(OnPageItemClickListener listener) {
        mListener = listener;
    }

    public void startPlaying() {
        // Removing pending callbacks first stops repeated calls from stacking several loops, which
        // would page faster than INTERVAL.
        mHandler.removeCallbacks(mNextPage);
        mPlaying = true;
        mHandler.postDelayed(mNextPage, INTERVAL);
    }

    public void stopPlaying() {
        mPlaying = false;
        mHandler.removeCallbacks(mNextPage);
    }
}
