/*
 * Runs the editor for writing a new forum post, editing an existing one, or answering a question,
 * with two forms: an image-and-text list in a RecyclerView and a single-video form. The launch
 * extras or URI set the mode (type) and the target board (clubEntity). onCreate then builds the
 * presenter, views, data and listeners in that order, because each step reads fields set by the
 * one before. The entries live in the presenter, while this activity tracks the focused entry
 * (mEditFocusPosition, iFocusView) and whether the keyboard or emoji board is open (mEmojiFlag),
 * updating them from EventBus events and root-layout resizes. Text posts publish through the
 * presenter, and video posts through a four-step UploadVideoTopicManager chain.
 */
package com.calbedor.main.club.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.aheventbus.Subscribe;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHUriUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.IF.ItemTouchHelperAdapter;
import com.calbedor.main.club.IF.RecyclerViewItemCallback;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.PublishTopicAdapter;
import com.calbedor.main.club.adapter.viewholder.BaseTopicViewHolder;
import com.calbedor.main.club.adapter.viewholder.FooterViewHolder;
import com.calbedor.main.club.adapter.viewholder.HeaderViewHolder;
import com.calbedor.main.club.adapter.viewholder.ImageTextViewHolder;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.TopicEditFooter;
import com.calbedor.main.club.bean.TopicEditHeader;
import com.calbedor.main.club.bean.VideoBean;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.event.ContentToLengthEvent;
import com.calbedor.main.club.event.DeleteBoldTextBoxEvent;
import com.calbedor.main.club.event.DeleteTextBoxEvent;
import com.calbedor.main.club.event.EditTextChangedEvent;
import com.calbedor.main.club.event.FocusEvent;
import com.calbedor.main.club.event.MergeBoldTextBoxEvent;
import com.calbedor.main.club.event.MergeTextBoxEvent;
import com.calbedor.main.club.feature.publish.PluginUtil;
import com.calbedor.main.club.helper.ItemTouchHelperCallback;
import com.calbedor.main.club.mvp.presenter.IPublishPresenter;
import com.calbedor.main.club.mvp.presenter.impl.PublishPresenterImpl;
import com.calbedor.main.club.mvp.view.IPublishView;
import com.calbedor.main.club.observer.ItemSortObservable;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.main.club.utils.ABTestUtil;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PermissionUtil;
import com.calbedor.main.club.utils.PublishPostUploadJobTools;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.main.club.utils.UploadVideoTopicManager;
import com.calbedor.main.club.view.DividerItemDecoration;
import com.calbedor.main.club.view.ResizeLinearLayout;
import com.calbedor.main.club.view.SelectClubDialog;
import com.calbedor.main.club.view.navigator.CommonNavigator;
import com.calbedor.main.club.view.navigator.CommonNavigatorAdapter;
import com.calbedor.main.club.view.navigator.IPagerTitleView;
import com.calbedor.main.club.view.navigator.ScaleTransitionPagerTitleView;
import com.calbedor.main.club.view.navigator.SimplePagerTitleView;
import com.calbedor.main.club.view.navigator.indicator.BezierPagerIndicator;
import com.calbedor.main.club.view.navigator.indicator.IPagerIndicator;
import com.calbedor.main.club.view.navigator.indicator.Indicator;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;
import com.calbedor.mainlib.business.view.popupwindow.AHPopupWindow;
import com.calbedor.mainlib.common.user.MessageHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.face.FaceBoardView;
import com.calbedor.mainlib.littleVideo.utils.LittleVideoRecordActivityStackMgr;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.error.AHError;
import com.calbedor.ums.UmsAgent;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: PublishTopicActivity.java
 * @Description: 发表新贴
 */
public class PublishTopicActivity extends BaseMvpActivity<IPublishPresenter> implements IPublishView, OnClickListener,
        ItemTouchHelperAdapter, RecyclerViewItemCallback{
    /**
     * Extra read first in initIntentData: when true, the board, draft id and type come from intent
     * extras; otherwise they come from the query parameters of the intent's URI.
     */
    public static final String IS_FROM_APP_INNER = "isFromAppInner";
    public static final String VIDEO_GUIDE="video_guide";
    /**
     * Broadcast action handled by SmallVideoBroadcastReceiver, which delivers the recorded video
     * path and cover image path back into the video form.
     */
    public static final String ACTION_SMART_VIDEO_EDIT="com.calbedor.video.editor.result";
    public static final int FROM_OTHER = 101; // 来自其他地方
    public static final int FROM_CLUB_MAIN = 102; // 来自论坛
    public static final int FROM_TOPIC_LIST = 105; // 来自话题列表
    /**
     * Values of type; the same numbers arrive either as the "type" extra or as the "type" query
     * parameter, and select branches in initIntentData, initData, publishTopic, onBackPressed,
     * dofinish and restartCreatePv.
     */
    public static final int DRAFT_NEW_TOPIC = 2; // 从草稿编辑进入，发新贴
    public static final int DRAFT_NEW_ASK = 7; //回复问题，草稿编辑
    public static final int NEW_TOPIC = 1; // 发新贴
    public static final int MODIFY_TOPIC = 15; // 编辑贴子
    public static final int DRAFT_MODIFY_TOPIC = 16; // 从草稿编辑进入，编辑帖子
    public static final int NEW_TOPIC_RENWU = 5; // 从任务中心发新贴
    public static final int NEW_TOPIC_ASK = 6; // 问答-回复问题
    public static final int ARTICLE_TYPE = 9; // 帖子编辑页——通过草稿箱重新编辑发表草稿（同2，草稿编辑发表帖子，但需要和草稿编辑帖子划分区）

    /**
     * Threshold compared with TEXTTOTALCOUNT in the EditTextChangedEvent handler; once the count
     * falls below it, the one-shot "content too long" toast can fire again.
     */
    public static final int MAX_TEXT_COUNT = 20000;
    /**
     * Request code for ClubSelectActivity; onActivityResult matches it to copy the chosen board
     * onto clubEntity and re-seed the presenter.
     */
    public static final int SELECT_CLUB_TYPE_REQUEST_CODE = 1000;

    private static final int TYPE_NROMAL = 1;//普通帖子
    private static final int TYPE_VIDEO = 2;//视频帖子
    /**
     * Static, so one value is shared across instances: back sets 0 and publish sets 1, and
     * finish() writes it as "exitaction" for the task-center type.
     */
    private static int USER_ACTION_CODE = -1; // 0->点击返回按钮 1->点击发布按钮
    /**
     * Passed unchanged to every saveDraft, publish and publishModifyTopic call; setIsSyncStatus
     * leaves it untouched.
     */
    public static int isSync = 1;

    /**
     * Draft key handed to the presenter; for edits of an existing post it is the topic id as text,
     * e.g. topicid=123 gives "123".
     */
    private String draftID;
    private int from;// 来自哪里
    /**
     * Starts as NEW_TOPIC and is overwritten in initIntentData before initializePresenter and
     * initView run, so the presenter and adapter both receive the final value.
     */
    private int type = 1;// 该Activity的类型
    private int userId = 0;
    /**
     * Left null for the two edit types opened from a URI; code that reads it for board data checks
     * for null first in the video path and back-press chooser logic.
     */
    private ClubEntity clubEntity; // 贴子实例
    /**
     * Set when leaving for the gallery or camera so onPause skips endPv and onRestart skips
     * restarting tracking; onResume clears it.
     */
    private boolean isEndPv = false;
    /**
     * First switch to the video tab focuses the title and opens the keyboard; later switches only
     * focus the description.
     */
    private boolean isChangedView;

    private View mTitleBarLayout;//标题栏布局
    private View mPublishBtn; // 发表贴子按钮
    private View mBackBtn; // 返回键
    private AHErrorLayout mErrorLayout;//加载布局
    private TextView mSaveTimeTv;

    private View mLocationView;//添加地址布局
    private TextView mLocationTv;//地址
    private ImageView mCloseLocationBtn; // 关闭地址

    private View mBottomBarLayout; // 添加帖子内容布局
    private ImageView mAddFaceBtn; // 插入表情
    private View mSelectImageGalleryBtn; //插入图片
    private View mTakePhoto; // 插入拍照
    private View mAddLocationBtn;// 添加地址
    private View mCollapseKeyboard;//关闭键盘
    private RecyclerView mRecyclerView;//编辑内容列表
    private ResizeLinearLayout mRootLayout;
    private FaceBoardView mFaceView;
    private View mLine2;//列表与底部添加工具天间的分割线
    /**
     * Receives focus in cancleFocus so that no editor in the list keeps focus.
     */
    private EditText mFucosSubstitute; // 清除editText焦点替代View
    private TextView mBbsName;

    private PublishTopicAdapter mAdapter;
    private ItemTouchHelper itemTouchHelper;

    private int topicId;
    private String mTitleStr; // 话题“问答-回复问题”事件传过来的topic title

    /**
     * Set to 100dp in initData; the resize listener ignores height changes smaller than this in
     * either direction, so only keyboard-sized jumps count.
     */
    private int MIN_HEIGHT;
    /**
     * Editor that emoji input, caret moves and scroll adjustments act on; set from FocusEvent,
     * forced to the video description on the video tab, and cleared when an image caption
     * collapses.
     */
    private EditText iFocusView;//当前编辑的textEdit
    private View mVideoContainer;
    private EditText mVideoTitle;
    private EditText mVideoDescription;
    private AHPictureView mVideoContent;
    private View mVideoContentContainer;
    private ImageView mVideoOrPictureIndacator;
    private int topicType = TYPE_NROMAL;//当前帖子类型：普通或视频
    private AHPictureView videoBg;

    /**
     * Defaults to 220dp and only grows: each larger keyboard shrink seen by the resize listener
     * replaces it, is saved with SpHelper and resizes the emoji board.
     */
    private int mKeyboardHeight;// 系统键盘的高度
    /**
     * Computed in setSortOffset during a drag, consumed by onItemSelected and reset to 0 when the
     * drag ends in dispatchTouchEvent.
     */
    private int mSortOffsetHeight;// 列表排序偏移高度

    /**
     * Set when scrollToFocusPosition must scroll before the target is visible; the scroll listener
     * shows the keyboard once scrolling goes idle, then clears it.
     */
    private boolean isShowKeyBorad = false;
    /**
     * Set when the emoji button is pressed while the keyboard is open, so the next "keyboard
     * closed" resize shows the emoji board instead of resetting mEmojiFlag to 0.
     */
    private boolean setEmojiVisible;
    private SmallVideoBroadcastReceiver receiver;

    /**
     * 当前获取焦点的编辑框位置，不含头部View
     */
    private int mEditFocusPosition;
    /**
     * 底部状态 0 都收起 1 键盘显示 2 表情显示
     */
    private int mEmojiFlag;
    /**
     * Entity index of the picture being edited; onActivityResult attaches it as "position" to the
     * 2002 result before the presenter reads that result.
     */
    private int mEditImagePosition; // 编辑的图片在列表的位置
    private int mTouchSlop;

    /**
     * Main-thread handler for the many delayed steps (50 to 800 ms) that wait for layout, focus or
     * the keyboard to settle before measuring or focusing.
     */
    private Handler mHandler = new Handler();

    /**
     * Only set for launches from outside the app; finish() parses its query for the task-center
     * type.
     */
    private Uri data; // 来自web uri
    private SelectClubDialog mSelectClubDialog;

    private float initY;

    /**
     * Registered for question answers so upload completion reaches this screen; removed in
     * onDestroy, when the exit dialogs are shown, and after a video exit.
     */
    private PublishPostUploadJobTools.UploadListener uploadListener;

    private AHCustomProgressDialog mProgressDialog;
    /**
     * Step at which the last video upload failed; the next publish restarts from there, and steps
     * 1 and 2 both restart by creating the upload info.
     */
    private int currentVideoStep = 1;

    /**
     * 是否是来自app内部跳转
     */
    private boolean isFromAppInner;

    // 编辑器touch监听
    private View.OnTouchListener mEditorTouchListener = new View.OnTouchListener() {
        // On finger lift while the emoji board shows, the window switches to pan mode so the
        // keyboard slides in over the board instead of resizing the layout; 200 ms later resize
        // mode returns and the board is hidden. Returning false lets the editor still handle the
        // touch.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mFaceView.getVisibility() == View.VISIBLE) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                mFaceView.setVisibility(View.GONE);
                            }
                        }, 200);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Static running character count: reset in onCreate and onDestroy, recomputed on each
     * EditTextChangedEvent, and adjusted by deltas in statisticsEditTextCountChanged.
     */
    public static int TEXTTOTALCOUNT;

    /**
     * Tab titles for the indicator; initIntentData replaces the list, and a tap on index 1
     * switches to the video form.
     */
    private List<String> mDataList = Arrays.asList(new String[]{"发图文帖", "发视频帖"});
    /**
     * True once the "content too long" toast has shown; the EditTextChangedEvent handler clears it
     * when the count drops below MAX_TEXT_COUNT.
     */
    private boolean isNotice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityAnimationStyle = 1;
        super.onCreate(savedInstanceState);
        // If inflating the layout throws, onCreate returns before EventBus registration, presenter
        // creation and receiver registration.
        try {
            setContentView(R.layout.activity_publish_topic);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The count is static, so it is cleared here to drop a previous screen's total.
        TEXTTOTALCOUNT = 0;
        isFirst = true;
        userId = UmsAnalytics.getUserId();
        EventBus.getDefault().register(this);
        // initIntentData must run before initializePresenter, because the presenter is built from
        // draftID and type; initView must precede initData and initListener, which use the adapter
        // and views it creates.
        initIntentData(getIntent());
        initializePresenter();
        initView();
        initData();
        initListener();
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        receiver = new SmallVideoBroadcastReceiver();
        IntentFilter intentFilter=new IntentFilter(ACTION_SMART_VIDEO_EDIT);
        // From API 33 a runtime receiver is registered with RECEIVER_NOT_EXPORTED; older versions
        // register it with a permission named after the package, so only senders holding that
        // permission reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver,intentFilter,getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION",null);
        }

    }

    @Subscribe
    public void initIntentData(Intent intent) {
        isFromAppInner = intent.getBooleanExtra(IS_FROM_APP_INNER, false);
        if (isFromAppInner) { // APP内部跳转
            from = intent.getIntExtra("from", FROM_OTHER);
            if (from == FROM_CLUB_MAIN) { // 来自论坛首页
                clubEntity = new ClubEntity();
                draftID = "";
            } else { // 来自子论坛或草稿
                clubEntity = (ClubEntity)intent.getSerializableExtra("club");
                draftID = intent.getStringExtra("draftId");
            }
            type = intent.getIntExtra("type", NEW_TOPIC);
        } else { // APP外部跳转
            data = intent.getData();
            // finish() only schedules closing; after this return, onCreate still runs the
            // remaining setup steps.
            if (data == null) {
                finish();
                return;
            }

            if (!TextUtils.isEmpty(data.getQueryParameter("type"))) {
                // A missing "type" parameter means a new post.
                type = NumberFormatUtil.parseInt(data.getQueryParameter("type"));
            } else {
                type = NEW_TOPIC;
            }

            if (type == DRAFT_NEW_TOPIC) { // 草稿箱进入，非帖子编辑
                clubEntity = new ClubEntity();

                // 从草稿箱进入发布新帖
                clubEntity.setBbsId(NumberFormatUtil.parseInt(data.getQueryParameter("bbsid")));
                clubEntity.setBbsName(data.getQueryParameter("bbsname"));
                clubEntity.setBbsType(data.getQueryParameter("bbstype"));
                draftID = data.getQueryParameter("draftid");
            } else if (type == MODIFY_TOPIC) {
                topicId = NumberFormatUtil.parseInt(data.getQueryParameter("topicid"));
                draftID = topicId + "";
            } else if (type == DRAFT_MODIFY_TOPIC) {
                draftID = data.getQueryParameter("draftId");
                topicId = NumberFormatUtil.parseInt(draftID);
            } else if (type == NEW_TOPIC_RENWU || type == NEW_TOPIC || type == ARTICLE_TYPE) {
                clubEntity = new ClubEntity();
                clubEntity.setBbsId(NumberFormatUtil.parseInt(data.getQueryParameter("bbsid")));
                clubEntity.setBbsType(data.getQueryParameter("bbstype"));
                clubEntity.setBbsName(data.getQueryParameter("bbsname"));
            } else if (type == NEW_TOPIC_ASK || type == DRAFT_NEW_ASK) {
                clubEntity = new ClubEntity();
                topicId = NumberFormatUtil.parseInt(data.getQueryParameter("topicid"));
                mTitleStr = data.getQueryParameter("title");
                clubEntity.setBbsId(topicId);
                uploadListener = new UploadPercentListener();
                PublishPostUploadJobTools.getInstance().addReceive(uploadListener);
                draftID = String.valueOf(topicId);
            }
        }
        // Answer types get a single answer tab. Editing a topic, or a draft whose key parses above
        // zero (e.g. "57"), gets a single post tab. Otherwise the A/B switch decides between the
        // image and video tabs or one post tab.
        if (type == NEW_TOPIC_ASK||type==DRAFT_NEW_ASK) {
            mDataList = Arrays.asList(new String[]{"回答问题"});
        } else if (topicId>0 || NumberFormatUtil.parseLong(draftID) > 0) {
            mDataList = Arrays.asList(new String[]{"发帖"});
        }else {
            if(ABTestUtil.showPublishVideo()) {
                mDataList = Arrays.asList(new String[]{"发图文帖", "发视频帖"});
            }else {
                mDataList = Arrays.asList(new String[]{"发帖"});
            }
        }
    }

    /**
     * Finds the views and builds the list; initTouchHelper must run before the adapter is created,
     * because the adapter receives itemTouchHelper and that helper attaches to mRecyclerView found
     * just before.
     */
    private void initView() {
        mTitleBarLayout = findViewById(R.id.titlebar_layout);
        Indicator indicator = (Indicator) findViewById(R.id.indicator);
        initIndicator(indicator);
        mBackBtn = findViewById(R.id.title_bar_cancel);
        mPublishBtn = findViewById(R.id.title_bar_publish);
        mFucosSubstitute = (EditText) findViewById(R.id.publish_topic_focus_substitute);
        mRootLayout = (ResizeLinearLayout) findViewById(R.id.root_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.publish_topic_recyclerview);
        // Without an item animator, inserts, removals and drag moves redraw at once, so the
        // positions measured right afterwards match the screen.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.publish_topic_list_divider,
                1));// 设置列表Divider
        mLocationView = findViewById(R.id.location_layout);
        mLocationView.setOnClickListener(this);
        mLocationTv = (TextView) findViewById(R.id.location_tv);
        mCloseLocationBtn = (ImageView) findViewById(R.id.location_close_btn);
        mBottomBarLayout = findViewById(R.id.bottom_bar_layout);
        mAddFaceBtn = (ImageView) findViewById(R.id.btn_add_face);
        mSelectImageGalleryBtn = findViewById(R.id.btn_select_image);
        mTakePhoto = findViewById(R.id.btn_take_photo);
        mAddLocationBtn = findViewById(R.id.btn_request_location);
        // Answers cannot carry a location, so the location button is hidden for both answer types.
        mAddLocationBtn.setVisibility(type == NEW_TOPIC_ASK || type == DRAFT_NEW_ASK ? View.GONE : View.VISIBLE);
        mCollapseKeyboard = findViewById(R.id.btn_collapse_keyboard);
        mFaceView = (FaceBoardView) findViewById(R.id.face_board_view);
        mBbsName = (TextView) findViewById(R.id.select_club_tv);
        mLine2 = findViewById(R.id.line2);
        mBbsName.setOnClickListener(this);
        mErrorLayout = (AHErrorLayout) findViewById(R.id.publish_topic_errorlayout);
        setFaceViewHeight();//设置表情背景高度
        initTouchHelper();//设置列表拖拽
        mAdapter = new PublishTopicAdapter(this, itemTouchHelper, mPresenter);//初始化我列表适配器
        //设置类型
        mAdapter.setType(type);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        onSkinChangedFragmentActivity();

        // Reads as FROM_CLUB_MAIN || (clubEntity != null && bbsId <= 0): the board chooser appears
        // when opened from the forum home or when no board id is set. For example, bbsid=0 shows
        // it, while bbsid=42 hides it and keeps the post in that board.
        final boolean haveClub = from == FROM_CLUB_MAIN || clubEntity != null && clubEntity.getBbsId() <= 0 ? true : false;//普通发帖不允许跨区
        mBbsName.setVisibility(haveClub ? View.VISIBLE : View.GONE);

        mVideoOrPictureIndacator = (ImageView) findViewById(R.id.btn_select_image_icon);

        mVideoContainer = findViewById(R.id.publish_topic_video);
        mVideoTitle = (EditText) findViewById(R.id.video_topic_title);
        mVideoContent = (AHPictureView) findViewById(R.id.video_topic_content);
        mVideoDescription = (EditText) findViewById(R.id.video_topic_description);
        mVideoContentContainer = findViewById(R.id.video_topic_content_container);
        (findViewById(R.id.video_topic_content_delete)).setOnClickListener(this);
        // On the video form, emoji is allowed only in the description: focusing the title disables
        // the emoji button and focusing the description re-enables it, matching iFocusView being
        // the description.
        mVideoTitle.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (topicType == TYPE_VIDEO && hasFocus) {
                    mAddFaceBtn.setEnabled(false);
                }
            }
        });
        mVideoDescription.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (topicType == TYPE_VIDEO && hasFocus) {
                    mAddFaceBtn.setEnabled(true);
                }
            }
        });

        videoBg=(AHPictureView)findViewById(R.id.video_topic_content_bg);
    }

    /**
     * Each tab title moves the indicator and calls changePublishView with index == 1, so with a
     * single title the video form can never be chosen.
     */
    private void initIndicator(final Indicator indicator) {
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(22);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        indicator.onPageSelected(index);
                        indicator.onPageScrolled(index, 0, 0);
                        changePublishView(index == 1);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                // With one title, the indicator color is 0, which is fully transparent in
                // Android's ARGB format, so no underline is drawn.
                if (mDataList.size() == 1) {
                    indicator.setColors(0);
                }else {
                    indicator.setColors(Color.parseColor("#0055FF"));
                }
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
    }
    /**
     * Holds the single video being posted; an empty video path means none is attached, which gates
     * insertion, exit prompts and publishing.
     */
    private VideoBean videoBean=new VideoBean();

    /**
     * Stores the paths, then shows the cover in a box 16:9 of the screen width minus 30dp, behind
     * a blurred copy of the same image. For example, a 1080px screen at density 3 gives w = 1080 -
     * 90 = 990 and h = (int)(990 * 9 / 16) = 556.
     */
    private void setVideoData(AHPictureView contentView,String imagePath,String videoPah){
        videoBean.setVideoPath(videoPah);
        videoBean.setCoverImageLocalPath(imagePath);
        if(contentView!=null){
            mVideoContentContainer.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            AHDisplayOptions options= ClubImageUtils.getPlaceHolderOptions(this,4F,4F,4F,4F);
            options.setActualImageScaleType(ImageView.ScaleType.CENTER_CROP);
            contentView.setDisplayOptions(options);
            contentView.setPictureURI(AHUriUtil.getUriForFile(new File(imagePath)));

            int w=ScreenUtils.getScreenWidth(this)- ScreenUtils.dpToPxInt(this,30);
            int h= (int)(w*9d/16);
            ViewGroup.LayoutParams lp=mVideoContentContainer.getLayoutParams();
            lp.height=h;

            ViewGroup.LayoutParams bgLp=videoBg.getLayoutParams();
            bgLp.width=w;bgLp.height=h;

            AHDisplayOptions bgOptions=ClubImageUtils.getPlaceHolderOptions(this,R.drawable.logo_default_big,4F,4F,4F,4F,ImageView.ScaleType.FIT_XY);
            bgOptions.setActualImageScaleType(ImageView.ScaleType.FIT_XY);
            bgOptions.setBlurIterations(15);
            bgOptions.setBlurRadius(25);
            videoBg.setDisplayOptions(bgOptions);
            videoBg.setPictureURI(AHUriUtil.getUriForFile(new File(imagePath)));
        }

    }

    /**
     * The callback gets this activity as its ItemTouchHelperAdapter, so drags reach onItemMove,
     * setSortOffset and the related callbacks below.
     */
    private void initTouchHelper() {
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Sets the keyboard thresholds and seeds the presenter with the draft key, board, header and
     * footer, then branches on type. New posts add one empty text entry, drafts hide the keyboard
     * and load stored content, answers set the question title, and edits load the topic from the
     * network behind the loading state.
     */
    private void initData() {
        // -1 means the header (title) has focus rather than a body entry; header holders map to
        // this value in onHeaderViewAttachedToWindow.
        mEditFocusPosition = -1;
        MIN_HEIGHT = ScreenUtils.dpToPxInt(this, 100);//定义软键盘上和下的差值，用于判断键盘的弹出收起个数
        mKeyboardHeight = ScreenUtils.dpToPxInt(this, 220);//定义默认软键盘的高度
        mPresenter.initEditDatas(draftID, clubEntity); // 初始化数据
        mPresenter.initHeaderAndFooterData(); // 初始化Header和Footer
        switch (type) {
            case NEW_TOPIC:
            case NEW_TOPIC_RENWU :
            case ARTICLE_TYPE: // 新贴
                createPvParamsForNewTopic(userId);
                addFirstEditView();
                break;
            case DRAFT_NEW_TOPIC: // 草稿箱进入发布新帖
                createPvParamsForNewTopic(userId);
            // DRAFT_NEW_TOPIC has no break, so after creating its tracking parameters it falls
            // into this branch and shares the draft loading.
            case DRAFT_NEW_ASK: // 草稿箱“问答-回答问题”
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                mPresenter.getDraftPublishDatas();
                break;
            case NEW_TOPIC_ASK:
                createPvParamsForClubQuesAnsRep(topicId);
                mPresenter.setTopicTitle(mTitleStr);
                addFirstEditView();
                break;
            case MODIFY_TOPIC: // 编辑帖子
                createPvParamsForModifyTopic(userId, topicId);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                mPresenter.loadNetPublishData(topicId);
                mErrorLayout.setErrorType(4);
                break;
            case DRAFT_MODIFY_TOPIC: // 草稿箱进入，编辑帖子
                createPvParamsForModifyTopic(userId, topicId);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                mPresenter.getDraftModifyPublishDatas();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null && mPresenter.getPublishEntities() != null && !mPresenter.getPublishEntities().isEmpty()
                && !isFirst) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        isFirst = false;
    }

    /**
     * Inserts an empty text entry at entity index 0, the first body slot below the headers.
     */
    private void addFirstEditView() {
        mPresenter.addTextItem(0);
    }

    @Override
    public void setPublishDatas(List<PublishEntity> publishEntities) {
        mAdapter.notifyDataSetChanged();
        if (!publishEntities.isEmpty()) {
            if (type == DRAFT_NEW_TOPIC || type == DRAFT_MODIFY_TOPIC) { // 草稿箱进入有内容，调到最后一个编辑器并获取焦点
                mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
                smoothScrollToPosition(mAdapter.getItemCount(), 800, false);
            }
        }
    }

    @Override
    public void setHeaderAndFooter(TopicEditHeader header, TopicEditFooter footer) {
        mAdapter.setHeader(header);
        mAdapter.setFooter(footer);
        mAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mAdapter.setOnEditorTouchListener(mEditorTouchListener);
        mAdapter.setRecyclerViewItemCallback(this);
        mBackBtn.setOnClickListener(this);
        mPublishBtn.setOnClickListener(this);
        mAddFaceBtn.setOnClickListener(this);
        mSelectImageGalleryBtn.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
        mAddLocationBtn.setOnClickListener(this);
        mCollapseKeyboard.setOnClickListener(this);
        mCloseLocationBtn.setOnClickListener(this);
        // Retry on the error layout reloads the topic from the network with the same topicId.
        mErrorLayout.setOnLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadNetPublishData(topicId);
            }
        });
        mRootLayout.setOnResizeListener(new ResizeLinearLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // change = new height - old height. With MIN_HEIGHT 300px (100dp at density 3), a
                // keyboard shrinking the layout by 800px gives -800 < -300, which counts as
                // opening; 800 above a 660px default makes it the new keyboard height, saved, and
                // the emoji board is resized. A growth over 300px counts as closing.
                int change = h - oldh;
                if (change < -MIN_HEIGHT) { // 键盘弹出
                    mEmojiFlag = 1;
                    int abs = Math.abs(change);
                    if (abs > mKeyboardHeight) {
                        mKeyboardHeight = abs;
                        SpHelper.saveKeyboardHeight(mKeyboardHeight);
                        setFaceViewHeight();
                    }
                    mCollapseKeyboard.setSelected(true); // 收起图标显示
                    adjustFoucsEditTextOffsetPositionForTop();
                    if (topicType == TYPE_VIDEO) {
                        mFaceView.setVisibility(View.GONE);
                    }
                } else if (change > MIN_HEIGHT) { // 键盘关闭
                    // The keyboard closed because the user switched to emoji; the board takes its
                    // place, and mEmojiFlag stays at 2 as set in handleFaceKeyboardView.
                    if (setEmojiVisible) {
                        setEmojiVisible = false;
                        if (mFaceView.getVisibility() == View.GONE) {
                            mFaceView.setVisibility(View.VISIBLE);
                            mCollapseKeyboard.setSelected(true);
                            adjustFoucsEditTextOffsetPosition();
                        }
                    } else {
                        mEmojiFlag = 0;
                        mCollapseKeyboard.setSelected(false); // 收起图标隐藏
                    }
                }
                // The emoji button shows as selected only while the emoji board state (flag 2) is
                // active.
                mAddFaceBtn.setSelected(mEmojiFlag == 2 ? true : false);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Finishes a deferred keyboard request from scrollToFocusPosition once the list
                // stops scrolling, so the keyboard does not open while the target row is off
                // screen.
                if (isShowKeyBorad && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showKeyBoard(getCurrentFocus());
                    isShowKeyBorad = false;
                }
            }
        });
        // While the presenter holds at most one entry, touching the list focuses the first body
        // editor, opens the keyboard and removes this listener. With more entries the listener
        // stays and checks again on each touch. It returns false, so the list still scrolls.
        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPresenter.getPublishEntities().size() <= 1) {
                    requestFocus(mAdapter.getHeadersCount() + 0, null);
                    showKeyBoard();
                    mRecyclerView.setOnTouchListener(null);
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2002) {
            if (data != null)
                data.putExtra("position", mEditImagePosition);
        }
        mPresenter.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK && requestCode == SELECT_CLUB_TYPE_REQUEST_CODE) {
            String title = data.getStringExtra("name");
            int bid = data.getIntExtra("bbsId", -1);
            String bbsType = data.getStringExtra("bbsType");
            if (!TextUtils.isEmpty(title) && bid > 0 && !TextUtils.isEmpty(bbsType)) {
                mBbsName.setText(title);
                clubEntity.setBbsName(title);
                clubEntity.setBbsId(bid);
                clubEntity.setBbsType(bbsType);
                // The presenter is re-seeded with the new board so later drafts and publishes use
                // it.
                mPresenter.initEditDatas(draftID, clubEntity);
                mBbsName.setTextColor(getResources().getColor(R.color.new_blue));
                mBbsName.setBackground(getResources().getDrawable(R.drawable.rect_border_club_blue));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_blue_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBbsName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                mBbsName.setCompoundDrawablePadding(ScreenUtils.dpToPxInt(PublishTopicActivity.this, 5));
                mBbsName.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, "论坛数据异常");
            }
        }
    }

    /*****************************************
     * -----------ViewUpdate Start---------- *
     ****************************************/
    @Override
    public void notifyItemRemove(int position) {
        // Each notify passes the header count so the adapter can shift entity positions to list
        // positions.
        mAdapter.notifyItemRemoved(position, mAdapter.getHeadersCount());
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemInserted(int position) {
        mAdapter.notifyItemInserted(position, mAdapter.getHeadersCount());
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        mAdapter.notifyItemRangeInserted(positionStart, itemCount, mAdapter.getHeadersCount());
    }

    @Override
    public void setLocationData(String location, boolean isShow, boolean isLocationing) {
        LogUtil.e("pubdebug", "----location-" + location + "----isshow-" + isShow + "---isLocation-" + isLocationing);
        if (topicType == TYPE_NROMAL) { // 发帖
            if (TextUtils.isEmpty(location)) {
                mLocationView.setVisibility(View.GONE);
                mCloseLocationBtn.setVisibility(View.GONE);
            } else {
                mLocationView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                mLocationTv.setText(location);
                mLocationTv.setTypeface(Typeface.DEFAULT_BOLD);
                mCloseLocationBtn.setVisibility(isLocationing ? View.GONE : View.VISIBLE);
            }
        } else if (topicType == TYPE_VIDEO) { // 视频帖
            mLocationView.setVisibility(View.GONE);
            mLocationTv.setText("");
            mCloseLocationBtn.setVisibility(View.GONE);
        }
    }

    private boolean isClickLocation;

    @Override
    public void requestLocationFail() {
    }

    @Override
    public void setSavaDraftTime(final String time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSaveTimeTv != null) {
                    mSaveTimeTv.setText(time);
                }
            }
        });
    }

    /**
     * Takes a list position, headers included. If no holder is laid out at that position, the
     * exception is caught and null is returned, which obtainFocus ignores.
     */
    private View findEditTextForPosition(int position) {
        View v = null;
        try {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
            v = viewHolder.itemView.findViewById(R.id.text);
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Both calls are made so focus moves even when the window is in touch mode; a null view does
     * nothing.
     */
    private void obtainFocus(View view) {
        if (view != null) {
            view.requestFocus();
            view.requestFocusFromTouch();
        }
    }

    /**
     * Only a saved positive height is applied; before any keyboard has been measured, the board
     * keeps its layout height.
     */
    private void setFaceViewHeight() {
        int keyboardHeight = SpHelper.getKeyboardHeight();
        if (keyboardHeight > 0) {
            ViewGroup.LayoutParams params = mFaceView.getLayoutParams();
            params.height = keyboardHeight;
            mFaceView.setLayoutParams(params);
        }
    }

    /**
     * 显示信息
     *
     * @param msg  显示的字符信息
     * @param code 错误信息的状态码
     */
    @Override
    public void showMsg(String msg, int code) {
        dismissProgressDialog(true);
        if (!TextUtils.isEmpty(msg)) { // 显示后台返回提示
            AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, msg);
        } else {
            switch (code) {
                case 1:
                    msg = getString(R.string.error_title_is_empty);
                    break;
                case 2:
                    msg = getString(R.string.error_title_is_short);
                    break;
                case 4:
                    msg = getString(R.string.error_title_is_long);
                    break;
                case 8:
                    msg = getString(R.string.error_content_is_empty);
                    break;
                case 16:
                    msg = getString(R.string.error_content_is_short);
                    break;
                case 32:
                    msg = getString(R.string.error_content_is_long);
                    break;
                case 64:
                    msg = "请选择一个论坛";
                    break;
            }
            AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, msg);
        }
    }

    /**
     * ****************************************
     * -----------ViewUpdate   End---------- *
     * ***************************************
     */
    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        EventBus.getDefault().unregister(this);
        TEXTTOTALCOUNT = 0;
        ItemSortObservable.getInstance().unregisterAll();
        super.onDestroy();
        if (uploadListener != null) {
            PublishPostUploadJobTools.getInstance().removeReceive(uploadListener);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void navigationActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void navigationActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        USER_ACTION_CODE = 0;
        mAddFaceBtn.setSelected(false);
        mCollapseKeyboard.setSelected(false);
        if (mEmojiFlag == 1) {
            hideKeyBoard();
            mEmojiFlag = 0;
        } else if (mEmojiFlag == 2) {
            mFaceView.setVisibility(View.GONE);
            mEmojiFlag = 0;
        } else {
            if (type == MODIFY_TOPIC) {
                UMengHelper.addUMengCount("v505_club_topic", "论坛-帖子编辑-返回");
            }
            setPvEnabled(true);
            if (topicType == TYPE_NROMAL) {
                if (mPresenter.hasContent()) { // 编辑过有内容
                    // The three draft types save over their draft without asking and return
                    // RESULT_OK to the caller.
                    if (type == DRAFT_NEW_TOPIC || type == DRAFT_MODIFY_TOPIC || type == DRAFT_NEW_ASK) {
                        mPresenter.saveDraft(true, isSync);
                        setResult(RESULT_OK);
                        if (type == DRAFT_NEW_ASK) {
                            PvAnalyticsUtil.createClubQuesAnsRepModuleClickPv(0);
                        }
                        super.onBackPressed();
                    } else {
                        if (type == NEW_TOPIC_ASK) {
                            PvAnalyticsUtil.createClubQuesAnsRepModuleClickPv(0);
                        } else {
                            UmsAnalytics.postEventWithParams("club_publish_topic_cancel_publish",
                                    generatePVEventForCancelPublish(userId, 2));
                        }
                        showAlertDialog();
                        return;
                    }
                } else {
                    // With nothing entered, a draft stored earlier under this key is deleted so an
                    // empty draft is not left behind.
                    if (mPresenter != null) {
                        String draftId = mPresenter.getDraftId();
                        if (ClubDraftDb.getInstance().draftIsExist(draftId)) {
                            ClubDraftDb.getInstance().deleteDraftById(draftId);
                            MessageHelper.insertDraftMessage(2);
                        }
                    }
                    UmsAnalytics.postEventWithParams("club_publish_topic_cancel_publish",
                            generatePVEventForCancelPublish(userId, 1));
                    super.onBackPressed();
                }
            } else if (topicType == TYPE_VIDEO) {
                // Confirmation is needed if a video is attached, or the trimmed title or
                // description is non-empty.
                if ((videoBean != null && (!TextUtils.isEmpty(videoBean.getVideoPath()) || !TextUtils.isEmpty(mVideoTitle.getText().toString().trim()))) || (!TextUtils.isEmpty(mVideoDescription.getText().toString().trim()))) {
                    final AHCustomDialog dialog = new AHCustomDialog(this);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("退出后将丢失已编辑内容，是否退出?");
                    dialog.setOkBtnOnClickListener("退出", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Qualified super calls the base back behavior directly, so this
                            // override's emoji and draft logic does not run again.
                            PublishTopicActivity.super.onBackPressed();
                            if (uploadListener != null) {
                                PublishPostUploadJobTools.getInstance().removeReceive(uploadListener);
                                uploadListener = null;
                            }
                        }
                    });
                    dialog.setCancelBtnOnClickListener("取消", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    super.onBackPressed();
                }
            }
            hideKeyBoard();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.title_bar_cancel: // 返回键
                if (topicType == TYPE_VIDEO) {
                    PvAnalyticsUtil.clubPublishVideoCloseButtonClickPV();
                }
                USER_ACTION_CODE = 0;
                onBackPressed();
                break;
            case R.id.title_bar_publish: // 发表贴子
                PvAnalyticsUtil.createSendTopicTraceClickPv(1, "0", "点击发表");
                // Publishing needs a network; without one a toast is shown and nothing else
                // happens.
                if (!NetUtil.CheckNetState()) { // 当前网络不可用
                    AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, "当前网络不可用,请检查网络设置");
                    PvAnalyticsUtil.createSendTopicTraceClickPv(2, "0", "无网络");
                    break;
                } else { // 有网
                    PvAnalyticsUtil.createSendTopicTraceClickPv(3, "0", "有网络");
                }
                USER_ACTION_CODE = 1;
                // The keyboard and emoji board are closed before publishing so the progress UI and
                // dialogs are not covered.
                hideBottomKeyBoard();
                if (topicType == TYPE_NROMAL) {
                    publishTopic();
                    if (type == NEW_TOPIC_ASK || type == DRAFT_NEW_ASK) {
                        PvAnalyticsUtil.createClubQuesAnsRepModuleClickPv(2);
                    } else { // 正常发表
                        UmsAnalytics.postEventWithParams("club_send_posts", generatePVEventForPublish(0, 3));
                    }
                } else if (topicType == TYPE_VIDEO) {
                    // Video publishing resumes at currentVideoStep, which is 1 at first and the
                    // failed step after a failure.
                    uploadVideoTopic(videoBean, currentVideoStep);
                    PvAnalyticsUtil.clubPublishVideoPublishButtonClickPV();
                }
                break;
            case R.id.video_topic_content_delete:
                PvAnalyticsUtil.clubPublishVideoDeleteButtonClickPV();
                final AHCustomDialog dialog = new AHCustomDialog(this);
                dialog.setTitle("温馨提示");
                dialog.setMessage("视频删除后无法恢复，是否删除?");
                dialog.setOkBtnOnClickListener("删除", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the path re-enables video insertion and removes the video from
                        // the back-press confirmation check.
                        mVideoContentContainer.setVisibility(View.GONE);
                        videoBean.setVideoPath("");
                        dialog.dismiss();
                    }
                });
                dialog.setCancelBtnOnClickListener("取消", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.select_club_tv:
                // The dialog is created once and reused; its item listener is replaced on each
                // tap, with the same behavior each time.
                if (mSelectClubDialog == null) {
                    mSelectClubDialog = new SelectClubDialog(this);
                }
                mSelectClubDialog.setOnSelectClubDialogItemClick(new SelectClubDialog.SelectClubDialogItemClick() {
                    @Override
                    public void onClick(int type) {
                        Intent intent = new Intent(PublishTopicActivity.this, ClubSelectActivity.class);
                        intent.putExtra("pvType", type);
                        intent.putExtra("from", "publish");
                        startActivityForResult(intent, SELECT_CLUB_TYPE_REQUEST_CODE);
                        mSelectClubDialog.dismiss();
                    }
                });
                mSelectClubDialog.show();
                break;
            // Tapping the location strip and tapping its close button both remove the location.
            case R.id.location_layout: // 删除地址
            case R.id.location_close_btn: // 关闭地址
                isClickLocation = false;
                mPresenter.removeLocation();
                break;
            case R.id.btn_add_face: // 表情键盘
                if (topicType == TYPE_NROMAL) {
                    handleFaceKeyboardView();
                } else if (topicType == TYPE_VIDEO) { // 输入法
                    // On the video form the emoji button toggles between the keyboard and the
                    // board. When opening the board, the keyboard is hidden first, the board
                    // appears after 100 ms and the button states change after 200 ms, so the two
                    // do not show at once.
                    if (mFaceView.getVisibility() == View.VISIBLE) {
                        showKeyBoard();
                        mAddFaceBtn.setSelected(false);
                        mCollapseKeyboard.setSelected(true);
                    } else {
                        hideKeyBoard();
                        mFaceView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFaceView.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                        mAddFaceBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCollapseKeyboard.setSelected(true);
                                mAddFaceBtn.setSelected(true);
                            }
                        }, 200);
                    }
                }
                break;
            case R.id.btn_select_image: // 多图选择
                isEndPv = true;
                if (topicType == TYPE_NROMAL) {
                    addImageItemForGallery();
                } else if (topicType == TYPE_VIDEO) {
                    PvAnalyticsUtil.clubPublishVideoInsertButtonClickPV();
                    // Only one video is allowed; the plugin is launched only while no video path
                    // is stored.
                    if (TextUtils.isEmpty(videoBean.getVideoPath())) {
                        PluginUtil.launch2PublishVideo(this,true,"");
                    } else {
                        AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, "只允许插入一个视频");
                    }
                }
                break;
            case R.id.btn_take_photo: // 拍照
                isEndPv = true;
                addImageItemForCamera();
                break;
            case R.id.btn_request_location: // 地址
                isClickLocation = true;
                mPresenter.requestLocation();
                break;
            case R.id.btn_collapse_keyboard: // 收起
                handleBottomKeyBoard(v);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard and board, then swaps the list and the video form, the insert icon, the
     * camera and location buttons, and the page tracking. The video guide shows until it has been
     * dismissed once. Going back to text restores the location strip only if the user had
     * requested one and text is present, then refocuses the last entry.
     */
    private void changePublishView(boolean showVideoTopic) {
        hideBottomKeyBoard();
        mAddFaceBtn.setSelected(false);
        if (showVideoTopic) {
            mRecyclerView.setVisibility(View.GONE);
            mVideoContainer.setVisibility(View.VISIBLE);
            topicType = TYPE_VIDEO;
            mVideoOrPictureIndacator.setImageDrawable(getResources().getDrawable(R.drawable.bar_btn_icon_video));
            mTakePhoto.setVisibility(View.GONE);
            mAddLocationBtn.setVisibility(View.GONE);
            mLocationView.setVisibility(View.GONE);

            endPv();
            beginVideoTopicPv();

            // The guide is posted so the anchor icon has been laid out before the popup is placed
            // against it.
            if (!SpHelper.getBoolean(VIDEO_GUIDE)) {
                mVideoOrPictureIndacator.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuide4VideoTopic();
                    }
                });
            }

            iFocusView = mVideoDescription;
            setFaceViewCallBackListener(iFocusView);
            if (!isChangedView) {
                mVideoTitle.setFocusable(true);
                mVideoTitle.requestFocus();
                isChangedView = true;
                showKeyBoard(mVideoTitle);
            } else {
                mVideoDescription.requestFocus();
            }
        } else {
            endVideoTopicPv();

            beginPv(mBaseParams);

            mRecyclerView.setVisibility(View.VISIBLE);
            mVideoContainer.setVisibility(View.GONE);

            if (isClickLocation && mLocationTv != null && !TextUtils.isEmpty(mLocationTv.getText().toString().trim())) {
                mLocationView.setVisibility(View.VISIBLE);
            }

            topicType = TYPE_NROMAL;
            mVideoOrPictureIndacator.setImageDrawable(getResources().getDrawable(R.drawable.bar_btn_icon_pic));
            mTakePhoto.setVisibility(View.VISIBLE);
            mAddLocationBtn.setVisibility(View.VISIBLE);

            lastPositionRequestFocus(false);
            scrollToFocusPosition(false, false);
        }
    }

    /**
     * mEmojiFlag is reset first. A visible board is hidden; an open keyboard (old flag 1) is
     * hidden; with nothing open, text mode scrolls to the focused entry with the keyboard and
     * video mode shows the keyboard. The last case (flag 2 with the board hidden) refocuses the
     * last entry and opens the keyboard.
     */
    private void handleBottomKeyBoard(View v) {
        int lastFlag = mEmojiFlag;
        mEmojiFlag = 0;
        if (mFaceView.getVisibility() == View.VISIBLE) {
            mFaceView.setVisibility(View.GONE);
            mAddFaceBtn.setSelected(false);
            mCollapseKeyboard.setSelected(false);
        } else if (lastFlag == 1) {
            hideKeyBoard();
            mCollapseKeyboard.setSelected(false);
        } else if (lastFlag == 0) {
            if (topicType == TYPE_NROMAL) {
                scrollToFocusPosition(true, false);
            } else {
                showKeyBoard();
            }
        } else {
            lastPositionRequestFocus(false);
            scrollToFocusPosition(true, false);
        }
    }

    /**
     * 滚动到当前焦点位置
     */
    private void scrollToFocusPosition(boolean showKeyBorad, boolean isKeyBoardChange) {
        if (!mAdapter.isSortMode()) {
            LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int firstPostion = lm.findFirstVisibleItemPosition();
            int lastPosition = lm.findLastVisibleItemPosition();
            int nowFocusPosition = mEditFocusPosition + mAdapter.getHeadersCount();
            if (nowFocusPosition >= firstPostion && nowFocusPosition <= lastPosition) {
                // Every call in this activity passes false here, so the visible branch always
                // focuses the editor.
                if (!isKeyBoardChange) {
                    obtainFocus(findEditTextForPosition(mEditFocusPosition + mAdapter.getHeadersCount()));
                    adjustFoucsEditTextOffsetPosition();
                    if (showKeyBorad) {
                        showKeyBoard(getCurrentFocus());
                    }
                    if (iFocusView != null) {
                        iFocusView.setSelection(iFocusView.length());
                    }
                }
            } else {
                if (nowFocusPosition < firstPostion) {
                    nowFocusPosition -= 1;
                }
                smoothScrollToPosition(nowFocusPosition, 0, false);
                isShowKeyBorad = showKeyBorad;
            }
        }
    }

    private void adjustFoucsEditTextOffsetPosition() {
        if (iFocusView != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mAdapter.isSortMode()) {
                        try {
                            int lineHeight = iFocusView.getMeasuredHeight();
                            int[] loc = new int[2];
                            iFocusView.getLocationOnScreen(loc);

                            int[] bottomLoc = new int[2];
                            if (mLocationView.getVisibility() == View.VISIBLE) {
                                mLocationView.getLocationOnScreen(bottomLoc);
                                lineHeight += mLocationView.getMeasuredHeight();
                            } else {
                                mBottomBarLayout.getLocationOnScreen(bottomLoc);
                            }

                            int pos = iFocusView.getSelectionStart();
                            Layout layout = iFocusView.getLayout();

                            int line = layout.getLineForOffset(pos);

                            int referY = 0;
                            if (line == 0) {
                                if (loc[1] + iFocusView.getLineHeight() - bottomLoc[1] > 0) {
                                    referY = loc[1] + lineHeight - bottomLoc[1];
                                }
                            } else {
                                // For a caret on a later line, the scroll target comes from that
                                // line's baseline, so the caret line rather than the whole editor
                                // is brought above the bar.
                                int wantedY = layout.getLineBaseline(line);
                                float persentage = wantedY / line;
                                float ceil = (float)Math.ceil(wantedY + persentage);
                                referY = (int)(loc[1] + ceil - bottomLoc[1]);
                            }
                            if (referY > 0) {
                                mRecyclerView.smoothScrollBy(0, referY);
                            }
                            iFocusView.requestFocus();
                            iFocusView.setSelection(iFocusView.getSelectionStart());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * When the keyboard opens, the caret line's top (baseline plus the negative ascent) is checked
     * against the bottom of the title bar. For example, editor top 200, baseline 40 and ascent -30
     * give 210; with the bar ending at 250, it scrolls by -40 to reveal the line.
     */
    private void adjustFoucsEditTextOffsetPositionForTop() {
        if (iFocusView != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int titleBarLayoutHeight = mTitleBarLayout.getHeight();
                    int[] loc = new int[2];
                    iFocusView.getLocationOnScreen(loc);
                    int[] titleLoc = new int[2];
                    mTitleBarLayout.getLocationOnScreen(titleLoc);
                    int titleLocHeight = titleLoc[1] + titleBarLayoutHeight;

                    int pos = iFocusView.getSelectionStart();
                    Layout layout = iFocusView.getLayout();
                    if (layout != null) {
                        int line = layout.getLineForOffset(pos);
                        int wantedY = layout.getLineBaseline(line);
                        int wantedYBottom = layout.getLineAscent(line);

                        float referY = wantedY + wantedYBottom;
                        if ((loc[1] + referY) < titleLocHeight) {
                            mRecyclerView.smoothScrollBy(0, loc[1] + (int)referY - titleLocHeight);
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * 拍照插入图片
     */
    private void addImageItemForCamera() {
        if (mEditFocusPosition == 0 && iFocusView != null) { // 原生第一行
            int editIndex = iFocusView.getSelectionStart();
            mPresenter.insertImageEditTextWithPosition(2,
                    mEditFocusPosition, editIndex);
        } else if (mEditFocusPosition == -1 && iFocusView != null) { // 来自两个头
            mPresenter.addImageItem(-1, 2, false);
        } else if (mEditFocusPosition == mAdapter.getItemEntityCount() - 1 || iFocusView == null) { // 在末尾插
            mPresenter.addImageItem(-1, 2, false);
        } else { // 其他位置插
            int editIndex = iFocusView.getSelectionStart();
            mPresenter.insertImageEditTextWithPosition(2,
                    mEditFocusPosition, editIndex);
        }
        hideBottomKeyBoard();
    }

    /**
     * 相册插入图片 item
     */
    private void addImageItemForGallery() {
        if (mEditFocusPosition == 0 && iFocusView != null) { // 原生第一行
            int editIndex = iFocusView.getSelectionStart();
            mPresenter.insertImageEditTextWithPosition(1,
                    mEditFocusPosition, editIndex);
        } else if (mEditFocusPosition == -1 && iFocusView != null) { // 来自两个头
            mPresenter.addImageItem(-1, 1, false);
        } else if (mEditFocusPosition == mAdapter.getItemEntityCount() - 1 || iFocusView == null) { // 在末尾插
            mPresenter.addImageItem(-1, 1, false);
        } else { // 其他位置插
            int editIndex = iFocusView.getSelectionStart();
            mPresenter.insertImageEditTextWithPosition(1,
                    mEditFocusPosition, editIndex);
        }
        hideBottomKeyBoard();
    }

    /**
     * 发表帖子
     */
    private void publishTopic() {
        if (PublishPostUploadJobTools.getInstance().getUploading()) {
            if (type == NEW_TOPIC_ASK || type == DRAFT_NEW_ASK) {
                AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, "正在回答问题请稍后");
            } else {
                AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, "正在发帖请稍后");
            }
        } else {
            switch (type) {
                case NEW_TOPIC:
                case NEW_TOPIC_RENWU:
                case ARTICLE_TYPE: // 发新帖
                case DRAFT_NEW_TOPIC:
                case NEW_TOPIC_ASK: // 回答问题
                case DRAFT_NEW_ASK:
                    if (PermissionUtil.requestReadWriteExternalPermission(new PermissionUtil.BasePluginPermissionCallback(PublishTopicActivity.this) {
                        @Override
                        protected void onPermissionGranted(List<String> grantedPermissions) {
                            if (isPermissionAllEnable()) {
                                if (type == NEW_TOPIC_ASK || type == DRAFT_NEW_ASK) {
                                    if (uploadListener == null) {
                                        uploadListener = new UploadPercentListener();
                                        PublishPostUploadJobTools.getInstance().addReceive(uploadListener);
                                    }
                                    showProgressDialog(PublishTopicActivity.this);
                                }
                                mPresenter.publish(type, from, isSync);
                            }
                        }
                    })) {
                    }
                    break;
                case MODIFY_TOPIC:
                case DRAFT_MODIFY_TOPIC: // 重新编辑帖子
                    if (PermissionUtil.requestReadWriteExternalPermission(new PermissionUtil.BasePluginPermissionCallback(PublishTopicActivity.this) {
                        @Override
                        protected void onPermissionGranted(List<String> grantedPermissions) {
                            if (isPermissionAllEnable()) {
                                Intent data = new Intent();
                                data.putExtra("topicid", topicId);
                                setResult(RESULT_OK, data);
                                mPresenter.publishModifyTopic(type, isSync);
                            }
                        }
                    })) {
                    }
                    break;
            }
        }
    }

    /**
     * 处理表情键盘按钮
     */
    private void handleFaceKeyboardView() {
        if (mEmojiFlag == 0) { // 关闭
            mFaceView.setVisibility(View.VISIBLE);
            mEmojiFlag = 2;
            mAddFaceBtn.setSelected(true);
            mCollapseKeyboard.setSelected(true); // 收起图标显示
            scrollToFocusPosition(false, false);
        } else if (mEmojiFlag == 1) { // 键盘
            setEmojiVisible = true;
            mEmojiFlag = 2;
            hideKeyBoard();
            mAddFaceBtn.setSelected(true);
        } else if (mEmojiFlag == 2 || mFaceView.getVisibility() == View.VISIBLE) { // 表情
            mAddFaceBtn.setSelected(false);
            mEmojiFlag = 1;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            showKeyBoard(iFocusView);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    mFaceView.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    /**
     * 设置表情回调监听
     */
    private void setFaceViewCallBackListener(final EditText focusView) {
        if (iFocusView != null) {
            mFaceView.setOnFaceClickedListener(new FaceBoardView.OnFaceClickedListener() {
                // Click表情图标
                public void onFaceClicked(View view, String faceCode) {
                    FaceBoardView.insertFaceCodeInEditText(iFocusView, faceCode);
                }

                // Click回删图标
                public void onBackspaceClicked(View view) {
                    FaceBoardView.deletePreFaceCodeInEditText(iFocusView);
                }
            });
        }
    }

    /*****************************************
     * -----------KeyBoard Start---------- *
     ****************************************/
    /**
     * 隐藏键盘
     */
    @Override
    public void hideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard(View view) {
        if (view == null) {
            obtainFocus(findEditTextForPosition(mEditFocusPosition + mAdapter.getHeadersCount()));
        }
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************************
     * -----------KeyBoard End---------- *
     ****************************************/

    @Override
    public void notifyItemDataChanged(int position) {
        mAdapter.notifyItemChanged(position, mAdapter.getHeadersCount());
    }

    @Override
    public void smoothScrollToPosition(final int position, int delayMillis, boolean isRequestFocus) {
        if (isRequestFocus) {
            setEditFocusPosition(position);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.smoothScrollToPosition(position + mAdapter.getHeadersCount());
            }
        }, delayMillis);
    }

    /**
     * 统一更改editpositon
     */
    private void setEditFocusPosition(int position) {
        try {
            if (mPresenter.getPublishEntities().get(position).getType() == 1) {
                mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
            } else {
                mEditFocusPosition = position;
            }
        } catch (Exception e) {
            mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
        }
    }

    @Subscribe
    public void onEvent(FocusEvent event) {
        if (event.isHeader()) {
            mAddFaceBtn.setEnabled(false);
            iFocusView = event.getFocusEditView();
        } else {
            iFocusView = event.getFocusEditView();
            mAddFaceBtn.setEnabled(true);
        }
        if (event.getEditPosition() > 0) {
            mEditFocusPosition = event.getEditPosition() - mAdapter.getHeadersCount();
        } else {
            mEditFocusPosition = event.getEditPosition();
        }
        setFaceViewCallBackListener(iFocusView);
    }

    @Subscribe
    public void onEvent(DeleteTextBoxEvent event) {
        int position = event.getPosition() - mAdapter.getHeadersCount();
        mPresenter.deleteTextBox(position);
        mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
        hideKeyBoard();
    }

    @Subscribe
    public void onEvent(DeleteBoldTextBoxEvent event) {
        int position = event.getPosition() - mAdapter.getHeadersCount();
        mPresenter.deleteBoldTextBox(position);
        mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
        hideKeyBoard();
    }

    @Subscribe
    public void onEvent(MergeTextBoxEvent event) {
        int position = event.getPosition() - mAdapter.getHeadersCount();
        boolean merge = mPresenter.mergeTextBox(position);
        if (merge) {
            mEditFocusPosition = position;
            // 重新获取焦点，计算offset值
            requestFocus(mEditFocusPosition, null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iFocusView.setSelection(iFocusView.length());
                }
            }, 150);
            hideBottomKeyBoard();
        }
    }

    @Subscribe
    public void onEvent(MergeBoldTextBoxEvent event) {
        int position = event.getPosition() - mAdapter.getHeadersCount();
        boolean merge = mPresenter.mergeBoldTextBox(position);
        if (merge) {
            mEditFocusPosition = position;
            // 重新获取焦点，计算offset值
            requestFocus(mEditFocusPosition, null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iFocusView.setSelection(iFocusView.length());
                }
            }, 150);
            hideBottomKeyBoard();
        }
    }

    @Subscribe
    public void onEvent(EditTextChangedEvent event) {
        if (!mAdapter.isSortMode()) {
            TEXTTOTALCOUNT = mPresenter.statisticsEditTextCount();
            if (TEXTTOTALCOUNT < 0) {
                TEXTTOTALCOUNT = 0;
            }
            if (TEXTTOTALCOUNT < MAX_TEXT_COUNT) {
                isNotice = false;
            }
        }
    }

    @Subscribe
    public void onEvent(ContentToLengthEvent event) {
        if (!isNotice) {
            AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, getString(R.string.error_content_is_long));
            isNotice = true;
        }
    }

    @Override
    public void statisticsEditTextCountChanged(int lastCount) {
        TEXTTOTALCOUNT += lastCount;
    }

    @Override
    public void hideImageEditText(int position) {
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position
                + mAdapter.getHeadersCount());
        if (viewHolder instanceof ImageTextViewHolder) {
            ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder) viewHolder;
            imageTextViewHolder.expandableLayout.hide();
            mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
            iFocusView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topicType == TYPE_VIDEO) {
            beginVideoTopicPv();
        } else if (topicType == TYPE_NROMAL) {
            setPvEnabled(false);
            if (mPresenter != null) {
                mPresenter.startAutoSave();
            }
            isEndPv = false;
        }
    }

    private boolean isFirst;

    @Override
    protected void onPause() {
        super.onPause();
        if (topicType == TYPE_VIDEO) {
            endVideoTopicPv();
        } else if (topicType == TYPE_NROMAL) {
            mPresenter.stopAutoSave();
            if (!isEndPv)
                endPv();
        }
    }

    /****************************************
     * -----------Dialog Start---------- *
     ***************************************/
    public void showAlertDialog() {
        final AHCustomDialog mCustomDialog = new AHCustomDialog(this);
        mCustomDialog.setTitle(getResources().getString(R.string.dialog_title_hint));
        mCustomDialog.setMessage(getResources().getString(R.string.dialog_msg_save_draft));
        mCustomDialog.setOkBtnOnClickListener(getString(R.string.btn_yes), new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.saveDraft(true, isSync);
                showMsg(getString(R.string.msg_save_draft_success), -1);
                finish();
                mCustomDialog.dismiss();
                if (type == NEW_TOPIC_ASK) {
                    PvAnalyticsUtil.createClubQuesAnsRepModuleClickPv(1);
                } else { // 正常保存草稿
                    UmsAnalytics.postEventWithParams("club_send_posts", generatePVEventForPublish(0, 4));
                }
            }
        });
        mCustomDialog.setCancelBtnOnClickListener(getString(R.string.btn_no), new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.deleteDraft();
                finish();
                mCustomDialog.dismiss();
                UmsAnalytics.postEventWithParams("club_send_posts", generatePVEventForPublish(0, 5));
            }
        });
        mCustomDialog.show();
        //关闭任务
        if (uploadListener != null) {
            PublishPostUploadJobTools.getInstance().removeReceive(uploadListener);
            uploadListener = null;
        }
    }

    @Override
    public void showNoticeAlertDialog(String msg) {
        AHCustomDialog mCustomDialog = new AHCustomDialog(this);
        mCustomDialog.setTitle(getResources().getString(R.string.dialog_title_hint));
        mCustomDialog.setMessage(msg);
        mCustomDialog.setOkBtnOnClickListener(getResources().getString(R.string.i_see), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点提示返回内页
                finish();
            }
        });
        mCustomDialog.show();
    }

    /*****************************************
     * -----------Dialog End---------- *
     ****************************************/

    @Override
    public void finish() {
        LogUtil.e("pubdebug", "--------finish-----------");
        if (type == NEW_TOPIC_RENWU) { // 从web跳转社区任务
            String url = data.toString();
            String params = url.substring(url.indexOf("?") + 1);
            String[] propertyNames = params.split("&");
            JSONObject json = new JSONObject();
            try {
                for (int i = 0; i < propertyNames.length; i++) {
                    String[] kv = propertyNames[i].split("=");
                    json.put(kv[0], kv.length == 2 ? kv[1] : "");
                    if (i == propertyNames.length - 1) {
                        json.put("exitaction", USER_ACTION_CODE + ""); // 0->点击返回按钮 1->点击发布按钮
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.putExtra("native_async_dat", json.toString());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void dofinish() {
        setPvEnabled(true);
        if (type == NEW_TOPIC) {
            setResult(RESULT_OK);
        }
        if (type == NEW_TOPIC_ASK || type == DRAFT_NEW_ASK) {
            // not finish
        } else {
            finish();
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        mAdapter.onItemMove(fromPosition, toPosition, mAdapter.getHeadersCount());
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void setSortOffset(int position, int scaleHeight) {
        try {
            int titleBarLayoutHeight = mTitleBarLayout.getHeight();
            int[] loc = new int[2];
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
            View view = viewHolder.itemView.findViewById(R.id.image);
            view.getLocationOnScreen(loc);
            int[] loc2 = new int[2];
            mTitleBarLayout.getLocationOnScreen(loc2);
            mSortOffsetHeight = loc[1] - (loc2[1] + titleBarLayoutHeight + scaleHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(int position) {
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        lm.scrollToPositionWithOffset(position - 1, mSortOffsetHeight);
    }

    @Override
    public void onItemDroped(final int position) {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(position);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 取消拖拽
                if (mAdapter.isSortMode()) {
                    mAdapter.setSortMode(false);
                    mSortOffsetHeight = 0;
                    mPresenter.validatePublishEntities();
                    mEditFocusPosition = mPresenter.getPublishEntities().size() - 1;
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 收起表情
                if (mEmojiFlag != 0) {
                    int[] loc = new int[2];
                    mBottomBarLayout.getLocationOnScreen(loc);
                    float dY = initY - ev.getY();
                    if (Math.abs(dY) > mTouchSlop && initY < loc[1]) {
                        hideBottomKeyBoard();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideBottomKeyBoard();
    }

    /**
     * The video form always hides both the keyboard and the board. Text mode acts only when one of
     * them is open and hides just the one that mEmojiFlag recorded, after resetting the flag.
     */
    private void hideBottomKeyBoard() {
        if (topicType == TYPE_VIDEO) {
            hideKeyBoard();
            mFaceView.setVisibility(View.GONE);
            mCollapseKeyboard.setSelected(false);
        } else if (topicType == TYPE_NROMAL && mEmojiFlag != 0) { // 键盘或表情打开的状态
            int lastEmojiFlag = mEmojiFlag;
            mEmojiFlag = 0;
            switch (lastEmojiFlag) {
                case 1:
                    hideKeyBoard();
                    mCollapseKeyboard.setSelected(false); // 收起图标隐藏
                    break;
                case 2:
                    mFaceView.setVisibility(View.GONE);
                    mAddFaceBtn.setSelected(false);
                    mCollapseKeyboard.setSelected(false); // 收起图标隐藏
                    break;
            }
        }
    }

    /**
     * Shows the same loading state that initData sets for edits.
     */
    @Override
    public void onRequestStart() {
        mErrorLayout.setErrorType(4);
    }

    @Override
    public void onRequestSuccess() {
        mErrorLayout.dismiss();
    }

    @Override
    public void onRequestFailure() {
        mErrorLayout.setErrorType(1);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void onHeaderViewAttachedToWindow(HeaderViewHolder headerViewHolder) {
        final EditText editText = headerViewHolder.mTitleEdit;
        if (headerViewHolder.getAdapterPosition() - mAdapter.getHeadersCount() == mEditFocusPosition) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    obtainFocus(editText);
                }
            }, 50);
        }
    }

    @Override
    public void onHeaderViewDetachedFromWindow(HeaderViewHolder headerViewHolder) {
    }

    @Override
    public void onItemViewAttachedToWindow(BaseTopicViewHolder baseTopicViewHolder) {
        final EditText editText = baseTopicViewHolder.editText;
        if (baseTopicViewHolder.getAdapterPosition() - mAdapter.getHeadersCount() == mEditFocusPosition) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    obtainFocus(editText);
                    if (!mAdapter.isSortMode()) {
                        int index = editText.getText().length();
                        editText.setSelection(index);
                    }
                }
            }, 50);
        }
        if (baseTopicViewHolder instanceof ImageTextViewHolder) {
            ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder) baseTopicViewHolder;
            if (imageTextViewHolder.rayMenu.isExpanded()) {
                imageTextViewHolder.rayMenu.hide();
            }
        }
    }

    @Override
    public void onItemViewDetachedFromWindow(BaseTopicViewHolder baseTopicViewHolder) {
        if (baseTopicViewHolder instanceof ImageTextViewHolder) {
            ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder) baseTopicViewHolder;
            if (mEditFocusPosition == imageTextViewHolder.getAdapterPosition() - mAdapter.getHeadersCount()
                    && TextUtils.isEmpty(imageTextViewHolder.publishEntity.getContent())) {
                mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
                iFocusView = null;
                imageTextViewHolder.rayMenu.hide();
            }
        }
    }

    @Override
    public void onFooterViewAttachedToWindow(FooterViewHolder footerViewHolder) {
        mSaveTimeTv = footerViewHolder.mSaveTime;
    }

    @Override
    public void onFooterViewDetachedFromWindow(FooterViewHolder footerViewHolder) {
        mSaveTimeTv = null;
    }

    @Override
    public void navigationEditPicActivity(final PublishEntity publishEntity, final int position) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditImagePosition = position - mAdapter.getHeadersCount();
                Intent intent = new Intent();
                intent.setAction("com.calbedor.main.club.pic.rotate");
                intent.putExtra("url", publishEntity.getImage());
                intent.putExtra("smallUrl", publishEntity.getSmallImg());
                intent.putExtra("returnUrl", publishEntity.getReturnUrl());
                IntentHelper.startActivityForResult(PublishTopicActivity.this, intent, 2002);
            }
        }, 300);
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
    }

    @Override
    public void requestFocus(final int position, final View v) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (v != null) {
                    obtainFocus(v);
                } else {
                    obtainFocus(findEditTextForPosition(position));
                }

            }
        }, 100);
    }

    @Override
    public void cancleFocus() {
        obtainFocus(mFucosSubstitute);
    }

    @Override
    public void showKeyBoard() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFaceView.getVisibility() == View.VISIBLE) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            mFaceView.setVisibility(View.GONE);
                        }
                    }, 200);
                }
                showKeyBoard(getCurrentFocus());
            }
        }, 150);
    }

    public void onSkinChangedFragmentActivity() {
        mLine2.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor33"));
        mBottomBarLayout.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor31"));
        mAddFaceBtn.setImageDrawable(getResources().getDrawable(R.drawable.face_selector));
    }

    /**
     * The third argument of each put is the parameter's order in the event; the same pattern is
     * used by the builders below.
     */
    private ClubUmsParam generatePVEventForCancelPublish(int userid, int typeId) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(userid), 1);
        params.put("typeid", String.valueOf(typeId), 2);
        return params;
    }

    /**
     * mBaseParams and the label set here are what beginPv uses when tracking restarts in
     * changePublishView and onRestart.
     */
    private void createPvParamsForNewTopic(int userId) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(userId), 1);
        mBaseParams = params;
        setPvLabel("club_publish_new_topic");
    }

    private void createPvParamsForModifyTopic(int userId, int topicId) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(userId), 1);
        params.put("objectid", String.valueOf(topicId), 2);
        mBaseParams = params;
        setPvLabel("club_topic_reedit");
    }

    // 问答-回复
    private void createPvParamsForClubQuesAnsRep(int topicId) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("objectid", String.valueOf(topicId), 1);
        mBaseParams = params;
        setPvLabel("club_ques_ans_rep");
    }

    @Override
    public IPublishPresenter initializePresenter() {
        if (mPresenter == null)
            mPresenter = new PublishPresenterImpl(this, this, draftID, type);
        return mPresenter;
    }

    @Override
    public void lastPositionRequestFocus(boolean isEditImage) {
        cancleFocus();
        mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
        if (isEditImage) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideBottomKeyBoard();
                }
            }, 100);
        }
    }

    @Override
    public boolean isSortModel() {
        return mAdapter.isSortMode();
    }

    @Override
    public void setIsSyncStatus(int isSynctype) {
    }

    private ClubUmsParam generatePVEventForPublish(int objectId, int typeId) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(objectId), 2);
        params.put("typeid", String.valueOf(typeId), 3);
        return params;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (topicType == TYPE_NROMAL) {
            isViewCreated = true;
            if (!isEndPv) {
                restartCreatePv();
                beginPv(mBaseParams);
            }
        }
    }

    /**
     * ARTICLE_TYPE has no case here, so mBaseParams stays as initData left it for that type.
     */
    private void restartCreatePv() {
        switch (type) {
            case NEW_TOPIC: // 新贴
            case NEW_TOPIC_RENWU:
            case DRAFT_NEW_TOPIC:
                createPvParamsForNewTopic(userId);
                break;
            case DRAFT_NEW_ASK: // 草稿箱“问答-回答问题”
            case NEW_TOPIC_ASK:
                createPvParamsForClubQuesAnsRep(topicId);
                break;
            case MODIFY_TOPIC: // 重新编辑帖子
            case DRAFT_MODIFY_TOPIC:
                createPvParamsForModifyTopic(userId, topicId);
                break;
        }
    }

    /**
     * 帖子正在上传监听
     */
    class UploadPercentListener implements PublishPostUploadJobTools.UploadListener {

        @Override
        public void onUploadStart(String draftId, int postId) {

        }

        @Override
        public void onUploading(String text, String percent) {

        }

        /**
         * 回答上传完成
         */
        @Override
        public void onUploadFinish(String draftId, int topicId, boolean success) {
            // Success shows a toast, keeps publish disabled and finishes; failure re-enables
            // publish so the answer can be sent again.
            if (success) {
                AHCustomToast.makeTextShow(PublishTopicActivity.this, 1, "回答问题成功");
                PvAnalyticsUtil.createClubQuesAnsRepModuleClickPv(3);
                dismissProgressDialog(false);
                finish();
            } else {
                AHCustomToast.makeTextShow(PublishTopicActivity.this, 2, "回答问题失败");
                dismissProgressDialog(true);
            }
        }

        @Override
        public void onSuccessCallback(String json, String content, String savePath, String saveUrl) {

        }

        @Override
        public void onUploadFinish(int _id, String draftId, int select_index, String topicId, String error, boolean success) {

        }

        @Override
        public void onBackReplyJson(String json) {

        }

        @Override
        public void onNotifyList() {
        }


    }

    /**
     * The dialog cannot be cancelled, and publish stays disabled until dismissProgressDialog runs.
     */
    private void showProgressDialog(Context context) {
        mProgressDialog = new AHCustomProgressDialog(context);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("发送中...");
        mProgressDialog.show();
        mPublishBtn.setClickable(false);
    }

    private void dismissProgressDialog(boolean enable) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mPublishBtn.setClickable(enable);
    }

    /**
     * The trimmed title must be non-empty and at least 6 characters ("abcde" is rejected). A video
     * must be attached, and a board with id above 0 and a type is needed, or the chooser is
     * revealed. Then the manager starts at the given step (1 or 2 create the upload info, 3 the
     * cover, 4 the publish), and each success starts the next step.
     */
    private void uploadVideoTopic(final VideoBean videoBean, final int step) {
        if (NetUtil.CheckNetState()) {
            if (mVideoTitle != null) {
                String title = mVideoTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, "请输入标题");
                    return;
                } else if (title.length() < 6) {
                    AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, "标题过短");
                    return;
                } else {
                    videoBean.setTitle(title);
                }
            }
            videoBean.setContent(mVideoDescription.getText().toString().trim());
            if (TextUtils.isEmpty(videoBean.getVideoPath())) {
                AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, "请先插入视频");
            } else {
                if (clubEntity != null) {
                    if (clubEntity.getBbsId() <= 0 || TextUtils.isEmpty(clubEntity.getBbsType())) {
                        if (mBbsName.getVisibility() != View.VISIBLE) {
                            mBbsName.setVisibility(View.VISIBLE);
                        }
                        AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, "请选择一个论坛");
                        return;
                    } else {
                        videoBean.setBbsId("" + clubEntity.getBbsId());
                        videoBean.setBbsType(clubEntity.getBbsType());
                    }
                }
                final AHCustomProgressDialog dialog = new AHCustomProgressDialog(this);
                dialog.setMessage("正在上传");
                dialog.showProgressView(true);
                dialog.show();
                final UploadVideoTopicManager instance = UploadVideoTopicManager.getInstance();
                instance.setVideoBean(videoBean);
                instance.setUploadCount(0);
                instance.setDevicesId(AHDeviceUtils.getDeviceId(this));
                switch (step) {
                    case 1:
                    case 2:
                        instance.createVideoUploadInfo();
                        break;
                    case 3:
                        instance.uploadCoverImage();
                        break;
                    case 4:
                        instance.publishVideoTopic();
                        break;
                }
                instance.setListener(new UploadVideoTopicManager.UploadVideoListener() {
                    @Override
                    public void onSuccess(int step) {
                        switch (step) {
                            case 1:
                                instance.uploadVideoFile();
                                break;
                            case 2:
                                instance.uploadCoverImage();
                                break;
                            case 3:
                                instance.publishVideoTopic();
                                break;
                            case 4:
                                dialog.setProgress(100);
                                dialog.dismiss();
                                AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, "视频审核中，通过后生成视频帖子");
                                // On the final step, the image-text draft stored under this key is
                                // deleted if the text editor holds no content.
                                if (mPresenter != null && !mPresenter.hasContent()) {
                                    String draftId = mPresenter.getDraftId();
                                    if (ClubDraftDb.getInstance().draftIsExist(draftId)) {
                                        ClubDraftDb.getInstance().deleteDraftById(draftId);
                                    }
                                }
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int step, AHError error) {
                        dialog.dismiss();
                        // The failed step is kept so the next publish tap resumes there instead of
                        // re-uploading from the start.
                        currentVideoStep = step;
                        switch (step) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                String desc = "发布失败，请重新发布";
                                if (error != null && !TextUtils.isEmpty(error.errorMsg)) {
                                    // A generic network error keeps the default retry message; any
                                    // other server text is shown as is.
                                    if (!"Network Error!".equalsIgnoreCase(error.errorMsg)) {
                                        desc = error.errorMsg;
                                    }
                                }
                                AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, desc);
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        dialog.setProgress(progress);
                    }
                });
            }
        } else { // 当前网络不可用
            AHCustomToast.makeTextShow(PublishTopicActivity.this, 0, "当前网络不可用，请检查网络设置");
        }
    }

    /**
     * Shows a hint above the insert icon (raised 50dp) that closes after 3 seconds or on an
     * outside touch; either dismissal saves VIDEO_GUIDE, so it appears only until it has been
     * dismissed once.
     */
    private void showGuide4VideoTopic() {
        final AHPopupWindow popupWindow = new AHPopupWindow(this);
        popupWindow.setBackgroundDrawable(null);
        TextView textView = new TextView(this);//填充内容
        textView.setText("点击这里插入视频");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14F);
        textView.setBackground(getResources().getDrawable(R.drawable.video_guide_bg));
        popupWindow.setContentView(textView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(mVideoOrPictureIndacator, 0, -ScreenUtils.dpToPxInt(this, 50F));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SpHelper.commitBoolean(VIDEO_GUIDE, true);
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 3000);
    }

    // 视频帖页面pv开始
    private void beginVideoTopicPv() {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0), 1);
        UmsAgent.postPVBegin(this, "club_publish_video" + "_pv", "club_publish_video", null, params.getHashMap());
    }

    // 视频帖页面pv结束
    private void endVideoTopicPv() {
        UmsAgent.postPVEnd(this, "club_publish_video" + "_pv", "club_publish_video");
    }

    /**
     * Closes the recorder and editor screens, then stores the returned video and cover paths in
     * videoBean and shows the cover; intents without extras are ignored.
     */
    class SmallVideoBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            LittleVideoRecordActivityStackMgr.finishRecordAndEditActivityStack();
            if(intent!=null&&intent.getExtras()!=null){
                Bundle bundle=intent.getExtras();
                String imagePah=bundle.getString("imagepath");
                String videoPah=bundle.getString("videopath");
                String extraInfo=bundle.getString("lvextrainfo");
                String pipusemusic=bundle.getString("pipusemusic");
                LogUtil.e("PublishTopicActivity","imagePath "+imagePah + "  videoPah "+videoPah + " extraInfo "+extraInfo+ " music "+pipusemusic);
                videoBean.setVideoPath(videoPah);
                videoBean.setCoverImageLocalPath(imagePah);
                setVideoData(mVideoContent,imagePah,videoPah);
            }

        }
    }
}
