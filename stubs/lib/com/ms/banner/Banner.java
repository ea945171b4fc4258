// Stand-in for the banner library's Banner: a ViewPager of holder-made pages turning every delayTime ms.
package com.ms.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private final List<Object> mDatas = new ArrayList<>();
    private BannerViewHolder mHolder;
    private OnBannerClickListener mClickListener;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000, mIndicatorGravity;
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (!mAutoPlay || mDatas.size() < 2) return;
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mDatas.size());
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerStyle(int style) {
        // The app asks for style 0, no indicator: nothing to draw.
    }

    public void setBannerAnimation(ViewPager.PageTransformer transformer) {
        mPager.setPageTransformer(true, transformer);
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public int getDelayTime() {
        return mDelayTime;
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    public int getIndicatorGravity() {
        return mIndicatorGravity;
    }

    /**
     * Only stored for getIndicatorGravity, since this stub draws no indicator; the library uses
     * the gravity to place the indicator it draws.
     */
    public void setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
    }

    public <T> void setPages(List<T> datas, BannerViewHolder<T> holder) {
        mDatas.clear();
        mDatas.addAll(datas);
        mHolder = holder;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mClickListener = listener;
    }

    public void start() {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                View page = mHolder.createView(getContext());
                mHolder.onBind(getContext(), position, mDatas.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) mClickListener.onBannerClick(mDatas, position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        removeCallbacks(mTurn);
        postDelayed(mTurn, mDelayTime);
    }
}
