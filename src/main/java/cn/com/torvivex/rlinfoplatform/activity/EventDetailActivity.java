/*
 * Shows one community activity's details and lets the user cancel their own registrations or sign
 * them in after scanning a QR code. onCreate reads the activity id from the launching intent, and
 * init wires the adapters and toolbar buttons before getEventDetail fetches the detail. The
 * response fills the views through setDataToViews. The member grid and the shared dialog adapter
 * hold the server's registration beans. Cancelling posts a CommunityEvent 1001 that this activity
 * also receives, so the detail is fetched again. Signing in re-fetches directly after its
 * response, and each re-fetch replaces the adapters' data and clears earlier checkbox selections.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.ActivityDetailBean;
import cn.com.torvivex.rlinfoplatform.beans.RegistrationMemberBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.com.torvivex.rlinfoplatform.view.MarqueTextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventDetailActivity extends BaseAppCompatActivity {

    /**
     * Request code for the QR scanner started from the second toolbar button; onActivityResult
     * matches only this code.
     */
    private static final int SCANNIN_SIGN_ACTIVITY = 1050;

    @BindView(R.id.tv_eventDetail_Title)
    TextView mTitle;
    @BindView(R.id.tv_eventDetail_deadline)
    TextView mDeadline;
    @BindView(R.id.tv_eventDetail_beginTime)
    TextView mBeginTime;
    @BindView(R.id.tv_eventDetail_address)
    TextView mAddress;
    @BindView(R.id.rv_eventDetail_members)
    RecyclerView mMemberList;
    @BindView(R.id.tv_eventDetail_webView)
    TextView mWebView;
    @BindView(R.id.tv_eventDetail_activityStatus)
    TextView mActivityStatus;
    @BindView(R.id.tv_eventDetail_cancelReason)
    MarqueTextView mCancelReason;
    @BindView(R.id.pb_eventDetail_progressBar)
    ProgressBar mScoreBar;
    @BindView(R.id.tv_eventDetail_registrationCount)
    TextView mRegistrationCount;
    @BindView(R.id.tv_eventDetail_limitCount)
    TextView mLimitCount;
    @BindView(R.id.ll_eventDetail_registrationCountLayout)
    LinearLayout mRegistrationCountLayout;
    @BindView(R.id.tv_eventDetail_registrationCountHint)
    TextView mRegistrationCountHint;
    @BindView(R.id.fl_eventDetail_cancelReasonLayout)
    FrameLayout mCancelReasonLayout;
    @BindView(R.id.tv_eventDetail_cancelReasonDetail)
    TextView mCancelReasonDetail;
    @BindView(R.id.tv_eventDetail_user)
    TextView mCancelReasonUser;
    @BindView(R.id.tv_eventDetail_tel)
    TextView mCancelReasonTel;
    @BindView(R.id.tv_eventDetail_more)
    TextView mMore;

    /**
     * Copy of the last fetched activity status, set in setDataToViews; it decides which toolbar
     * buttons show.
     */
    private int mActivityStatusCode;
    private RegistrationMemberAdapter mMemberAdapter;
    private LayoutInflater layoutInflater;
    private String mActivityID;
    private String mEventTitle;
    private String mRegistrationID;
    /**
     * Holds only the current user's own registrations. Both the cancel dialog and the sign-in
     * dialog attach this same adapter, so checkbox selections made in one dialog are still set
     * when the other opens, until the next fetch replaces the beans.
     */
    private DialogListAdapter mCancelRegistrationAdapter;
    /**
     * Stays null until the first successful detail response, so fullMemberList does nothing before
     * that.
     */
    private ActivityDetailBean mActivityDetailBean;

    /**
     * The order matters: init must run before getEventDetail and initActivitySignDialog, because
     * the response callback and the dialog both use the adapters and layoutInflater created there.
     * Extras read: "id" and "title" as strings, and "boolean" (default false), which opens the
     * sign-in dialog right away.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        // Registered here and unregistered in onDestroy, so the default bus holds no reference to
        // a destroyed activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mActivityID = intent.getStringExtra("id");
        mEventTitle = intent.getStringExtra("title");
        boolean showSingDialog = intent.getBooleanExtra("boolean", false);
        init();
        getEventDetail();
        if (showSingDialog) {
            // The detail request has only been sent at this point, so the dialog's list may start
            // empty; it fills in when setDataToViews puts new data into the shared adapter.
            initActivitySignDialog();
        }
    }

    /**
     * Sets up the toolbar, the two dialogs' list adapter, the two toolbar button handlers and the
     * member grid; nothing here depends on fetched data.
     */
    private void init() {
        initToolbar(mEventTitle);

        // widthPixels is the screen width minus 30 dp of margin, and BitmapTarget scales inline
        // content images to it. Example: 1080 px at density 3 gives 1080 - 90 = 990 px.
        DisplayMetrics metrics = RLIApplication.getMetrics();
        widthPixels = metrics.widthPixels;
        widthPixels -= (int) (30 * metrics.density);
        LogUtils.logi("widthPixels =" + widthPixels);

        layoutInflater = getLayoutInflater();

        mCancelRegistrationAdapter = new DialogListAdapter(R.layout.item_my_group);
        // The checkbox in each row is registered as a child click in DialogListAdapter.convert, so
        // tapping it toggles that bean's select flag.
        mCancelRegistrationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mCancelRegistrationAdapter.setItemSelect(position);
            }
        });

        // First toolbar button: opens the cancel dialog over the shared adapter. Submit only sends
        // a request and dismisses when at least one row is checked; with none checked the dialog
        // stays open.
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EventDetailActivity.this);
                View dialogView = layoutInflater.inflate(R.layout.dialog_registration, null);
                ((TextView) dialogView.findViewById(R.id.tv_dialog_title)).setText("取消报名");
                TextView submit = (TextView) dialogView.findViewById(R.id.tv_dialog_submit);
                submit.setBackground(ProjectDifferenceManager.getButtonShape1(EventDetailActivity.this));
                RecyclerView mDialogList = (RecyclerView) dialogView.findViewById(R.id.rv_dialog_list);
                mDialogList.setLayoutManager(new LinearLayoutManager(EventDetailActivity.this));
                mDialogList.setAdapter(mCancelRegistrationAdapter);

                builder.setView(dialogView);
                final AlertDialog show = builder.show();

                submit.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        List<RegistrationMemberBean> selectItem = mCancelRegistrationAdapter.getSelectItem();
                        if (!selectItem.isEmpty()) {
                            cancelRegistration(selectItem);
                            show.dismiss();
                        }
                    }
                });
            }
        });
        // Hidden until setDataToViews finds the user has a registration and the status allows it.
        mRightLayout.setVisibility(View.GONE);

        // Second toolbar button: starts the QR scanner for the sign-in flow, but only when the
        // camera permission is already granted.
        getRightImgView2().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!getPermission()) {
                    ToastUtils.showShortToast("请先开启摄像头权限");
                    return;
                } else {
                    Intent intent = new Intent(EventDetailActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, SCANNIN_SIGN_ACTIVITY);
                }
            }
        });

        mMemberAdapter = new RegistrationMemberAdapter(R.layout.item_event_member);
        // Only the placeholder tile that setDataToViews appends with status "99" reacts to clicks;
        // it opens the registration screen for this activity id. Real member tiles do nothing.
        mMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RegistrationMemberBean bean = mMemberAdapter.getItem(position);
                if ("99".equals(bean.getStatus())) {
                    Intent intent = new Intent(EventDetailActivity.this, EventRegistrationActivity.class);
                    intent.putExtra("id", mActivityID);
                    startActivity(intent);
                }
            }
        });
        // Five columns, so the at most 10 tiles that setDataToViews builds fill two rows.
        mMemberList.setLayoutManager(new GridLayoutManager(this, 5));
        mMemberList.setAdapter(mMemberAdapter);
    }

    /**
     * Only checks the current grant and requests nothing, so the scan button shows a toast until
     * the camera permission has been granted.
     */
    private boolean getPermission() {
        boolean hasPermission = false;

        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * Sends the registration ids of the checked beans as a JSON array under "registrationID". The
     * server's Message is shown whether or not IsSuccess is true.
     */
    private void cancelRegistration(List<RegistrationMemberBean> selectItem) {
        List<String> registrationID = new ArrayList<>();
        for (RegistrationMemberBean registrationMemberBean : selectItem) {
            String id = registrationMemberBean.getRegistrationID();
            registrationID.add(id);
        }
        String path = RequestApi.HOST_PORT.concat("/Api/CommunityActivity/CancelRegistration");
        JSONObject params = new JSONObject();
        params.put("registrationID", registrationID);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSONObject.parseObject(response);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                // On success, 1001 goes to every subscriber of the default bus, this activity's
                // refreshList included, which fetches the detail again.
                if (isSuccess) {
                    //刷新列表
                    EventBus.getDefault().post(new CommunityEvent(1001));
                }
                String message = object.getString("Message");
                Toast.makeText(EventDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the query from the format string with the current user id and the activity id, then
     * stores the parsed bean and shows it. On failure only the server's Message is shown and the
     * views keep their earlier content.
     */
    private void getEventDetail() {
        String parmas = String.format(RequestApi.COMMUNITY_ACTIVITY_DETAIL_PARAMS, MyConfig.appUserID, mActivityID);
        String path = RequestApi.HOST_PORT.concat("/Api/CommunityActivity/ActivityDetail").concat(parmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSONObject.parseObject(response);
                boolean isSuccess = object.getBoolean("IsSuccess");
                if (isSuccess) {
                    String returnData = object.getString("ReturnData");
                    mActivityDetailBean = JSONObject.parseObject(returnData, ActivityDetailBean.class);
                    mRegistrationID = mActivityDetailBean.getRegistrationID();
                    setDataToViews(mActivityDetailBean);
                } else {
                    String message = object.getString("Message");
                    Toast.makeText(EventDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills every view from one detail bean, and runs again on each refresh. isShowApplicant 1
     * shows all registrants with the label "更多"; any other value shows only the user's own
     * registrations and "仅自己可见".
     */
    private void setDataToViews(ActivityDetailBean bean) {
        int isShowApplicant = bean.getIsShowApplicant();
        if (isShowApplicant == 1) {
            mMore.setText("更多");
        } else {
            mMore.setText("仅自己可见");
        }
        int activityStatus = bean.getActivityStatus();
        List<RegistrationMemberBean> registrationMember;
        if (isShowApplicant == 1) {
            registrationMember = bean.getRegistrationMember();
        } else {
            registrationMember = bean.getMineRegistration();
        }
        List<RegistrationMemberBean> members = new ArrayList<>();
        //判断报名人数是否大于9个
        if (registrationMember.size() > 9) {
            int count = 0;
            //状态2、4时留一个位置给“新增”
            if (activityStatus == 2 || activityStatus == 4) {
                count = 9;
            } else {
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                members.add(registrationMember.get(i));
            }
        } else {
            members.addAll(registrationMember);
        }

        // The placeholder bean has only a status and a name; its status "99" is what the grid
        // click handler and the adapter's icon and label code look for.
        if (activityStatus == 2 || activityStatus == 4) {
            RegistrationMemberBean registrationMemberBean = new RegistrationMemberBean();
            registrationMemberBean.setStatus("99");
            registrationMemberBean.setName("新增");
            members.add(registrationMemberBean);
        }
        mMemberAdapter.setNewData(members);

        List<RegistrationMemberBean> mineRegistration = bean.getMineRegistration();
        // The dialogs always list the user's own registrations, even when all registrants are
        // shown in the grid.
        mCancelRegistrationAdapter.setNewData(mineRegistration);

        mActivityStatusCode = activityStatus;
        LogUtils.logi("mActivityStatusCode =" + mActivityStatusCode);

        // The toolbar buttons appear only when the user has a registration and the status is 2, 3
        // or 4; status 3 hides the cancel button but keeps the scan button.
        if (!bean.getMineRegistration().isEmpty()) {
            if (mActivityStatusCode != 2 && mActivityStatusCode != 3 && mActivityStatusCode != 4) {
                mRightLayout.setVisibility(View.GONE);
                mRightLayout2.setVisibility(View.GONE);
            } else {
                setRightImgAndText(R.mipmap.event_cancel, "取消");
                setRightImgAndText2(R.mipmap.scan_icon_black, "扫码");
                mRightLayout.setVisibility(View.VISIBLE);
                mRightLayout2.setVisibility(View.VISIBLE);

                if (mActivityStatusCode == 3) {
                    mRightLayout.setVisibility(View.GONE);
                }
            }
        } else {
            mRightLayout.setVisibility(View.GONE);
            mRightLayout2.setVisibility(View.GONE);
        }

        mTitle.setText(bean.getTitle());
        String registrationDeadline = bean.getRegistrationDeadline();
        String beginTime = bean.getBeginTime();
        // A null date is shown as an empty value after the label, not as the text "null".
        mDeadline.setText("报名截止：" + (registrationDeadline == null ? "" : registrationDeadline));
        mBeginTime.setText("活动开始：" + (beginTime == null ? "" : beginTime));
        mAddress.setText(bean.getAddress());

        int registrationCount = bean.getRegistrationCount();
        int limitCount = bean.getLimitCount();
        mRegistrationCount.setText("" + registrationCount);
        // A limit of 0 shows the hint view in place of the count/limit row and the progress bar.
        if (limitCount == 0) {
            mRegistrationCountHint.setVisibility(View.VISIBLE);
            mRegistrationCountLayout.setVisibility(View.GONE);
            mScoreBar.setVisibility(View.GONE);
        } else {
            mRegistrationCountHint.setVisibility(View.GONE);
            mRegistrationCountLayout.setVisibility(View.VISIBLE);
            mScoreBar.setVisibility(View.VISIBLE);
            mLimitCount.setText("" + limitCount);
        }
        if (registrationCount != 0) {
            // Float division gives the percentage. Example: 15 registered of a limit of 20 gives
            // 0.75 * 100 = 75.
            int progress = (int) ((registrationCount / ((float) limitCount)) * 100);
            mScoreBar.setProgress(progress);
        } else {
            mScoreBar.setProgress(0);
        }
        Drawable drawableLeft = null;
        // Only statuses 2 to 6 set a label and icon; any other value leaves the status view as it
        // was. The cancel reason text is set only for status 5.
        switch (activityStatus) {
            case 2:
                mActivityStatus.setText("已满员");
                drawableLeft = getResources().getDrawable(R.mipmap.activity_status2);
                mActivityStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                break;
            case 3:
                mActivityStatus.setText("已截止");
                drawableLeft = getResources().getDrawable(R.mipmap.activity_status3);
                mActivityStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                break;
            case 4:
                mActivityStatus.setText("报名中");
                drawableLeft = getResources().getDrawable(R.mipmap.community_underway);
                mActivityStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                break;
            case 5:
                mActivityStatus.setText("已暂停");
                drawableLeft = getResources().getDrawable(R.mipmap.activity_status5);
                mActivityStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                mCancelReason.setText(bean.getCancelReason());
                break;
            case 6:
                mActivityStatus.setText("已结束");
                drawableLeft = getResources().getDrawable(R.mipmap.activity_status6);
                mActivityStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                break;
        }

        String content = bean.getContent();
        // Null content becomes "" before Html.fromHtml. Each img tag in it is resolved by
        // MyImageGetter, which returns a placeholder at once and fills it later.
        if (content == null) {
            content = "";
        }
        mWebView.setText(Html.fromHtml(content, new MyImageGetter(), null));
    }

    /**
     * Opens the full registrant list only when the detail has been loaded and everyone's
     * registrations are visible; the list travels as an ArrayList extra under "bean".
     */
    @OnClick(R.id.tv_eventDetail_more)
    public void fullMemberList() {
        if (mActivityDetailBean != null && mActivityDetailBean.getIsShowApplicant() == 1) {
            ArrayList<RegistrationMemberBean> data = (ArrayList<RegistrationMemberBean>) mActivityDetailBean.getRegistrationMember();
            Intent intent = new Intent(EventDetailActivity.this, RegistrationMemberListActivity.class);
            intent.putExtra("bean", data);
            startActivity(intent);
        }
    }

    /**
     * Receives the event that cancelRegistration posts; other event codes are ignored.
     */
    @Subscribe
    public void refreshList(CommunityEvent event) {
        if (event.getEventCode() == 1001) {
            getEventDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Grid adapter for registrant tiles: a name, a round head image and an optional status label
     * over the image.
     */
    private class RegistrationMemberAdapter extends BaseQuickAdapter<RegistrationMemberBean, BaseViewHolder> {

        public RegistrationMemberAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, RegistrationMemberBean item) {
            helper.setText(R.id.tv_editChildGroup_name, item.getName());
            CircleImageView headImg = helper.getView(R.id.iv_editChildGroup_img);
            String status = item.getStatus();
            String mineHeadImage = item.getHeadImage();
            // A non-empty head image URL is used directly. Otherwise a default is chosen by sex (1
            // gives the woman icon, any other value the man icon), and the placeholder with status
            // "99" then gets the add icon loaded over it.
            if (!TextUtils.isEmpty(mineHeadImage)) {
                ImgLoaderUtils.loadImg(mContext, mineHeadImage, headImg);
            } else {
                if (1 == item.getSex()) {
                    ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getHeadiconWoman(), headImg);
                } else {
                    ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getHeadiconMan(), headImg);
                }
                if ("99".equals(status)) {
                    ImgLoaderUtils.loadImg(mContext, R.mipmap.edit_group_add, headImg);
                }
            }
            // Status "1", "3", "4" and "5" each show a label over the image; "99" or a null status
            // hides the label.
            if (status != null) {
                helper.setVisible(R.id.tv_editChildGroup_shade, true);
                switch (status) {
                    case "1":
                        helper.setText(R.id.tv_editChildGroup_shade, "已报名");
                        break;
                    case "3":
                        helper.setText(R.id.tv_editChildGroup_shade, "已暂停");
                        break;
                    case "4":
                        helper.setText(R.id.tv_editChildGroup_shade, "未参与");
                        break;
                    case "5":
                        helper.setText(R.id.tv_editChildGroup_shade, "已参与");
                        break;
                    case "99":
                        helper.setVisible(R.id.tv_editChildGroup_shade, false);
                        break;
                }
            } else {
                helper.setVisible(R.id.tv_editChildGroup_shade, false);
            }
        }
    }

    /**
     * List adapter for both dialogs. Each row shows the name, phone number, head image and a
     * checkbox that mirrors the bean's select flag.
     */
    private class DialogListAdapter extends BaseQuickAdapter<RegistrationMemberBean, BaseViewHolder> {

        public DialogListAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, RegistrationMemberBean item) {
            helper.setText(R.id.tv_group_name, item.getName())
                    .setText(R.id.tv_group_remark, item.getTelePhone())
                    .setVisible(R.id.tv_group_remark, true);
            helper.setVisible(R.id.cb_group_isSelect, true)
                    .addOnClickListener(R.id.cb_group_isSelect);
            ImageView imageView = helper.getView(R.id.iv_group_image);
            String headImage = item.getHeadImage();
            ImageUtils.setHeadImage(mContext, headImage, item.getSex(), imageView);
            CheckBox checkBox = helper.getView(R.id.cb_group_isSelect);
            checkBox.setButtonDrawable(ProjectDifferenceManager.getCheckBoxBtn());
            // Applied on every bind, so a recycled row shows its own bean's flag and not the flag
            // of the row it was used for before.
            checkBox.setChecked(item.isSelect());
        }

        /**
         * Returns the checked beans in list order; the list is empty when nothing is checked, and
         * both submit buttons then do nothing.
         */
        public List<RegistrationMemberBean> getSelectItem() {
            List<RegistrationMemberBean> data = getData();
            List<RegistrationMemberBean> selectItem = new ArrayList<>();
            for (RegistrationMemberBean registrationMemberBean : data) {
                if (registrationMemberBean.isSelect()) {
                    selectItem.add(registrationMemberBean);
                }
            }
            return selectItem;
        }

        /**
         * Flips the bean's flag without notifying the adapter; the tapped CheckBox already shows
         * its new state, and convert applies the flag again on the next bind.
         */
        public void setItemSelect(int position) {
            List<RegistrationMemberBean> data = getData();
            RegistrationMemberBean registrationMemberBean = data.get(position);
            registrationMemberBean.setSelect(!registrationMemberBean.isSelect());
        }
    }

    /**
     * Width in pixels for inline content images, set in init and read in BitmapTarget.
     */
    private int widthPixels;

    /**
     * Placeholder that Html.fromHtml puts into the text at once. It draws nothing until the loaded
     * bitmap's drawable is set, and after that it draws that drawable.
     */
    class MyDrawableWrapper extends BitmapDrawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    public interface ImageGetter {
        Drawable getDrawable(String source);
    }

    /**
     * Glide target that puts a loaded bitmap into its placeholder, scaled so its width matches
     * widthPixels.
     */
    class BitmapTarget extends SimpleTarget<Bitmap> {

        private final MyDrawableWrapper myDrawable;

        public BitmapTarget(MyDrawableWrapper myDrawable) {
            this.myDrawable = myDrawable;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            Drawable drawable = new BitmapDrawable(getResources(), resource);
            //非常非常关键，如果设置不正确，图片不会显示
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Scale is the target width divided by the bitmap width, and both sides are multiplied
            // by it and truncated to int. Example: a 495x300 image with widthPixels 990 gives a
            // scale of 2.0 and bounds of 990x600.
            float scale = ((float) widthPixels) / width;
            width *= scale;
            height *= scale;
            drawable.setBounds(0, 0, width, height);
            // The placeholder must get the same bounds, because the text layout sizes the image
            // span from the placeholder and not from the inner drawable.
            myDrawable.setBounds(0, 0, width, height);

            myDrawable.setDrawable(drawable);
            // Setting the same text again makes the TextView lay out again, so the span takes the
            // placeholder's new size.
            mWebView.setText(mWebView.getText());
            //刷新
            mWebView.invalidate();
        }
    }

    /**
     * Called by Html.fromHtml for each image source. It returns an empty placeholder right away
     * and starts an asynchronous Glide bitmap load that fills it.
     */
    class MyImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            MyDrawableWrapper myDrawable = new MyDrawableWrapper();

            Glide.with(EventDetailActivity.this)
                    .asBitmap()
                    .load(source)
                    .into(new BitmapTarget(myDrawable));

            return myDrawable;
        }
    }

    /**
     * Handles the scanner result for the sign-in flow. Only a decoded result (type 1) whose text
     * contains the host, project and "?QrCodeType" prefix is parsed further.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_SIGN_ACTIVITY:   //扫码签到
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // result_type: 1 解析成功, 2 解析失败
                            if (bundle.getInt("result_type") == 1) {
                                String result = bundle.getString("result_string");

                                String QrcodeTemplate = RequestApi.HOST_PORT + "/qr/" + RequestApi.PROJECT_ID + "?QrCodeType";
                                boolean contains = result.contains(QrcodeTemplate);
                                if (contains) {
                                    //开始签到
                                    String substring = result.substring(result.indexOf("?") + 1);
                                    LogUtils.logi("substring =" + substring);
                                    String[] split = substring.split("&");
                                    Map<String, String> qrcodeResult = new HashMap<>();
                                    for (String string : split) {
                                        LogUtils.logi("string =" + string);
                                        if (string.contains("=")) {
                                            String[] split1 = string.split("=", -1);
                                            qrcodeResult.put(split1[0], split1[1]);
                                        }
                                    }
                                    if (qrcodeResult.containsKey("QrCodeType") || qrcodeResult.containsKey("id")) {
                                        String qrCodeType = qrcodeResult.get("QrCodeType");
                                        // Only an ActivityCheckin code for this same activity id
                                        // opens the sign-in dialog; other code types are ignored
                                        // without a message.
                                        if ("ActivityCheckin".equals(qrCodeType)) {
                                            String eventID = qrcodeResult.get("id");
                                            if (mActivityID.equals(eventID)) {
                                                initActivitySignDialog();
                                            } else {
                                                ToastUtils.showShortToast("此二维码不属于本次活动");
                                            }
                                        }
                                    }
                                } else {
                                    ToastUtils.showShortToast("此二维码不属于"+ ProjectDifferenceManager.getAppName(getResources()));
                                }

                            } else if (bundle.getInt("result_type") == 2) {
                                Toast.makeText(EventDetailActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sign-in dialog with the same layout and shared adapter as the cancel dialog. Submit
     * dismisses it and sends the checked beans' registration ids to activitySign; with nothing
     * checked it stays open.
     */
    private void initActivitySignDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = layoutInflater.inflate(R.layout.dialog_registration, null);
        ((TextView) dialogView.findViewById(R.id.tv_dialog_title)).setText("参与人");
        TextView submit = (TextView) dialogView.findViewById(R.id.tv_dialog_submit);
        submit.setBackground(ProjectDifferenceManager.getButtonShape1(EventDetailActivity.this));
        RecyclerView mDialogList = (RecyclerView) dialogView.findViewById(R.id.rv_dialog_list);
        mDialogList.setLayoutManager(new LinearLayoutManager(EventDetailActivity.this));
        mDialogList.setAdapter(mCancelRegistrationAdapter);

        builder.setView(dialogView);
        builder.create();
        final AlertDialog show1 = builder.show();

        submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List<RegistrationMemberBean> selectItem = mCancelRegistrationAdapter.getSelectItem();
                if (!selectItem.isEmpty()) {
                    show1.dismiss();
                    LogUtils.logi("dismiss");
                    List<String> registrationID = new ArrayList<>();
                    for (RegistrationMemberBean registrationMemberBean : selectItem) {
                        String id = registrationMemberBean.getRegistrationID();
                        registrationID.add(id);
                    }
                    activitySign(registrationID);
                }
            }
        });
    }

    /**
     * Posts the ids as a JSON array under "registrationID", shows the server's Message, and always
     * fetches the detail again, whatever the result, so statuses and counts update.
     */
    private void activitySign(List<String> registrationID) {
        String path = RequestApi.HOST_PORT.concat("/Api/CommunityActivity/OrgActivitySign");
        JSONObject params = new JSONObject();
        params.put("registrationID", registrationID);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JSONObject object = JSONObject.parseObject(response);
                Toast.makeText(EventDetailActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                getEventDetail();
            }
        });
    }
}
