/*
 * Adapts a list of ClubBean rows for an Android list view, choosing a card for each row from its
 * content type: types 1 and 3 share a general card, 2 is a video card, 4 is a small-video card and
 * 5 is a horizontal strip of hot-topic images. getView reuses a recycled view only when its tag
 * holds the holder class that matches the row's type; otherwise it builds a new view and tags it
 * with a fresh holder. Listeners are stored by the setters and handed to the cards during binding,
 * so most of them reach only rows bound after they are set. Rows that are out of range, null, of
 * an unknown type or without a matching holder are drawn as a zero-height placeholder.
 */
package com.calbedor.main.club.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.bean.SmallVideoEntity;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.cardbox.ClubMainSmallVideoCardView;
import com.calbedor.main.club.cardbox.ClubMainVideoCardView;
import com.calbedor.main.club.cardbox.ClubMainVideoCardView.ClubMainVideoCardViewHolder;
import com.calbedor.main.club.cardbox.ClubMainVideoCardView.ContentClickListener;
import com.calbedor.main.club.cardbox.ClubMainVideoCardView.LabelClickListener;
import com.calbedor.main.club.cardbox.clubmain.BaseCardView;
import com.calbedor.main.club.cardbox.clubmain.BaseCardView.BaseCardViewClubClickListener;
import com.calbedor.main.club.cardbox.clubmain.BaseCardView.BaseCardViewContentClickListener;
import com.calbedor.main.club.cardbox.clubmain.BaseCardView.BaseCardViewLabelClickListener;
import com.calbedor.main.club.cardbox.clubmain.BaseCardView.BaseCardViewMessageClickListener;
import com.calbedor.main.club.cardbox.clubmain.BaseCardView.BaseCardViewShareClickListener;
import com.calbedor.main.club.cardbox.clubmain.BaseCardView.BaseCardViewUserClickListener;
import com.calbedor.main.club.cardbox.clubmain.BaseCardView.BaseCardViewZanClickListener;
import com.calbedor.main.club.listener.IFullScreenBackListener;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ClubAdapter extends ArrayListAdapter<ClubBean> {
    public static final String TAG = "ClubAdapter";

    /**
     * Empty by default and handed to a video card holder only when that holder is created, so rows
     * built before a later setVideoTimePVPageName call keep the old name.
     */
    private String                                               mPvPageName             = "";
    /**
     * General-card listeners for types 1 and 3; each is passed to the card during binding only
     * when it is non-null.
     */
    private BaseCardViewLabelClickListener                       mLabelClickListener;
    private BaseCardViewContentClickListener                     mContentClickListener;
    private BaseCardViewUserClickListener                        mUserClickListener;
    private BaseCardViewClubClickListener                        mClubClickListener;
    private BaseCardViewZanClickListener                         mZanClickListener;
    private BaseCardViewMessageClickListener                     mMessageClickListener;
    private BaseCardViewShareClickListener                       mShareClickListener;
    /**
     * Read when a tap happens, for both a single hot-topic tile and the all-topics label.
     */
    private HotTopicOnClickListener                              mHotTopicOnClickListener;
    /**
     * 点击标题
     */
    private ContentClickListener                    mVideoContentClickListener;
    /**
     * Video-card listeners are wired in three ways: content and label are installed during binding
     * only when non-null; user, club, reply and share are read from these fields at tap time; zan
     * is passed on as it is, null included.
     */
    private LabelClickListener                       mVideoLabelClickListener;
    private UserClickListener                   mVideoUserClickListener;
    private ClubClickListener                   mVideoClubClickListener;
    private ZanClickListener                     mVideoZanClickListener;
    private ReplyClickListener                 mVideoReplyClickListener;
    private ShareClickListener                 mVideoShareClickListener;
    /**
     * Pixel sizes for 3dp and 15dp, computed once in the constructor from the screen density; they
     * space the hot-topic tiles.
     */
    private int                                 ACTIVITY_ITEM_MARGIN;
    private int                                 ACTIVITY_ITEM_MARGIN_15;

    /**
     * Small-video card listeners, passed to the card during binding only when non-null.
     */
    private ClubMainSmallVideoCardView.ClubSmallVideoViewContentClickListener mSmallVideoContentClickListener;
    private ClubMainSmallVideoCardView.ClubSmallVideoViewUserClickListener mSmallVideoUserClickListener;
    public void setSmallVideoContentClickListener(
            ClubMainSmallVideoCardView.ClubSmallVideoViewContentClickListener l) {
        this.mSmallVideoContentClickListener = l;
    }
    public void setSmallVideoUserClickListener(
            ClubMainSmallVideoCardView.
                    ClubSmallVideoViewUserClickListener l) {
        this.mSmallVideoUserClickListener = l;
    }

    /**
     * Each of these callbacks receives the ClubBean of the video row whose view was tapped.
     */
    public interface ShareClickListener {
        public void onShareClick(ClubBean clubBean);
    }

    public interface ReplyClickListener {
        public void onMessageClick(ClubBean clubBean);
    }

    public interface ZanClickListener {
        public void onZanClick(ClubBean clubBean);
    }

    public interface ClubClickListener {
        public void onClubClick(ClubBean clubBean);
    }

    public interface UserClickListener {
        public void onUserClick(ClubBean clubBean);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, SmallVideoEntity entity);
    }

    /**
     * Called with the tapped topic and its index in the strip, or with null and -1 when the
     * all-topics label is tapped.
     */
    public interface HotTopicOnClickListener {
        public void onClick(TopicEntity entity, int position);
    }

    /**
     * The activity also supplies the layout inflater used for the hot-topic row.
     */
    public ClubAdapter(Activity mContext) {
        super(mContext);
        ACTIVITY_ITEM_MARGIN = ScreenUtils.dpToPxInt(mContext, 3);
        ACTIVITY_ITEM_MARGIN_15 = ScreenUtils.dpToPxInt(mContext, 15);
    }

    /**
     * Handed to the video card holder every time a type 2 row is bound.
     */
    private IFullScreenBackListener iFullScreenBackListener;
    @Override
    public int getItemViewType(int position) {
        // An out-of-range position falls back to the first item, so position 7 in a five-item list
        // reports the type of item 0.
        int correctPosition = position;
        if (position < 0 || position >= mList.size()) {
            correctPosition = 0;
        }
        ClubBean clubBean = mList.get(correctPosition);
        if (clubBean == null) {
            // -1 is the AdapterView value for a view type that the list does not recycle.
            return -1;
        }
        // The content type is used directly as the view type, so for recycling it must lie between
        // 0 and getViewTypeCount() - 1.
        return clubBean.getContentType();
    }
    public void setFullScreenBackListener(IFullScreenBackListener iFullScreenBackListener){
        this.iFullScreenBackListener = iFullScreenBackListener;
    }
    public void setVideoTimePVPageName(String pageName) {
        mPvPageName = pageName;
    }

    @Override
    public int getViewTypeCount() {
        // Six slots cover view types 0 to 5; the types rendered here are 1 to 5.
        return 6;
    }
    /**
     * Returns true only when the recycled view carries the holder built for this type. Untagged
     * views, including the empty placeholder, never match and are rebuilt.
     */
    private boolean isTypeOf(int type, View convertView) {
        boolean flag = false;
        if (convertView == null || convertView.getTag() == null) {
            return flag;
        }
        // 3和1公用一个view
        if (convertView.getTag() instanceof CardViewViewHolder) {
            flag = type == 1||type==3;
        } else if (convertView.getTag() instanceof ClubMainVideoCardView
                .ClubMainVideoCardViewHolder) {
            flag = type == 2;
        } else if (convertView.getTag() instanceof HotActivityViewHolder) {
            flag = type == 5;
        }else if (convertView.getTag() instanceof ClubMainSmallVideoCardViewHolder) {
            flag = type == 4;
        }
        return flag;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < 0 || position >= mList.size()) {
            return getEmptyLineView();
        }
        final ClubBean bean = mList.get(position);
        if (bean == null) {
            return getEmptyLineView();
        }
        int viewType = bean.getContentType();
        // A mismatched or absent convertView is replaced with a new view whose tag is the holder
        // for this type, so that isTypeOf accepts it when it is reused later.
        if (!isTypeOf(viewType, convertView)) {
            if(viewType==1||viewType==3) {
                convertView = new BaseCardView(mContext);
                CardViewViewHolder vHolder = new CardViewViewHolder();
                vHolder.baseCardView = (BaseCardView) convertView;
                convertView.setTag(vHolder);
            }else  if (viewType == 2) {
                final ClubMainVideoCardView cardView = new ClubMainVideoCardView(mContext);
                ClubMainVideoCardViewHolder vHolder = cardView.getViewHolder();
                // The page name is set only here, at creation, so reused video cards keep the name
                // they were created with.
                vHolder.setVideoTimePVPageName(mPvPageName);
                convertView = cardView;
                convertView.setTag(vHolder);
            }else if(viewType == 5){
                HotActivityViewHolder viewHolder = new HotActivityViewHolder();
                // Inflated with a null parent, so the root's layout attributes from the file are
                // not applied until the list supplies its own parameters.
                convertView = mContext.getLayoutInflater().inflate(R.layout.jingxuan_hot_topic, null);
                viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_jingxuan_hot_topic_container);
                viewHolder.tvAllTopic = (TextView) convertView.findViewById(R.id.tv_jingxuan_hot_topic_all);
                convertView.setTag(viewHolder);
            }else if(viewType == 4){
                final ClubMainSmallVideoCardView cardView = new ClubMainSmallVideoCardView(mContext);
                convertView = cardView;
                ClubMainSmallVideoCardViewHolder vHolder = new ClubMainSmallVideoCardViewHolder();
                vHolder.smallVideoCardView = cardView;
                convertView.setTag(vHolder);
            }else {
                // Unknown types get an untagged placeholder, which is never reused.
                return getEmptyLineView();
            }
        }

        // The holder is read back from the tag for both new and recycled views. The instanceof
        // checks leave it null when the tag does not match, and a null holder then becomes the
        // placeholder.
        ClubMainVideoCardViewHolder videoCardViewHolder = null;
        HotActivityViewHolder hotActivityViewHolder =null;
        ClubMainSmallVideoCardViewHolder smallVideoCardViewHolder = null;
        CardViewViewHolder cardViewViewHolder = null;
        if(viewType==1||viewType==3) {
            if (convertView.getTag() instanceof CardViewViewHolder) {
                cardViewViewHolder = (CardViewViewHolder) convertView.getTag();
            }
        }else if (viewType == 2) {
            if (convertView.getTag() instanceof ClubMainVideoCardViewHolder) {
                videoCardViewHolder = (ClubMainVideoCardViewHolder) convertView.getTag();
            }
        }else if(viewType == 5){
            if (convertView.getTag() instanceof HotActivityViewHolder) {
                hotActivityViewHolder = (HotActivityViewHolder) convertView.getTag();
            }
        }else if(viewType == 4){
            if (convertView.getTag() instanceof ClubMainSmallVideoCardViewHolder) {
                smallVideoCardViewHolder = (ClubMainSmallVideoCardViewHolder) convertView.getTag();
            }
        }
        if(viewType==1||viewType==3) {
            if(cardViewViewHolder == null||cardViewViewHolder.baseCardView == null){
                return getEmptyLineView();
            }
            // Clearing before binding drops the content that this recycled card showed for its
            // previous row.
            cardViewViewHolder.baseCardView.clearData();
            cardViewViewHolder.baseCardView.bindData(bean);
            if (mClubClickListener != null) {
                cardViewViewHolder.baseCardView.setBaseCardViewClubClickListener(mClubClickListener);
            }
            if (mLabelClickListener != null) {
                cardViewViewHolder.baseCardView.setBaseCardViewLabelClickListener(mLabelClickListener);
            }
            if (mContentClickListener != null) {
                cardViewViewHolder.baseCardView.setBaseCardViewContentClickListener
                        (mContentClickListener);
            }
            if (mUserClickListener != null) {
                cardViewViewHolder.baseCardView.setBaseCardViewUserClickListener(mUserClickListener);
            }
            if (mZanClickListener != null) {
                cardViewViewHolder.baseCardView.setBaseCardViewZanClickListener(mZanClickListener);
            }
            if (mMessageClickListener != null) {
                cardViewViewHolder.baseCardView.setBaseCardViewMessageClickListener
                        (mMessageClickListener);
            }
            if (mShareClickListener != null) {
                cardViewViewHolder.baseCardView.setBaseCardViewShareClickListener
                        (mShareClickListener);
            }
        }else if (viewType == 2) {
            if(videoCardViewHolder == null){
                return getEmptyLineView();
            }
            // Reset first so that a recycled video card starts from its default state before the
            // new title, listeners and video are applied.
            videoCardViewHolder.resetAllViewState();
            videoCardViewHolder.getTitle().setText(bean.getTitle());
            videoCardViewHolder.getTitle().setPadding(0,ScreenUtils.dpToPxInt(mContext, 15),0,0);
            videoCardViewHolder.setFullScreenBackListener(iFullScreenBackListener);
            final ClubMainVideoCardViewHolder finalVideoCardViewHolder = videoCardViewHolder;
            // A second, keyed tag kept apart from the holder tag lets code that holds this view
            // report the row's real list position; setRealPosition stores that position on the
            // holder.
            convertView.setTag(R.id.home_tuijian_wrapview, new WrapperAdapter.WrappedView() {
                @Override
                public void setRealPosition(int position) {
                    LogUtil.e("cts","---setRealPosition- ----="+position+"--- ");

                    finalVideoCardViewHolder.setListPosition(position);
                }
            });
            if(mVideoContentClickListener != null) {
                videoCardViewHolder.setContentClickListener(mVideoContentClickListener);
            }
            if(mVideoLabelClickListener != null){
                videoCardViewHolder.setLabelClickListener(mVideoLabelClickListener);
            }
            // These four handlers read the listener fields at tap time, so a listener set after
            // binding still takes effect; each handler captures this row's bean.
            videoCardViewHolder.getAuthorView().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mVideoUserClickListener != null){
                        mVideoUserClickListener.onUserClick(bean);
                    }
                }

            });
            videoCardViewHolder.getClubView().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mVideoClubClickListener != null){
                        mVideoClubClickListener.onClubClick(bean);
                    }
                }

            });
            videoCardViewHolder.getReplyView().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mVideoReplyClickListener != null){
                        mVideoReplyClickListener.onMessageClick(bean);
                    }
                }

            });
            videoCardViewHolder.getShareView().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mVideoShareClickListener != null){
                        mVideoShareClickListener.onShareClick(bean);
                    }
                }

            });
            // The video and data are bound only after all click wiring is in place.
            videoCardViewHolder.setVideo(bean);
            videoCardViewHolder.bindData(bean);
            // Passed even when null, unlike the content and label listeners above.
            videoCardViewHolder.setZanClickListener(mVideoZanClickListener);
        }else if(viewType == 5){
            if(hotActivityViewHolder == null){
                return getEmptyLineView();
            }
            /**
			 * 格式：条目之间以 "\u32a3-\u32a3-\u32a3" 分隔，
			 * 条目内字段以 "\u32a3-\u32a3" 分隔：
			 * bbsId, bbsName, bbsType, topicId, title, imgUrl
			 */
			String oldAttachs = bean.getClubName();
            // The topic list is encoded in the clubName field. Splitting by the longer entry
            // separator must come first, because the field separator is a prefix of it; splitting
            // the other way round would cut the entries at the wrong places.
            String[] split = oldAttachs.split("\u32a3-\u32a3-\u32a3");
            List<TopicEntity> attachs = new ArrayList<>(split.length);
            // Each entry needs at least six fields. A shorter entry throws
            // ArrayIndexOutOfBoundsException, which the catch swallows before setHotActivity runs.
            // The strip then keeps whatever tiles it already had, and the all-topics label gets no
            // listener on this bind. For example, with two entries where the second has only five
            // fields, nothing new is rendered.
            try {
                for (String s : split) {
                    String[] arr = s.split("\u32a3-\u32a3");
                    TopicEntity item = new TopicEntity();

                    item.setBbsId(NumberFormatUtil.parseInt(arr[0]));// id
                    item.setBbsName(arr[1]);// 论坛名
                    item.setBbsType(arr[2]);// 类型
                    item.setTopicId(NumberFormatUtil.parseInt(arr[3])); // TopId
                    item.setTitle(arr[4]);// Title
                    item.setImgUrl(arr[5]);// ImgUrl

                    attachs.add(item);
                }

                setHotActivity(hotActivityViewHolder.container, attachs, mContext);

                hotActivityViewHolder.tvAllTopic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mHotTopicOnClickListener != null){
                            // null and -1 mark a tap on the all-topics label rather than on a
                            // tile.
                            mHotTopicOnClickListener.onClick(null,-1);
                        }
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(viewType == 4){
            if(smallVideoCardViewHolder == null||smallVideoCardViewHolder.smallVideoCardView == null){
                return getEmptyLineView();
            }
            // Clearing before binding removes the previous row's content from a recycled
            // small-video card.
            smallVideoCardViewHolder.smallVideoCardView.clearData();
            smallVideoCardViewHolder.smallVideoCardView.bindData(bean);
            final ClubMainSmallVideoCardViewHolder finalSmallVideoCardViewHolder = smallVideoCardViewHolder;
            // The same keyed position tag as the video card uses, here forwarding the position to
            // the small-video card itself.
            convertView.setTag(R.id.home_tuijian_wrapview, new WrapperAdapter.WrappedView() {
                @Override
                public void setRealPosition(int position) {
                    LogUtil.e("cts","---setRealPosition- ----="+position+"--- ");

                    finalSmallVideoCardViewHolder.smallVideoCardView.setListPosition(position);
                }
            });
            if(mSmallVideoContentClickListener != null){
                smallVideoCardViewHolder.smallVideoCardView.setClubVideoViewContentClickListener(mSmallVideoContentClickListener);
            }
            if(mSmallVideoUserClickListener != null){
                smallVideoCardViewHolder.smallVideoCardView.setClubVideoViewUserClickListener(mSmallVideoUserClickListener);
            }
        }
        return convertView;
    }

    /**
     * Builds a full-width, zero-height view without a tag. Because it has no tag, a later getView
     * never reuses it for real content.
     */
    private View getEmptyLineView() {
        View view = new View(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }


    /**
     * These holders are stored as view tags. Their class is what isTypeOf uses to tell which card
     * a recycled view holds.
     */
    private static class ClubMainSmallVideoCardViewHolder{
        ClubMainSmallVideoCardView smallVideoCardView ;
    }

    private static class CardViewViewHolder {
        BaseCardView baseCardView;
    }

    private static class HotActivityViewHolder {
        LinearLayout container;
        TextView tvAllTopic;
    }
    /**
     * These setters only store the listener; rows pick it up the next time getView binds them.
     */
    public void setOnLabelClickListener(BaseCardViewLabelClickListener listener) {
        this.mLabelClickListener = listener;
    }

    public void setOnContentClickListener(BaseCardViewContentClickListener listener) {
        this.mContentClickListener = listener;
    }

    public void setOnUserClickListener(BaseCardViewUserClickListener listener) {
        this.mUserClickListener = listener;
    }

    public void setOnClubClickListener(BaseCardViewClubClickListener listener) {
        this.mClubClickListener = listener;
    }

    public void setOnZanClickListener(BaseCardViewZanClickListener listener) {
        this.mZanClickListener = listener;
    }

    public void setOnMessageClickListener(BaseCardViewMessageClickListener listener) {
        this.mMessageClickListener = listener;
    }

    public void setOnShareClickListener(BaseCardViewShareClickListener listener) {
        this.mShareClickListener = listener;
    }
    public void setHotTopicOnClickListener(HotTopicOnClickListener listener) {
        this.mHotTopicOnClickListener = listener;
    }
    public void setOnVideoLabelClickListener(LabelClickListener listener) {
        this.mVideoLabelClickListener = listener;
    }

    public void setOnVideoContentClickListener(ContentClickListener listener) {
        this.mVideoContentClickListener = listener;
    }

    public void setOnVideoUserClickListener(UserClickListener listener) {
        this.mVideoUserClickListener = listener;
    }

    public void setOnVideoClubClickListener(ClubClickListener listener) {
        this.mVideoClubClickListener = listener;
    }

    public void setOnVideoZanClickListener(ZanClickListener listener) {
        this.mVideoZanClickListener = listener;
    }

    public void setOnVideoReplyClickListener(ReplyClickListener listener) {
        this.mVideoReplyClickListener = listener;
    }

    public void setOnVideoShareClickListener(ShareClickListener listener) {
        this.mVideoShareClickListener  = listener;
    }
    /**
     * bind hot activity list
     */
    private void setHotActivity(LinearLayout view, List<TopicEntity> list, Context context) {

        // An empty list returns before removeAllViews, so the container keeps its previous tiles.
        if (list.isEmpty() || context == null || view == null) {
            return;
        }

        view.removeAllViews();
        view.setBackgroundColor(Color.WHITE);

        // One image tile is built per topic and appended left to right in list order, after the
        // old tiles have been removed.
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            final TopicEntity entity = list.get(i);

            int w = 0;
            int h = 0;

            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Sized so that about two and a half tiles fit across the screen after the margins.
            // For example, a 1080px screen at density 3 gives margins of 9px and 45px, so w =
            // (1080 - 45 - 18) / 2.5 = 406.8, truncated to 406, and h = 406 * 9 / 16 = 228.375,
            // truncated to 228.
            w = (int) ((screenWidth - ACTIVITY_ITEM_MARGIN_15 - ACTIVITY_ITEM_MARGIN*2) / 2.5);
            h = (int) (w *9.0/16.0);

            AHPictureView imageView = new AHPictureView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            imageParams.width = w;
            imageParams.height = h;

            // The last-tile check comes first, so a single tile gets a 3dp left margin and a 15dp
            // right margin instead of a first tile's 15dp left margin. With several tiles, the
            // first starts 15dp in, the others sit 3dp apart, and the last also ends with 15dp.
            if (i == list.size() - 1) {
                imageParams.setMargins(ACTIVITY_ITEM_MARGIN, 0, ACTIVITY_ITEM_MARGIN_15, 0);
            }else if(i == 0){
                imageParams.setMargins(ACTIVITY_ITEM_MARGIN_15, 0, 0, 0);
            }else {
                imageParams.setMargins(ACTIVITY_ITEM_MARGIN, 0, 0, 0);
            }

            imageView.setLayoutParams(imageParams);
            // No picture is requested for an empty URL; the tile then relies on the placeholder
            // configured below.
            if(!TextUtils.isEmpty(entity.getImgUrl())){
                imageView.setPictureUrl(entity.getImgUrl(), imageParams.width, imageParams.height);
            }

            imageView.setAspectRatio(9f/16f);
            // RGB_565 decodes without alpha at two bytes per pixel.
            imageView.setBitmapConfig(Bitmap.Config.RGB_565);
            imageView.setDisplayOptions(
                    AHDisplayOptions.newInstance(context.getResources())
                            .setPlaceholderImage(R.drawable.logo_640_320));

            // Captures this tile's entity and index; the listener field itself is read at tap
            // time.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(mHotTopicOnClickListener != null){
                        mHotTopicOnClickListener.onClick(entity,position);
                    }
                }
            });
            view.addView(imageView);
        }

    }
}
