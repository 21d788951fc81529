/*
 * Base view and presenter types for the screen contracts; each presenter is typed by the view it
 * attaches to.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

public interface BaseContract {
    interface View {
        void showLoading();
        void showError(String message);
        void showEmpty();
    }

    interface Presenter<V extends View> {
        void onAttach(V view);

        void onDetach();
    }
}
