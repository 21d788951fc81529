/*
 * Base fragment that turns visibility changes into onFragmentLoad and onFragmentLoadStop calls,
 * firing each only on a real change. It tracks whether the view exists and whether load was last
 * dispatched. It reuses one inflated root view across view recreation and binds ButterKnife on
 * each creation.
 */
package com.bignerdranch.android.fardimension.common.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 的封装
 */
public abstract class LazyFragment extends Fragment {

    private static final String TAG = "LazyFragment";

    protected Unbinder mRootUnBinder;
    private View rootView;

    /**
     * Stays false until onCreateView finishes, so visibility hints that arrive earlier are
     * ignored.
     */
    private boolean isViewCreated = false; //界面是否已创建完成
    /**
     * Records the last state dispatched, so load and stop calls strictly alternate.
     */
    private boolean isCurrentVisible = false; //当前Fragment是否可见

    /**
     * Fragment 依附的Activity 回调onAttach
     *
     * @param context Context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initArgs(getArguments());
    }

    /**
     * 初始化相关参数
     *
     * @param bundle Bundle
     */
    protected void initArgs(Bundle bundle) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates only once; on later calls it detaches the cached root from its old parent
        // before returning it, since a view with a parent cannot be added again.
        if (rootView == null) {
            rootView = inflater.inflate(getContentLayoutId(), container, false);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Binding runs on every view creation, replacing mRootUnBinder.
        initWidget(rootView);
        isViewCreated = true;
        // Replays a hint that arrived before the view existed. For example, a pager calls
        // setUserVisibleHint(true) first, which is ignored; this line then triggers
        // onFragmentLoad, and the later onResume sees isCurrentVisible true and does not load
        // again.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return rootView;
    }

    protected void initWidget(View root) {
        mRootUnBinder = ButterKnife.bind(this, root);
    }

    private void dispatchUserVisibleHint(boolean isVisibleToUser) {
        isCurrentVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onFragmentLoad();
        } else {
            onFragmentLoadStop();
        }
    }

    @LayoutRes
    protected abstract int getContentLayoutId();


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only on transitions, so repeated hints with the same value do nothing.
        if (isViewCreated) { //必须在界面创建好了之后
            if (isVisibleToUser && !isCurrentVisible) { //从不可见变为可见
                dispatchUserVisibleHint(true);
            } else if (!isVisibleToUser && isCurrentVisible) { //从可见变化不可见
                dispatchUserVisibleHint(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming a fragment that is meant to be visible but has not loaded starts the load.
        if (!isCurrentVisible && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing a visible fragment stops it; after onResume, load fires again.
        if (isCurrentVisible && getUserVisibleHint()) {
            dispatchUserVisibleHint(false);
        }
    }

    public void setParams(boolean shouldLoadDataWhenViewPagerSwitch) {
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * 加载数据方法
     */
    protected abstract void onFragmentLoad();

    /**
     * Fragment 停止方法
     */
    protected abstract void onFragmentLoadStop();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
