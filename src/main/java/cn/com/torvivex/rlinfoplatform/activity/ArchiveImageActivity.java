package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.DeleteImgEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人档案：查看档案图片，在图片预览页可删除
 */
public class ArchiveImageActivity extends BaseAppCompatActivity {

    private List<JSONObject> mImages = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_image);
        initToolbar("个人档案");
        EventBus.getDefault().register(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_archive_image);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_archive_image) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                ImgLoaderUtils.loadImg(ArchiveImageActivity.this, item.getString("ImgPath"), (ImageView) helper.getView(R.id.iv_archive_image));
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> paths = new ArrayList<>();
                for (JSONObject image : mImages) {
                    paths.add(image.getString("ImgPath"));
                }
                // imgType 1：预览页显示删除按钮
                Intent intent = new Intent(ArchiveImageActivity.this, ImgListDetailActivity.class);
                intent.putExtra("imgPaths", paths);
                intent.putExtra("imgPosition", position);
                intent.putExtra("imgType", 1);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
        getArchiveImage();
    }

    private void getArchiveImage() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_ARCHIVE_IMAGE)
                .concat("?appUserID=").concat(MyConfig.appUserID);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    List<JSONObject> images = JSON.parseArray(commonBean.ReturnData, JSONObject.class);
                    mImages = images == null ? new ArrayList<JSONObject>() : images;
                    mAdapter.setNewData(mImages);
                } else {
                    Toast.makeText(ArchiveImageActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 预览页删除了第position张图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImg(DeleteImgEvent event) {
        // 与预览页同步按下标移除，再通知服务器删除；删除失败时重新加载
        JSONObject image = mImages.remove(event.getPosition());
        mAdapter.setNewData(mImages);
        JSONObject params = new JSONObject();
        params.put("id", image.getString("ID"));
        params.put("appUserID", MyConfig.appUserID);
        String path = RequestApi.HOST_PORT.concat(RequestApi.DELETE_ARCHIVE);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                Toast.makeText(ArchiveImageActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                if (!commonBean.IsSuccess) {
                    getArchiveImage();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
