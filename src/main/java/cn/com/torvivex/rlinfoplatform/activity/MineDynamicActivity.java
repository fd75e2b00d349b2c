/*
 * Turns the user-profile screen into the logged-in user's own page. It writes the isMineDynamic
 * flag and the user's MineID into the launching intent before calling the parent onCreate. It then
 * retitles the toolbar, hides the follow button and fetches the user's community data. That data
 * is stored in the shared MyConfig.accentMineData, and its dynamic count is shown. search opens
 * SearchResultActivity limited to this user's dynamics.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.OldAccentMineBean;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * 我的动态：登录用户自己的主页，即 UserDynamicActivity 打开本人（isMineDynamic、ID=MineID），
 * 另从 GetMineNew 取本人的社区资料和动态数
 */
public class MineDynamicActivity extends UserDynamicActivity {

    /**
     * 绑定类按 LinearLayout 绑定 ll_userDynamic_attention
     */
    LinearLayout mAttentionBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These extras are written into the same intent before super.onCreate runs, so any parent
        // code reading the intent during creation already sees them.
        getIntent().putExtra("isMineDynamic", true);
        getIntent().putExtra("ID", MyConfig.userLogin.MineID);
        // MineDynamicActivity_ViewBinding 不绑定这些资源，父类在 onCreate 中就会用到
        mTextColor1 = ContextCompat.getColor(this, R.color.text_color1);
        mTextColor2 = ContextCompat.getColor(this, R.color.text_color2);
        mTextSize14 = getResources().getDimensionPixelSize(R.dimen.text_size_14);
        mDimen45dp = getResources().getDimensionPixelSize(R.dimen.dimen_45dp);
        super.onCreate(savedInstanceState);
        setToolBarTitle("我的动态");
        // 自己的主页不显示关注按钮
        mAttentionBtn.setVisibility(View.GONE);
        getMineInfo();
    }

    /**
     * 本人的社区资料（保存到 MyConfig.accentMineData）和动态数
     */
    private void getMineInfo() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.ACCENT_GET_MINE).concat(String.format(RequestApi.ACCENT_GET_MINE_PARAMS,
                MyConfig.userLogin.MineID, MyConfig.userLogin.MineID, MyConfig.accentGroupData.getGroupID()));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                // The shared data is replaced only on success with a payload; otherwise the
                // previous value and the shown count stay as they were.
                if (commonBean.IsSuccess && commonBean.ReturnData != null) {
                    MyConfig.accentMineData = JSON.parseObject(commonBean.ReturnData, OldAccentMineBean.class);
                    // Concatenating with an empty string turns the count into a String before it
                    // reaches setText.
                    mDynamicInfoCount.setText("" + MyConfig.accentMineData.getDynamicInfoCount());
                }
            }
        });
    }

    void onFinish() {
        finish();
    }

    void search() {
        Intent intent = new Intent(this, SearchResultActivity.class);
        ArrayList<String> types = new ArrayList<>();
        // The search type list holds only Dynamic and is passed as an ArrayList extra under the
        // key type.
        types.add("Dynamic");
        intent.putExtra("type", types);
        // The user's own MineID goes along with the two true flags, so the results are scoped to
        // this user.
        intent.putExtra("ID", MyConfig.userLogin.MineID);
        intent.putExtra("boolean", true);
        intent.putExtra("isJustShowDynamicList", true);
        startActivity(intent);
    }
}
