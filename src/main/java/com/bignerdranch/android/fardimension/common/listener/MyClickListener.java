/*
 * Groups three single-method callbacks: a dialog item pick with its label and index, a click on a
 * dialog's error or empty state, and a key event.
 */
package com.bignerdranch.android.fardimension.common.listener;

public interface MyClickListener {
    interface OnDialogItemClickListener {
        void onDialogClick(String checkItem, int which);
    }

    interface OnDialogErrorOrEmptyClickListener {
        void onDialogErrorOrEmptyClick();
    }

    interface OnKeyListener {
        void onKeyListener();
    }
}
