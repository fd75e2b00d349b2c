/*
 * Lets the user choose a type from a server list and returns its ID and title. The "selectTypeTag"
 * extra picks the endpoint: "dowork_type" fetches work types, and any other value fetches appeal
 * types for MyConfig.currDeptID. Both responses are read from the "AppealType" array into
 * AppealTypeBean objects. The adapter also gets the tag and the ID the caller had already chosen.
 * A tapped row returns "selectIDTag" and "selectTitleTag" with RESULT_OK.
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
import cn.com.torvivex.rlinfoplatform.adapter.SelectTypeAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.AppealTypeBean;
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

public class SelectTypeActivity extends BaseAppCompatActivity {

    private ListView mTypeList;
    private Dialog progressDialog;
    private ListView typeList;
    /**
     * Tag from the caller; compared with "dowork_type" to pick the endpoint and also handed to the
     * adapter.
     */
    private String mType;
    private List<AppealTypeBean> mAppealTypes;
    private SelectTypeAdapter mAdapter;
    /**
     * ID the caller had already chosen, or empty when none was passed.
     */
    private String mSelectID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_type);
        mType = getIntent().getStringExtra("selectTypeTag");
        mSelectID = getIntent().getStringExtra("selectIDTag");
        // A missing extra gives null, so it is replaced with an empty string before reaching the
        // adapter and the log.
        if (mSelectID == null) {
            mSelectID = "";
        }
        LogUtils.logi("mSelectID =" + mSelectID + "   mType =" + mType);
        initViews();
        // initViews creates the progress dialog that getDataFromNet shows, so these two calls must
        // stay in this order.
        getDataFromNet();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        initToolbar("分类");

        // Cancelable loading dialog with a transparent window background, so only its own layout
        // is drawn.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("数据正在加载中，请稍候");
        mTypeList = (ListView) findViewById(R.id.lv_type_select);
        // Rows appear only after the adapter is set, so mAdapter is non-null whenever a row is
        // tapped.
        mTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String selectTypeID = mAdapter.getSelectTypeID(position);
                String selectTypeTItle = mAdapter.getSelectTypeTItle(position);
                LogUtils.logi("selectTypeID =" + selectTypeID);
                Intent intent = new Intent();
                intent.putExtra("selectIDTag", selectTypeID);
                intent.putExtra("selectTitleTag", selectTypeTItle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void getDataFromNet() {

        String path;
        //通过参数传来的类型判断是否是事件上报界面来改变请求路径
        //Mark:事件上报界面传来的类型text值是:dowork_type
        if (mType.equals("dowork_type"))
        {
            //事件上报
             path = RequestApi.HOST_PORT.concat("/Api/DoWork/GetDoWorkType");
        }else
        {
            //申诉类型
             path = RequestApi.HOST_PORT.concat("/Api/AppealInfo/GetAppealType").concat("?deptID=").concat(MyConfig.currDeptID);
        }
        LogUtils.logi("path = " + path);
        // Each callback branch below dismisses the dialog.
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
                                com.alibaba.fastjson.JSONObject jsonObject =
                                        com.alibaba.fastjson.JSON.parseObject(response);
                                LogUtils.logi("jsonObject =" + jsonObject.toString());
                                if (jsonObject.getBoolean("IsSuccess")) {
                                    // The same "AppealType" key is read whichever endpoint was
                                    // called.
                                    JSONArray appealType = jsonObject.getJSONArray("AppealType");
                                    LogUtils.logi("appealType = " + appealType.toString());
                                    mAppealTypes =
                                            JSON.parseArray(appealType.toString(),
                                                    AppealTypeBean.class);
                                    // The tag and the previous selection let the adapter show rows
                                    // for this mode and mark the chosen one.
                                    mAdapter = new SelectTypeAdapter(SelectTypeActivity.this, mAppealTypes, mType, mSelectID);
                                    mTypeList.setAdapter(mAdapter);
                                    progressDialog.dismiss();
                                } else {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            R.string.toast_exception,
                                            Toast.LENGTH_SHORT).show();
                                    // On failure the dialog closes after the toast, and any list
                                    // shown earlier stays in place.
                                    progressDialog.dismiss();
                                }
                            }
                        }
                );
    }
}
