/*
 * Binds each group review into a list row: time, author name, optional text, and a rebuilt strip
 * of attachment views beneath it. Each attachment shows either its own image or a generic file
 * icon, chosen by whether its extension counts as an image. Non-image files also get a download
 * label that reflects whether a file with that name already exists locally. A tap on an attachment
 * passes its URI, id, name and extension to the listener set through setListener. With no listener
 * set, taps do nothing.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.GroupReviewBean;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.FileOperationsUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GroupReviewAdapter extends BaseQuickAdapter<GroupReviewBean, BaseViewHolder> {

    public void setListener(OnReviewClick listener) {
        this.listener = listener;
    }

    /**
     * Read when a tap happens, not when the row is bound, so a listener set after binding still
     * reaches rows already on screen.
     */
    private OnReviewClick listener;

    public GroupReviewAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupReviewBean item) {
        helper.setText(R.id.tv_groupAttachment_time, item.getDefCreateTimeStr())
                .setText(R.id.tv_groupAttachment_mineName, item.getMineName());
        String content = item.getContent();
        TextView contentView = helper.getView(R.id.tv_groupAttachment_content);
        LinearLayout llAttachments = helper.getView(R.id.ll_groupAttachment_attachments);
        // Rows are recycled, so attachment views left from the previous item are removed first;
        // otherwise each rebind would add to them.
        llAttachments.removeAllViews();

        // A null or empty content hides the text view; both branches set visibility because a
        // recycled row may carry the other state.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        List<GroupReviewBean.AttachmentsBean> attachments = item.getAttachments();
        // getAttachments is expected to return a list, possibly empty, since isEmpty is called on
        // it directly.
        if (!attachments.isEmpty()) {
            for (GroupReviewBean.AttachmentsBean attachment : attachments) {
                View attachmentItem = mLayoutInflater.inflate(R.layout.item_group_attachment, null);
                ImageView img = (ImageView) attachmentItem.findViewById(R.id.iv_groupAttachment_img);
                String uri = attachment.getURI();
                // Records which branch ran, so the download label below is hidden for images,
                // which are already shown inline.
                boolean isImage = true;
                if (FileOperationsUtils.whetherImage(attachment.getExtension())) {
                    ImgLoaderUtils.loadImg(mContext, uri, img);
                } else {
                    isImage = false;
                    ImgLoaderUtils.loadImg(mContext, R.mipmap.group_attachment, img);
                }
                // For example, name "report" and extension "pdf" give "report.pdf", which is both
                // the shown title and the name checked for a local copy.
                final String fileName = attachment.getName() + "." + attachment.getExtension();
                TextView title = (TextView) attachmentItem.findViewById(R.id.tv_groupAttachment_title);
                title.setText(fileName);

                TextView size = (TextView) attachmentItem.findViewById(R.id.tv_groupAttachment_size);
                size.setText(CommonUtils.setSize(attachment.getSize()));

                TextView download = (TextView) attachmentItem.findViewById(R.id.tv_groupAttachment_download);
                if (isImage) {
                    download.setVisibility(View.GONE);
                } else {
                    download.setVisibility(View.VISIBLE);

                    // The existence check runs only at bind time, so the label changes only after
                    // the row is bound again.
                    if (FileOperationsUtils.fileExists(fileName)){
                        download.setText("已下载");
                    } else {
                        download.setText("下载");
                    }
                }
                // The handler captures this iteration's attachment and uri, so each inflated view
                // reports its own attachment.
                attachmentItem.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (listener != null) {
                            listener.onClick(uri, attachment.getID(), attachment.getName(), attachment.getExtension());
                        }
                    }
                });
                llAttachments.addView(attachmentItem);
            }
        }
    }

    /**
     * Receives the same four values for image and non-image attachments alike.
     */
    public interface OnReviewClick {
        void onClick(String uri, String id, String name, String extension);
    }
}
