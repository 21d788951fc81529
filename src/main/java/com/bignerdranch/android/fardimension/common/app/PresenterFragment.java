/*
 * MVP fragment base that creates its presenters in onAttach and attaches this fragment as their
 * view. It detaches them in onDestroy, on top of LazyFragment's lazy loading. The view callbacks
 * are empty defaults.
 */
package com.bignerdranch.android.fardimension.common.app;

import android.content.Context;

import com.bignerdranch.android.fardimension.service.interfaces.BaseContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 的封装
 */
public abstract class PresenterFragment extends LazyFragment implements BaseContract.View {

    private List<BaseContract.Presenter> mPresenters;

    /**
     * Fragment 依附的Activity 回调onAttach
     *
     * @param context Context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach has called initArgs, so subclasses can use their arguments
        // when creating presenters. The list is rebuilt on each attach, replacing earlier
        // presenters.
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
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenters from the latest onAttach when the fragment is destroyed, not
        // when only its view is destroyed.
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
