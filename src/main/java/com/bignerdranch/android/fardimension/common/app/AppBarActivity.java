/*
 * Base screen laid out from activity_base: an app bar with a back icon, a title and a right-side
 * search icon, above a frame container for content. During initWidget, each bar view is passed to
 * an empty hook that subclasses may override. Back and search clicks go through public methods
 * that can be overridden. The content area holds a single lazily created UILoader, and its success
 * view comes from the subclass's createSuccessView.
 */
package com.bignerdranch.android.fardimension.common.app;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.widget.UILoader;

public abstract class AppBarActivity extends PresenterActivity {
    @BindView(R.id.im_back)
    ImageView mImBack;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.im_search)
    ImageView mImSearch;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.lay_container)
    FrameLayout mLayContainer;

    /**
     * 主界面 load 动画
     */
    private UILoader mUiLoader;

    /**
     * 初始化控件
     */
    @Override
    protected void initWidget() {
        // The parent setup runs first, so the bound bar views are passed to the hooks only after
        // it finishes.
        super.initWidget();
        initAppBarWidget(mAppbar);
        initImageLeftWidget(mImBack);
        initTxtTitleWidget(mTxtTitle);
        initImageRightWidget(mImSearch);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_base;
    }

    protected void initAppBarWidget(AppBarLayout appBar) {
    }

    protected FrameLayout getFrameLayout() {
        return mLayContainer;
    }

    /**
     * Creates the loader on the first call and adds it to the built-in container; later calls
     * return the same instance.
     */
    public UILoader getUiLoader() {
        if (mUiLoader == null) {
            mUiLoader = new UILoader(this) {
                @Override
                protected View getSuccessView(ViewGroup container) {
                    return createSuccessView(container);
                }
            };
            // Detaches the loader from any earlier parent, because adding a view that already has
            // a parent throws IllegalStateException.
            if (mUiLoader.getParent() instanceof ViewGroup) {
                ((ViewGroup) mUiLoader.getParent()).removeView(mUiLoader);
            }
            mLayContainer.addView(mUiLoader);
        }
        return mUiLoader;
    }

    /**
     * Shares the mUiLoader field with the no-argument overload, so whichever overload runs first
     * picks the container. For example, if getUiLoader() ran first, a later getUiLoader(other)
     * just returns that loader and leaves other empty.
     */
    public UILoader getUiLoader(FrameLayout layContainer) {
        if (mUiLoader == null) {
            mUiLoader = new UILoader(this) {
                @Override
                protected View getSuccessView(ViewGroup container) {
                    return createSuccessView(container);
                }
            };
            if (mUiLoader.getParent() instanceof ViewGroup) {
                ((ViewGroup) mUiLoader.getParent()).removeView(mUiLoader);
            }
            layContainer.addView(mUiLoader);
        }
        return mUiLoader;
    }

    /**
     * Routes the icon click through onBackPressedListener, so subclasses can replace the default
     * back navigation.
     */
    @OnClick(R.id.im_back)
    void onBackListener() {
        onBackPressedListener();
    }

    public void onBackPressedListener() {
        onBackPressed();
    }

    protected void initImageLeftWidget(ImageView imageLeft) {
    }

    protected void initTxtTitleWidget(TextView textView) {
    }

    protected void initImageRightWidget(ImageView imageRight) {
    }

    @OnClick(R.id.im_search)
    void onRightListener() {
        onRightPressedListener();
    }

    /**
     * Does nothing by default; subclasses override it to react to the search icon.
     */
    public void onRightPressedListener() {
    }

    protected abstract View createSuccessView(ViewGroup container);


}
