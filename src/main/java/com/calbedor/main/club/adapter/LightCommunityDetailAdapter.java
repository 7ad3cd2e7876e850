/*
 * Turns a list of LightCommunityBean items into picture cards and video cards in a RecyclerView,
 * and always adds one extra footer row after the data for load-more, error or no-more-data states.
 * PicCardHolder extends VideoCardHolder, so the shared binding helpers (like state, description
 * folding, labels, recommendations, comments) take the base holder type and serve both card kinds.
 * Taps are passed to listeners that the host registers through setters. The adapter itself changes
 * only a few bean fields (like status, comment list, reply count, description fold state) and then
 * re-renders. Video cards get a play-state listener and an OperateListener that ask for
 * confirmation before playing on a mobile network, using the static intercept flag. releaseContext
 * clears the activity, which most binding and click paths read, so it belongs at teardown.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.refreshableview.RefreshableFooterView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commontools.android.NetUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.LightCommunityPictureContentActivity;
import com.calbedor.main.club.bean.LightCommunityBean;
import com.calbedor.main.club.bean.LightCommunityCom;
import com.calbedor.main.club.bean.LightCommunityLabel;
import com.calbedor.main.club.bean.LightCommunityMultiImageBean;
import com.calbedor.main.club.bean.LightCommunityRcm;
import com.calbedor.main.club.cardbox.VideoJingxuanCardView;
import com.calbedor.main.club.doutu.activity.DouTuDetailNewActivity;
import com.calbedor.main.club.doutu.utils.AnimatorUtil;
import com.calbedor.main.club.listener.IFullScreenBackListener;
import com.calbedor.main.club.listener.LightCommunityVideoFirstPlayStateListener;
import com.calbedor.main.club.utils.ClubContinuedPlayUtils;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.FlowLayout;
import com.calbedor.main.club.view.MuteVideoCompleteView;
import com.calbedor.main.club.view.MuteVideoErrorView;
import com.calbedor.main.club.view.MuteVideoInitialView;
import com.calbedor.main.club.view.MuteVideoLoadingView;
import com.calbedor.main.club.view.banner.LightCommunityDetailMultiImageBanner;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.VideoPlayDialog;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

import java.util.ArrayList;
import java.util.List;

public class LightCommunityDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType: bean type 1 maps to TYPE_IMG, and every other bean
     * type maps to TYPE_VIDEO. onCreateViewHolder switches on the same values to pick a layout and
     * holder class.
     */
    private static final int TYPE_IMG = 1;//图片
    private static final int TYPE_VIDEO = 2;//视频
    private Activity activity;
    /**
     * Backing list for all data rows. getItemCount reports one more than its size, so the index
     * mList.size() is always the footer row. getDataList returns this same object, so edits made
     * by callers change what the adapter shows after the next notify.
     */
    private List<LightCommunityBean> mList = new ArrayList<>();
    private DouTuMoreClickListener mDouTuMoreClickListener;
    private DouTuComClickListener mDouTuComClickListener;
    private DouTuQuickComClickListener mDouTuQuickComClickListener;
    private DouTuHeadImageRenderingListener mDouTuHeadImageRenderingListener;
    private DouTuShareClickListener mDouTuShareClickListener;
    private DouTuUserIconClickListener mDouTuUserIconClickListener;
    private DouTuRcmTitleRenderingListener mDouTuRcmTitleRenderingListener;
    private DouTuFootErrorListener mDouTuFootErrorListener;
    private boolean isDoubleClick;
    /**
     * Passed to the RefreshableFooterView when isShowType is DOU_TU_COMMENT_FOOT_GONE. The
     * footer's click handler forwards taps to the error listener only while this holds
     * STATE_LOAD_ERROR.
     */
    private RefreshableView.FooterState footerStat = RefreshableView.FooterState.STATE_LOAD_RESET;
    /**
     * View type of the trailing footer row. Its value is far from 1 and 2, so it cannot clash with
     * the card types.
     */
    private static final int DOU_TU_ITEM_FOOT = 100000;
    /**
     * These three public values are the only ones isShowType takes in this class. onBindViewHolder
     * uses them to choose footer content: FOOT_GONE shows the refreshable footer and hides the
     * error layout, while ERROR and EMPTY show the error layout with error type 1 or 3.
     */
    public static final int DOU_TU_COMMENT_FOOT_GONE = 199999;
    public static final int DOU_TU_COMMENT_FOOT_ERROR = 200000;
    public static final int DOU_TU_COMMENT_FOOT_EMPTY = 200001;
    /**
     * Starts as EMPTY, so the footer shows the no-more-data message until one of the setFooterStat
     * overloads changes it.
     */
    private int isShowType = DOU_TU_COMMENT_FOOT_EMPTY;
    /**
     * Pixel size of one dp, computed once in the constructor. Label chips multiply it for their
     * margins and padding, e.g. at a density of 3 the 10 dp margin becomes 30 px and the 6 dp
     * padding becomes 18 px.
     */
    private int DP_1;
    private Dialog dialog;
    private static final int DOU_TU_FOOT_ITEM_ERROR = 111000;
    /**
     * Request code passed to PluginUtil.launchLoginForResult when a logged-out user taps share or
     * like, so the host activity can match the login result.
     */
    private static final int LOGON_REQUEST_CODE = 1002;
    /**
     * Static, so every adapter instance shares it. While true and the device is on a mobile
     * network, OperateListener.onClickPlay shows a confirmation dialog before playback. It becomes
     * false when the user confirms, or when DouTuDetailNewActivity.intercept is already false at
     * click time, and nothing in this class sets it back to true.
     */
    public static boolean intercept = true;
    /**
     * Last full-screen value reported by a card's play-state listener. It is kept at adapter level
     * so the value survives holder recycling and can be forwarded to the host.
     */
    private boolean isFullScreen = false;
    private IFullScreenBackListener iFullScreenBackListener;
    /**
     * The confirmation dialog created by the latest onClickPlay on a mobile network. Its OK and
     * Cancel handlers dismiss it through this field.
     */
    private VideoPlayDialog videoPlayDialog;

    /**
     * Keeps the activity for inflating, resource lookups, toasts and starting screens, and
     * converts 1 dp to pixels once for the label layout code.
     */
    public LightCommunityDetailAdapter(Activity activity) {
        this.activity = activity;
        DP_1 = ScreenUtils.dpToPxInt(activity, 1);
    }

    /**
     * Returns the live list, not a copy. Changes made through it appear only after the caller
     * triggers a notify.
     */
    public List<LightCommunityBean> getDataList() {
        return this.mList;
    }

    /**
     * Returns null for the footer position and for any index at or past the list size, so callers
     * can pass any adapter position without a size check. A negative index still reaches List.get
     * and throws.
     */
    public LightCommunityBean getItem(int position) {
        if (position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * Prepends a locally built comment (name and text only) to the item's comment list, creating
     * the list when the bean had none. It then raises the reply count by one and rebinds only that
     * row. The position must be a data row, because mList.get is called without a range check.
     * Example: a bean with replycount 4 and two comments becomes replycount 5 with three comments,
     * the new one first, so setComList now shows the check-more view.
     */
    public void notifyComList(int position, String name, String comment) {
        List<LightCommunityCom> comList = mList.get(position).getComlist();
        if (comList == null) {
            comList = new ArrayList<>();
        }
        LightCommunityCom com = new LightCommunityCom();
        com.setComment(comment);
        com.setName(name);
        comList.add(0, com);
        // Needed when comList was null, because the newly created list is not yet held by the
        // bean. For an existing list it only stores the same reference again.
        mList.get(position).setComlist(comList);
        mList.get(position).setReplycount(mList.get(position).getReplycount() + 1);

        notifyItemChanged(position);
    }

    /**
     * Replaces the contents only when the new data is non-empty. A null or empty list leaves the
     * old rows and skips notification, so this method cannot clear the adapter.
     */
    public void setData(List<LightCommunityBean> data) {
        if (data != null && data.size() > 0) {
            mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends data but notifies the whole set even when nothing was added. This also rebinds the
     * footer, so footer state changed beforehand is shown.
     */
    public void updateList(List<LightCommunityBean> data) {
        if (data != null && data.size() > 0) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The last position is checked first, so with an empty list position 0 is the footer. Bean
     * type 1 gives a picture card. Type 2, any other type, and any position beyond the list all
     * fall back to a video card.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == getItemCount() - 1) {
            return DOU_TU_ITEM_FOOT;
        } else {
            if (mList != null && mList.size() > position) {
                if (mList.get(position).getType() == 1) {
                    return TYPE_IMG;
                } else if (mList.get(position).getType() == 2) {
                    return TYPE_VIDEO;
                }
            }
            return TYPE_VIDEO;
        }
    }

    /**
     * getItemViewType returns only the three values handled here. The footer branch wires its
     * click handlers once at creation, because they read adapter fields at click time and need no
     * rebinding.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        View v = null;
        switch (type) {
            case TYPE_IMG:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.light_community_card_pic_layout, viewGroup, false);
                holder = new PicCardHolder(v);
                break;
            case TYPE_VIDEO:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.light_community_card_video_layout, viewGroup, false);
                holder = new VideoCardHolder(v);
                break;
            case DOU_TU_ITEM_FOOT:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.douy_tu_detail_foot_item, viewGroup, false);
                holder = new FootViewHolder(view);
                ((FootViewHolder) holder).footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (footerStat == RefreshableView.FooterState.STATE_LOAD_ERROR) {
                            mDouTuFootErrorListener.onFailStatusAction(view);
                        }
                    }
                });
                ((FootViewHolder) holder).dou_tu_detail_comment_error_view.setActionListener(new AHErrorLayout.LoadActionListener() {
                    @Override
                    public void onFailStatusAction(View view) {
                        if (mDouTuFootErrorListener != null) {
                            mDouTuFootErrorListener.onFailStatusAction(view);
                        }
                    }

                    @Override
                    public void onNoDataStatusAction(View view) {
                        if (mDouTuFootErrorListener != null) {
                            mDouTuFootErrorListener.onNoDataStatusAction(view);
                        }
                    }
                });
                break;
        }
        return holder;
    }

    /**
     * 描述：获取用户等级图片
     */
    public Drawable getUserLeveBigDrawable(Context context, int level) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_big_lv1);
        switch (level) {
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv1);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv2);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv3);
                break;
        }
        return drawable;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof PicCardHolder) {

            final PicCardHolder holder = (PicCardHolder) viewHolder;
            if (mList != null && mList.size() > i) {
                final LightCommunityBean lcBean = mList.get(i);
                if (lcBean != null) {
                    // The level badge is shown only for a positive authlevel. Hiding it otherwise
                    // matters because holders are recycled and may still carry a badge from
                    // another row.
                    if (lcBean.getAuthlevel() > 0) {
                        holder.userMainLevel.setImageDrawable(getUserLeveBigDrawable(activity, lcBean.getAuthlevel()));
                        holder.userMainLevel.setVisibility(View.VISIBLE);
                    } else {
                        holder.userMainLevel.setVisibility(View.GONE);
                    }
                    // Row 0 hides both the title and the author block. Row 1 shows the title and
                    // the author block. Later rows show the author block without the title. The
                    // same three-way split is repeated in the video branch.
                    if (i == 0) {
                        holder.title.setVisibility(View.GONE);
                        holder.recommendUserContainer.setVisibility(View.GONE);
                    } else if (i == 1) {
                        // rcmTitle is public and is overwritten on each bind of row 1, so the host
                        // can reach row 1's title view after binding. It stays null until row 1 is
                        // bound.
                        rcmTitle = ((PicCardHolder) viewHolder).title;
                        holder.title.setVisibility(View.VISIBLE);
                        holder.recommendUserContainer.setVisibility(View.VISIBLE);
                        holder.userName.setText(lcBean.getUserName());
                        // A global-layout listener fires on every layout pass of the view tree
                        // while it is attached. The host's onRcmTitleRenderComplete can therefore
                        // run many times for row 1's title, not once.
                        holder.title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (mDouTuRcmTitleRenderingListener != null) {
                                    mDouTuRcmTitleRenderingListener.onRcmTitleRenderComplete(holder.title);
                                }
                            }
                        });
                        // The avatar is loaded only when the URL starts with "http", which also
                        // matches "https". For other values setPictureUrl is not called and the
                        // view keeps its current image.
                        if (!TextUtils.isEmpty(mList.get(i).getUserImage()) && (mList.get(i).getUserImage().startsWith("http") || mList.get(i).getUserImage().startsWith("https"))) {
                            holder.headImg.setPictureUrl(mList.get(i).getUserImage());
                        }
                        holder.headImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mDouTuUserIconClickListener != null) {
                                    mDouTuUserIconClickListener.onUserIconClicked(view, mList.get(i));
                                }
                            }
                        });
                    } else {
                        holder.title.setVisibility(View.GONE);
                        holder.recommendUserContainer.setVisibility(View.VISIBLE);
                        holder.userName.setText(lcBean.getUserName());
                        if (!TextUtils.isEmpty(mList.get(i).getUserImage()) && mList.get(i).getUserImage().startsWith("http")) {
                            holder.headImg.setPictureUrl(mList.get(i).getUserImage());
                        }
                        holder.headImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mDouTuUserIconClickListener != null) {
                                    mDouTuUserIconClickListener.onUserIconClicked(view, mList.get(i));
                                }
                            }
                        });
                    }

                    // Only picType 5 shows the page counter overlay. The counter text below is
                    // still set for other types, so it is already correct if visibility changes.
                    if (lcBean.getPicType() == 5) {
                        holder.picImageSize.setVisibility(View.VISIBLE);
                    } else {
                        holder.picImageSize.setVisibility(View.GONE);
                    }
                    // getMultiImageBeans is dereferenced without a null check, so picture beans
                    // must carry an image list. With 4 images the counter starts as "1/4".
                    final String picImageSize = String.valueOf(lcBean.getMultiImageBeans().size());
                    holder.picImageSize.setText("1/" + picImageSize);
                    holder.picImage.setSourceWithSwitch(lcBean.getMultiImageBeans(), false, true);

                    // The banner height is screen width divided by picRatio, clamped between 9:16
                    // and 4:3 of the width. With width 1080 the bounds are 607 and 1440. Ratio 1.0
                    // gives 1080 and is kept, ratio 2.0 gives 540 and is raised to 607, and ratio
                    // 0.5 gives 2160 and is cut to 1440.
                    int screenWidth = ScreenUtils.getScreenWidth(activity);
                    int picRealHeight = (int) (screenWidth / lcBean.getPicRatio());
                    int minHeight = (int) ((screenWidth * 9 * 1.0) / 16);
                    int maxHeight = (int) ((screenWidth * 4 * 1.0) / 3);
                    int imgHeight;
                    if (picRealHeight < minHeight) {
                        imgHeight = minHeight;
                    } else if (picRealHeight > maxHeight) {
                        imgHeight = maxHeight;
                    } else {
                        imgHeight = picRealHeight;
                    }
					// The same width and height are passed to the picture viewer on a single tap,
					// so the viewer can match the banner's area for its transition.
					holder.picImage.setBannerWH(screenWidth, imgHeight);
					// onPageSelected turns the zero-based page into a one-based counter and logs a
					// page view for the bean. For example, page index 2 of 4 images shows "3/4".
					holder.picImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            String position = String.valueOf(i + 1).concat("/").concat(picImageSize).trim();
                            holder.picImageSize.setText(position);
                            PvAnalyticsUtil.createClubCommPageHdPicClickPV(lcBean.getBizid());

                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });

                    holder.picImage.setOnItemClickListener(new LightCommunityDetailMultiImageBanner.OnItemClickListener() {
                        @Override
                        public void onClick(View view, final int imgPosition, boolean isDoubleClick) {
                            if (lcBean != null) {
                                if (isDoubleClick) {
                                    if (!NetUtil.CheckNetState()) {
                                        AHCustomToast.makeTextShow(activity, 0, "当前网络不可用，请检查网络设置");
                                    } else {
                                        startScaleAnimation(holder.doubleClickAnim);//双击图片时，有个缩放的动画
                                        // 双击操作，刷新对应的点赞状态，添加点赞请求
                                        if (UserHelper.isLogin()) {
                                            if (lcBean.getStatus() != 1 && lcBean.getStatus() != 2) {
                                                if (activity instanceof DouTuDetailNewActivity) {
                                                    ((DouTuDetailNewActivity) activity).addPositive(mList.get(i));
                                                }
                                                // The two-argument playZanAnimation sets status 9
                                                // and re-renders the like area, so a second double
                                                // tap on the same card does not send another like.
                                                playZanAnimation(holder, i);//播放点赞动画和字体颜色变化
                                            }
                                        }
                                    }
                                } else {
                                    if (lcBean.getMultiImageBeans() != null && !lcBean.getMultiImageBeans().isEmpty()) {
                                        // Image URLs are copied in banner order, so the tapped
                                        // imgPosition indexes the same picture in the viewer.
                                        ArrayList<String> images = new ArrayList<>(lcBean.getMultiImageBeans().size());
                                        for (LightCommunityMultiImageBean bean : lcBean.getMultiImageBeans()) {
                                            images.add(bean.getImgUrl());
                                        }
                                        //组图大图浏览界面内容区域高度(用于做过渡动画定位处理)
                                        int[] location = new int[2];
                                        // getLocationOnScreen fills [x, y] with the banner's
                                        // top-left corner in screen pixels. Together with the
                                        // width and height extras, this tells the viewer where the
                                        // banner sat on screen.
                                        holder.picImage.getLocationOnScreen(location);
                                        Intent intent = new Intent(activity, LightCommunityPictureContentActivity.class);
                                        intent.putExtra("index", imgPosition);
                                        intent.putExtra("width", screenWidth);
                                        intent.putExtra("height", imgHeight);
                                        intent.putExtra("locationX", location[0]);
                                        intent.putExtra("locationY", location[1]);
                                        intent.putStringArrayListExtra("images", images);
                                        intent.putExtra("bizId", lcBean.getBizid());
                                        IntentHelper.invokeActivity(activity, intent);
                                        PvAnalyticsUtil.createClubCommPageQpClickPV(lcBean.getBizid());
                                    }
                                }
                            }
                        }
                    });

                    //设置点赞按钮状态（包括点赞数，点赞头像）
                    setCardStatus(lcBean, holder, i);

                    // The helpers below take VideoCardHolder. Passing a PicCardHolder works
                    // because it is a subclass whose base fields point at the same views.
                    setPicDescription(holder, i);

                    setLabels(holder, i);

                    setRecommendList(holder, i);

                    // Mode 1 (pictures) always shows the comment button, anchor and header, with
                    // "0" when there are no replies. Mode 2 (videos) depends on the bean's comment
                    // URL, as handled in setComList.
                    setComList(holder, i, 1);

                }
            }

        } else if (viewHolder instanceof VideoCardHolder) {

            final VideoCardHolder holder = (VideoCardHolder) viewHolder;

            if (mList != null && mList.size() > i) {
                final LightCommunityBean lcBean = mList.get(i);
                // The video branch has the same badge and row-position rules as the picture
                // branch, but it reads lcBean without the null check used there.
                if (lcBean.getAuthlevel() > 0) {
                    holder.userMainLevel.setImageDrawable(getUserLeveBigDrawable(activity, lcBean.getAuthlevel()));
                    holder.userMainLevel.setVisibility(View.VISIBLE);
                } else {
                    holder.userMainLevel.setVisibility(View.GONE);
                }
                if (i == 0) {
                    holder.title.setVisibility(View.GONE);
                    holder.recommendUserContainer.setVisibility(View.GONE);
                } else if (i == 1) {
                    rcmTitle = ((VideoCardHolder) viewHolder).title;
                    holder.title.setVisibility(View.VISIBLE);
                    holder.recommendUserContainer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mList.get(i).getUserImage()) && (mList.get(i).getUserImage().startsWith("http") || mList.get(i).getUserImage().startsWith("https"))) {
                        holder.headImg.setPictureUrl(mList.get(i).getUserImage());
                    }
                    holder.headImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mDouTuUserIconClickListener != null) {
                                mDouTuUserIconClickListener.onUserIconClicked(view, mList.get(i));
                            }
                        }
                    });

                    holder.userName.setText(lcBean.getUserName());
                    holder.title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (mDouTuRcmTitleRenderingListener != null) {
                                mDouTuRcmTitleRenderingListener.onRcmTitleRenderComplete(holder.title);
                            }
                        }
                    });
                } else {
                    holder.title.setVisibility(View.GONE);
                    holder.recommendUserContainer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mList.get(i).getUserImage()) && (mList.get(i).getUserImage().startsWith("http") || mList.get(i).getUserImage().startsWith("https"))) {
                        holder.headImg.setPictureUrl(mList.get(i).getUserImage());
                    }
                    holder.headImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mDouTuUserIconClickListener != null) {
                                mDouTuUserIconClickListener.onUserIconClicked(view, mList.get(i));
                            }
                        }
                    });
                    holder.userName.setText(lcBean.getUserName());
                }

				// The player is reconfigured on every bind because holders are recycled across
				// rows. The media info carries the bean's video id as a string, and the view
				// settings enable the center start button, title, bottom bar and progress bar.
				holder.videoImpl.setContentMediaInfo(new MediaInfo("", String.valueOf(lcBean.getVideoId()), true, 1, false, null));
                holder.videoImpl.initVideoViewSetting(new AHVideoViewSetting()
                        .setIsShowCenterStartButton(true)
                        .setIsShowTitleText(true)
                        .setIsShowBottomContainer(true)
                        .setIsShowAlongProgressBar(true)
                );
                ImageCallBack_V2 imageCallBack_v2 = new ImageCallBack_V2();
                holder.videoImpl.setImageCallBack_V2(imageCallBack_v2);
                // The thumbnail and the first frame both use the first image URL. Both are skipped
                // when the image list is null, empty, or starts with an empty string.
                if (lcBean != null && lcBean.getImageList() != null && lcBean.getImageList().size() > 0 && !TextUtils.isEmpty(lcBean.getImageList().get(0))) {
                    holder.videoImpl.setThumbImageUrl_V2(lcBean.getImageList().get(0), null, null);
                }
                if (lcBean != null && lcBean.getImageList() != null && lcBean.getImageList().size() > 0 && !TextUtils.isEmpty(lcBean.getImageList().get(0))) {
                    holder.videoImpl.setFirstFrame_V2(lcBean.getImageList().get(0), null, null);
                }
                // Removes progress listeners left by earlier binds of this recycled holder before
                // new listeners are registered for the current row.
                holder.videoImpl.unregisterProgressChangeListenerAll();
                holder.videoImpl.setAutoGainFocusEnabled(true);
                // The tag stores the row index. OperateListener.onFirstClickStartButton reads it
                // and uses -1 when the tag is missing or not an Integer.
                holder.videoImpl.setTag(i);
                //设置自定义字体
                holder.durationLable.setTypeface(FontsUtil.getCondensedBoldFont());
                // The duration label is shown only when the bean has a duration and the player is
                // not playing. A holder rebound during playback keeps the label hidden.
                if (!TextUtils.isEmpty(lcBean.getDuration())) {
                    holder.durationLable.setVisibility(View.VISIBLE);
                    holder.durationLable.setText(lcBean.getDuration());
                    if (((VideoCardHolder) viewHolder).videoImpl != null && holder.videoImpl.isPlay()) {
                        holder.durationLable.setVisibility(View.GONE);
                    }
                }

                // Sets the player to full screen width and a 16:9 height, e.g. 1080 wide gives 607
                // high. The params object is changed in place without calling setLayoutParams, so
                // the change takes effect on the view's next layout pass.
                if (null != holder && null != holder.videoImpl) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.videoImpl.getLayoutParams();
                    layoutParams.width = ScreenUtils.getScreenWidth(activity);
                    layoutParams.height = (int) ((ScreenUtils.getScreenWidth(activity) * 9 * 1.0) / 16);
                }
                //创建视频播放状态监听
                final LightCommunityVideoFirstPlayStateListener playStateListener = new LightCommunityVideoFirstPlayStateListener(mList.get(i), holder.videoImpl, activity) {
                    @Override
                    public void onChangeUiStateType(int newUiStateType) {
                        if (newUiStateType == 0) {
                            if (!TextUtils.isEmpty(lcBean.getDuration()) && !((VideoCardHolder) viewHolder).videoImpl.isPlay()) {
                                holder.durationLable.setVisibility(View.VISIBLE);
                                holder.durationLable.setText(lcBean.getDuration());
                            }
                        } else {
                            holder.durationLable.setVisibility(View.GONE);
                        }
                        super.onChangeUiStateType(newUiStateType);
                    }

                    // Copies the new full-screen flag into the adapter field and forwards it to
                    // the host listener if one is registered. The listener reads the field at call
                    // time, so a host listener set after binding still receives the value.
                    @Override
                    public void onChangedScreenSizeAfter(boolean isFullScreen) {
                        super.onChangedScreenSizeAfter(isFullScreen);
                        LightCommunityDetailAdapter.this.isFullScreen = isFullScreen;
                        if (iFullScreenBackListener != null) {
                            iFullScreenBackListener.isFullScreen(LightCommunityDetailAdapter.this.isFullScreen);
                        }
                        if (LightCommunityDetailAdapter.this.isFullScreen) {
                            holder.videoImpl.setQuietPlayMode(false);
                        } else {
                            holder.videoImpl.setQuietPlayMode(false);
                        }
                    }
                };
                // Replaces the player's complete, load-fail, loading and initial overlays with the
                // mute-video views, built from the player's own context.
                addPlayStateLayout(holder.videoImpl);
                // The player's built-in mobile-data alert is intercepted, so on mobile networks
                // the prompt comes only from the dialog in OperateListener.onClickPlay.
                set234GAlertCallback(holder.videoImpl);
                holder.videoImpl.setAutoGainFocusEnabled(true);
                if (isFullScreen) {
                    holder.videoImpl.setQuietPlayMode(false);
                } else {
					holder.videoImpl.setQuietPlayMode(false);
				}

                // Registers the play-state listener and a new OperateListener for this bind. The
                // OperateListener captures the current full-screen back listener.
                setPlayListener(holder.videoImpl, playStateListener);
                // Only row 0's player reports to the head-image rendering listener. Because this
                // is a global-layout listener, the callback can fire on every layout pass.
                if (i == 0) {
                    holder.videoImpl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (mDouTuHeadImageRenderingListener != null) {
                                mDouTuHeadImageRenderingListener.onImageRenderComplete(holder.videoImpl);
                            }
                        }
                    });
                }

                //设置点赞按钮状态（包括点赞数，点赞头像）
                setCardStatus(lcBean, holder, i);

                setPicDescription(holder, i);

                setLabels(holder, i);

                setRecommendList(holder, i);

                setComList(holder, i, 2);
            }

        } else if (viewHolder instanceof FootViewHolder) {
            // Each of the three known isShowType values shows exactly one of the two footer views.
            // The default branch changes nothing, so the footer keeps its last appearance.
            FootViewHolder holder = (FootViewHolder) viewHolder;
            switch (isShowType) {
                case DOU_TU_COMMENT_FOOT_GONE:
                    holder.footerView.onState(footerStat);
                    holder.footerView.setVisibility(View.VISIBLE);
                    holder.dou_tu_detail_comment_error_view.setVisibility(View.GONE);
                    break;
                case DOU_TU_COMMENT_FOOT_ERROR:
                    holder.dou_tu_detail_comment_error_view.setVisibility(View.VISIBLE);
                    // The failure case uses error type 1. The empty case below uses type 3 with a
                    // no-more-data message. Both hide the refreshable footer.
                    holder.dou_tu_detail_comment_error_view.setErrorType(1);
                    holder.footerView.setVisibility(View.GONE);
                    break;
                case DOU_TU_COMMENT_FOOT_EMPTY:
                    holder.dou_tu_detail_comment_error_view.setVisibility(View.VISIBLE);
                    holder.dou_tu_detail_comment_error_view.setErrorType(3);
                    holder.dou_tu_detail_comment_error_view.setNoDataContent("没有更多数据啦");
                    holder.footerView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Makes the view visible and plays a set of two animations. The first is a 50 ms overshoot
     * scale from 10% to full size around the view's center. The second is a 350 ms linear rotation
     * from -15° to 10° pivoting on the bottom-left corner. The view is hidden again 100 ms after
     * the rotation ends, about 450 ms after the start.
     */
    private void startScaleAnimation(final View scaleImage) {
        scaleImage.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        //0.1f,1.0f:X轴与Y轴方向的开始缩放值和结束缩放值
        //Animation.RELATIVE_TO_SELF：X轴的伸缩模式，相对于自己，也可以相对于父控件
        //0.5f，以自己这个控件一半的地方为轴心点伸缩
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new OvershootInterpolator());//设置值变器
        scaleAnimation.setDuration(50);//执行时间
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //RotateAnimation(float fromDegrees,float toDegrees,int pivotXType,float pivotXValue,int pivotYType,float pivotYValue)
        RotateAnimation rotate = new RotateAnimation(-15f, 10f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        rotate.setInterpolator(new LinearInterpolator());//线性渐变
        rotate.setDuration(350);//持续时间350毫秒
        rotate.setRepeatCount(0);//不重复
        rotate.setFillAfter(false);//false 不停留在动画结束位置，true 停留在动画结束位置
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The Handler is created in the animation callback, which runs on the main thread,
                // so the delayed hide also runs there and may touch the view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scaleImage.setVisibility(View.GONE);
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationSet.addAnimation(scaleAnimation);//添加缩放动画到动画集合
        animationSet.addAnimation(rotate);//添加旋转动画到动画集合
        scaleImage.startAnimation(animationSet);//让视图播放动画集合
    }

    /**
     * Shows the comment preview when the bean has comments. The check-more view appears only with
     * more than two comments, e.g. three comments show it and two do not. A new ComAdapter and
     * layout manager are attached on each bind, so a recycled holder never shows another row's
     * comments.
     */
    private void setComList(final VideoCardHolder holder, final int i, int mTyoe) {

        if (mList.get(i).getComlist() != null && mList.get(i).getComlist().size() > 0) {
            if (mList.get(i).getComlist().size() <= 2) {
                holder.checkCom.setVisibility(View.GONE);
            } else {
                holder.checkCom.setVisibility(View.VISIBLE);
            }
            holder.comContainer.setVisibility(View.VISIBLE);
            holder.comList.setVisibility(View.VISIBLE);
            ComAdapter adapter = new ComAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            holder.comList.setLayoutManager(linearLayoutManager);
            holder.comList.setAdapter(adapter);

            // Taps on a comment row and on the comment container both call onComBtnClicked with
            // the bean found at index i when tapped.
            adapter.setData(mList.get(i).getComlist());
            adapter.setOnItemClickedListener(new ComAdapter.OnItemClickedListener() {
                @Override
                public void onItemClicked(View view) {
                    if (mDouTuComClickListener != null) {
                        mDouTuComClickListener.onComBtnClicked(view, mList.get(i));
                    }
                }
            });
            holder.comContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDouTuComClickListener != null) {
                        mDouTuComClickListener.onComBtnClicked(view, mList.get(i));
                    }
                }
            });
        } else {
            // The container's click listener is cleared because a recycled holder may still hold
            // one from a row that had comments.
            holder.comContainer.setVisibility(View.GONE);
            holder.comContainer.setOnClickListener(null);
            holder.comList.setVisibility(View.GONE);
        }

        // Mode 1 always shows the comment anchor, button and header, with "0" for zero replies.
        // Mode 2 hides the header in both branches. Without a comment URL it also hides the button
        // and anchor. With a URL it shows them and leaves the count blank, not "0", when there are
        // no replies.
        if (mTyoe == 1) {
            holder.commentAnchor.setVisibility(View.VISIBLE);
            holder.btnCom.setVisibility(View.VISIBLE);
            holder.headContainer.setVisibility(View.VISIBLE);
            if (mList.get(i).getReplycount() != 0) {
                holder.comNum.setTypeface(FontsUtil.getCondensedBoldFont());
                holder.comNum.setText(String.valueOf(mList.get(i).getReplycount()));
            } else {
                holder.comNum.setTypeface(FontsUtil.getCondensedBoldFont());
                holder.comNum.setText("0");
            }
        } else if (mTyoe == 2) {
            if (TextUtils.isEmpty(mList.get(i).getCommenturl()) == true) {
                holder.headContainer.setVisibility(View.GONE);
                holder.btnCom.setVisibility(View.GONE);
                holder.commentAnchor.setVisibility(View.GONE);
                holder.comNum.setText("");
            } else {
                holder.headContainer.setVisibility(View.GONE);
                holder.btnCom.setVisibility(View.VISIBLE);
                holder.commentAnchor.setVisibility(View.VISIBLE);
                if (mList.get(i).getReplycount() != 0) {
                    holder.comNum.setTypeface(FontsUtil.getCondensedBoldFont());
                    holder.comNum.setText(String.valueOf(mList.get(i).getReplycount()));
                } else {
                    holder.comNum.setText("");
                }
            }
        }


        // Quick comment passes the row index along with the bean, so the host can use it with
        // position-based calls such as notifyComList.
        holder.quickCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDouTuQuickComClickListener != null) {
                    mDouTuQuickComClickListener.onClick(view, mList.get(i), i);
                }
            }
        });

        // A logged-out user is sent to login. A logged-in user shares through the host listener,
        // and nothing happens when no listener is set. Row 0 is held back with a not-yet-approved
        // toast when the host is a DouTuDetailNewActivity whose getNocheck returns "1".
        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserHelper.isLogin()) {
                    PluginUtil.launchLoginForResult(activity, LOGON_REQUEST_CODE);
                } else {
                    if (mDouTuShareClickListener != null) {
                        if (i == 0 && activity instanceof DouTuDetailNewActivity && "1".equals(((DouTuDetailNewActivity) activity).getNocheck())) {
                            AHToastUtil.makeText(activity, 0, "图片尚未审核通过").show();
                        } else {
                            mDouTuShareClickListener.onClick(view, mList.get(i));
                        }
                    }
                }
            }
        });

        holder.btnCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDouTuComClickListener != null) {
                    mDouTuComClickListener.onComBtnClicked(view, mList.get(i));
                }
            }
        });
        // The description line is "showtime/series" when both are present, one of them when only
        // one is present, and empty otherwise. For example, showtime "2h" with series "X" gives
        // "2h/X".
        if (!TextUtils.isEmpty(mList.get(i).getShowtime())) {
            if (!TextUtils.isEmpty(mList.get(i).getAuthSeriesName())) {
                holder.userDes.setText(mList.get(i).getShowtime() + "/" + mList.get(i).getAuthSeriesName());
            } else {
                holder.userDes.setText(mList.get(i).getShowtime());
            }
        } else {
            if (!TextUtils.isEmpty(mList.get(i).getAuthSeriesName())) {
                holder.userDes.setText(mList.get(i).getAuthSeriesName());
            } else {
                holder.userDes.setText("");
            }
        }

    }

    /**
     * Shows a horizontal recommendation strip when the bean has recommendations and hides it
     * otherwise. A tap logs a click through the host with code "5" and the bean's series id. It
     * then routes by schema: http or https opens the in-app browser, the custom scheme prefix
     * checked here starts an intent built from the URI, and any other scheme is ignored.
     */
    private void setRecommendList(final VideoCardHolder holder, final int i) {

        if (mList.get(i).getRcmlist() != null && mList.get(i).getRcmlist().size() > 0) {
            holder.rcmList.setVisibility(View.VISIBLE);
            RcmAdapter adapter = new RcmAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            holder.rcmList.setLayoutManager(linearLayoutManager);
            holder.rcmList.setAdapter(adapter);

            adapter.setData(mList.get(i).getRcmlist());
            adapter.setRCMItemClickListener(new RcmAdapter.RCMItemClickListener() {
                @Override
                public void onItemClicked(LightCommunityRcm rcmBean) {
                    if (rcmBean != null) {
                        if (activity != null && activity instanceof DouTuDetailNewActivity) {
                            ((DouTuDetailNewActivity) activity).clickPv(mList.get(i), "5", String.valueOf(mList.get(i).getSeriesid()), "");
                        }
                        if (!TextUtils.isEmpty(rcmBean.getSchema())) {
                            if (rcmBean.getSchema().startsWith("http:") || rcmBean.getSchema().startsWith("https:")) {
                                CommBrowserActivity.invoke(activity, rcmBean.getSchema());

                            } else if (rcmBean.getSchema().startsWith("autohome:")) {

                                // The intent carries only the parsed URI, with no action or
                                // component. Resolving it is left to IntentHelper, and
                                // doStartActivity catches any failure.
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(rcmBean.getSchema()));
                                doStartActivity(intent);

                            }
                        }
                    }
                }
            });
        } else {
            holder.rcmList.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the label chips on every bind, because recycled holders may still hold chips from
     * another row, and passes 2 to the flow layout's setMaxLine. Each chip has an icon and text, a
     * 10 dp bottom and left margin, 8 dp horizontal and 6 dp vertical padding. A chip is added
     * only when its label name is non-empty.
     */
    private void setLabels(final VideoCardHolder holder, final int i) {
        holder.lables.removeAllViews();
        holder.lables.setMaxLine(2);
        if (mList.get(i).getLabels() != null && mList.get(i).getLabels().size() > 0) {
            holder.lables.setVisibility(View.VISIBLE);
            for (int key = 0; key < mList.get(i).getLabels().size(); key++) {
                final LightCommunityLabel label = mList.get(i).getLabels().get(key);
                LinearLayout linearLayout = new LinearLayout(activity);
                TextView textView = new TextView(activity);

                ImageView imageView = new ImageView(activity);
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.blue));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // DP_1 is an int, so each margin and padding is a whole multiple of the one-dp
                // pixel size rounded once. For example, 2 px per dp gives 20 px margins and 12 px
                // by 16 px padding.
                layoutParams.bottomMargin = 10 * DP_1;
                layoutParams.leftMargin = 10 * DP_1;
                int pad1 = DP_1 * 6;
                int pad2 = DP_1 * 8;

                linearLayout.setPadding(pad2, pad1, pad2, pad1);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click looks up the label again by the chip's tag index in the
                        // current list. It logs code "6" with the label id through the host, then
                        // routes the label schema the same way as recommendations: browser for
                        // http or https, an intent for the custom scheme, and nothing otherwise.
                        LightCommunityLabel labelBean = mList.get(i).getLabels().get((int) view.getTag());
                        if (labelBean != null) {
                            if (activity != null && activity instanceof DouTuDetailNewActivity) {
                                ((DouTuDetailNewActivity) activity).clickPv(mList.get(i), "6", "", String.valueOf(label.getLabelid()));
                            }
                            if (!TextUtils.isEmpty(label.getLabschema())) {
                                if (label.getLabschema().startsWith("http:") || label.getLabschema().startsWith("https:")) {
                                    CommBrowserActivity.invoke(activity, label.getLabschema());
                                }
                                else if (label.getLabschema().startsWith("autohome:")) {
                                    Intent intent = new Intent();
                                    intent.setData(Uri.parse(label.getLabschema()));
                                    doStartActivity(intent);
                                }

                            }
                        }
                    }
                });
                // The tag stores the loop index, which the click handler casts back to int to find
                // the label.
                linearLayout.setTag(key);
                textView.setTextColor(activity.getResources().getColor(R.color.gray));
                // A null label shows an empty string. Non-null names get a leading space to
                // separate the text from the icon.
                textView.setText(label == null ? "" : " " + label.getLabelname());
                textView.setTextSize(12);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dou_tu_labelview_bg));
                linearLayout.addView(imageView);
                linearLayout.addView(textView);

                if (!TextUtils.isEmpty(label.getLabelname())) {
                    holder.lables.addView(linearLayout);
                }
            }
        } else {
            holder.lables.setVisibility(View.GONE);
        }
    }

    /**
     * Catches any exception thrown while starting the intent, e.g. when no activity handles the
     * URI, and prints the stack trace instead of crashing the list.
     */
    private void doStartActivity(Intent intent) {
        try {
            IntentHelper.invokeActivity(activity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all three description views first because holders are recycled. The fold state lives
     * in the bean: 0 is collapsed with an expand control, 1 is expanded with a collapse control,
     * and 2 is undetermined or empty. An empty description sets state 2 and leaves every view
     * hidden. State 2 shows the collapsed text, then measures it after layout to decide between 0
     * and 2.
     */
    private void setPicDescription(final VideoCardHolder viewHolder, final int i) {
        viewHolder.hideText.setVisibility(View.INVISIBLE);
        viewHolder.showText.setText("");
        viewHolder.showText.setVisibility(View.GONE);
        viewHolder.hideText.setText("");
        viewHolder.hideText.setVisibility(View.GONE);
        viewHolder.showHideController.setText("");
        viewHolder.showHideController.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mList.get(i).getPicDes())) {
            mList.get(i).setPicDesLengthStatus(2);
        } else {
            switch (mList.get(i).getPicDesLengthStatus()) {
                case 0://画廊图片描述收起状态
                    viewHolder.hideText.setVisibility(View.VISIBLE);
                    viewHolder.hideText.setText(mList.get(i).getPicDes());
                    viewHolder.showHideController.setText("展开");
                    viewHolder.showHideController.setVisibility(View.VISIBLE);
                    viewHolder.showHideController.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switchShowHideStatus(viewHolder, i);
                        }
                    });
                    break;
                case 1://画廊图片描述展开状态
                    viewHolder.showText.setVisibility(View.VISIBLE);
                    viewHolder.showText.setText(mList.get(i).getPicDes());
                    viewHolder.showHideController.setText("收起");
                    viewHolder.showHideController.setVisibility(View.VISIBLE);
                    viewHolder.showHideController.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switchShowHideStatus(viewHolder, i);
                        }
                    });
                    break;
                case 2://画廊图片描述未确定高度状态
                    if (viewHolder != null && viewHolder.hideText != null) {
                        viewHolder.hideText.setVisibility(View.VISIBLE);
                        viewHolder.hideText.setText(mList.get(i).getPicDes());
                        // Posting waits until hideText has a layout. The ellipsis count of its
                        // last line shows whether the text was cut. A count above zero switches to
                        // state 0 with an expand control. Zero keeps state 2 and removes the
                        // control. A null layout leaves everything unchanged, so the next bind
                        // measures again.
                        viewHolder.hideText.post(new Runnable() {
                            @Override
                            public void run() {
                                if (viewHolder.hideText.getLayout() != null) {
                                    int count = viewHolder.hideText.getLayout().getEllipsisCount(viewHolder.hideText.getLineCount() - 1);

                                    if (count > 0) {//有省略
                                        mList.get(i).setPicDesLengthStatus(0);
                                        viewHolder.showHideController.setText("展开");
                                        viewHolder.showHideController.setVisibility(View.VISIBLE);
                                        viewHolder.showHideController.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                switchShowHideStatus(viewHolder, i);
                                            }
                                        });
                                    } else {
                                        mList.get(i).setPicDesLengthStatus(2);
                                        viewHolder.showHideController.setText("");
                                        viewHolder.showHideController.setVisibility(View.GONE);
                                        viewHolder.showHideController.setOnClickListener(null);
                                    }
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Toggles between collapsed (0) and expanded (1) by swapping which TextView shows the text and
     * relabeling the control. The control's listener stays valid across toggles because it calls
     * this method, which reads the current state each time. State 2 is ignored.
     */
    private void switchShowHideStatus(final VideoCardHolder viewHolder, int i) {
        switch (mList.get(i).getPicDesLengthStatus()) {
            case 0:
                viewHolder.hideText.setVisibility(View.GONE);
                viewHolder.hideText.setText("");
                viewHolder.showText.setVisibility(View.VISIBLE);
                viewHolder.showText.setText(mList.get(i).getPicDes());
                viewHolder.showHideController.setText("收起");
                viewHolder.showHideController.setVisibility(View.VISIBLE);
                mList.get(i).setPicDesLengthStatus(1);
                break;
            case 1:
                viewHolder.showText.setVisibility(View.GONE);
                viewHolder.showText.setText("");
                viewHolder.hideText.setVisibility(View.VISIBLE);
                viewHolder.hideText.setText(mList.get(i).getPicDes());
                viewHolder.showHideController.setText("展开");
                viewHolder.showHideController.setVisibility(View.VISIBLE);
                mList.get(i).setPicDesLengthStatus(0);
                break;
        }
    }

    /**
     * Fills up to three avatar slots from prizeheadimgs according to the list size. One image goes
     * to slot Three. Two images go to Three and Two. Three images go to One, Two and Three in
     * order. More than three use only the first three, reversed: image 2 in One and image 0 in
     * Three. Slot Me is hidden in every case. An empty URL leaves that slot's visibility as it
     * was. No images hides all three slots but keeps their space.
     */
    private void setzanImage(LightCommunityBean lcBean, VideoCardHolder holder, int i) {


        if (lcBean.getPrizeheadimgs() != null && lcBean.getPrizeheadimgs().size() > 0) {
            switch (lcBean.getPrizeheadimgs().size()) {
                case 1:
                    holder.reDianzanMe.setVisibility(View.GONE);
                    holder.reDianzanTwo.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps slot One's space, so the visible avatar
                    // does not shift position.
                    holder.reDianzanOne.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(lcBean.getPrizeheadimgs().get(0))) {
                        holder.reDianzanThree.setVisibility(View.VISIBLE);
                        holder.imDianzanThree.setPictureUrl(lcBean.getPrizeheadimgs().get(0));
                        ClubImageUtils.setCircleView(activity, holder.imDianzanThree);

                    }
                    break;
                case 2:
                    holder.reDianzanMe.setVisibility(View.GONE);
                    holder.reDianzanOne.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(lcBean.getPrizeheadimgs().get(0))) {
                        holder.reDianzanThree.setVisibility(View.VISIBLE);
                        holder.imDianzanThree.setPictureUrl(lcBean.getPrizeheadimgs().get(0));
                        ClubImageUtils.setCircleView(activity, holder.imDianzanThree);

                    }
                    if (!TextUtils.isEmpty(lcBean.getPrizeheadimgs().get(1))) {
                        holder.reDianzanTwo.setVisibility(View.VISIBLE);
                        holder.imDianzanTwo.setVisibility(View.VISIBLE);
                        holder.imDianzanTwo.setPictureUrl(lcBean.getPrizeheadimgs().get(1));
                        ClubImageUtils.setCircleView(activity, holder.imDianzanTwo);

                    }
                    break;
                case 3:
                    holder.reDianzanMe.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(lcBean.getPrizeheadimgs().get(0))) {
                        holder.reDianzanOne.setVisibility(View.VISIBLE);
                        holder.imDianzanOne.setVisibility(View.VISIBLE);
                        holder.imDianzanOne.setPictureUrl(lcBean.getPrizeheadimgs().get(0));
                        ClubImageUtils.setCircleView(activity, holder.imDianzanOne);
                    }
                    if (!TextUtils.isEmpty(lcBean.getPrizeheadimgs().get(1))) {
                        holder.reDianzanTwo.setVisibility(View.VISIBLE);
                        holder.imDianzanTwo.setVisibility(View.VISIBLE);
                        holder.imDianzanTwo.setPictureUrl(lcBean.getPrizeheadimgs().get(1));
                        ClubImageUtils.setCircleView(activity, holder.imDianzanTwo);
                    }
                    if (!TextUtils.isEmpty(lcBean.getPrizeheadimgs().get(2))) {
                        holder.reDianzanThree.setVisibility(View.VISIBLE);
                        holder.imDianzanThree.setPictureUrl(lcBean.getPrizeheadimgs().get(2));
                        ClubImageUtils.setCircleView(activity, holder.imDianzanThree);
                    }

                    break;
                default:
                    holder.reDianzanMe.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(lcBean.getPrizeheadimgs().get(2))) {
                        holder.reDianzanOne.setVisibility(View.VISIBLE);
                        holder.imDianzanOne.setVisibility(View.VISIBLE);
                        holder.imDianzanOne.setPictureUrl(lcBean.getPrizeheadimgs().get(2));
                        ClubImageUtils.setCircleView(activity, holder.imDianzanOne);
                    }
                    if (!TextUtils.isEmpty(lcBean.getPrizeheadimgs().get(1))) {
                        holder.reDianzanTwo.setVisibility(View.VISIBLE);
                        holder.imDianzanTwo.setVisibility(View.VISIBLE);
                        holder.imDianzanTwo.setPictureUrl(lcBean.getPrizeheadimgs().get(1));
                        ClubImageUtils.setCircleView(activity, holder.imDianzanTwo);
                    }
                    if (!TextUtils.isEmpty(lcBean.getPrizeheadimgs().get(0))) {
                        holder.reDianzanThree.setVisibility(View.VISIBLE);
                        holder.imDianzanThree.setPictureUrl(lcBean.getPrizeheadimgs().get(0));
                        ClubImageUtils.setCircleView(activity, holder.imDianzanThree);
                    }
                    break;
            }
        } else {
            holder.reDianzanOne.setVisibility(View.INVISIBLE);
            holder.reDianzanTwo.setVisibility(View.INVISIBLE);
            holder.reDianzanThree.setVisibility(View.INVISIBLE);
            holder.reDianzanMe.setVisibility(View.GONE);

        }


    }

    /**
     * Renders the like area from the bean status. Status 1 is shown as already liked: orange "N人赞"
     * count, avatars, and a non-clickable button. Status 9 is the local just-liked state set by
     * playZanAnimation, so the count adds one. Any other status, including 2, gets a clickable
     * like button and either a gray count or a prompt when there are no likes.
     */
    private void setCardStatus(final LightCommunityBean lcBean, final VideoCardHolder holder, final int i) {

        switch (lcBean.getStatus()) {
            case 1:
                holder.tv_no_zan_count.setVisibility(View.GONE);
                holder.tvZanCount.setVisibility(View.VISIBLE);
                holder.tvZanCount.setTextColor(activity.getResources().getColor(R.color.FF6600));
                holder.tvZanCount.setText(lcBean.getZanNum() + "人赞");
                setzanImage(lcBean, holder, i);

                holder.imMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDouTuMoreClickListener.onClick(view, lcBean);
                    }
                });

                if (!TextUtils.isEmpty(lcBean.getLocation())) {
                    holder.tvLocation.setVisibility(View.VISIBLE);
                    holder.imLocation.setVisibility(View.VISIBLE);
                    holder.tvLocation.setText(lcBean.getLocation());
                } else {
                    holder.tvLocation.setVisibility(View.GONE);
                    holder.imLocation.setVisibility(View.GONE);
                }
                // The three-argument playZanAnimation only applies the liked button style and
                // makes reZan unclickable. It does not animate.
                holder.reZan.setBackgroundResource(R.drawable.doutu_zan_bg);
                holder.imZan.setClickable(false);
                playZanAnimation(holder, i, 1);

                break;
            case 9://点赞
                holder.imZan.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_good_orange));
                holder.reZan.setClickable(false);
                holder.reZan.setBackgroundResource(R.drawable.doutu_zan_bg);
                holder.tv_no_zan_count.setVisibility(View.GONE);
                holder.tvZanCount.setVisibility(View.VISIBLE);

                // The expression is evaluated left to right, so the int addition happens before
                // string concatenation: zanNum 12 shows "13人赞", not "121人赞". The bean's count is
                // not changed, so it keeps the server value.
                holder.tvZanCount.setText(lcBean.getZanNum() + 1 + "人赞");
                holder.tvZanCount.setTextColor(activity.getResources().getColor(R.color.FF6600));
                // When the current user has an avatar, it takes slot Me and slot Three is hidden.
                // The first two other avatars go to Two and One. Without a user avatar, slot Three
                // is shown and the other slots keep their previous visibility.
                if (!TextUtils.isEmpty(UserHelper.getUser().getUserPicUrl())) {
                    holder.reDianzanThree.setVisibility(View.GONE);
                    holder.reDianzanMe.setVisibility(View.VISIBLE);
                    holder.imDianzanMe.setPictureUrl(UserHelper.getUser().getUserPicUrl());
                    ClubImageUtils.setCircleView(activity, holder.imDianzanMe);

                    if (lcBean.getPrizeheadimgs() != null && lcBean.getPrizeheadimgs().size() > 0 && !TextUtils.isEmpty(lcBean.getPrizeheadimgs().get(0))) {
                        holder.reDianzanTwo.setVisibility(View.VISIBLE);
                        holder.imDianzanTwo.setPictureUrl(lcBean.getPrizeheadimgs().get(0));
                        ClubImageUtils.setCircleView(activity, holder.imDianzanTwo);
                    }
                    if (lcBean.getPrizeheadimgs() != null && lcBean.getPrizeheadimgs().size() > 1 && !TextUtils.isEmpty(lcBean.getPrizeheadimgs().get(1))) {
                        holder.reDianzanOne.setVisibility(View.VISIBLE);
                        holder.imDianzanOne.setPictureUrl(lcBean.getPrizeheadimgs().get(1));
                        ClubImageUtils.setCircleView(activity, holder.imDianzanOne);
                    }

                } else {
                    holder.reDianzanThree.setVisibility(View.VISIBLE);
                }

                holder.imMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDouTuMoreClickListener.onClick(view, lcBean);
                    }
                });

                if (!TextUtils.isEmpty(lcBean.getLocation())) {
                    holder.tvLocation.setVisibility(View.VISIBLE);
                    holder.imLocation.setVisibility(View.VISIBLE);
                    holder.tvLocation.setText(lcBean.getLocation());
                } else {
                    holder.tvLocation.setVisibility(View.GONE);
                    holder.imLocation.setVisibility(View.GONE);
                }

                break;
            default:
                // The whole like area is the tap target, and playZanAnimation(holder, i, 0) below
                // makes it clickable again for holders recycled from liked rows.
                holder.reZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onZanTuClicked(lcBean, view, holder, 0, i);
                    }
                });

                if (!TextUtils.isEmpty(lcBean.getLocation())) {
                    holder.tvLocation.setVisibility(View.VISIBLE);
                    holder.imLocation.setVisibility(View.VISIBLE);
                    holder.tvLocation.setText(lcBean.getLocation());
                } else {
                    holder.tvLocation.setVisibility(View.GONE);
                    holder.imLocation.setVisibility(View.GONE);
                }
                holder.imMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDouTuMoreClickListener.onClick(view, lcBean);
                    }
                });

                setzanImage(lcBean, holder, i);

                playZanAnimation(holder, i, 0);
                // A positive count shows "N人赞" in the normal color. Zero hides the count and shows
                // an invitation to like.
                if (lcBean.getZanNum() > 0) {
                    holder.tv_no_zan_count.setVisibility(View.GONE);
                    holder.tvZanCount.setVisibility(View.VISIBLE);
                    holder.tvZanCount.setTextColor(activity.getResources().getColor(R.color.color09));
                    holder.tvZanCount.setText(lcBean.getZanNum() + "人赞");
                } else {
                    holder.tvZanCount.setVisibility(View.GONE);
                    holder.tv_no_zan_count.setVisibility(View.VISIBLE);
                    holder.tv_no_zan_count.setText("快来点个赞吧");
                }
                break;
        }

    }

    /**
     * Checks network before login, so an offline tap only shows a toast and never opens login.
     * Type 0 asks the host activity to add a like, then switches the card to the liked state.
     * Other type values do nothing.
     */
    private void onZanTuClicked(final LightCommunityBean lcBean, final View view, VideoCardHolder holder, int type, int i) {
        if (!NetUtil.CheckNetState()) {
            AHCustomToast.makeTextShow(activity, 0, "当前网络不可用，请检查网络设置");
        } else if (!UserHelper.isLogin()) {
            PluginUtil.launchLoginForResult(activity, LOGON_REQUEST_CODE);
        } else {
            switch (type) {
                case 0:
                    if (activity instanceof DouTuDetailNewActivity) {
                        ((DouTuDetailNewActivity) activity).addPositive(lcBean);
                    }
                    playZanAnimation(holder, i);//播放点赞动画和字体颜色变化
                    break;
            }
        }
    }

    /**
     * 设置点赞按钮的已赞/未赞样式
     */
    private void playZanAnimation(VideoCardHolder holder, int i, int type) {

        if (type == 1) {
            holder.reZan.setBackgroundResource(R.drawable.doutu_zan_bg);
            holder.imZan.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_good_orange));
            holder.reZan.setClickable(false);
        } else {
            holder.reZan.setBackgroundResource(R.drawable.doutu_no_zan_bg);
            holder.imZan.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_good_white));
            holder.reZan.setClickable(true);
        }

    }

    /**
     * 点赞效果动画和文字变化
     */
    private void playZanAnimation(VideoCardHolder holder, int i) {
        if (mList.get(i).getStatus() != 9 && mList.get(i).getStatus() != 1) {
            mList.get(i).setStatus(9);
            AnimatorUtil.handleAnimate(holder.reZan, activity);
            Log.i("11111", "4444");
            setCardStatus(mList.get(i), holder, i);
        }
    }

    /**
     * Switches the footer to the no-more-data message. It rebinds every row, not only the footer.
     */
    public void setFooterStat() {
        isShowType = DOU_TU_COMMENT_FOOT_EMPTY;
        notifyDataSetChanged();
    }

    /**
     * Stores the refreshable footer state and switches the footer to show it. The footer's click
     * handler reads this state to decide whether a tap is forwarded.
     */
    public void setFooterStat(RefreshableView.FooterState state) {
        this.footerStat = state;
        isShowType = DOU_TU_COMMENT_FOOT_GONE;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always one more than the data size for the footer, so an empty list still shows one row:
        // the footer.
        return mList.size() + 1;
    }


    /**
     * Holds the two alternative views of the footer layout. onBindViewHolder makes exactly one of
     * them visible for each of the three known isShowType values.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        private RefreshableFooterView footerView;
        private AHErrorLayout dou_tu_detail_comment_error_view;

        public FootViewHolder(View itemView) {
            super(itemView);
            footerView = (RefreshableFooterView) itemView.findViewById(R.id.light_comm_foot);
            dou_tu_detail_comment_error_view = (AHErrorLayout) itemView.findViewById(R.id.dou_tu_detail_comment_error_view);
        }
    }

    /**
     * Host callback for the "more" icon. It receives the bean that was bound when setCardStatus
     * last ran for that holder.
     */
    public interface DouTuMoreClickListener {
        void onClick(View view, LightCommunityBean bean);
    }

    /**
     * Host callback for the comment button, the comment container and comment rows. The bean is
     * looked up by index at tap time.
     */
    public interface DouTuComClickListener {
        void onComBtnClicked(View view, LightCommunityBean bean);
    }

    /**
     * Host callback for quick comments. It also receives the bound row index, matching the
     * position argument notifyComList takes.
     */
    public interface DouTuQuickComClickListener {
        void onClick(View view, LightCommunityBean bean, int position);
    }

    /**
     * The click handlers read these listener fields at tap time, so a listener set or replaced
     * after binding applies to cards already on screen.
     */
    public void setDouTuMoreClickListener(DouTuMoreClickListener mDouTuMoreClickListener) {
        this.mDouTuMoreClickListener = mDouTuMoreClickListener;
    }

    public void setDouTuComClickListener(DouTuComClickListener mDouTuComClickListener) {
        this.mDouTuComClickListener = mDouTuComClickListener;
    }

    public void setDouTuQuickComClickListener(DouTuQuickComClickListener mDouTuQuickComClickListener) {
        this.mDouTuQuickComClickListener = mDouTuQuickComClickListener;
    }

    public void setDouTuHeadImageRenderingListener(DouTuHeadImageRenderingListener mDouTuHeadImageRenderingListener) {
        this.mDouTuHeadImageRenderingListener = mDouTuHeadImageRenderingListener;
    }

    public void setDouTuShareClickListener(DouTuShareClickListener mDouTuShareClickListener) {
        this.mDouTuShareClickListener = mDouTuShareClickListener;
    }

    public void setDouTuUserIconClickListener(DouTuUserIconClickListener mDouTuUserIconClickListener) {
        this.mDouTuUserIconClickListener = mDouTuUserIconClickListener;
    }

    public void setDouTuRcmTitleRenderingListener(DouTuRcmTitleRenderingListener mDouTuRcmTitleRenderingListener) {
        this.mDouTuRcmTitleRenderingListener = mDouTuRcmTitleRenderingListener;
    }

    public void setDouTuFootErrorListener(DouTuFootErrorListener mDouTuFootErrorListener) {
        this.mDouTuFootErrorListener = mDouTuFootErrorListener;
    }

    /**
     * OperateListener copies this listener when a card is bound. A later replacement reaches only
     * cards bound afterwards, while the play-state listener reads the field live.
     */
    public void setFullScreenBackListener(IFullScreenBackListener iFullScreenBackListener) {
        this.iFullScreenBackListener = iFullScreenBackListener;
    }

    public interface DouTuShareClickListener {
        void onClick(View view, LightCommunityBean bean);
    }

    public interface DouTuUserIconClickListener {
        void onUserIconClicked(View view, LightCommunityBean bean);
    }

    /**
     * Receives row 0's video view on each global layout pass of that view.
     */
    public interface DouTuHeadImageRenderingListener {
        void onImageRenderComplete(View view);
    }

    public TextView rcmTitle;

    /**
     * Receives row 1's title view on each global layout pass. The same view is also stored in
     * rcmTitle.
     */
    public interface DouTuRcmTitleRenderingListener {
        void onRcmTitleRenderComplete(View view);
    }


    /**
     * Both footer views forward here. A tap on the refreshable footer in the error state and the
     * error layout's retry both arrive as onFailStatusAction.
     */
    public interface DouTuFootErrorListener {
        void onFailStatusAction(View view);

        void onNoDataStatusAction(View view);
    }

    /**
     * The VideoCardHolder constructor runs first on the same item view. Fields here with the same
     * names shadow the base fields, but they are found with the same ids, so both sets reference
     * the same views. Helpers typed on VideoCardHolder therefore reach the picture card's widgets.
     * Only picImage, picImageSize and doubleClickAnim are picture-only.
     */
    public class PicCardHolder extends VideoCardHolder {

        public TextView title;//标题
        public AHPictureView headImg;//车主头像
        public TextView userName;//用户名
        public TextView userDes;//发布时间,车系

        private LightCommunityDetailMultiImageBanner picImage;
        private TextView picImageSize;

        public View recommendUserContainer;//推荐车主大容器

        public TextView hideText;//图片描述隐藏控件
        public TextView showText;//图片描述展开控件
        public TextView showHideController;//控制展开收起控制

        public FlowLayout lables;//Labels

        public RecyclerView rcmList;//推荐列表

        public RecyclerView comList;//评论列表
        public View comContainer;//评论列表容器
        public TextView quickCom;//快速留言
        public View btnShare;//分享
        public View btnCom;//评论
        public View headContainer;//(评论head大容器)
        public TextView comNum;//评论数
        public TextView timeLoc;//发布时间和地点
        public View doubleClickAnim;
        public ImageView userMainLevel;//用户主等级

        public View checkCom;//查看更多评论
        private RelativeLayout reZan;
        private ImageView imZan;
        private TextView tvLocation;//地区
        private ImageView imMore;
        private ImageView imLocation;
        private RelativeLayout reDianzanMe;//点赞一
        private RelativeLayout reDianzanOne;//点赞二
        private RelativeLayout reDianzanTwo;//点赞三
        private RelativeLayout reDianzanThree;//点赞四
        private AHPictureView imDianzanMe;
        private AHPictureView imDianzanOne;
        private AHPictureView imDianzanTwo;
        private AHPictureView imDianzanThree;
        private TextView tvZanCount;
        private RelativeLayout commentAnchor;
        private TextView tv_no_zan_count;

        public PicCardHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.light_community_title);
            headImg = (AHPictureView) itemView.findViewById(R.id.light_community_card_user_head);
            // Being an inner class, the holder reads the adapter's activity. The avatar is made
            // circular once when the holder is created, not on every bind.
            ClubImageUtils.setCircleView(activity, headImg);
            userName = (TextView) itemView.findViewById(R.id.light_community_card_user_name);
            userDes = (TextView) itemView.findViewById(R.id.light_community_card_user_description);
            picImage = (LightCommunityDetailMultiImageBanner) itemView.findViewById(R.id.dou_tu_head_image);
            picImageSize = (TextView) itemView.findViewById(R.id.dou_tu_head_image_size);

            recommendUserContainer = itemView.findViewById(R.id.recommend_user_container);

            hideText = (TextView) itemView.findViewById(R.id.hide_text);
            showText = (TextView) itemView.findViewById(R.id.show_text);
            showHideController = (TextView) itemView.findViewById(R.id.show_hide_controller);

            lables = (FlowLayout) itemView.findViewById(R.id.light_community_labels);
            rcmList = (RecyclerView) itemView.findViewById(R.id.rcm_list);
            comList = (RecyclerView) itemView.findViewById(R.id.com_list);
            comContainer = itemView.findViewById(R.id.com_container);
            quickCom = (TextView) itemView.findViewById(R.id.quick_com);
            btnShare = itemView.findViewById(R.id.btn_share);
            btnCom = itemView.findViewById(R.id.btn_com);
            headContainer = itemView.findViewById(R.id.anchor_head);
            comNum = (TextView) itemView.findViewById(R.id.com_num);
            timeLoc = (TextView) itemView.findViewById(R.id.time_loc);

            doubleClickAnim = itemView.findViewById(R.id.scale_image);
            userMainLevel = (ImageView) itemView.findViewById(R.id.owner_user_level_main);

            checkCom = itemView.findViewById(R.id.check_com);

            reZan = (RelativeLayout) itemView.findViewById(R.id.re_zan);
            imZan = (ImageView) itemView.findViewById(R.id.im_zan);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            imMore = (ImageView) itemView.findViewById(R.id.im_more);
            imLocation = (ImageView) itemView.findViewById(R.id.im_location);
            reDianzanMe = (RelativeLayout) itemView.findViewById(R.id.re_dianzan_me);
            reDianzanOne = (RelativeLayout) itemView.findViewById(R.id.re_dianzan_one);
            reDianzanTwo = (RelativeLayout) itemView.findViewById(R.id.re_dianzan_two);
            reDianzanThree = (RelativeLayout) itemView.findViewById(R.id.re_dianzan_three);
            imDianzanMe = (AHPictureView) itemView.findViewById(R.id.im_dianzan_me);
            imDianzanOne = (AHPictureView) itemView.findViewById(R.id.im_dianzan_one);
            imDianzanTwo = (AHPictureView) itemView.findViewById(R.id.im_dianzan_two);
            imDianzanThree = (AHPictureView) itemView.findViewById(R.id.im_dianzan_three);
            tvZanCount = (TextView) itemView.findViewById(R.id.tv_zan_count);
            commentAnchor = (RelativeLayout) itemView.findViewById(R.id.comment_anchor);
            tv_no_zan_count = (TextView) itemView.findViewById(R.id.tv_no_zan_count);
        }
    }

    /**
     * Base holder for both card kinds, looking up every shared widget once per holder. It is a
     * non-static inner class so it can read the adapter's activity for screen width and avatar
     * shaping.
     */
    public class VideoCardHolder extends RecyclerView.ViewHolder {

        public TextView title;//标题
        public AHPictureView headImg;//车主头像
        public TextView userName;//用户名
        public TextView userDes;//发布时间,车系

        public AHVideoBizView videoImpl;//视频内容

        public View recommendUserContainer;//推荐车主大容器

        public TextView hideText;//图片描述隐藏控件
        public TextView showText;//图片描述展开控件
        public TextView showHideController;//控制展开收起控制

        public FlowLayout lables;//Labels

        public RecyclerView rcmList;//推荐列表

        public RecyclerView comList;//评论列表
        public View comContainer;//评论列表容器
        public TextView quickCom;//快速留言
        public View btnShare;//分享
        public View btnCom;//评论
        public View headContainer;//(评论head大容器)
        public TextView comNum;//评论数
        public TextView timeLoc;//发布时间和地点
        public ImageView userMainLevel;//用户主等级

        public TextView durationLable;

        public View checkCom;//查看更多评论
        public RelativeLayout reZan;
        private ImageView imZan;
        private TextView tvLocation;//地区
        private ImageView imMore;
        private ImageView imLocation;
        private RelativeLayout reDianzanMe;//点赞一
        private RelativeLayout reDianzanOne;//点赞二
        private RelativeLayout reDianzanTwo;//点赞三
        private RelativeLayout reDianzanThree;//点赞四
        private AHPictureView imDianzanMe;
        private AHPictureView imDianzanOne;
        private AHPictureView imDianzanTwo;
        private AHPictureView imDianzanThree;
        private TextView tvZanCount;
        private RelativeLayout commentAnchor;
        private TextView tv_no_zan_count;

        public VideoCardHolder(View itemView) {
            super(itemView);
            durationLable = (TextView) itemView.findViewById(R.id.ahlib_video_duration_right);
            title = (TextView) itemView.findViewById(R.id.light_community_title);
            headImg = (AHPictureView) itemView.findViewById(R.id.light_community_card_user_head);
            ClubImageUtils.setCircleView(activity, headImg);
            userName = (TextView) itemView.findViewById(R.id.light_community_card_user_name);
            userDes = (TextView) itemView.findViewById(R.id.light_community_card_user_description);

            videoImpl = (AHVideoBizView) itemView.findViewById(R.id.video_layout);
            // The null check covers layouts without a video_layout view. When the view is present
            // it is sized to full screen width at 16:9, e.g. 720 wide gives 405 high.
            if (videoImpl != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoImpl.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth(activity);
                layoutParams.height = (int) ((ScreenUtils.getScreenWidth(activity) * 9 * 1.0) / 16);
                videoImpl.setLayoutParams(layoutParams);
            }

            recommendUserContainer = itemView.findViewById(R.id.recommend_user_container);

            hideText = (TextView) itemView.findViewById(R.id.hide_text);
            showText = (TextView) itemView.findViewById(R.id.show_text);
            showHideController = (TextView) itemView.findViewById(R.id.show_hide_controller);

            lables = (FlowLayout) itemView.findViewById(R.id.light_community_labels);
            rcmList = (RecyclerView) itemView.findViewById(R.id.rcm_list);
            comList = (RecyclerView) itemView.findViewById(R.id.com_list);
            comContainer = itemView.findViewById(R.id.com_container);
            quickCom = (TextView) itemView.findViewById(R.id.quick_com);
            btnShare = itemView.findViewById(R.id.btn_share);
            btnCom = itemView.findViewById(R.id.btn_com);
            headContainer = itemView.findViewById(R.id.anchor_head);
            comNum = (TextView) itemView.findViewById(R.id.com_num);
            timeLoc = (TextView) itemView.findViewById(R.id.time_loc);
            userMainLevel = (ImageView) itemView.findViewById(R.id.owner_user_level_main);

            checkCom = itemView.findViewById(R.id.check_com);
            reZan = (RelativeLayout) itemView.findViewById(R.id.re_zan);
            imZan = (ImageView) itemView.findViewById(R.id.im_zan);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            imMore = (ImageView) itemView.findViewById(R.id.im_more);
            imLocation = (ImageView) itemView.findViewById(R.id.im_location);
            reDianzanMe = (RelativeLayout) itemView.findViewById(R.id.re_dianzan_me);
            reDianzanOne = (RelativeLayout) itemView.findViewById(R.id.re_dianzan_one);
            reDianzanTwo = (RelativeLayout) itemView.findViewById(R.id.re_dianzan_two);
            reDianzanThree = (RelativeLayout) itemView.findViewById(R.id.re_dianzan_three);
            imDianzanMe = (AHPictureView) itemView.findViewById(R.id.im_dianzan_me);
            imDianzanOne = (AHPictureView) itemView.findViewById(R.id.im_dianzan_one);
            imDianzanTwo = (AHPictureView) itemView.findViewById(R.id.im_dianzan_two);
            imDianzanThree = (AHPictureView) itemView.findViewById(R.id.im_dianzan_three);
            tvZanCount = (TextView) itemView.findViewById(R.id.tv_zan_count);
            commentAnchor = (RelativeLayout) itemView.findViewById(R.id.comment_anchor);
            tv_no_zan_count = (TextView) itemView.findViewById(R.id.tv_no_zan_count);
        }
    }

    /**
     * Registers the play-state listener with the player and attaches a new OperateListener holding
     * this player and the current full-screen back listener.
     */
    private void setPlayListener(AHVideoBizView videoView, final LightCommunityVideoFirstPlayStateListener playStateListener) {

        //注册系统播放状态回调
        videoView.registerPlayBizStateListener(playStateListener);

        //初始化播放操作回调接口
        OperateListener operateListener = new OperateListener(videoView, iFullScreenBackListener);
        videoView.setVideoPlayOperateListener(operateListener);

    }

    /**
     * Installs the four mute-video overlays. Building them from the player's own context ties
     * their resources to the same window as the player.
     */
    private void addPlayStateLayout(AHVideoBizView videoBizView) {
        if (videoBizView != null) {
            final Context context = videoBizView.getContext();
            videoBizView.setCompleteLayout(new MuteVideoCompleteView(context));
            videoBizView.setLoadFailLayout(new MuteVideoErrorView(context));
            videoBizView.setLoadingLayout(new MuteVideoLoadingView(context));
            videoBizView.setInitialLayout(new MuteVideoInitialView(context));
        }
    }

    /**
     * Installs an alert callback whose onInterceptAlert returns true, only when the player has
     * none yet. A recycled player keeps its first callback.
     */
    private void set234GAlertCallback(AHVideoBizView cardView) {
        if (cardView != null) {
            if (cardView.getShowVideo234GAlertCallback() == null) {//设置无提示
                cardView.setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                    @Override
                    public boolean onInterceptAlert() {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Play-operation hooks for one video card. It holds the card's player for the dialog's OK
     * button and the position tag, and the host's back listener for back events.
     */
    public class OperateListener extends AbstractOperateListener {
        private AHVideoBizView bizView;
        private IFullScreenBackListener iFullScreenBackListener;

        public OperateListener(AHVideoBizView bizView, IFullScreenBackListener iFullScreenBackListener) {
            this.bizView = bizView;
            this.iFullScreenBackListener = iFullScreenBackListener;
        }

        /**
         * Clears VideoJingxuanCardView.isScrollPlay and copies a false
         * DouTuDetailNewActivity.intercept into the shared static flag. Play type 0 from
         * preferences returns false right away. Otherwise, on a mobile network while intercept is
         * true, it shows a confirmation dialog and returns true. OK clears both intercept flags
         * and starts playback. Cancel only closes the dialog. In every other case it returns
         * false.
         */
        @Override
        public boolean onClickPlay() {
            VideoJingxuanCardView.isScrollPlay = false;
            try {
                if (!DouTuDetailNewActivity.intercept) {
                    intercept = false;
                }
            } catch (Exception e) {
            }
            Context context = activity.getApplicationContext();
            int playType = VideoDefinitionSPreferences.getVideoPlayType(context);
            if (playType == 0) {
                return false;
            } else {
                if (NetUtils.isMobileNet(activity) && intercept) {
                    videoPlayDialog = new VideoPlayDialog(activity);
                    videoPlayDialog.setMessage("您正在使用非wifi网络，播放将会产生流量费用");
                    videoPlayDialog.setOkBtnClickListener("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Clearing the activity's flag along with the adapter's static
                                // flag means later plays in this adapter and in that activity skip
                                // the dialog for the rest of the process.
                                DouTuDetailNewActivity.intercept = false;
                            } catch (Exception e) {
                            }
                            videoPlayDialog.dismiss();
                            intercept = false;
                            bizView.startPlay();
                        }
                    });
                    videoPlayDialog.setCancelBtnClickListener("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            videoPlayDialog.dismiss();
                        }
                    });
                    videoPlayDialog.show();
                    return true;
                }
            }
            return false;
        }

        /**
         * Uses the position stored in the player's tag, or -1 when missing, to register this
         * player with ClubContinuedPlayUtils.singlePlay before the default handling runs.
         */
        @Override
        public boolean onFirstClickStartButton() {
            VideoJingxuanCardView.isScrollPlay = false;

            Integer position = -1;
            Object tag = bizView.getTag();
            if (tag != null && tag instanceof Integer) {
                position = (Integer) tag;
            }
            ClubContinuedPlayUtils.singlePlay(bizView, position);
            return super.onFirstClickStartButton();
        }

        /**
         * Tells the host about the back event first, then returns the default result. The key-down
         * override below does the same for the hardware back key.
         */
        @Override
        public boolean onClickBack() {
            if (iFullScreenBackListener != null) {
                iFullScreenBackListener.clickBack();
            }
            return super.onClickBack();
        }

        @Override
        public boolean onKeyDownBack() {
            if (iFullScreenBackListener != null) {
                iFullScreenBackListener.clickBack();
            }
            return super.onKeyDownBack();
        }
    }
    
    /**
     * Dismisses only the dialog field when it is non-null. The mobile-network confirmation held in
     * videoPlayDialog is not touched here.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Clears the activity reference and the shared single-play state. Binding, click and play code
     * read activity afterwards, so call this only when the list is being torn down.
     */
    public void releaseContext() {
        if (activity != null) {
            activity = null;
        }
        ClubContinuedPlayUtils.clearSinglePlayManage();
    }
}
