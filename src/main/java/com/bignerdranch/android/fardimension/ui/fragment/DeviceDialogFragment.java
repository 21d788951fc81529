/*
 * Single-choice list dialog of device names that reports the tapped name and its index to a
 * listener. The caller supplies the names through setData or setDataList, and a listener, before
 * calling show. onCreateDialog builds the list with the last tapped position checked, and reset
 * clears that position for the next build. Tapping an item records it and notifies the listener
 * but does not close the dialog.
 */
package com.bignerdranch.android.fardimension.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bignerdranch.android.fardimension.common.listener.MyClickListener;

import java.util.List;

public class DeviceDialogFragment extends DialogFragment {
    private static final String TAG = "SingleChoiceDialogFragment";

    private String[] mDevice_name_list;

    private MyClickListener.OnDialogItemClickListener mListener;
    /**
     * -1 means no item is checked when the list is built.
     */
    private int mPosition = -1;

    public static DeviceDialogFragment newInstance() {
        return new DeviceDialogFragment();
    }

    public void setData(String[] data) {
        this.mDevice_name_list = data;
    }

    /**
     * A null or empty list is ignored, so the previously set array stays in place.
     */
    public void setDataList(List<String> list) {
        String[] data;
        if (list != null && list.size() > 0) {
            data = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                data[i] = list.get(i);
            }
            this.mDevice_name_list = data;
        }
    }

    public void reset() {
        this.mPosition = -1;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params =
                window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(mDevice_name_list, mPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mPosition = which;
                            mListener.onDialogClick(mDevice_name_list[mPosition], which);
                        }
                    }
                })
                .create();
    }

    public void setOnDialogListener(MyClickListener.OnDialogItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Exceptions from the remove or from show are printed and swallowed.
        try {
            //在每个 add 事务前增加一个 remove 事务，防止同一个tag的dialog重复添加
            fragmentManager.beginTransaction().remove(this).commit();
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
