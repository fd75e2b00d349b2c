/*
 * Shows the work-guide matters of one matter type, fetched by GET with department, type, keyword
 * and district/town/village filters. The type ID comes from the constructor. onCreate creates the
 * backing list, starts the first fetch and registers with EventBus, and each GetGuideListEvent
 * replaces the filters and fetches again. Every response is copied into WorkGuideTypeListBean rows
 * in WorkGuideTypeList, which the adapter receives on each response and on every onResume. Tapping
 * a row whose URL is not empty opens WorkGuideWebViewActivity for a result.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.WorkGuideWebViewActivity;
import cn.com.torvivex.rlinfoplatform.adapter.WorkGuideListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.WorkGuideListBean;
import cn.com.torvivex.rlinfoplatform.beans.WorkGuideTypeListBean;
import cn.com.torvivex.rlinfoplatform.beans.WorkMatterGuideInfoBean;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetGuideListFragment extends Fragment {
    private ListView mGuideList;
    /**
     * Rows shared by the response callback and onResume; each response clears and refills this
     * same list.
     */
    private List<WorkGuideTypeListBean> WorkGuideTypeList;
    private WorkGuideListAdapter  mAdapter;
    private int                   mTypeCode;
    private EditText              mSearchInput;
    /**
     * The filter defaults are an empty keyword, district 0, town 1 and village 1; onDataSynEvent
     * overwrites all four.
     */
    private String  searchKeyWord  = "";
    /**
     * Sent as workTypeID; it stays empty when the no-argument constructor is used.
     */
    private String mMatterType = "";//事项类型ID
    private int     selectDistrict = 0;
    private int     selectTown     = 1;
    private int     selectVillage  = 1;

    /**
     * Request code passed with the web view launch.
     */
    private final int REFRESH_MYGUIDE_LIST = 1504;


    @SuppressLint({"NewApi", "ValidFragment"})
    public GetGuideListFragment() {

    }

    /**
     * Stores the matter type ID that getWorkGuideData sends as workTypeID.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public GetGuideListFragment(String id) {
        this.mMatterType = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created before the fetch starts so the response callback always has a list
        // to clear and fill.
        WorkGuideTypeList = new ArrayList<>();
        getWorkGuideData();
        // The isRegistered check is needed because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_get_guide_list, container, false);
        // The container's context is captured for the row-click intents.
        initViews(rootview,container.getContext());
        return rootview;
    }

    public void initViews(View rootview, final Context context) {
        mGuideList = (ListView) rootview.findViewById(R.id.lv_work_guide_list);
        mGuideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkGuideTypeListBean itemBean = mAdapter.getItem(position);
                LogUtils.logi("item =" + itemBean.toString());
                String url = itemBean.URL;
                String title = itemBean.title;
                // Rows whose URL is an empty string do nothing when tapped.
                if (!"".equals(url)) {
                    Intent intent = new Intent(context, WorkGuideWebViewActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("TAG", itemBean.TypeCode);
                    intent.putExtra("id", itemBean.ID);
                    intent.putExtra("url", url);
                    intent.putExtra("BespeakUrl", itemBean.BespeakUrl);
                    startActivityForResult(intent, REFRESH_MYGUIDE_LIST);
                }
            }
        });

        // The adapter starts empty and is filled through setData.
        mAdapter = new WorkGuideListAdapter();
        mGuideList.setAdapter(mAdapter);

    }

    private void getWorkGuideData() {
        String currDeptID = MyConfig.currDeptID;
        LogUtils.logi("currDeptID =" + currDeptID);
        // Only the keyword is URL-encoded; the numeric filters are formatted as integers, so the
        // defaults give "&district=0&town=1&village=1".
        String params = String.format("?deptID=%s&workTypeID=%s&searchContent=%s&district=%d&town=%d&village=%d",
                currDeptID, mMatterType, Uri.encode(searchKeyWord), selectDistrict, selectTown, selectVillage
        );
        String path = RequestApi.HOST_PORT.concat("/Api/DoWork/GetMatterTypeList")
                .concat(params);
        LogUtils.logi("path =" + path);
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Errors are only logged, and the list keeps its previous rows.
                        LogUtils.logi("onError" + e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        WorkGuideListBean workGuideListBean = JSON.parseObject(s, WorkGuideListBean.class);
                        List<WorkMatterGuideInfoBean> lstWorkMatterGuideInfo = workGuideListBean.getLstMatterType();
                        // A missing matter list becomes empty, so the clear below leaves zero rows
                        // and the adapter shows nothing.
                        if (lstWorkMatterGuideInfo == null) {
                            lstWorkMatterGuideInfo = new ArrayList<WorkMatterGuideInfoBean>();
                        }
                        WorkGuideTypeList.clear();
                        for (WorkMatterGuideInfoBean itemBean : lstWorkMatterGuideInfo) {
                            WorkGuideTypeListBean workGuide = new WorkGuideTypeListBean();
                            workGuide.title = itemBean.getName();
                            workGuide.URL = itemBean.getUrl();
                            workGuide.ID = itemBean.getID();
                            workGuide.TypeCode = itemBean.getTypeCode();
                            workGuide.BespeakUrl = itemBean.getBespeakUrl();
                            // Each row built here is tagged with the type "SubClass".
                            workGuide.type = "SubClass";
                            WorkGuideTypeList.add(workGuide);
                        }
                        // The same list instance is handed to the adapter on every response.
                        mAdapter.setData(WorkGuideTypeList);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(WorkGuideListFragment.GetGuideListEvent guideListEvent) {
            // Runs on the main thread, replaces all four filters from the event, then fetches
            // again with them.
            this.searchKeyWord = guideListEvent.searchKeyWord;
            this.selectDistrict = guideListEvent.selectDistrict;
            this.selectTown = guideListEvent.selectTown;
            this.selectVillage = guideListEvent.selectVillage;
            getWorkGuideData();


    }

    public int getTypeCode() {
        return mTypeCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the current rows each time the fragment resumes; before the first response
        // arrives this list is still empty.
        mAdapter.setData(WorkGuideTypeList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
