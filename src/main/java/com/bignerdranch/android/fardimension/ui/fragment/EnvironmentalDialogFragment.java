/*
 * Shows a centered dialog that lists environment readings under a header text. A caller creates it
 * with newInstance, hands it a list and a string through setData, then shows it. onCreateView
 * inflates the layout and wires a RecyclerView to a single-layout adapter, onViewCreated copies
 * the stored string and list into those views, and onStart resizes the dialog window. The list and
 * string are only held in fields until onViewCreated, so setData has to run before the view is
 * created for them to appear.
 */
package com.bignerdranch.android.fardimension.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.utils.UiTool;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.service.Factory;
import com.bignerdranch.android.fardimension.service.entity.bean.SpEnvironmentListBean;

import java.util.List;

public class EnvironmentalDialogFragment extends DialogFragment {

    /**
     * Built in onCreateView. Every row uses the same detail layout and the nested ViewHolder.
     */
    private RecyclerAdapter<SpEnvironmentListBean> mAdapter;

    /**
     * Held until onViewCreated passes it to the adapter. It stays null if setData was never
     * called.
     */
    private List<SpEnvironmentListBean> spEnvironmentListBeans;
    /**
     * Shown in mTvValues once the view exists.
     */
    private String params;

    private RecyclerView mRvContainer;
    private TextView mTvValues;
    private ImageView mImClose;

    public static EnvironmentalDialogFragment newInstance(){
        return new EnvironmentalDialogFragment();
    }

    public void setData(List<SpEnvironmentListBean> spEnvironmentListBeans, String params){
        this.spEnvironmentListBeans = spEnvironmentListBeans;
        this.params = params;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        int screenWidth = UiTool.getScreenWidth(getActivity());
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 90% of the screen width, truncated to an int. For example, a 1080-pixel-wide
        // screen gives 972 pixels.
        lp.width = (int) (screenWidth*0.9f);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Replaces the default window background with a transparent one, so only the inflated
        // layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the context from Factory.app() rather than the supplied inflater.
        // attachToRoot is false because the returned view is handed back to DialogFragment rather
        // than added here.
        View inflate = LayoutInflater.from(Factory.app()).inflate(R.layout.lay_dialog_environmental, container, false);
        mRvContainer = inflate.findViewById(R.id.rv_container);
        mTvValues = inflate.findViewById(R.id.tv_values);
        mImClose = inflate.findViewById(R.id.im_close);
        mImClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Every position reports the same layout id as its view type, so all rows share one holder
        // type.
        mAdapter = new RecyclerAdapter<SpEnvironmentListBean>() {
            @Override
            protected ViewHolder onCreateViewHolder(View root, int viewType) {
                return new EnvironmentalDialogFragment.ViewHolder(root);
            }

            @Override
            protected int getItemViewType(int position, SpEnvironmentListBean spEnvironmentListBean) {
                return R.layout.item_sp_environmental_detail_date;
            }
        };
        mRvContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvContainer.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRvContainer.setAdapter(mAdapter);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views and adapter already exist. The data comes from the
        // fields set by setData.
        mTvValues.setText(params);
        mAdapter.replace(spEnvironmentListBeans);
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

    /**
     * Binds one reading to its row: IED name, name, value and update time, each in its own
     * TextView.
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder<SpEnvironmentListBean> {

        private TextView tv_number;

        private TextView tv_telemetry_name;

        private TextView tv_values;

        private TextView tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_telemetry_name = itemView.findViewById(R.id.tv_telemetry_name);
            tv_values = itemView.findViewById(R.id.tv_values);
            tv_date = itemView.findViewById(R.id.tv_date);
        }

        @Override
        protected void onBind(SpEnvironmentListBean spSens, int position) {
            tv_number.setText(spSens.getIedName());
            tv_telemetry_name.setText(spSens.getName());
            // String.valueOf turns the value into text. A bare int passed to setText would be read
            // as a string resource id.
            tv_values.setText(String.valueOf(spSens.getValue()));
            tv_date.setText(spSens.getUpdateDT());
        }
    }
}
