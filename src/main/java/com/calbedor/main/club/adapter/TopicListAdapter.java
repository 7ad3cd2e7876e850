/*
 * Binds forum topics to ListView rows of three kinds chosen per item. Pinned rows show only the
 * coloured title, video rows add a cover and duration, and normal rows add a label line, up to
 * three pictures and a belong tag. getView inflates the layout once per row, keeps a ViewHolder as
 * its tag and rebinds on reuse. Tap handlers are attached on each bind and hand the row's item to
 * whichever listener field is set at tap time. updataView recolours an on-screen title without
 * rebinding.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

/**
 * 论坛帖子列表adapter（全部、精华、分类列表）：置顶帖只显示标题，视频帖（ispoll 80）显示视频封面，
 * 其余为普通帖；点头像、标签、点赞、回复数、分享、视频封面都交给对应的监听。
 */
public class TopicListAdapter extends ArrayListAdapter<TopicEntity> {
    /**
     * These values double as ListView view types, so they must stay between 0 and
     * getViewTypeCount() minus one.
     */
    private static final int NORMAL_TOPIC = 0;
    private static final int TOP_CONFIG_TOPIC = 1;
    private static final int VIDEO_TOPIC = 2;

    /**
     * When true, rows show the post date instead of the last-reply date.
     */
    private boolean misOrderByPubTime = false; // 判断是否是发布时间排序
    /**
     * Resolved once from the Activity's resources; read titles use readColor and unread ones
     * unReadColor.
     */
    private int readColor;
    private int unReadColor;
    private LayoutInflater mLayoutInflater;

    /**
     * Any listener may stay null; every handler checks before calling.
     */
    private UserInfoClickListener userInfoClickListener;
    private onClickBelongTagListener belongTagListener;
    private ShareClickListener shareClickListener;
    private ReplycountsClickListener replycountsClickListener;
    private ZanClickListener zanClickListener;
    private ContentClickListener videoContentClickListener;
    private UserClickListener videoUserClickListener;

    public TopicListAdapter(Activity context) {
        super(context);
        readColor = context.getResources().getColor(R.color.color_b4);
        unReadColor = context.getResources().getColor(R.color.color_b2);
        mLayoutInflater = context.getLayoutInflater();
    }

    public void setIsOrderByPubTime(boolean isOrderByPubTime) {
        misOrderByPubTime = isOrderByPubTime;
    }

    public void setOnUserInfoClickListener(UserInfoClickListener listener) {
        userInfoClickListener = listener;
    }

    public void setOnClickBelongTagListener(onClickBelongTagListener listener) {
        belongTagListener = listener;
    }

    public void setOnShareClickListener(ShareClickListener listener) {
        shareClickListener = listener;
    }

    public void setReplycountsClickListener(ReplycountsClickListener listener) {
        replycountsClickListener = listener;
    }

    public void setZanClickListener(ZanClickListener listener) {
        zanClickListener = listener;
    }

    public void setOnVideoContentClickListener(ContentClickListener listener) {
        videoContentClickListener = listener;
    }

    public void setOnVideoUserClickListener(UserClickListener listener) {
        videoUserClickListener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of type constants so ListView keeps a separate recycle pool for
        // each layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        TopicEntity it = mList.get(position);
        // The pinned test runs first, so a pinned video topic still gets the title-only layout.
        if ((it.getIsopuptopic() == 1 && it.getJumptype() == 1) || "顶".equals(it.getTopicType())) {
            return TOP_CONFIG_TOPIC;
        }
        // Only ispoll exactly 80 gives a video row; any other value is a normal topic.
        return it.getIspoll() == 80 ? VIDEO_TOPIC : NORMAL_TOPIC;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TopicEntity item = mList.get(position);
        // The type picks the layout and the fields bound below. ListView reuses only convertViews
        // of the same type, so the holder always fits.
        int type = getItemViewType(position);
        if (convertView == null) {
            int layout = type == TOP_CONFIG_TOPIC ? R.layout.old_club_card_topic_list_config_item
                    : type == VIDEO_TOPIC ? R.layout.club_topic_list_video_item : R.layout.old_club_card_topic_list_item;
            convertView = mLayoutInflater.inflate(layout, parent, false);
            // The holder is created once per inflated row, so reused rows skip findViewById.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Set on every bind and before the pinned return, so reuse never leaves another topic's
        // read state.
        holder.tvTopicTitle.setTextColor(item.isHaveRead() ? readColor : unReadColor);
        holder.tvTopicTitle.setText(item.getTitle());
        if (type == TOP_CONFIG_TOPIC) {
            // Pinned rows stop here; no holder field besides the title is touched.
            return convertView;
        }
        holder.tvPostUserName.setText(item.getUserName());
        holder.tvUserCar.setText(item.getAuthSeries());
        // Display options are rebuilt on every bind, giving a round avatar with a default
        // placeholder.
        setCircleView(holder.ivUseIcon);
        // Only the first of comma-separated URLs is shown, e.g. "a.jpg,b.jpg" gives "a.jpg"; null
        // becomes an empty URL.
        String userPic = item.getUserPic() == null ? "" : item.getUserPic().split(",")[0];
        holder.ivUseIcon.setPictureUrl(userPic);
        // The count is concatenated with the suffix, e.g. 12 gives "12回帖".
        holder.tvReplyCount.setText(item.getReplyCounts() + "回帖");
        holder.tvLastReplyTime.setText(misOrderByPubTime ? item.getPostTopicDate() : item.getLastReplyDate());
        // A count of zero or less shows the word 赞 instead of a number; the selected state follows
        // the item's liked flag.
        holder.tvZan.setText(item.getZan() > 0 ? String.valueOf(item.getZan()) : "赞");
        holder.tvZan.setSelected(item.isDianZan());
        if (type == VIDEO_TOPIC) {
            TopicEntity.videoinfo video = item.getVideoinfo();
            // A missing videoinfo clears both cover URL and duration instead of keeping a recycled
            // row's values.
            holder.ivVideo.setPictureUrl(video == null ? "" : video.getVideoimg());
            holder.tvVideoTime.setText(video == null ? "" : video.getDurstr());
            // Listeners capture this bind's final item and position, so a reused row reports its
            // current topic.
            holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoContentClickListener != null) {
                        videoContentClickListener.onContentClick(item, position);
                    }
                }
            });
            // On video rows the head area goes to videoUserClickListener with the whole topic, not
            // to userInfoClickListener.
            holder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoUserClickListener != null) {
                        videoUserClickListener.onUserClick(item);
                    }
                }
            });
        } else {
            holder.tvTopicLabel.setText(getTopicLabel(item));
            // jximgs is preferred; jhImgs is used only when jximgs is null or empty.
            bindPictures(holder, TextUtils.isEmpty(item.getJximgs()) ? item.getJhImgs() : item.getJximgs());
            TopicEntity.BelongtagBean tag = item.getBelongtagBeans();
            // The tag shows only when the item allows it and the tag has a non-empty name. The
            // text is cleared when hidden, so a reused row keeps no old tag.
            boolean showTag = item.isShowBelong() && tag != null && !TextUtils.isEmpty(tag.getTagname());
            holder.tvBelongTag.setVisibility(showTag ? View.VISIBLE : View.GONE);
            holder.tvBelongTag.setText(showTag ? tag.getTagname() : "");
            // The listener is attached even when the tag is GONE, but a GONE view receives no
            // taps.
            holder.tvBelongTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (belongTagListener != null) {
                        belongTagListener.onBlongTag(item);
                    }
                }
            });
            holder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfoClickListener != null) {
                        // The user id is passed as its decimal string together with the name.
                        userInfoClickListener.onUserInfoClick(String.valueOf(item.getUserId()), item.getUserName());
                    }
                }
            });
        }
        // These three handlers are shared by video and normal rows.
        holder.tvReplyCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replycountsClickListener != null) {
                    replycountsClickListener.onmoreClick(item);
                }
            }
        });
        holder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zanClickListener != null) {
                    zanClickListener.onmoreClick(item);
                }
            }
        });
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick(item);
                }
            }
        });
        return convertView;
    }

    /** 问/官/精选/精华/图 标签，与旧列表相同。 */
    private String getTopicLabel(TopicEntity item) {
        // Appends pieces in fixed order, each with trailing spaces, then trims. Example: an
        // unresolved question that is official, of type 精 and with pictures gives "问•未解决  官  精华
        // 图", and a resolved question alone gives "问". 精选 (isjingxuan 1 or 2) wins over 精华.
        StringBuilder sb = new StringBuilder();
        if (item.getIsask() == 1) {
            sb.append(item.getIsresolve() == 1 ? "问  " : "问•未解决  ");
        }
        if (item.getIsActivity() == 1) {
            sb.append("官  ");
        }
        if (item.getIsjingxuan() == 1 || item.getIsjingxuan() == 2) {
            sb.append("精选 ");
        } else if ("精".equals(item.getTopicType())) {
            sb.append("精华 ");
        }
        if (item.getIsHavePic() == 1) {
            sb.append("图");
        }
        return sb.toString().trim();
    }

    /** 最多三张图，逗号分隔。 */
    private void bindPictures(ViewHolder holder, String imgs) {
        // Example: "u1,u2" shows the layout, fills the first two views and makes the third
        // INVISIBLE, which keeps its space. An empty string hides the whole layout, and URLs past
        // the third are ignored.
        AHPictureView[] views = {holder.ivFirstPicture, holder.ivSecondPicture, holder.ivThirdPicture};
        String[] urls = TextUtils.isEmpty(imgs) ? new String[0] : imgs.split(",");
        holder.pictureLayout.setVisibility(urls.length > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(i < urls.length ? View.VISIBLE : View.INVISIBLE);
            if (i < urls.length) {
                views[i].setPictureUrl(urls[i]);
            }
        }
    }

    private void setCircleView(AHPictureView view) {
        AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
        options.setRoundingParams(AHRoundingParams.asCircle());
        options.setPlaceholderImage(R.drawable.userpic_default);
        view.setDisplayOptions(options);
    }

    /** 标题置为已读色，不重新绑定；行不在屏上时什么也不做。 */
    public void updataView(int position, ListView listView) {
        // position is compared with ListView positions, which count any header rows, and is mapped
        // to a child index from the first visible row; e.g. first 4 and position 6 gives child 2.
        // Only the colour changes, and the next bind reads isHaveRead again, so the entity's flag
        // decides what lasts.
        int first = listView.getFirstVisiblePosition();
        if (position >= first && position <= listView.getLastVisiblePosition()) {
            View view = listView.getChildAt(position - first);
            // The tag check skips header, footer or other rows that carry no holder.
            if (view != null && view.getTag() instanceof ViewHolder) {
                ((ViewHolder) view.getTag()).tvTopicTitle.setTextColor(readColor);
            }
        }
    }

    /** 置顶帖的标题置为已读色。 */
    public void updataConfigView(int position, ListView listView) {
        // Pinned rows fill the same title field, so the shared path covers them.
        updataView(position, listView);
    }

    /**
     * Fields whose ids the inflated layout lacks are null; getView reads only those its row type's
     * branch needs.
     */
    static class ViewHolder {
        View headView;
        AHPictureView ivUseIcon;
        TextView tvTopicTitle;
        TextView tvPostUserName;
        TextView tvUserCar;
        TextView tvTopicLabel;
        TextView tvReplyCount;
        TextView tvLastReplyTime;
        TextView tvBelongTag;
        TextView tvZan;
        ImageView ivShare;
        LinearLayout pictureLayout;
        AHPictureView ivFirstPicture;
        AHPictureView ivSecondPicture;
        AHPictureView ivThirdPicture;
        AHPictureView ivVideo;
        TextView tvVideoTime;

        ViewHolder(View v) {
            tvTopicTitle = (TextView) v.findViewById(R.id.tv_topic_title);
            // The pinned layout uses a different title id, so this fallback lets every row type
            // fill the same field.
            if (tvTopicTitle == null) {
                tvTopicTitle = (TextView) v.findViewById(R.id.tv_topic_list_config_item_title);
            }
            headView = v.findViewById(R.id.head_view);
            ivUseIcon = (AHPictureView) v.findViewById(R.id.iv_user_icon);
            tvPostUserName = (TextView) v.findViewById(R.id.tv_user_name);
            tvUserCar = (TextView) v.findViewById(R.id.tv_user_car);
            tvTopicLabel = (TextView) v.findViewById(R.id.tv_topic_label);
            tvReplyCount = (TextView) v.findViewById(R.id.tv_reply_count);
            tvLastReplyTime = (TextView) v.findViewById(R.id.tv_last_reply_time);
            tvBelongTag = (TextView) v.findViewById(R.id.tv_belong_tag);
            tvZan = (TextView) v.findViewById(R.id.tv_zan);
            ivShare = (ImageView) v.findViewById(R.id.iv_share);
            pictureLayout = (LinearLayout) v.findViewById(R.id.rl_quality_picture_layout);
            ivFirstPicture = (AHPictureView) v.findViewById(R.id.iv_first_topic_picture);
            ivSecondPicture = (AHPictureView) v.findViewById(R.id.iv_second_topic_picture);
            ivThirdPicture = (AHPictureView) v.findViewById(R.id.iv_third_topic_picture);
            ivVideo = (AHPictureView) v.findViewById(R.id.iv_video_picture);
            tvVideoTime = (TextView) v.findViewById(R.id.tv_video_time);
        }
    }

    public interface UserInfoClickListener {
        void onUserInfoClick(String userId, String userName);
    }

    public interface onClickBelongTagListener {
        void onBlongTag(TopicEntity bean);
    }

    public interface ShareClickListener {
        void onShareClick(TopicEntity bean);
    }

    /**
     * Shares the method name with ZanClickListener, so one object implementing both receives reply
     * and like taps in the same method.
     */
    public interface ReplycountsClickListener {
        void onmoreClick(TopicEntity bean);
    }

    public interface ZanClickListener {
        void onmoreClick(TopicEntity bean);
    }

    /**
     * Also passes the position captured when the row was bound.
     */
    public interface ContentClickListener {
        void onContentClick(TopicEntity bean, int position);
    }

    public interface UserClickListener {
        void onUserClick(TopicEntity bean);
    }
}
