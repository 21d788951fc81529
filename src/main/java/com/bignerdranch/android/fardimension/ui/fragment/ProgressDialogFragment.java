/*
 * Shows a progress dialog that does not close on an outside touch, built as an AlertDialog around
 * layout_dialog_progress. onCreateDialog builds and keeps the dialog, and onCreateView gives its
 * window a semi-transparent black background. onStart sizes the window to 40% of the smaller
 * screen side and turns off the dim behind it. closeDialog dismisses the stored dialog, so it
 * works only after onCreateDialog has run.
 */
package com.bignerdranch.android.fardimension.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bignerdranch.android.fardimension.R;

public class ProgressDialogFragment extends DialogFragment{

    /**
     * Set in onCreateDialog and dismissed by closeDialog. It is null before the dialog is created.
     */
    private AlertDialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_progress, null);
        dialog = new AlertDialog.Builder(getActivity()).setView(inflate).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog!=null){
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Taking 0.4 of the smaller side gives the same width in both orientations. For
            // example, 1080x1920 gives min(432, 768) = 432, and 1920x1080 also gives 432.
            int width = (int) Math.min(metrics.widthPixels*0.4, metrics.heightPixels*0.4);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // A dimAmount of 0 keeps the area behind the dialog from darkening.
            params.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(params);
        }
    }

    public void closeDialog(){
        dialog.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this fragment instance from the manager before showing it. An exception from
            // either step is printed, and the dialog then is not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
