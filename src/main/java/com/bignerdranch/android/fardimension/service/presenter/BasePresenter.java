/*
 * Base presenter that holds its view only through a weak reference, so the view can be
 * garbage-collected even without a detach. Subclasses call isAttach before each getView use, and
 * onAttach must come before any view callback.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.service.interfaces.BaseContract;

import java.lang.ref.WeakReference;

/**
 * 一个基础的Presenter实现
 */

public class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter<V> {

    /*持有Presenter的View对象*/
    private WeakReference<V> mViewRef;

    /*弱引用的适合：当对象不被需要时候，内存自动删除对象*/
    @Override
    public void onAttach(V view) {
        mViewRef = new WeakReference<>(view);
    }


    public V getView() {
        if (isAttach()) {
            return mViewRef.get();
        }
        return null;
    }

    public boolean isAttach() {
        // True only when onAttach has run and the view is still alive. If either check fails,
        // getView returns null.
        return mViewRef != null && mViewRef.get() != null;
    }

    public boolean isViewAttached() {
        return (mViewRef != null && mViewRef.get() != null);
    }


    /*解除View的引用*/
    @Override
    public void onDetach() {
        if (mViewRef != null) {
            // Clearing the reference and then nulling the field makes every later isAttach return
            // false until the next onAttach.
            mViewRef.clear();
            mViewRef = null;
        }
    }

}
