/*
 * Fragment that hands its base class a layout resource and registers no presenters. Its only
 * behaviour is writing error-level log lines when the base class reports that it has loaded or
 * stopped loading.
 */
package com.bignerdranch.android.fardimension.ui.fragment;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.PresenterFragment;
import com.bignerdranch.android.fardimension.common.utils.LogUtil;

public class AnalysisFragment extends PresenterFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_sp_analysis;
    }

    /**
     * Left empty, so no presenter is attached to this screen.
     */
    @Override
    protected void addPresenters() {
    }

    @Override
    protected void onFragmentLoadStop() {
        LogUtil.e("--------onFragmentLoadStop--------");
    }

    @Override
    protected void onFragmentLoad() {
        LogUtil.e("--------onFragmentLoad--------");
    }


}
