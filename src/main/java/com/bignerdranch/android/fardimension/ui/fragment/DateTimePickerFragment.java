/*
 * Dialog fragment for picking a date and a 24-hour time, returned as "yyyy-MM-dd HH:mm" text. The
 * caller creates it with newInstance, may seed it with setDate and setOnDateDialogListener, and
 * then calls show. onCreateDialog builds the pickers from the stored date and keeps the year,
 * month, day, hour and minute labels in step with them, while onStart sizes the window. Pressing
 * OK runs getDate, which checks the picked moment against now. The result is either formatted text
 * passed to the listener or a sentinel string that shows an error instead; the OK button never
 * closes the dialog itself.
 */
package com.bignerdranch.android.fardimension.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.utils.DisplayUtil;
import com.bignerdranch.android.fardimension.common.utils.UiTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimePickerFragment extends DialogFragment {
    private static final String ARG_DATE = "date";


    /**
     * Receives the formatted "yyyy-MM-dd HH:mm" text, and only after getDate has accepted the
     * pick.
     */
    public interface OnDateDialogListener {
        void onDateDialogClick(String time);
    }

    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    private TextView tv_timeHour;
    private TextView tv_timeMinute;


    private TextView tv_timeYear;
    private TextView tv_timeMonth;
    private TextView tv_timeDay;

    private TextView tv_error_msg;


    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");

    private Date mDate;
    /**
     * When true, a moment equal to now is accepted; when false, that moment is rejected with its
     * own sentinel. Later moments are rejected either way.
     */
    private boolean mIsChooseCurrentDate;
    private OnDateDialogListener listener;

    public static DateTimePickerFragment newInstance() {
        return new DateTimePickerFragment();
    }

    /**
     * The one-argument overloads default to allowing the current moment.
     */
    public void setDate(String datestr) {
        setDate(datestr, true);
    }

    public void setDate(Date date) {
        setDate(date, true);
    }

    public void setDate(String datestr, boolean isChooseCurrentDate) {
        // A string that fails to parse leaves mDate at its previous value, which is null if it was
        // never set, but the flag below is still updated.
        try {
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
                // The width is 96% of the screen width, so a 1080 px screen gives (int) 1036.8 =
                // 1036 px. Without an activity the window falls back to wrap content.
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


        // mDate should be set before the dialog is created, because the calendar and both pickers
        // are seeded from it.
        View v = requireActivity().getLayoutInflater()
                .inflate(R.layout.lay_dialog_time, null);

        mDatePicker = v.findViewById(R.id.dialog_date_picker);
        // Shrinks the picker's inner NumberPicker columns to widths computed from the screen
        // width.
        resizePicker(mDatePicker);
        mTimePicker = v.findViewById(R.id.dialog_time_picker);
        resizePicker(mTimePicker);
        // The 24-hour view keeps getCurrentHour in 0–23, which matches the HH field of dateFormat.
        mTimePicker.setIs24HourView(true);
        // Blocking descendant focus means none of the picker's inner number fields can take focus
        // for text entry.
        mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);


        tv_timeYear = v.findViewById(R.id.tv_timeYear);
        tv_timeMonth = v.findViewById(R.id.tv_timeMonth);
        tv_timeDay = v.findViewById(R.id.tv_timeDay);

        tv_timeHour = v.findViewById(R.id.tv_timeHour);
        tv_timeMinute = v.findViewById(R.id.tv_timeMinute);

        tv_error_msg = v.findViewById(R.id.tv_error_msg);


        // Without a date (none set, or the dialog restored after a rotation) it opens at now.
        Calendar calendar = Calendar.getInstance();
        if (mDate != null) calendar.setTime(mDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        tv_timeYear.setText(String.valueOf(year));

        // Calendar months run 0–11, so one is added for display, and setTitle pads single digits;
        // month index 2 shows "03".
        setTitle(String.valueOf((month + 1)), tv_timeMonth);
        setTitle(String.valueOf(day), tv_timeDay);

        setTitle(String.valueOf(hour), tv_timeHour);
        setTitle(String.valueOf(minute), tv_timeMinute);

        // init seeds the picker and installs the listener in one call. Each change rewrites the
        // three date labels and hides any earlier error.
        mDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                tv_timeYear.setText(String.valueOf(year));

                tv_error_msg.setVisibility(View.GONE);

                setTitle(String.valueOf((monthOfYear + 1)), tv_timeMonth);
                setTitle(String.valueOf(dayOfMonth), tv_timeDay);
            }
        });

        // The time picker is seeded from the same calendar before its listener is attached, so
        // seeding does not run the label listener; the labels were already set above.
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {

                tv_error_msg.setVisibility(View.GONE);

                setTitle(String.valueOf(hourOfDay), tv_timeHour);
                setTitle(String.valueOf(minute), tv_timeMinute);
            }
        });



        // The positive button gets a no-op listener here only so the button is created; its real
        // handler is attached in onShow.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();


        // Replacing the positive button's click handler after the dialog is shown bypasses
        // AlertDialog's automatic dismissal. A rejected pick therefore leaves the dialog open with
        // the error visible.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //拿到时间
                        String time = getDate();


                        // getDate returns one of two fixed sentinel strings on rejection; any
                        // other value is the formatted moment.
                        if (time.equals("禁止选择当前日期")) {

                            tv_error_msg.setVisibility(View.VISIBLE);
                            tv_error_msg.setText("禁止选择\n当前日期");
                        } else if (time.equals("超出当前日期")) {

                            tv_error_msg.setVisibility(View.VISIBLE);
                            tv_error_msg.setText("超出当\n前日期");
                        } else {
                            // If no listener is registered, a valid pick does nothing visible.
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
     * Pads one-character values with a leading zero: "7" becomes "07", "0" becomes "00", and "12"
     * stays as it is.
     */
    private void setTitle(String value, TextView textView) {
        if (value.equals("0") || value.length() < 2) {
            textView.setText(String.format("0%s", value));
        } else {
            textView.setText(value);
        }
    }


    /**
     * Builds the candidate moment from the current picker values. With mIsChooseCurrentDate true,
     * anything up to and including now is formatted. Otherwise only strictly earlier moments are
     * formatted, an equal moment gives the equal-time sentinel and a later one gives the
     * later-time sentinel. For example, picking the current minute with the flag false returns the
     * equal-time sentinel.
     */
    private String getDate() {
        int year = mDatePicker.getYear();
        int month = mDatePicker.getMonth();
        int day = mDatePicker.getDayOfMonth();

        int hour = mTimePicker.getCurrentHour();
        int minute = mTimePicker.getCurrentMinute();

        // set(y, M, d, h, m) leaves the seconds and milliseconds from the current clock in place,
        // so the current minute gives exactly the moment read into now.
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        calendar.set(year, month, day, hour, minute);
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
     * 动态修改 DatePicker / TimePicker 控件大小
     *
     * @param view 视图（DatePicker 或 TimePicker)
     */
    public void resizePicker(FrameLayout view) {
        // A three-column picker (date) gets the width fractions 0.16, 0.135 and 0.135 in the order
        // the columns were found. A two-column picker (time) gets 0.135 for each column.
        List<NumberPicker> npList = findNumberPicker(view);

        float[] scaleSize = null;
        if (npList.size() == 3) {
            scaleSize = new float[]{0.16f, 0.135f, 0.135f};
        } else if (npList.size() == 2) {
            scaleSize = new float[]{0.135f, 0.135f};
        }

        for (int i = 0; i < npList.size(); i++) {
            resizeNumberPicker(npList.get(i), scaleSize[i]);
        }
    }

    /**
     * 遍历 DatePicker 得到 所有 NumberPicker 控件
     *
     * @param viewGroup DatePicker
     * @return NumberPicker 列表
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // The search is depth-first. Direct NumberPicker children are collected, but the first
        // nested LinearLayout that yields any NumberPickers returns its own list at once. The
        // result is therefore the columns of one layout, not of the whole tree.
        List<NumberPicker> npList = new ArrayList<>();
        if (null == viewGroup) {
            return npList;
        }
        View child;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            child = viewGroup.getChildAt(i);
            if (child instanceof NumberPicker) {
                npList.add((NumberPicker) child);
            } else if (child instanceof LinearLayout) {
                List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                if (result.size() > 0) {
                    return result;
                }
            }
        }
        return npList;
    }

    /**
     * 重新设置 NumberPicker 控件大小
     *
     * @param np    NumberPicker 控件
     * @param scale 为设置缩放的比例
     */
    private void resizeNumberPicker(NumberPicker np, float scale) {
        // The width is (screen width − 32 dp − ten 5 dp paddings) × scale. At 2 px per dp on a
        // 1080 px screen this is (1080 − 64 − 100) × 0.135 = 123.66, truncated to 123 px. The
        // picker's context must be an Activity for the cast.
        int padding = DisplayUtil.dp2px(np.getContext(), 5);

        int screenPadding = DisplayUtil.dp2px(np.getContext(), 32);

        int width = (int) ((UiTool.getScreenWidth((Activity) np.getContext()) - screenPadding - padding * 10) * scale);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // The same 5 dp is used as the left and right margins around each column.
        params.setMargins(padding, 0, padding, 0);
        np.setLayoutParams(params);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Any exception from the removal or from show is printed and swallowed, so the dialog can
        // fail to appear without the caller being told.
        try {
            //在每个 add 事务前增加一个 remove 事务，防止同一个tag的dialog重复添加
            fragmentManager.beginTransaction().remove(this).commit();
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
