/*
 * Lists inspection tasks as two kinds of row, chosen by the type text after the '$' in each entry:
 * judge rows with two radio buttons and fill rows with a text box. Answers are kept by position in
 * mTaskWorkAnswer, where the string "null" marks a task with no answer. onBindViewHolder writes
 * each stored answer into its row. Listeners created once per holder in onCreateViewHolder store
 * what the user enters and pass it to the ViewDataClickListener. Binding itself fires those
 * listeners: the cleared states are skipped, and a restored answer is stored again unchanged and
 * also reported to the ViewDataClickListener.
 */
package com.bignerdranch.android.fardimension.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskDescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the view-type values that getItemViewType returns and onCreateViewHolder branches
     * on.
     */
    private static final int JUDGE_TASK = 0;
    private static final int FILL_TASK = 1;

    private Context mContext;
    private ViewDataClickListener mViewDataClickListener;
    /**
     * Every entry must be "description$type"; getItemViewType reads the part after '$' and fails
     * on an entry without one.
     */
    private List<String> mTaskList;
    /**
     * Entries are replaced with set(), so the list must be modifiable and at least as long as
     * mTaskList.
     */
    private List<String> mTaskWorkAnswer;

    public void setViewDataClickListener(ViewDataClickListener mViewDataClickListener) {
        this.mViewDataClickListener = mViewDataClickListener;
    }

    public interface ViewDataClickListener {
        void radioButtonClickListener(int position, String radioText);

        void textDataListener(int position, String data);
    }

    /**
     * mTaskWorkAnswer holds saved answers by position and may be null, which leaves every task
     * unanswered ("null"). When present, it needs an entry for every task in mTaskList. Each answer
     * a row reports is kept in it too, so a recycled holder shows the answer of its own row.
     */
    public TaskDescAdapter(Context mContext, List<String> mTaskList, List<String> mTaskWorkAnswer) {
        this.mContext = mContext;
        this.mTaskList = mTaskList;
        // mTaskList is assigned first because getItemCount reads it; for 3 tasks this gives
        // ["null", "null", "null"]. nCopies is wrapped in an ArrayList because the nCopies list
        // cannot be changed and set() would throw on it.
        this.mTaskWorkAnswer = mTaskWorkAnswer != null ? mTaskWorkAnswer
                : new ArrayList<>(Collections.nCopies(getItemCount(), "null"));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == JUDGE_TASK) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.judge_task_item, viewGroup, false);
            final JudgeViewHolder holder = new JudgeViewHolder(view);
            holder.radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The position is read when the event fires, so a recycled holder writes to
                    // the row it currently shows.
                    int position = holder.getAdapterPosition();
                    int buttonId = group.getCheckedRadioButtonId();
                    RadioButton radioButton = holder.radio_group.findViewById(buttonId);
                    // clearCheck in onBindViewHolder reports the button it unchecks, then no button
                    // (-1): neither is an answer.
                    if (radioButton == null || !radioButton.isChecked()) {
                        return;
                    }
                    String radioText = radioButton.getText().toString();
                    // The answer is stored before the listener is called, so the list already
                    // holds it when the listener runs.
                    mTaskWorkAnswer.set(position, radioText);
                    if (mViewDataClickListener != null) {
                        mViewDataClickListener.radioButtonClickListener(position, radioText);
                    }
                }
            });
            return holder;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fill_task_item, viewGroup, false);
            final FillViewHolder holder = new FillViewHolder(view);
            // The watcher is added once per holder, not on each bind, so a recycled box never
            // carries more than one watcher.
            holder.inspect_desc_2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    int position = holder.getAdapterPosition();
                    // Emptying the box of an unanswered ("null") row in onBindViewHolder is no answer.
                    if (text.isEmpty() && mTaskWorkAnswer.get(position).equals("null")) {
                        return;
                    }
                    // Any other text is stored, including "" when the user empties an answered
                    // row, so that row keeps "" rather than going back to "null".
                    mTaskWorkAnswer.set(position, text);
                    if (mViewDataClickListener != null) {
                        mViewDataClickListener.textDataListener(position, text);
                    }
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        String task = mTaskList.get(i);
        // The character class makes '$' a literal separator instead of the regex end-of-input
        // anchor.
        String[] array = task.split("[$]");
        if (getItemViewType(i) == JUDGE_TASK) {
            if (viewHolder instanceof JudgeViewHolder) {
                ((JudgeViewHolder) viewHolder).task_desc_choose_1.setText(array[0]);
                // A recycled holder still shows its last row's choice, so it is cleared first.
                ((JudgeViewHolder) viewHolder).radio_group.clearCheck();
                if (mTaskWorkAnswer != null) {
                    // An answer matching neither string leaves the radio buttons cleared.
                    if (mTaskWorkAnswer.get(i).equals("正常"))
                        ((JudgeViewHolder) viewHolder).true_task_1.setChecked(true);
                    else if (mTaskWorkAnswer.get(i).equals("异常"))
                        ((JudgeViewHolder) viewHolder).false_task_1.setChecked(true);
                }
            }

        } else {
            if (viewHolder instanceof FillViewHolder) {
                ((FillViewHolder) viewHolder).task_desc_text_2.setText(array[0]);
                if (mTaskWorkAnswer != null) {
                    // An unanswered row shows an empty box; the afterTextChanged this fires is
                    // skipped by the "null" check in the watcher.
                    if (mTaskWorkAnswer.get(i).equals("null"))
                        ((FillViewHolder) viewHolder).inspect_desc_2.setText("");
                    else
                        ((FillViewHolder) viewHolder).inspect_desc_2.setText(mTaskWorkAnswer.get(i));
                }
            }
        }
    }

    // Task entries are "description$type"; type "判断" is a judge task
    @Override
    public int getItemViewType(int position) {
        // For example, "Check valve$判断" splits into ["Check valve", "判断"] and gives JUDGE_TASK;
        // any other type text gives FILL_TASK.
        String[] s = mTaskList.get(position).split("[$]");
        String taskStyle = s[1];
        if (taskStyle.equals("判断")) {
            return JUDGE_TASK;
        } else {
            return FILL_TASK;
        }
    }

    @Override
    public int getItemCount() {
        // A null task list shows no rows.
        return mTaskList == null ? 0 : mTaskList.size();
    }


    public class JudgeViewHolder extends RecyclerView.ViewHolder {
        private TextView task_desc_choose_1;
        private RadioGroup radio_group;
        private RadioButton true_task_1;
        private RadioButton false_task_1;

        public JudgeViewHolder(@NonNull View itemView) {
            super(itemView);
            task_desc_choose_1 = itemView.findViewById(R.id.task_desc_choose_1);
            radio_group = itemView.findViewById(R.id.radio_group);
            true_task_1 = itemView.findViewById(R.id.true_task_1);
            false_task_1 = itemView.findViewById(R.id.false_task_1);
        }
    }

    public class FillViewHolder extends RecyclerView.ViewHolder {
        private TextView task_desc_text_2;
        private EditText inspect_desc_2;

        public FillViewHolder(@NonNull View itemView) {
            super(itemView);
            task_desc_text_2 = itemView.findViewById(R.id.task_desc_text_2);
            inspect_desc_2 = itemView.findViewById(R.id.inspect_desc_2);
        }
    }


}
