/*
 * Date-only dialog that returns a picked day as "yyyy-MM-dd" text. Callers seed it with setDate
 * and a listener before calling show. onCreateDialog opens the picker at the stored date, or at
 * today if none is stored, and mirrors the year, month and day into labels. Pressing OK runs
 * getDate, whose result either goes to the listener or, when it is one of two sentinel strings, is
 * shown as an error while the dialog stays open. onStart widens the window to 96% of the screen
 * width.
 */
package com.bignerdranch.android.fardimension.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.utils.UiTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateYearPickerFragment extends DialogFragment {
    private static final String ARG_DATE = "date";


    /**
     * Receives only accepted "yyyy-MM-dd" text.
     */
    public interface OnDateDialogListener {
        void onDateDialogClick(String time);
    }

    private DatePicker mDatePicker;

    private TextView tv_timeYear;
    private TextView tv_timeMonth;
    private TextView tv_timeDay;

    private TextView tv_error_msg;


    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private Date mDate;
    private boolean mIsChooseCurrentDate;
    private OnDateDialogListener listener;

    public static DateYearPickerFragment newInstance() {
        return new DateYearPickerFragment();
    }

    /**
     * Here the one-argument overloads default to rejecting the current moment.
     */
    public void setDate(String datestr) {
        setDate(datestr, false);
    }

    public void setDate(Date date) {
        setDate(date, false);
    }

    public void setDate(String datestr, boolean isChooseCurrentDate) {
        try {
            // A failed parse leaves mDate unchanged, but the flag is still set.
            mDate = dateFormat.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.mIsChooseCurrentDate = isChooseCurrentDate;
    }

    public void setDate(Date date, boolean isChooseCurrentDate) {
        this.mDate = date;
        this.mIsChooseCurrentDate = isChooseCurrentDate;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams params =
                    window.getAttributes();
            if (getActivity() != null) {
                // The width is 96% of the screen width, falling back to wrap content when there is
                // no activity.
                params.width = (int) (UiTool.getScreenWidth(getActivity()) * 0.96);
            } else {
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {


        // mDate should be set before this runs, because the calendar is seeded from it.
        View v = requireActivity().getLayoutInflater()
                .inflate(R.layout.lay_dialog_year, null);

        mDatePicker = v.findViewById(R.id.dialog_date_picker);

        tv_timeYear = v.findViewById(R.id.tv_timeYear);
        tv_timeMonth = v.findViewById(R.id.tv_timeMonth);
        tv_timeDay = v.findViewById(R.id.tv_timeDay);

        tv_error_msg = v.findViewById(R.id.tv_error_msg);


        // Without a date (none set, or the dialog restored after a rotation) it opens at today.
        Calendar calendar = Calendar.getInstance();
        if (mDate != null) calendar.setTime(mDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        tv_timeYear.setText(String.valueOf(year));

        // The month index 0–11 is shown plus one, and single digits are padded; index 0 shows
        // "01".
        setTitle(String.valueOf((month + 1)), tv_timeMonth);
        setTitle(String.valueOf(day), tv_timeDay);

        // Seeds the picker and rewrites the year, month and day labels on every change.
        mDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                tv_timeYear.setText(String.valueOf(year));

                setTitle(String.valueOf((monthOfYear + 1)), tv_timeMonth);
                setTitle(String.valueOf(dayOfMonth), tv_timeDay);
            }
        });

        // The no-op positive listener only creates the button; the real handler is attached in
        // onShow.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();


        // Overriding the button's click after show stops AlertDialog from dismissing on OK, so
        // errors can be shown in place.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //拿到时间
                        String time = getDate();


                        if (time.equals("禁止选择当前日期")) {

                            tv_error_msg.setVisibility(View.VISIBLE);
                            tv_error_msg.setText("禁止选择\n当前日期");
                        } else if (time.equals("超出当前日期")) {

                            tv_error_msg.setVisibility(View.VISIBLE);
                            tv_error_msg.setText("超出当\n前日期");
                        } else {
                            // If no listener is registered, an accepted date does nothing visible.
                            if (listener != null) {
                                tv_error_msg.setVisibility(View.GONE);
                                listener.onDateDialogClick(time);
                            }
                        }
                    }
                });
            }
        });


        return dialog;
    }


    /**
     * Adds a leading zero to one-character values: "5" becomes "05" and "10" is unchanged.
     */
    private void setTitle(String value, TextView textView) {
        if (value.equals("0") || value.length() < 2) {
            textView.setText(String.format("0%s", value));
        } else {
            textView.setText(value);
        }
    }


    /**
     * Because hour through millisecond keep the current clock values, today's candidate equals
     * now, earlier days fall strictly before it and later days strictly after. With the flag
     * false, today gives the equal-time sentinel; with the flag true, today is accepted. A later
     * day is rejected either way.
     */
    private String getDate() {
        int year = mDatePicker.getYear();
        int month = mDatePicker.getMonth();
        int day = mDatePicker.getDayOfMonth();

        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        // Only the date fields are set. Hour, minute, second and millisecond keep the current
        // clock values, so picking today gives exactly the moment read into now.
        calendar.set(year, month, day);
        Date date = calendar.getTime();
        if (mIsChooseCurrentDate) {
            if (date.compareTo(now) <= 0) {
                return dateFormat.format(date);
            } else {
                return "超出当前日期";
            }
        } else {
            if (date.compareTo(now) < 0) {
                return dateFormat.format(date);
            } else if (date.compareTo(now) == 0) {
                return "禁止选择当前日期";
            } else {
                return "超出当前日期";
            }
        }

    }


    public void setOnDateDialogListener(OnDateDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Exceptions from the remove or from show are printed and swallowed.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            //在每个 add 事务前增加一个 remove 事务，防止同一个tag的dialog重复添加
            fragmentManager.beginTransaction().remove(this).commit();
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
