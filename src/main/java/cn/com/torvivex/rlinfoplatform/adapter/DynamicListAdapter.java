/*
 * Binds community post rows: convert fills each DynamicListBean's text, counters, like and badge
 * icons, avatar and a grid of thumbnails, and registers child clicks for the user block, like,
 * reply, more and content views. When a post belongs to the logged-in user's group, topic ranges
 * found by StringUtils.initTopicList become clickable spans that open a search limited to posts;
 * @-person styling is applied in both cases. initImageView lays thumbnails out three per row, and
 * the adapter itself is their click listener: it reads back the URL list and index stored as view
 * tags to open the image viewer. upDataComment and setAttention change loaded items in place and
 * redraw the whole list.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.ImgListDetailActivity;
import cn.com.torvivex.rlinfoplatform.activity.SearchResultActivity;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.CommunityTagBean;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区中的动态列表的adapter
 */
public class DynamicListAdapter extends BaseQuickAdapter<DynamicListBean, BaseViewHolder> implements View.OnClickListener {

    private final float density = RLIApplication.getMetrics().density;
    Drawable mVoicePoint;
    int drawablePadding;
    /**
     * Row currently being filled by initImageView; a new one is created at every index divisible
     * by three and later images are appended to it, so the field only carries state within one
     * call.
     */
    private LinearLayout mImgLayout;

    /**
     * Sizes and drawable read by initTags when styling a tag; paddingLeft is also set lazily from
     * dimen_15dp on the first initImageView call and is used as the tag's horizontal padding.
     */
    int marginRight;
    int paddingLeft;
    int marginTop;
    int paddingTop;
    int textSize;

    public DynamicListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {

        String content = item.getContent();
        TextView helperView = helper.getView(R.id.tv_dynamic_content);
        // Topics are made clickable only for posts in the logged-in user's group; other posts get
        // @-person styling alone and no LinkMovementMethod.
        if(item.getGroupID().equals(MyConfig.userLogin.GroupID)){
            SpannableString spannableString = initTopic(content);
            // 设置一个焦点，否则ClickableSpan无效
            helperView.setMovementMethod(LinkMovementMethod.getInstance());
            // The topic-marked SpannableString is passed on, so @-person styling is applied to it
            // rather than to the plain content.
            spannableString = StringUtils.initAtPerson(item.getAtPerson(), spannableString);
            helperView.setText(spannableString);
        }else{
            SpannableString spannableString = StringUtils.initAtPerson(item.getAtPerson(), content);
            helperView.setText(spannableString);
        }


        String deptName = item.getDeptName();
        // Concatenating null would print the word null, so it is blanked and the line shows just
        // the time followed by five spaces.
        if(deptName==null){
            deptName ="";
        }
        helper.setText(R.id.tv_dynamic_defCreateTime, item.getCreateTimeStr() + "     "+deptName)
                .setText(R.id.tv_dynamic_mineName, item.getRealName())
                .setText(R.id.tv_dynamic_likeCount, ""+item.getLikeCount())
                .setText(R.id.tv_dynamic_commentCount, ""+item.getCommentCount())
                .addOnClickListener(R.id.rl_dynamic_userInfoLayout)
                .addOnClickListener(R.id.iv_dynamic_like)
                .addOnClickListener(R.id.iv_dynamic_reply)
                .addOnClickListener(R.id.iv_dynamic_more)
                .addOnClickListener(R.id.tv_dynamic_content)
        ;
        // 0 shows the gray icon and 1 the red one; any other value leaves the icon the reused row
        // already had.
        int isLike = item.getIsLike();
        switch (isLike){
            case 0://未点赞，显示灰色
                helper.setImageResource(R.id.iv_dynamic_like, R.mipmap.like_icon_gray);

                break;
            case 1://已点赞，显示红色
                helper.setImageResource(R.id.iv_dynamic_like, R.mipmap.like_icon_red);

                break;
        }
        Resources resources = mContext.getResources();

        // The admin badge is only updated when the current user is holder of the active group;
        // otherwise its visibility stays as the layout or the previous bind left it.
        if(MyConfig.accentGroupData.getIsGroupHolder()==1){//群主
            int isGroupHolder = item.getIsGroupHolder();
            switch (isGroupHolder) {
                case 0://不是
                    helper.setVisible(R.id.iv_dynamic_admin, false);

                    break;
                case 1://是
                    helper.setVisible(R.id.iv_dynamic_admin, true);

                    break;
            }
        }
        // Same pattern for the party-member badge: it is only updated when the current user's
        // isMember flag is set.
        if(MyConfig.isMember){//党员
            if(item.getIsPartyMember()==1){//党员
                helper.setVisible(R.id.iv_dynamic_partymember, true);
            }else{//非党员
                helper.setVisible(R.id.iv_dynamic_partymember, false);
            }
        }
        String mineHeadImage = item.getMineHeadImage();
        CircleImageView imageView = helper.getView(R.id.iv_dynamic_headImg);
        ImageUtils.setHeadImage(mContext,mineHeadImage,item.getMineSex(),imageView);

        List<String> imageUrl = item.getImages();

        LinearLayout imgLayout = helper.getView(R.id.ll_dynamic_imgLayout);
        // Rows are reused, so old thumbnail rows are cleared before this item's images are added;
        // a post with no images ends with an empty container.
        imgLayout.removeAllViews();
        initImageView(imgLayout,imageUrl);


    }


    /**
     * Width per image is (screen width − 15dp − 2 × paddingLeft) / 3. On a 1080 px, density 3
     * screen with paddingLeft 45 px that is (1080 − 45 − 90) / 3 = 315 px, and with the 5dp (15
     * px) left margin three images take 990 px. Five URLs give rows starting at indices 0 and 3,
     * holding three and two images.
     */
    private void initImageView(LinearLayout imgLayout, List<String> imageUrl) {
        DisplayMetrics  metrics = RLIApplication.getMetrics();
        if(paddingLeft == 0){
            paddingLeft = (int) mContext.getResources().getDimension(R.dimen.dimen_15dp);//上下有一个15的间距，每个图片两边有间距
        }
        int imgWidth = (int)((((metrics.widthPixels - 15*(metrics.density)-paddingLeft*2))/3f));//除以3求图片宽度

        // One LayoutParams object is shared by all thumbnails of the call, so every image has the
        // same size and margin.
        LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        imgViewParams.setMargins((int) (5*metrics.density),0,0,0);

        for(int i = 0; i<imageUrl.size();i++){
           if(i%3 == 0){
               mImgLayout = new LinearLayout(mContext);

               mImgLayout.setPadding(0, (int) (5*metrics.density),0,0);
               imgLayout.addView(mImgLayout);
           }

            ImageView img = new ImageView(mContext);

            img.setLayoutParams(imgViewParams);
            // The whole URL list and this image's index are stored on the view so onClick can open
            // the viewer at the tapped picture.
            img.setTag(R.id.tag_img_url, imageUrl);
            img.setTag(R.id.tag_img_pos, i);
            img.setOnClickListener(this);
            ImgLoaderUtils.loadImgWithCorners(mContext, imageUrl.get(i),5,img);

            mImgLayout.addView(img);
        }

    }

    /**
     * Builds a standalone tag chip: a rounded pill background with a fixed fill colour, text
     * colour text_color1, a pixel text size from textSize and mVoicePoint drawn left of the text,
     * with LayoutParams for a FlexboxLayout parent.
     */
    private TextView initTags( CommunityTagBean communityTagBean, Resources resources) {
        String tagName = communityTagBean.getTagName();
        TextView tag = new TextView(mContext);
        tag.setTextColor(resources.getColor(R.color.text_color1));
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tag.setText(tagName);
        tag.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        GradientDrawable background = new GradientDrawable();
        float cornerRadius = 60;
        background.setCornerRadius(cornerRadius);
        background.setColor(Color.parseColor("#FFEFE5"));
        tag.setBackground(background);
        //设置ItmView的宽高
        FlexboxLayout.LayoutParams params =  new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,marginTop,marginRight,0);//flexBox没有设置行数，让换行
        tag.setLayoutParams(params);
        tag.setCompoundDrawablesWithIntrinsicBounds(mVoicePoint, null, null, null);
        tag.setCompoundDrawablePadding(drawablePadding);

        return tag;
    }



    /**
     * 给内容中的话题设置点击，点击后搜索该话题的动态
     */
    private SpannableString initTopic(final String content) {
        // Each TopicCount holds the start index and the inclusive end index of a topic in content;
        // setSpan takes an exclusive end, hence endPos + 1. With startPos 3 and endPos 7 the span
        // covers characters 3 to 7, and a click searches for content.substring(3, 8).
        List<StringUtils.TopicCount> topicCounts = StringUtils.initTopicList(content);
        final SpannableString clickString = new SpannableString(content);
        for (final StringUtils.TopicCount count : topicCounts) {
            clickString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    String substring = content.substring(count.startPos, count.endPos + 1);
                    Log.i("===","文字被点击"+substring);
                    // Opens SearchResultActivity limited to the "Dynamic" type, with the topic as
                    // search text and flags marking it as a click-started search that shows only
                    // the post list.
                    Intent intent = new Intent(mContext, SearchResultActivity.class);
                    ArrayList<String> list = new ArrayList<>();
                    list.add("Dynamic");
                    intent.putExtra("type",list);
                    intent.putExtra("searchContent",substring);
                    intent.putExtra("boolean",true);//true表示点击打开的，false表示输入框中的
                    intent.putExtra("isJustShowDynamicList", true);
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#6693F7"));
                    ds.setUnderlineText(false);    //去掉下划线
                }
            }, count.startPos, count.endPos+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return clickString;
    }

    /**
     * Sets the comment count on the first item whose ID equals dynamicID; Integer.valueOf throws
     * NumberFormatException if dynamicCommentCount is not a decimal integer. The list is redrawn
     * even when no item matches.
     */
    public void upDataComment(String dynamicID, String dynamicCommentCount) {
        List<DynamicListBean> data = getData();
        for (DynamicListBean dynamicListBean : data) {
            if(dynamicID.equals(dynamicListBean.getID())){
                dynamicListBean.setCommentCount(Integer.valueOf(dynamicCommentCount));
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the attention flag on the first item whose MineID equals mineId, starting from the
     * caller's current value: 0 stores 1, 1 stores 0, and other values change nothing. Only that
     * first matching item is changed, then the whole list is redrawn.
     */
    public void setAttention(int isAttention,String mineId) {
        List<DynamicListBean> data = getData();
        for (DynamicListBean dynamicListBean : data) {
            if(!mineId.equals(dynamicListBean.getMineID()))continue;
            if(isAttention ==0){
                dynamicListBean.setIsAttention(1);
            }else if(isAttention ==1){
                dynamicListBean.setIsAttention(0);
            }
            break;

        }
        notifyDataSetChanged();
    }

    /**
     * Within this adapter only thumbnails from initImageView get this listener, and each has both
     * tags set; it opens ImgListDetailActivity with the full URL list and the tapped index.
     */
    @Override
    public void onClick(View v) {
        ArrayList<String>  imageUrl = (ArrayList<String>) v.getTag(R.id.tag_img_url);
        int pos = (int) v.getTag(R.id.tag_img_pos);

        LogUtils.logi("imageUrl ="+imageUrl);
        Intent intent = new Intent(mContext, ImgListDetailActivity.class);
        intent.putExtra("imgPaths",imageUrl);
        intent.putExtra("imgType",0);//需要加载多个网络图片
        intent.putExtra("imgPosition", pos);//点击的图片位置
        mContext.startActivity(intent);

    }
}
