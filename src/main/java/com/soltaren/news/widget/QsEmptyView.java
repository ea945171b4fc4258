/*
 * Adds a full-size overlay to a RelativeLayout that switches between an empty-data panel, an error
 * panel and a list image. The constructor reads the empty text and icon from the soltaren_empty
 * styled attributes and then inflates the child layout. After that, each showState call sets which
 * parts are visible. The setters only store values, so they take effect on the next showState
 * call.
 */
package com.soltaren.news.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kotlin.basiclib.utils.NetworkUtil;
import com.soltaren.news.R;

public class QsEmptyView extends RelativeLayout {

    Context mContext;
    private String   mEmprtyText;
    private int mResIcon;
    View    rootView;
    private ImageView iv_empty;
    private ImageView iv_list;
    private LinearLayout empty_layout;
    private TextView empty_text;
    /**
     * Holds the last state passed to showState, and starts as EMPTY.
     */
    private int defaltState = 0;
    EmptyOnclickListner onclickListner;
    public static final int EMPTY = 0;//空布局
    public static final int ERROR = 1;//失败的状态
    public static final int LIST = 2;//success
    /**
     * NORMAL hides everything, so the view can sit in the layout unseen until real data arrives.
     */
    public static final int NORMAL = -1;//默认状态，隐藏,有些时候开始要显示，但是又不能影响体验，暂时隐藏，获得正确的数据的时候显示，达到想要的效果


    public void setEmprtyText(String mEmprtyText) {
        this.mEmprtyText = mEmprtyText;
    }

    public QsEmptyView(Context context) {
        this(context, null);
    }

    public QsEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QsEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        Resources.Theme theme = getContext().getTheme();
        TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.soltaren_empty, defStyle, 0);
        mEmprtyText = array.getString(R.styleable.soltaren_empty_empty_text);
        // Without an empty_icon attribute, the network-error mipmap is used for the empty state
        // too.
        mResIcon = array.getResourceId(R.styleable.soltaren_empty_empty_icon, R.mipmap.icon_net_error);
        // The TypedArray must be recycled after its values are copied out, and before init, which
        // does not need it.
        array.recycle();
        init();
    }

    //初始化各项值
    private void init() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The layout is inflated with a null parent, so its XML layout params are dropped and the
        // fill-parent params are set by hand below.
        rootView = View.inflate(mContext,R.layout.state_empty_layout,null);
        iv_empty = rootView.findViewById(R.id.iv_empty);
        iv_list = rootView.findViewById(R.id.iv_list);
        empty_layout = rootView.findViewById(R.id.empty_layout);
        empty_text = rootView.findViewById(R.id.empty_text);
        rootView.setLayoutParams(layoutParams);
        addView(rootView);
    }

    /**
     * A value outside the four constants changes only defaltState and leaves the visibility as it
     * was.
     */
    public void showState(int state){
        defaltState = state;
        switch (defaltState) {
            case EMPTY:   //空布局
                empty_layout.setVisibility(VISIBLE);
                iv_list.setVisibility(GONE);
                // Shows whatever mEmprtyText holds now. The value may be null if neither the
                // attribute nor setEmprtyText supplied text.
                empty_text.setText(mEmprtyText);
                // mResIcon is loaded through Glide here, while the error case sets its fixed icon
                // directly.
                Glide.with(this).load(mResIcon).into(iv_empty);
                break;
            case ERROR: //失败的状态
                empty_layout.setVisibility(VISIBLE);
                iv_list.setVisibility(GONE);
                int networkType = NetworkUtil.getNetworkType(getContext());
                // A network type of 0 selects the connection-failed message, and any other value
                // selects the generic load-failure message. Both branches use the same icon.
                if(networkType==0){
                    empty_text.setText("连接失败，检查网络并重试~~~");
                    iv_empty.setImageResource(R.mipmap.icon_net_error);
                }else {
                    empty_text.setText("加载失败了哦，请重试~~~");
                    iv_empty.setImageResource(R.mipmap.icon_net_error);
                }

                break;
            case LIST:    //成功时候加载的布局
                empty_layout.setVisibility(GONE);
                empty_text.setText(mEmprtyText);
                // Fades iv_list from fully transparent to opaque over 800 ms. The animation starts
                // just before the view is made visible.
                ObjectAnimator animator = ObjectAnimator.ofFloat(iv_list, "alpha", 0f, 1f).setDuration(800);
                animator.start();
                iv_list.setVisibility(VISIBLE);
                break;
            case NORMAL:   //默认状态 将所有的布局都隐藏
                empty_layout.setVisibility(GONE);
                iv_list.setVisibility(GONE);
                break;
        }
    }

    //全局设定图标
    public void setResIcon(int mResIcon) {
        // Affects only the EMPTY state, and only from the next showState(EMPTY) call.
        this.mResIcon = mResIcon;
    }

    public void setEmptyOnclickListner(EmptyOnclickListner onclickListner) {
        this.onclickListner = onclickListner;
    }

    public interface EmptyOnclickListner {
        void onEmptyClick();
    }

}
