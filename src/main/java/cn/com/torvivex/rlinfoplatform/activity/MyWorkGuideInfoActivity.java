/*
 * Shows one work-guide record, chosen by the ID in the intent: a text summary, editable remarks
 * and evaluation fields, and a three-column image grid. The evaluate, cancel, resubmit and toolbar
 * delete actions go through operate. operate shows the server message and, on success, sets
 * RESULT_OK, then either reloads the details or finishes after a delete. Images are deleted in
 * ImgListDetailActivity, which reports back with a DeleteImgEvent on EventBus. The activity
 * registers in onCreate and unregisters in onDestroy. mImages is the list that both the grid and
 * the delete handler index into.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.DeleteImgEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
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
 * 我的帮办详情：事项信息与图片（预览页可删除），回复、评价、取消办理、重新提交、删除。
 * 有改动时 setResult(RESULT_OK) 让列表刷新
 */
public class MyWorkGuideInfoActivity extends BaseAppCompatActivity {

    /**
     * Record ID from the intent. It goes into the detail, image, remarks, evaluate, cancel,
     * resubmit and delete requests. Only the image delete uses the image's own ID instead.
     */
    private String mID;
    private TextView mInfo;
    private EditText mRemarks;
    private RatingBar mRating;
    private EditText mEvaluate;
    /**
     * The current image rows, replaced as a whole on each load. Positions in the preview and in
     * DeleteImgEvent index into this list, so it must match what the grid shows.
     */
    private List<JSONObject> mImages = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mImgAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_guide_info);
        // Registration pairs with the unregister call in onDestroy. The subscriber receives events
        // on the main thread.
        EventBus.getDefault().register(this);
        mID = getIntent().getStringExtra(MyConfig.INTENT_ID);
        initToolbar("帮办详情");
        setRightText("删除");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new AlertDialog.Builder(MyWorkGuideInfoActivity.this).setMessage("确定删除此帮办？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes true so the screen closes once the server confirms the
                                // delete. Because RESULT_OK is set first, the list screen
                                // refreshes on return.
                                operate(RequestApi.DELETE_WORK_GUIDE.concat(String.format(RequestApi.DELETE_WORK_GUIDE_PARAMS, mID)), true);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        mInfo = (TextView) findViewById(R.id.tv_myGuide_info);
        mRemarks = (EditText) findViewById(R.id.et_myGuide_remarks);
        mRating = (RatingBar) findViewById(R.id.rb_myGuide_evaluate);
        mEvaluate = (EditText) findViewById(R.id.et_myGuide_evaluate);

        RecyclerView images = (RecyclerView) findViewById(R.id.rv_myGuide_images);
        // Three images per row.
        images.setLayoutManager(new GridLayoutManager(this, 3));
        mImgAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_archive_image) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                ImgLoaderUtils.loadImg(MyWorkGuideInfoActivity.this, item.getString("ImgPath"), (ImageView) helper.getView(R.id.iv_archive_image));
            }
        };
        mImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Paths are rebuilt from mImages at click time, in the same order, so preview
                // position i refers to mImages[i]. This is what makes the DeleteImgEvent position
                // valid.
                ArrayList<String> paths = new ArrayList<>();
                for (JSONObject image : mImages) {
                    paths.add(image.getString("ImgPath"));
                }
                // imgType 1：预览页显示删除按钮，删除后收到DeleteImgEvent
                Intent intent = new Intent(MyWorkGuideInfoActivity.this, ImgListDetailActivity.class);
                intent.putExtra("imgPaths", paths);
                intent.putExtra("imgPosition", position);
                intent.putExtra("imgType", 1);
                startActivity(intent);
            }
        });
        images.setAdapter(mImgAdapter);

        MyListener listener = new MyListener();
        findViewById(R.id.tv_myGuide_remarks).setOnClickListener(listener);
        findViewById(R.id.tv_myGuide_evaluate).setOnClickListener(listener);
        findViewById(R.id.tv_myGuide_cancel).setOnClickListener(listener);
        findViewById(R.id.tv_myGuide_submit).setOnClickListener(listener);
        // Details and images are fetched separately. Either response may arrive first, and each
        // one fills only its own views.
        getWorkGuideInfo();
        getWorkGuideImages();
    }

    private void getWorkGuideInfo() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.MY_WORK_GUIDE_INFO)
                .concat(String.format(RequestApi.MY_WORK_GUIDE_INFO_PARAMS, mID));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 commonBean = JSON.parseObject(response, JsonCommonBeanV2.class);
                // On failure or a missing ReturnData, the server message is shown and the fields
                // keep their previous values.
                if (!commonBean.IsSuccess || commonBean.ReturnData == null) {
                    Toast.makeText(MyWorkGuideInfoActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject data = commonBean.ReturnData;
                // TextUtils.isEmpty covers both null and an empty string, so a missing reply shows
                // the placeholder text.
                String reply = data.getString("Reply");
                mInfo.setText("事项：" + data.getString("Name")
                        + "\n类型：" + data.getString("TypeName")
                        + "\n提交时间：" + data.getString("CreateTime")
                        + "\n状态：" + data.getString("StatusName")
                        + "\n回复：" + (TextUtils.isEmpty(reply) ? "暂无" : reply));
                mRemarks.setText(data.getString("Remarks"));
                // getIntValue gives 0 for a missing Evaluate, so the rating bar then shows no
                // stars.
                mRating.setRating(data.getIntValue("Evaluate"));
                mEvaluate.setText(data.getString("EvaluationContent"));
            }
        });
    }

    private void getWorkGuideImages() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.QUERY_WORK_GUIDE_IMG)
                .concat(String.format(RequestApi.QUERY_WORK_GUIDE_IMG_PARAMS, mID, MyConfig.appUserID));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    // If ReturnData is absent the parse result can be null. It is replaced with an
                    // empty list so onDeleteImg never indexes into null.
                    List<JSONObject> images = JSON.parseArray(commonBean.ReturnData, JSONObject.class);
                    mImages = images == null ? new ArrayList<JSONObject>() : images;
                    mImgAdapter.setNewData(mImages);
                }
            }
        });
    }

    /**
     * 执行一项操作（GET），显示服务器消息；成功后通知列表刷新，删除成功后关闭页面
     */
    private void operate(String link, final boolean finishOnSuccess) {
        // The link already carries its endpoint and formatted query, so only the host is prefixed
        // here.
        String path = RequestApi.HOST_PORT.concat(link);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                // The server message is shown for failures as well as successes.
                Toast.makeText(MyWorkGuideInfoActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                if (commonBean.IsSuccess) {
                    // RESULT_OK is set after any successful action, so the list refreshes on
                    // return even if several actions were done. A non-delete success reloads the
                    // details so the new status appears.
                    setResult(RESULT_OK);
                    if (finishOnSuccess) {
                        finish();
                    } else {
                        getWorkGuideInfo();
                    }
                }
            }
        });
    }

    /**
     * One listener instance serves all four action buttons and picks the request by view ID.
     */
    private class MyListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_myGuide_remarks://回复
                    // Remarks are sent as a JSON body with id, userID and remarks, not through
                    // operate. So the message is only shown: no result is set and the details are
                    // not reloaded.
                    JSONObject params = new JSONObject();
                    params.put("id", mID);
                    params.put("userID", MyConfig.appUserID);
                    params.put("remarks", mRemarks.getText().toString());
                    HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.SUBMIT_REMARKS), params.toJSONString(), new RequestCallback() {
                        @Override
                        public void onResponse(String response) {
                            JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                            Toast.makeText(MyWorkGuideInfoActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case R.id.tv_myGuide_evaluate://评价
                    // The rating is cast to int, which drops half stars: 3.5 becomes 3. The
                    // evaluation text is URI-encoded because it goes into the query string; a
                    // space becomes %20.
                    operate(RequestApi.EVALUATE_WORK_GUIDE.concat(String.format(RequestApi.EVALUATE_WORK_GUIDE_PARAMS,
                            mID, (int) mRating.getRating(), Uri.encode(mEvaluate.getText().toString()))), false);
                    break;
                case R.id.tv_myGuide_cancel://取消办理
                    // Cancel and resubmit send only the ID. On success the details are reloaded,
                    // so the status line changes.
                    operate(RequestApi.CANCEL_WORK_GUIDE.concat(String.format(RequestApi.CANCEL_WORK_GUIDE_PARAMS, mID)), false);
                    break;
                case R.id.tv_myGuide_submit://重新提交
                    operate(RequestApi.SUBMIT_WORK_GUIDE_AGAIN.concat(String.format(RequestApi.SUBMIT_WORK_GUIDE_AGAIN_PARAMS, mID)), false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 预览页删除了第position张图片：同步移除并通知服务器删除，失败时重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImg(DeleteImgEvent event) {
        // Removes the entry at the event position first, so the grid updates at once. Then it asks
        // the server to delete that image by its own ID. If the server reports failure, the whole
        // list is reloaded from the server, which restores the removed entry. This relies on the
        // position counting against the same list the preview was built from.
        JSONObject image = mImages.remove(event.getPosition());
        mImgAdapter.setNewData(mImages);
        String path = RequestApi.HOST_PORT.concat(RequestApi.DELETE_WORK_GUIDE_IMG)
                .concat(String.format(RequestApi.DELETE_WORK_GUIDE_IMG_PARAMS, image.getString("ID")));
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                Toast.makeText(MyWorkGuideInfoActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                if (!commonBean.IsSuccess) {
                    getWorkGuideImages();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here means the destroyed activity receives no further DeleteImgEvent.
        EventBus.getDefault().unregister(this);
    }
}
