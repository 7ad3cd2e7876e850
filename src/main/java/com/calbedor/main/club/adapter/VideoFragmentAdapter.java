/*
 * Feeds a vertical video list. Row 0 is a header holding a rotating banner and a two-column topic
 * grid, and the last row is a load-more footer. Every row in between binds one VideoFragmentBean
 * from the base adapter's data. Header data set through setHeadData, setHeadBanner or
 * setHeadHotTopic is only read on the next header bind, so callers refresh the list after setting
 * it. The footer's look follows footerStat, which setFooterStat changes before rebinding every
 * row. Item taps go to OnItemClickListener with the adapter position, and footer error or empty
 * actions go to VideoFragmentAdapterErrorListener.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.refreshableview.RefreshableFooterView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.VideoFragmentBean;
import com.calbedor.main.club.bean.VideoFragmentHeadBannerBean;
import com.calbedor.main.club.bean.VideoFragmentHeadRecyBean;
import com.calbedor.main.club.bean.VideoFramentHeadTopicBean;
import com.calbedor.main.club.divider.HorizontalDividerItemDecoration;
import com.calbedor.main.club.divider.VerticalDividerItemDecoration;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.DensityUtil;
import com.calbedor.main.club.view.banner.VideoFragmentHeadFocusBanner;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoFragmentAdapter extends BaseRecyclerViewAdapter<VideoFragmentBean> {

    /**
     * View type codes for the three row kinds; getItemViewType picks one from the position alone,
     * so these values only need to differ from each other.
     */
    private static final int ADAPTERHEAD = 100000;
    private static final int ADAPTEITEM = 100001;
    private static final int ADAPTEFOOT = 100002;
    /**
     * Id given to the footer view built in code, so FootViewHolder can find it with findViewById
     * like a layout view.
     */
    private static final int DOU_TU_FOOT_ITEM_ERROR = 111000;


    /**
     * Header content stays null until a setter runs, and a header bind calls topicBean.getList(),
     * so topicBean must be set before the header is bound.
     */
    private List<VideoFragmentHeadBannerBean> bannerData;
    private VideoFramentHeadTopicBean topicBean;


    /**
     * Footer state drawn on every footer bind; it starts as the reset state until setFooterStat
     * changes it.
     */
    private RefreshableView.FooterState footerStat = RefreshableView.FooterState.STATE_LOAD_RESET;
    private VideoFragmentAdapterErrorListener mVideoFragmentAdapterErrorListener;


    public VideoFragmentAdapter(Context context) {
        super(context);
    }

    // Header at the first position, footer at the last, items in between
    @Override
    public int getItemViewType(int position) {
        int ViewType;
        if (position == 0) {
            ViewType = ADAPTERHEAD;
        } else {
            // With no videos the count is 2, so position 1 is the footer and no item row exists.
            if (getItemCount() - 1 == position) {
                ViewType = ADAPTEFOOT;
            } else {
                ViewType = ADAPTEITEM;
            }

        }
        return ViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ADAPTERHEAD:

                View HeadView = mLayoutInflater.inflate(R.layout.video_fragment_recy_head, viewGroup, false);

                viewHolder = new HeadViewHolder(HeadView, mContext);
                ((HeadViewHolder) viewHolder).club_fragment_head_topic_more_theme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // topicBean is read when tapped, not when the holder is built, so the
                        // topic object set most recently supplies the more-link that is parsed
                        // into the intent data.
                        Uri uri = Uri.parse(topicBean.getMoreschema()).buildUpon().build();
                        Intent intents = new Intent();
                        intents.setData(uri);
                        IntentHelper.startActivity(mContext, intents);
                    }
                });
                break;
            case ADAPTEITEM:
                View itemView = mLayoutInflater.inflate(R.layout.video_fragment_recy_item, viewGroup, false);
                viewHolder = new ItemViewHolder(itemView);
                // The tag set in onBindViewHolder is the adapter position, which counts the
                // header; tag 3, for example, shows getData().get(2), so listeners subtract 1 to
                // reach the data index.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(v, (Integer) v.getTag());
                    }
                });
                break;
            case ADAPTEFOOT:
                View FootView = mLayoutInflater.inflate(R.layout.douy_tu_detail_foot_item, viewGroup, false);
                RelativeLayout foot = (RelativeLayout) FootView.findViewById(R.id.dou_tu_detail_foot_item);
                // The footer view is built in code and added to the inflated container before the
                // holder is made, because FootViewHolder looks it up by DOU_TU_FOOT_ITEM_ERROR;
                // building the holder first would leave footerView null.
                View viewError = new RefreshableFooterView(viewGroup.getContext());
                viewError.setId(DOU_TU_FOOT_ITEM_ERROR);
                foot.addView(viewError);
                viewHolder = new FootViewHolder(FootView);
                ((FootViewHolder) viewHolder).footerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Footer taps are forwarded only while the state is STATE_LOAD_ERROR,
                        // which gives a retry hook; in any other state they are ignored.
                        if (footerStat == RefreshableView.FooterState.STATE_LOAD_ERROR) {
                            mVideoFragmentAdapterErrorListener.onFailStatusAction(v);
                        }
                    }
                });
                ((FootViewHolder) viewHolder).dou_tu_detail_comment_error_view.setActionListener(new AHErrorLayout.LoadActionListener() {

                    @Override
                    public void onFailStatusAction(View errorView) {
                        // The error layout's failure and empty-data actions are passed on only
                        // when a listener has been set.
                        if (null != mVideoFragmentAdapterErrorListener) {
                            mVideoFragmentAdapterErrorListener.onFailStatusAction(errorView);
                        }
                    }

                    @Override
                    public void onNoDataStatusAction(View emptyView) {

                        if (null != mVideoFragmentAdapterErrorListener) {
                            mVideoFragmentAdapterErrorListener.onNoDataStatusAction(emptyView);
                        }
                    }
                });

                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Rows are told apart by holder class rather than view type, and anything that is neither
        // header nor item is bound as the footer. Item rows read data at position - 1 to skip the
        // header.
        if (viewHolder instanceof HeadViewHolder) {
            ((HeadViewHolder) viewHolder).setData(bannerData, topicBean.getList());
        } else if (viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).setData(mContext, getData().get(position - 1));
            ((ItemViewHolder) viewHolder).itemView.setTag(position);
        } else {
            ((FootViewHolder) viewHolder).footerView.onState(footerStat);
            ((FootViewHolder) viewHolder).footerView.setVisibility(View.VISIBLE);
            ((FootViewHolder) viewHolder).dou_tu_detail_comment_error_view.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        // Data size plus one header and one footer; 10 videos give 12 rows, with videos at
        // positions 1 to 10 and the footer at 11.
        return getData().size() + 2;
    }

    /**
     * Stores header data without notifying the adapter; the change appears on the next header
     * bind.
     */
    public void setHeadData(List<VideoFragmentHeadBannerBean> bannerData, VideoFramentHeadTopicBean topicBean) {
        this.bannerData = bannerData;
        this.topicBean = topicBean;
    }

    /**
     * Replaces only the banner list, also without notifying the adapter.
     */
    public void setHeadBanner(List<VideoFragmentHeadBannerBean> bannerData) {
        this.bannerData = bannerData;
    }

    /**
     * Replaces only the topic data; its list and more-link are read on the next bind and the next
     * more-link tap.
     */
    public void setHeadHotTopic(VideoFramentHeadTopicBean topicBean) {
        this.topicBean = topicBean;
    }


    /**
     * Holds the code-built footer view and the error layout from the footer layout; each bind
     * shows the former and hides the latter.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {


        private RefreshableFooterView footerView;
        private AHErrorLayout dou_tu_detail_comment_error_view;

        public FootViewHolder(View itemView) {
            super(itemView);
            footerView = (RefreshableFooterView) itemView.findViewById(DOU_TU_FOOT_ITEM_ERROR);
            dou_tu_detail_comment_error_view = (AHErrorLayout) itemView.findViewById(R.id.dou_tu_detail_comment_error_view);
        }
    }

    /**
     * Binds one video card: cover image, text, round author avatar, author name and play count.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private AHPictureView video_fragment_item_image;
        private TextView video_fragment_item_content;
        private AHPictureView video_fragment_item_icon;
        private TextView video_fragment_item_name;
        private TextView video_fragment_item_playnum;


        public ItemViewHolder(View itemView) {
            super(itemView);
            video_fragment_item_image = (AHPictureView) itemView.findViewById(R.id.video_fragment_item_image);
            video_fragment_item_content = (TextView) itemView.findViewById(R.id.video_fragment_item_content);
            video_fragment_item_icon = (AHPictureView) itemView.findViewById(R.id.video_fragment_item_icon);
            video_fragment_item_name = (TextView) itemView.findViewById(R.id.video_fragment_item_name);
            video_fragment_item_playnum = (TextView) itemView.findViewById(R.id.video_fragment_item_playnum);
        }

        public void setData(Context mContext, VideoFragmentBean bean) {

            // Display options are rebuilt on each bind to give the cover a placeholder image.
            AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
            options.setPlaceholderImage(R.drawable.logo_default_big);
            video_fragment_item_image.setDisplayOptions(options);
            video_fragment_item_image.setPictureUrl(bean.getImg());

            ViewGroup.LayoutParams layoutParams = video_fragment_item_image.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            // Cover height is half the screen width less 1dp, scaled by 300/187, all in integer
            // math: on a 1080px screen where 1dp is 3px, (1080 - 3) / 2 = 538, then 538 * 300 /
            // 187 = 863px.
            int newHeight = (screenWidth - DensityUtil.dp2px(mContext, 1)) / 2 * 300 / 187;
            layoutParams.height = newHeight;
            video_fragment_item_image.setLayoutParams(layoutParams);
            video_fragment_item_content.setText(bean.getContent());
            video_fragment_item_icon.setPictureUrl(bean.getHeadimg());
            // The avatar is made round after its URL is set.
            ClubImageUtils.setCircleView(mContext, video_fragment_item_icon);
            video_fragment_item_name.setText(bean.getUsername());
            video_fragment_item_playnum.setText(bean.getPlaycount() + "播放");
        }

        /**
         * Counts above 9999 are divided by 10000 and given a w suffix; counts up to 9999 are
         * returned as plain digits.
         */
        private String formatCountNumber(int fansNumber) {
            String fans = null;
            if (fansNumber > 9999) {
                double number = fansNumber / 10000;
                fans = String.valueOf(number).concat("w");
            } else {
                fans = String.valueOf(fansNumber);
            }
            return fans;
        }
    }

    /**
     * Header row holding the banner pager, the topic grid and the more link; it keeps the context
     * so banner and topic taps can launch intents.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private VideoFramentHeadRecyAdapter mRecyAdapter;

        public HeadViewHolder(View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
            head_banner = (VideoFragmentHeadFocusBanner) itemView.findViewById(R.id.head_banner);
            club_fragment_head_topic_recy = (RecyclerView) itemView.findViewById(R.id.club_fragment_head_topic_recy);
            club_fragment_head_topic_more_theme = (TextView) itemView.findViewById(R.id.club_fragment_head_topic_more_theme);
            // Both init steps use the views looked up just above, so the lookups must come first.
            initBanner();
            initRecyclerview();
        }

        private VideoFragmentHeadFocusBanner head_banner;
        public TextView club_fragment_head_topic_more_theme;
        private RecyclerView club_fragment_head_topic_recy;

        /**
         * Fills the banner with two default entries so it has pages before a header bind supplies
         * real ones, then ties scrolling to the indicator and taps to each entry's schema.
         */
        private void initBanner() {
            List<VideoFragmentHeadBannerBean> data = new ArrayList<>();
            VideoFragmentHeadBannerBean item1 = new VideoFragmentHeadBannerBean();
            VideoFragmentHeadBannerBean item2 = new VideoFragmentHeadBannerBean();
            item1.setImg("https://images.example/banner/default.jpg");
            item2.setImg("https://images.example/banner/default.jpg");
            data.add(item1);
            data.add(item2);
            head_banner.setSourceWithSwitch(data, true, true);
            head_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The indicator is updated on every scroll step with the page and its
                    // fractional offset.
                    head_banner.setCurrentIndicator(position, positionOffset);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // 设置点击事件
            head_banner.setOnItemClickL(new BaseBanner.OnItemClickL() {
                @Override
                public void onItemClick(Object model, int position) {
                    // The clicked model is cast to VideoFragmentHeadBannerBean, so the banner
                    // source must hold only that type.
                    Uri uri = Uri.parse(((VideoFragmentHeadBannerBean) model).getSchema());
                    Intent intents = new Intent();
                    intents.setData(uri);
                    IntentHelper.startActivity(mContext, intents);
                }
            });
        }

        private void initRecyclerview() {
            // Two-column grid with vertical scrolling turned off, so the grid does not scroll on
            // its own inside the outer list.
            GridLayoutManager layoutManage = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            club_fragment_head_topic_recy.setLayoutManager(layoutManage);
            // Both decorations use a 20dp transparent paint, which adds vertical and horizontal
            // gaps without drawing a visible line.
            club_fragment_head_topic_recy.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                    .paint(initReycDividerPaint())
                    .build());
            club_fragment_head_topic_recy.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                    .paint(initReycDividerPaint())
                    .build());
            mRecyAdapter = new VideoFramentHeadRecyAdapter(mContext);
            mRecyAdapter.setOnItemClickListener(new VideoFramentHeadRecyAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    // 话题的 scheme 作为 intent 的 data
                    Intent intents = new Intent();
                    // position indexes the grid adapter's own data, not the outer list.
                    intents.setData(Uri.parse(mRecyAdapter.getData().get(position).getScheme()));
                    IntentHelper.startActivity(mContext, intents);
                }
            });
            club_fragment_head_topic_recy.setAdapter(mRecyAdapter);
            // The grid starts hidden; setData shows it once at least two topics arrive.
            club_fragment_head_topic_recy.setVisibility(View.GONE);

        }

        private Paint initReycDividerPaint() {
            Paint mPaint = new Paint();
            // 设置宽度
            mPaint.setStrokeWidth(DensityUtil.dp2px(mContext, 20));
            // 分割线默认颜色
            mPaint.setColor(Color.TRANSPARENT);
            return mPaint;
        }

        /**
         * Replaces the banner pages, then shows the topic grid only for two or more topics. A
         * single topic hides it and leaves the grid adapter's earlier data in place.
         */
        public void setData(List<VideoFragmentHeadBannerBean> bannerData, List<VideoFragmentHeadRecyBean> recyData) {
            head_banner.setSourceWithSwitch(bannerData, true, true);
            if (recyData.size() < 2) {
                club_fragment_head_topic_recy.setVisibility(View.GONE);
            } else {
                club_fragment_head_topic_recy.setVisibility(View.VISIBLE);
                mRecyAdapter.setData(recyData);
            }
        }
    }


    /**
     * Stores the footer state and rebinds all rows so the footer picks it up.
     */
    public void setFooterStat(RefreshableView.FooterState status) {
        this.footerStat = status;
        this.notifyDataSetChanged();

    }

    public void setVideoFragmentAdapterErrorListener(VideoFragmentAdapterErrorListener listener) {
        this.mVideoFragmentAdapterErrorListener = listener;
    }

    /**
     * Receives footer retry taps and the error layout's failure and empty-data actions.
     */
    public interface VideoFragmentAdapterErrorListener {
        public void onFailStatusAction(View view);

        public void onNoDataStatusAction(View view);

    }

    /**
     * Item taps call this with the adapter position held in the view tag.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
