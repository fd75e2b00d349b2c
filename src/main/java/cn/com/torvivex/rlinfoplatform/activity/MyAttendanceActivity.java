/*
 * Shows the current user's attendance records as a paged list, loaded with the inherited page
 * index and handed to the inherited adapterSetData. Each row shows the time and whether its
 * questionnaire has been filled. Tapping a row opens the questionnaire URL in
 * HybridWebViewActivity with the toolbar hidden. The page registers with EventBus in onCreate and
 * unregisters in onDestroy. An AttendanceEvent with code 1002 reloads the list as a pull refresh.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.AttendanceDayDetailBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.AttendanceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的考勤
 */
public class MyAttendanceActivity extends BaseListRefreshCompatActivity {

    @BindView(R.id.rv_recycler_list)
    RecyclerView mDataList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        // Registered here and unregistered in onDestroy; the pairing keeps EventBus from holding
        // the activity after it is gone.
        EventBus.getDefault().register(this);
        init();
        getListData();
    }

    private void init() {
        initToolbar("我的");
        // mAdapter is the inherited field; it is created before initRecyclerView and setAdapter
        // use the list.
        mAdapter = new AttendanceListAdapter(R.layout.item_attendance);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转问卷
                AttendanceDayDetailBean.AttendanceTimeBean item = (AttendanceDayDetailBean.AttendanceTimeBean) mAdapter.getItem(position);
                Intent intent = new Intent(MyAttendanceActivity.this,HybridWebViewActivity.class);
                intent.putExtra("url",item.getQuestionnaire());
                intent.putExtra("isHideToolbar", true);
                startActivity(intent);
            }
        });
        initRecyclerView(mDataList,null);
        mDataList.setLayoutManager(new LinearLayoutManager(this));
        mDataList.setAdapter(mAdapter);
    }

    /**
     * 获取列表数据
     */
    @Override
    protected void getListData() {
        String path = RequestApi.HOST_PORT.concat("/Api/V2/Attendance/GetAttendanceList");
        JSONObject params = new JSONObject();
        params.put("appUserID", MyConfig.userLogin.ID);
        params.put("projectID", RequestApi.PROJECT_ID);
        // The page requested comes from the inherited mCurPage.
        params.put("pageIndex",mCurPage);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(),
                new RequestCallback() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logi("response =" + response);
                        JsonCommonBeanV2 commonBean = JSONObject.parseObject(response,JsonCommonBeanV2.class);
                        // When IsSuccess is false, the list is left unchanged.
                        if(commonBean.IsSuccess) {
                            // TotalRows goes to the inherited mTotalCount, and the Data array of
                            // this page is passed to adapterSetData.
                            mTotalCount = commonBean.ReturnData.getInteger("TotalRows");
                            List<AttendanceDayDetailBean.AttendanceTimeBean> groupMemberBeen = JSONObject.parseArray(commonBean.ReturnData.getString("Data"), AttendanceDayDetailBean.AttendanceTimeBean.class);
                            adapterSetData(groupMemberBeen, null);
                        }

                    }
                });
    }

    /**
     * 考勤列表适配器
     */
    private class AttendanceListAdapter extends BaseQuickAdapter<AttendanceDayDetailBean.AttendanceTimeBean, BaseViewHolder> {

        /**
         * The layout is given here; rows are filled in convert.
         */
        public AttendanceListAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, AttendanceDayDetailBean.AttendanceTimeBean item) {
            helper.setText(R.id.tv_attendance_time,item.getTime());
            TextView isFillView = helper.getView(R.id.tv_attendance_isFill);
            // Only an IsFill of 1 counts as filled and is shown grey; any other value shows the
            // red not-filled text.
            if(item.getIsFill() == 1) {
                isFillView.setText("问卷已填写");
                isFillView.setTextColor(Color.parseColor("#999BA1"));
            }else {
                isFillView.setText("问卷未填写");
                isFillView.setTextColor(Color.parseColor("#E02020"));
            }
            TextView view = helper.getView(R.id.tv_attendance_clockIn);
        }
    }

    @Subscribe
    public void onEvent(AttendanceEvent event) {
        // Other event codes are ignored.
        if(event.getEventCode() == 1002) {
            // The reload is flagged as a pull refresh for the inherited list handling before the
            // request is sent.
            isPullRefresh = true;
            getListData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
