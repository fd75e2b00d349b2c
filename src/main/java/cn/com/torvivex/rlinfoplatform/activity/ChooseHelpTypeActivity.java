/*
 * Lets the user pick a help category and hands its ID and title back to the caller. On creation it
 * shows a progress dialog, fetches the categories with a GET request, and lists the top-level
 * entries from "CategoryInfoList" without expanding nested lists. Tapping a row returns the
 * adapter's ID and title for that position under "selectIDTag" and "selectTitleTag" with
 * RESULT_OK, then finishes. The dialog is dismissed on error, on success and on a failed response.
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
import cn.com.torvivex.rlinfoplatform.adapter.ChooseGoodsTypeAdapter;
import cn.com.torvivex.rlinfoplatform.beans.GoodsTypeBean;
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

public class ChooseHelpTypeActivity extends BaseAppCompatActivity {

    private String mSelectID = "";
    private List<GoodsTypeBean> mGoodsTypes;
    private ChooseGoodsTypeAdapter mAdapter;
    private ListView mTypeList;

    protected Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        initViews();

        // initViews must run first, because getDataFromNet uses progressDialog and mTypeList.
        getDataFromNet();
    }

    private void initViews() {
        initToolbar("分类");
        //加载等待视图
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("数据正在加载中，请稍候");

        mTypeList = (ListView) findViewById(R.id.lv_type_select);

        mTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ID and title are looked up by the same position, so they always describe the
                // same row.
                String selectedID = mAdapter.getSelectTypeID(position);
                String selectTypeTItle = mAdapter.getSelectTypeTItle(position);

                Intent intent = new Intent();
                intent.putExtra("selectIDTag",selectedID);
                intent.putExtra("selectTitleTag",selectTypeTItle);
                setResult(RESULT_OK,intent);

                finish();
            }
        });
    }

    public void getDataFromNet() {
        String path = RequestApi.HOST_PORT.concat("/Api/HelpInfo/HelpInfoCategory");

        LogUtils.logi("path = " + path);
        // The dialog stays up until one of the callback branches dismisses it.
        progressDialog.show();

        //GET请求
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.logi("onError");
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.toast_exception, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                JSONObject jsonObject = JSON.parseObject(s);
                LogUtils.logi("jsonObject =" + jsonObject.toString());
                Boolean success = jsonObject.getBoolean("IsSuccess");
                if (success) {
                    // The categories are read from "CategoryInfoList" in this reply.
                    JSONArray appealType = jsonObject.getJSONArray("CategoryInfoList");
                    mGoodsTypes = JSON.parseArray(appealType.toString(), GoodsTypeBean.class);

                    // Only the parsed top-level list goes to the adapter, so nested categories are
                    // not shown as rows.
                    mAdapter = new ChooseGoodsTypeAdapter(mGoodsTypes);
                    mTypeList.setAdapter(mAdapter);

                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.toast_exception, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
