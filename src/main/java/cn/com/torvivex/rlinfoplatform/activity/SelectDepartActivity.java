/*
 * Lets the user pick one community from a list fetched for a department and hands the pick back to
 * the calling screen. onCreate reads the department ID from the "ID" extra, builds the list and
 * the loading dialog, then starts the request. The dialog must exist before getDataFromNet shows
 * it. A successful response fills mCommunity and a new SelectDepartAdapter. A tap on a row returns
 * that row's title and ID as "DepartName" and "DepartID" with RESULT_OK.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.SelectDepartAdapter;
import cn.com.torvivex.rlinfoplatform.beans.CommunityBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 选择部门界面
 */

public class SelectDepartActivity extends BaseAppCompatActivity {

    private ListView mDepartList;
    private Dialog progressDialog;
    private TextView msg;
    /**
     * Replaced on each successful response, and the adapter is built from it.
     */
    private List<CommunityBean> mCommunity;
    private SelectDepartAdapter mAdapter;
    /**
     * Department ID sent as the query parameter; overwritten from the "ID" extra in onCreate.
     */
    private String mSelectID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_depart);
        mSelectID = getIntent().getStringExtra("ID");
        initViews();
        // Must run before getDataFromNet, which calls show() on the dialog created here.
        initProgress();
        getDataFromNet();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        initToolbar("");
        mDepartList = (ListView) findViewById(R.id.lv_type_select);
        // Rows exist only after a response has set the adapter, so mAdapter is set whenever a row
        // can be tapped.
        mDepartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String Depart = mAdapter.getSelectDepartTitle(position);
                String selectDepartID = mAdapter.getSelectDepartID(position);
                Intent intent = new Intent();
                intent.putExtra("DepartName", Depart);
                intent.putExtra("DepartID", selectDepartID);
                // The caller reads the name and ID from the result intent, and finish() returns
                // control to it.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    public void getDataFromNet() {

        // Example: with mSelectID "12", params becomes "?deptID=12".
        String params = "?deptID=".concat(mSelectID);

        // The full URL is HOST_PORT, then the endpoint, then the query string built above.
        String path = RequestApi.HOST_PORT.concat("/Api/Department/GetCommunityInfoByDeptID").concat(params);
        LogUtils.logi("path = " + path);
        // Closed again in onError and once a response has been handled.
        progressDialog.show();
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogUtils.logi("onError");
                                progressDialog.dismiss();
                                Toast.makeText(
                                        getApplicationContext(),
                                        R.string.toast_exception,
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                JSONObject jsonObject =
                                        JSON.parseObject(response);
                                LogUtils.logi("jsonObject =" + jsonObject.toString());
                                // lstCommunityInfo is read only when IsSuccess is true; otherwise
                                // the list and adapter stay as they were and a toast is shown.
                                if (jsonObject.getBoolean("IsSuccess")) {
                                    JSONArray departList = jsonObject.getJSONArray(
                                            "lstCommunityInfo");
                                    // The array is turned back into text and mapped to
                                    // CommunityBean objects.
                                    mCommunity = JSON.parseArray(
                                            departList.toString(),
                                            CommunityBean.class);
                                    mAdapter = new SelectDepartAdapter(mCommunity);
                                    mDepartList.setAdapter(mAdapter);
                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(
                                            getApplicationContext(),
                                            R.string.toast_exception,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
    }

    private void initProgress() {
        // Cancelable, so back can close it while the request runs; the callbacks still call
        // dismiss when they finish.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("数据正在加载中，请稍候");
    }


}
