/*
 * Requests the environmental device counts for a station and writes them into a caller-supplied
 * list of EnvironmentModel entries. It then reorders that list so entries with a count other than
 * "0" come first. setModelList must be called before a non-empty result arrives, because
 * dealWithData and sortData both work on mModelList. On an empty result or a failure the widget is
 * stopped and the view gets showEmpty or showError; on success it gets the reordered list. All
 * view calls are posted to the UI thread and made only while a view is attached.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpEnvironmentDeviceListBean;
import com.bignerdranch.android.fardimension.service.entity.model.EnvironmentModel;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPEnvironmentalDeviceListContract;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

//设备列表
public class SPEnvironmentalDeviceListPresenter extends BasePresenter<SPEnvironmentalDeviceListContract.View>
        implements
                   SPEnvironmentalDeviceListContract.Presenter,
                   DataSource.Callback<List<SpEnvironmentDeviceListBean>>
{
    private SmartPullableLayout refreshWidget;
    private long timeMillis;
    /**
     * Holds the models the counts are written into; after each non-empty load it is replaced by a
     * new, reordered list.
     */
    private List<EnvironmentModel> mModelList;

    public void setRefreshWidget(SmartPullableLayout refreshWidget, long timeMillis)
    {
        this.refreshWidget = refreshWidget;
        this.timeMillis = timeMillis;
    }

    /**
     * dealWithData updates these entries by fixed position, so the list must be built in the order
     * that method expects.
     */
    public void setModelList(ArrayList<EnvironmentModel> mModelList)
    {
        this.mModelList = mModelList;
    }


    @Override
    public void getSpEnvironmentalDeviceList(String token, String stationId)
    {
        AccountHelper.environmentDeviceList(token, stationId, this);
    }

    @Override
    public void onDataLoaded(final List<SpEnvironmentDeviceListBean> spEnvironmentDeviceListBeans)
    {
        if (spEnvironmentDeviceListBeans == null || spEnvironmentDeviceListBeans.size() == 0) {
            if (refreshWidget != null) {
                refreshWidget.stopPullBehavior(System.currentTimeMillis() - timeMillis);
            }
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override public void call()
                    {
                        getView().showEmpty();
                    }
                });
            }
        } else {
            // Counts are merged and the list reordered before the widget is stopped and the view
            // call is posted, so the view receives the reordered list.
            dealWithData(spEnvironmentDeviceListBeans);
            if (refreshWidget != null) {
                refreshWidget.stopPullBehavior(System.currentTimeMillis() - timeMillis);
            }
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call()
                    {
                        // mModelList is read when the posted action runs, which is after
                        // dealWithData has replaced it.
                        getView().onSpEnvironmentalDeviceListLoader(mModelList);
                    }
                });

            }
        }
    }

    /**
     * Matches each bean's name against twelve fixed names and writes its count into the model at
     * index 0 through 11, in the order the names are tested; a name outside the set is ignored.
     * Beans whose count is "0" are skipped, so that model keeps its earlier count. The list needs
     * at least as many entries as the highest index a matched name reaches, for example twelve if
     * the last name appears.
     */
    private void dealWithData(List<SpEnvironmentDeviceListBean> beans)
    {
        for (SpEnvironmentDeviceListBean bean : beans) {
            if (mModelList != null && !bean.getNum()
                                            .equals("0")) {
                if (bean.getName()
                        .equals("环境温湿度")) {
                    mModelList.get(0)
                              .setDeviceNum(bean.getNum());
                } else if (bean.getName()
                               .equals("环境水浸")) {
                    mModelList.get(1)
                              .setDeviceNum(bean.getNum());
                } else if (bean.getName()
                               .equals("环境湿度")) {
                    mModelList.get(2)
                              .setDeviceNum(bean.getNum());
                } else if (bean.getName()
                               .equals("环境温度")) {
                    mModelList.get(3)
                              .setDeviceNum(bean.getNum());
                } else if (bean.getName()
                               .equals("氧气含量")) {
                    mModelList.get(4)
                              .setDeviceNum(bean.getNum());
                } else if (bean.getName()
                               .equals("SF6含量")) {
                    mModelList.get(5)
                              .setDeviceNum(bean.getNum());
                } else if (bean.getName()
                               .equals("灯光")) {
                    mModelList.get(6)
                              .setDeviceNum(bean.getNum());
                } else if (bean.getName()
                               .equals("空调")) {
                    mModelList.get(7)
                              .setDeviceNum(bean.getNum());
                } else if (bean.getName()
                               .equals("噪音")) {
                    mModelList.get(8)
                              .setDeviceNum(bean.getNum());
                } else if (bean.getName()
                               .equals("门禁")) {
                    mModelList.get(9)
                              .setDeviceNum(bean.getNum());
                } else if (bean.getName()
                               .equals("火警")) {
                    mModelList.get(10)
                              .setDeviceNum(bean.getNum());
                } else if (bean.getName()
                               .equals("烟感")) {
                    mModelList.get(11)
                              .setDeviceNum(bean.getNum());
                }
            }
        }
        sortData();
    }

    /**
     * Builds a new list in one pass. Each entry with a count other than "0" is inserted at index,
     * which then moves up by one, and each "0" entry is appended at the end, so both groups keep
     * their original relative order. Example with counts A "0", B "3", C "0", D "5": [A], then B
     * at 0 gives [B, A], C appended gives [B, A, C], and D at 1 gives [B, D, A, C].
     */
    private void sortData()
    {
        List<EnvironmentModel> mList = new ArrayList<>();
        int index = 0;
        for (EnvironmentModel entity : mModelList) {
            if (entity.getDeviceNum()
                      .equals("0")) {
                mList.add(mList.size(), entity);
            } else {
                mList.add(index, entity);
                index++;
            }
        }
        // The field now points to the new list. The list passed to setModelList is not reordered,
        // though its entries' counts were updated.
        mModelList = mList;
    }

    /**
     * A failure leaves mModelList untouched and only reports the message.
     */
    @Override public void onDataNotAvailable(final String strRes)
    {
        if (refreshWidget != null) {
            refreshWidget.stopPullBehavior(System.currentTimeMillis() - timeMillis);
        }
        if (isAttach()) {
            Run.onUiAsync(new Action() {
                @Override public void call()
                {
                    getView().showError(strRes);
                }
            });
        }
    }
}
