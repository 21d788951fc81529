/*
 * MVP activity base that collects presenters from the subclass during initBefore and attaches this
 * activity as their view. It detaches them all in onDestroy. The showEmpty, showError and
 * showLoading view callbacks are empty defaults.
 */
package com.bignerdranch.android.fardimension.common.app;

import com.bignerdranch.android.fardimension.service.interfaces.BaseContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 我们的MVP基类
 */
public abstract class PresenterActivity extends BaseActivity implements BaseContract.View {
    private List<BaseContract.Presenter> mPresenters;

    /**
     * 在初始化之前的操作
     */
    @Override
    protected void initBefore() {
        super.initBefore();
        // The list must exist before addPresenters runs, because addToPresenters writes into it;
        // calling addToPresenters before initBefore fails with a NullPointerException.
        mPresenters = new ArrayList<>();
        addPresenters();

        for (BaseContract.Presenter presenter : mPresenters) {
            presenter.onAttach(this);
        }
    }

    protected abstract void addPresenters();

    public void addToPresenters(BaseContract.Presenter presenter) {
        mPresenters.add(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches every presenter registered during initBefore, once the activity itself is
        // destroyed.
        for (BaseContract.Presenter presenter : mPresenters) {
            //解除绑定
            presenter.onDetach();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String errMessage) {

    }

    @Override
    public void showLoading() {

    }
}
