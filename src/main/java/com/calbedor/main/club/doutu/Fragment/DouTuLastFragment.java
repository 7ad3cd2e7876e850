/*
 * Shows a swipeable stack of image-post cards, fetched page by page from a recent-list request
 * filtered by the fragment's arguments, with a bottom bar for liking ("prize") and disliking
 * ("negative") the card on top. onCreate reads the filters, onCreateView wires the stack's
 * listeners and requests the first page, and each response hands cards to the stack and moves
 * mPageIndex, which the stack's load-more callback reuses. currentSelectBean is the card on top
 * and is shared by the bar, the like and dislike requests and loadData, while pageClpeBean keeps
 * the card just swiped away. Vote results change the bean in place and redraw the bar through
 * setBottomViewStyle. Login prompts go to the host DouTuMainActivity, and an OK result for
 * DOUTU_LOGIN_CODE reloads from the first page.
 */
package com.calbedor.main.club.doutu.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.doutu.activity.DouTuMainActivity;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.servant.DouTuAddNegativeServant;
import com.calbedor.main.club.doutu.servant.DouTuAddPriceServant;
import com.calbedor.main.club.doutu.servant.DouTuAddReportServant;
import com.calbedor.main.club.doutu.servant.DouTuRecentListServant;
import com.calbedor.main.club.doutu.view.TinderCardView;
import com.calbedor.main.club.doutu.view.TinderStackLayout;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

public class DouTuLastFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bottom bar with the like and dislike buttons; hidden whenever the empty view is shown and
     * shown again when a non-empty page arrives.
     */
    private LinearLayout dou_tu_last_bottom_view;

    private ImageView fragment_dou_tu_last_found_imag;

    /**
     * Container of the publish image, shown and hidden together with the bottom bar.
     */
    private RelativeLayout fragment_dou_tu_last_found_rela;

    private AHPictureView fragment_dou_tu_last_negative_image;

    private RelativeLayout fragment_dou_tu_last_negative_rela;

    private TextView fragment_dou_tu_last_negative_text;

    private AHPictureView fragment_dou_tu_last_prize_image;

    private RelativeLayout fragment_dou_tu_last_prize_real;

    private TextView fragment_dou_tu_last_prize_text;

    private View mEmptyView;

    private AHErrorLayout mErrorView;

    /**
     * Card stack; it holds the cards received so far, which the listeners read back through
     * getList().
     */
    TinderStackLayout mCardContainer;

    /**
     * Filter values from the arguments; each becomes "" when missing or empty, so query parameters
     * and requests never get null from them.
     */
    String mObjId;
    String mType;
    String mLabelId;
    String mLabelName;


    /**
     * Same value as the literal request code used when opening a card's detail screen;
     * onActivityResult does not act on it.
     */
    public final static int DOUTU_CODE = 4;

    /**
     * With RESULT_OK, this request code makes onActivityResult call reloadData.
     */
    public final static int DOUTU_LOGIN_CODE = 6;

    /**
     * 当前页
     */
    int mPageIndex = FIRST_PAGE;
    /**
     * Pages are 1-based; comparing mPageIndex with FIRST_PAGE decides between the full-screen
     * error layout and a toast.
     */
    private static final int FIRST_PAGE = 1;

    /**
     * 总页数
     */
    int mTotalPage;

    /**
     * Created on first use and reused for every page request; cancelled and cleared in onDestroy.
     */
    private DouTuRecentListServant mDouTuRecentListServant;


    /**
     * Replaced by a new instance on each dislike; onDestroy cancels whichever instance is held at
     * that moment.
     */
    private DouTuAddNegativeServant mDouTuAddNegativeServant;

    private DouTuAddPriceServant mDouTuAddPriceServant;

    /**
     * Created on first use and reused for every report request.
     */
    private DouTuAddReportServant mDouTuAddReportServant;

    /**
     * Set the first time the stack reaches its last card; reaching the last card again shows the
     * empty view. With 10 cards, the first arrival at position 9 only sets the flag, and the next
     * arrival at a last index shows the empty view.
     */
    boolean isLoadFinish;

    /**
     * Prefix of the detail link sent with a like; the card's info id is appended to it.
     */
    private final static String DOU_TU_DETAIL_SCHEME = "autohome://club/doutudetail?infoid=";

    /**
     * Info id from the arguments, 0 when absent, passed to every list request.
     */
    private int mInfoId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every filter field keeps its default: mInfoId 0 and the strings null.
        Bundle args = getArguments();
        if (args != null) {
            mInfoId = args.getInt("infoId");
            mType = TextUtils.isEmpty(args.getString("type")) ? "" : args.getString("type");
            mObjId = TextUtils.isEmpty(args.getString("objId")) ? "" : args.getString("objId");//要上传的论坛的版块字段
            mLabelId = TextUtils.isEmpty(args.getString("labelId")) ? "" : args.getString("labelId");
            mLabelName = TextUtils.isEmpty(args.getString("labelName")) ? "" : args.getString("labelName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not applied and the
        // fragment framework attaches the view itself.
        View view = inflater.inflate(R.layout.fragment_dou_tu_last, null);

        mCardContainer = (TinderStackLayout) view.findViewById(R.id.dou_tu_last_tinder_stack_view);
        mErrorView = (AHErrorLayout) view.findViewById(R.id.dou_tu_last_error_view);
        mEmptyView = view.findViewById(R.id.dou_tu_last_empty_view);
        dou_tu_last_bottom_view = (LinearLayout) view.findViewById(R.id.dou_tu_last_bottom_view);

        fragment_dou_tu_last_found_rela = (RelativeLayout) view.findViewById(R.id.fragment_dou_tu_last_found_rela);
        fragment_dou_tu_last_found_imag = (ImageView) view.findViewById(R.id.fragment_dou_tu_last_found_imag);

        fragment_dou_tu_last_negative_rela = (RelativeLayout) view.findViewById(R.id.fragment_dou_tu_last_negative_rela);
        fragment_dou_tu_last_prize_real = (RelativeLayout) view.findViewById(R.id.fragment_dou_tu_last_prize_real);

        fragment_dou_tu_last_negative_image = (AHPictureView) view.findViewById(R.id.fragment_dou_tu_last_negative_image);
        fragment_dou_tu_last_prize_image = (AHPictureView) view.findViewById(R.id.fragment_dou_tu_last_prize_image);

        fragment_dou_tu_last_negative_text = (TextView) view.findViewById(R.id.fragment_dou_tu_last_negative_text);
        fragment_dou_tu_last_prize_text = (TextView) view.findViewById(R.id.fragment_dou_tu_last_prize_text);

        // Only the image gets the click, not its container; the like and dislike containers get
        // the fragment as their listener, which setBottomViewStyle later removes or restores for
        // each card.
        fragment_dou_tu_last_found_imag.setOnClickListener(this);

        fragment_dou_tu_last_negative_rela.setOnClickListener(this);
        fragment_dou_tu_last_prize_real.setOnClickListener(this);

        // Publish button inside the empty view; it follows the same login-or-publish path as the
        // publish image but logs a different analytics event.
        TextView dou_tu__empty_publish = (TextView) view.findViewById(R.id.dou_tu_empty_publish);
        dou_tu__empty_publish.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PvAnalyticsUtil.createDouTuClubCommSendClickPv();
                // Logged-in users go straight to publishing, with mType parsed to an int and 0 if
                // it fails to parse; others are sent to the host's login, which assumes the host
                // is a DouTuMainActivity.
                if (UserHelper.isLogin()) {
                    if (isAdded()) {
                        PluginUtil.launchToPublishLightCommunity(getActivity(), mObjId, mLabelName, NumberFormatUtil.parseInt(mType, 0));
                    }
                } else {
                    if (isAdded()) {
                        ((DouTuMainActivity) getActivity()).getLoginForResult();
                    }
                }
            }
        });

        // The first request runs while the view is built, with mPageIndex at FIRST_PAGE, so the
        // loading state shows.
        getDouTuData(mPageIndex);

        // Fetches the next page only while mPageIndex is at most mTotalPage. Past the last page
        // the pending page-time record is cancelled instead.
        // The stack's listeners as its TinderStackLayout gives them, after DouTuLastFragment$2..$6:
        // page change, cars and user click do what $4..$6 do; load-more goes on while
        // mPageIndex <= mTotalPage and cancels past it, where $2 tests < and cancels nothing; a
        // page click opens the card at position, where $3 takes position - 1.
        mCardContainer.setOnLoadMoreDataListener(new TinderStackLayout.OnLoadMoreDataListener() {

            @Override
            public void onLoadMoreData() {
                if (mPageIndex <= mTotalPage) {
                    getDouTuData(mPageIndex);
                } else {
                    PageTimeUtils.getInstance().cancel(DouTuLastFragment.this);
                }
            }
        });

        mCardContainer.setOnPageClickListener(new TinderStackLayout.OnPageClickListener() {
            @Override
            public void onPageClick(int position, AHPictureView view) {
                // Nothing is opened when there are no cards or no view was tapped.
                List<DouTuBean> list = mCardContainer.getList();
                if (list == null || list.isEmpty() || view == null) {
                    return;
                }
                // A position outside the list falls back to the first card: position 7 with 5
                // cards opens card 0.
                DouTuBean douTuBean = (position >= 0 && position < list.size()) ? list.get(position) : list.get(0);
                // The detail URI carries the card's info id and checked flag, from=1 and all four
                // filter values.
                Uri uri = Uri.parse("autohome://club/doutudetail").buildUpon().appendQueryParameter("infoid", String.valueOf(douTuBean.getInfoId())).appendQueryParameter("ischecked", String.valueOf(douTuBean.getIsChecked())).appendQueryParameter("from", String.valueOf(1)).appendQueryParameter("type", mType).appendQueryParameter("objId", mObjId).appendQueryParameter("labelId", mLabelId).appendQueryParameter("labelName", mLabelName).build();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (isAdded()) {
                    // Request code 4 equals DOUTU_CODE.
                    IntentHelper.startActivityForResult(getActivity(), intent, 4);
                }
            }
        });

        // Swiping to a new card acts on the card just left: a like prizes it, a checked card is
        // reported.
        mCardContainer.setOnPageChangedListener(new TinderStackLayout.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position, boolean isLike) {
                try {
                    List<DouTuBean> list = mCardContainer.getList();
                    // The previous top card is kept before the top card is replaced, because the
                    // votes below act on the card just swiped away.
                    pageClpeBean = currentSelectBean;
                    // Only an in-range position changes the top card and redraws the bar.
                    if (position < list.size()) {
                        currentSelectBean = list.get(position);
                        setBottomViewStyle(list.get(position));
                    }
                    // Votes go out only for a logged-in user and a known previous card; the like
                    // is skipped if that card was already liked or disliked, and isPageChange=true
                    // keeps it silent.
                    if (UserHelper.isLogin() && list != null && !list.isEmpty() && pageClpeBean != null) {
                        if (pageClpeBean.getIsPrize() == 0 && pageClpeBean.getIsNegative() == 0 && isLike) {
                            addPrize(pageClpeBean, true);
                        }
                        if (1 == pageClpeBean.getIsChecked()) {
                            addReport(pageClpeBean);
                        }
                    }
                    // Reaching the last card when it is also the only card (position 0) shows the
                    // empty view at once; otherwise the empty view waits for a second arrival.
                    if (position == list.size() - 1) {
                        if (isLoadFinish || position == 0) {
                            showEmptyView();
                        }
                        isLoadFinish = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mCardContainer.setOnTinderCardViewCarsClickListener(new TinderCardView.OnCarsClickListener() {
            @Override
            public void onCarsClick(DouTuBean douTuBean) {
                // A null card is ignored.
                if (isAdded() && douTuBean != null) {
                    PluginUtil.viewCarsList(getActivity(), douTuBean.getSeriesid(), douTuBean.getThemetype(), douTuBean.getThemename());
                }
            }
        });

        mCardContainer.setOnTinderCardViewUserClickListener(new TinderCardView.OnUserClickListener() {
            @Override
            public void onClick(DouTuBean douTuBean) {
                if (isAdded()) {
                    // Opens the card owner's profile with the user id as a string and the flag
                    // "1".
                    PluginUtil.viewUserDetailInfo(getActivity(), String.valueOf(douTuBean.getUserId()), douTuBean.getUserName(), "1");
                }
            }
        });


        mErrorView.setActionListener(new AHErrorLayout.ActionListener() {
            @Override
            public void onActionClick() {
                // Switches the error layout to its loading state, then restarts from the first
                // page.
                mErrorView.setErrorType(4);
                reloadData();
            }
        });


        return view;
    }

    public void onSkinChangedFragment() {
    }


    /**
     * 获取斗图列表
     */
    final void getDouTuData(final int pageIndex) {
        // Every call passes mPageIndex, so this test matches the requested page; only the first
        // page shows the full-screen loading state.
        if (mPageIndex == FIRST_PAGE && mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            // 加载中
            mErrorView.setErrorType(4);
        }

        // When offline, no request is sent and mPageIndex is unchanged, so the next load-more asks
        // for the same page again.
        if (!NetUtil.CheckNetState()) {
            if (mPageIndex == FIRST_PAGE) {
                // 无网络
                mErrorView.setErrorType(1);
            } else {
                if (isAdded()) {
                    AHCustomToast.makeTextShow(getActivity(), (byte) 0, "当前网络不可用，请检查网络设置");
                }
            }
        } else {
            if (mDouTuRecentListServant == null) {
                mDouTuRecentListServant = new DouTuRecentListServant();
            }
            mDouTuRecentListServant.getRequestParams(mInfoId, pageIndex, mType, mObjId, new ResponseListener<ListDataResult<DouTuBean>>() {
                @Override
                public void onReceiveData(ListDataResult<DouTuBean> douTuBeanListDataResult, EDataFrom eDataFrom, Object o) {
                    // Page time is uploaded on any reply and cancelled on failure.
                    PageTimeUtils.getInstance().upload(DouTuLastFragment.this);
                    if (douTuBeanListDataResult != null) {
                        // An empty page hides the loader and shows the empty view, which also
                        // tells the host to change its publish button.
                        if (douTuBeanListDataResult.resourceList.isEmpty()) {
                            //空
                            mErrorView.setVisibility(View.GONE);
                            showEmptyView();
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            dou_tu_last_bottom_view.setVisibility(View.VISIBLE);
                            fragment_dou_tu_last_found_rela.setVisibility(View.VISIBLE);
                            // Only the first page sets the top card and draws the bar before
                            // handing the cards to the stack with the flag true; later pages pass
                            // false.
                            if (pageIndex == FIRST_PAGE) {
                                mErrorView.setVisibility(View.GONE);
                                //第一页
                                currentSelectBean = douTuBeanListDataResult.resourceList.get(0);
                                setBottomViewStyle(currentSelectBean);
                                mCardContainer.setDatas(douTuBeanListDataResult.resourceList, TinderStackLayout.SlidingType.SLIDING, true);
                            } else {
                                mCardContainer.setDatas(douTuBeanListDataResult.resourceList, TinderStackLayout.SlidingType.SLIDING, false);
                            }
                            // The next page comes from the response's Total plus one, not from
                            // pageIndex: Total 2 with pageCount 5 gives mPageIndex 3, and
                            // load-more keeps requesting until mPageIndex passes 5.
                            mTotalPage = douTuBeanListDataResult.pageCount;
                            mPageIndex = douTuBeanListDataResult.Total + 1;
                        }

                    } else {
                        //空
                        mErrorView.setVisibility(View.GONE);
                        // A null result shows the empty view directly and, unlike the empty-list
                        // case, does not notify the host.
                        mEmptyView.setVisibility(View.VISIBLE);
                        dou_tu_last_bottom_view.setVisibility(View.GONE);
                        fragment_dou_tu_last_found_rela.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(AHError error, Object o) {
                    super.onFailure(error, o);
                    PageTimeUtils.getInstance().cancel(DouTuLastFragment.this);
                    // After a failed request a later page index stays on the page that failed, while
                    // the first page stays at FIRST_PAGE. Only the first page switches the error
                    // layout to its offline state.
                    if (mPageIndex != FIRST_PAGE) {
                        mPageIndex = pageIndex;
                    } else {
                        mPageIndex = FIRST_PAGE;
                    }
                    if (mPageIndex == FIRST_PAGE) {
                        mErrorView.setErrorType(1);
                    } else {
                        if (isAdded()) {
                            AHCustomToast.makeTextShow(getActivity(), (byte) 0, "当前网络不可用，请检查网络设置");
                        }
                    }
                }

            });
        }
    }

    /**
     * 显示数据空view
     */
    final void showEmptyView() {
        // Does nothing before the view exists; otherwise hides the bar and publish image and calls
        // the host's onPublishButtonStatChange(false) if it is a DouTuMainActivity.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            dou_tu_last_bottom_view.setVisibility(View.GONE);
            fragment_dou_tu_last_found_rela.setVisibility(View.GONE);
            if (isAdded()) {
                if (getActivity() instanceof DouTuMainActivity) {
                    DouTuMainActivity dou_tu_list_activity = (DouTuMainActivity) getActivity();
                    dou_tu_list_activity.onPublishButtonStatChange(false);
                }
            }
        }
    }

    /**
     * 加踩
     *
     * @param infoId
     */

    private void addNegative(int infoId) {
        // User-initiated form: isPageChange false, so failures are shown as toasts.
        addNegative(infoId, false);
    }

    private void addNegative(int infoId, final boolean isPageChange) {
        // The offline toast appears only for a user-initiated call while attached; in every other
        // case the request is sent, even offline.
        if (!NetUtil.CheckNetState() && !isPageChange && isAdded()) {
            AHCustomToast.makeTextShow(getActivity(), (byte) 0, "当前网络不可用，请检查网络设置");
        } else {
            mDouTuAddNegativeServant = new DouTuAddNegativeServant();
            mDouTuAddNegativeServant.getRequestParams(infoId, new ResponseListener<Result<String>>() {
                @Override
                public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
                    // Any received reply marks the current top card as disliked, whatever the
                    // reply holds; the card is currentSelectBean, not the card whose infoId was
                    // sent.
                    addNegativeBottom();
                }

                @Override
                public void onFailure(AHError error, Object o) {
                    super.onFailure(error, o);
                    // Failures of swipe-triggered calls stay silent.
                    if (isPageChange) {

                    } else {
                        if (isAdded()) {
                            if (!TextUtils.isEmpty(error.errorMsg)) {
                                // Error messages longer than 4 characters use toast style 0 and
                                // shorter ones style 2: a 6-character message uses 0 and a
                                // 3-character one uses 2; an empty message shows the fixed
                                // fallback with style 2.
                                if (error.errorMsg.length() > 4) {
                                    AHCustomToast.makeTextShow(getActivity(), (byte) 0, error.errorMsg);
                                } else {
                                    AHCustomToast.makeTextShow(getActivity(), (byte) 2, error.errorMsg);
                                }
                            } else {
                                AHCustomToast.makeTextShow(getActivity(), (byte) 2, "踩失败");
                            }

                        }
                    }

                }
            });
        }
    }

    /**
     * Marks the top card disliked, adds one to its count and redraws, then removes both button
     * listeners and sets the filled dislike image explicitly, so the card can't be voted on twice.
     */
    private void addNegativeBottom() {
        //加踩
        currentSelectBean.setIsNegative(1);
        currentSelectBean.setNegativeCount(currentSelectBean.getNegativeCount() + 1);
        setBottomViewStyle(currentSelectBean);
        fragment_dou_tu_last_negative_rela.setOnClickListener(null);
        fragment_dou_tu_last_prize_real.setOnClickListener(null);

        fragment_dou_tu_last_negative_image.setImageDrawable(getResources().getDrawable(R.drawable.fragment_dou_tu_last_negative_image_clike_image));
        fragment_dou_tu_last_negative_image.setBackground(getResources().getDrawable(R.drawable.fragment_dou_tu_last_negative_image_clike));
    }

    /**
     * Takes an updated copy of the top card. If it newly became liked or disliked, the matching
     * bottom method runs first on the old bean, adding one to its count; then data becomes the top
     * card. Example: old isPrize 0 and data isPrize 1 runs addPrizeBottom, while later redraws use
     * data's counts.
     */
    public void loadData(DouTuBean data) {
        if (data != null && currentSelectBean != null) {
            if (currentSelectBean.getIsPrize() != data.getIsPrize() && data.getIsPrize() == 1) {
                addPrizeBottom();//点赞
            }

            if (currentSelectBean.getIsNegative() != data.getIsNegative() && data.getIsNegative() == 1) {
                addNegativeBottom();
            }
            currentSelectBean = data;
        }
    }

    public void reloadData() {
        // Resetting to FIRST_PAGE makes the request use the full-screen loading and error states.
        mPageIndex = FIRST_PAGE;
        getDouTuData(mPageIndex);
    }

    /**
     * 举报
     *
     * @param bean
     */
    final void addReport(DouTuBean bean) {
        // Offline with the fragment attached only shows a toast; otherwise the report is sent,
        // with success only logged and failures left to the listener's default handling.
        if (!NetUtil.CheckNetState() && isAdded()) {
            AHCustomToast.makeTextShow(getActivity(), (byte) 0, "当前网络不可用，请检查网络设置");
        } else {
            if (mDouTuAddReportServant == null) {
                mDouTuAddReportServant = new DouTuAddReportServant();
            }
            mDouTuAddReportServant.getRequestParams(bean.getInfoId(), new ResponseListener<Result<String>>() {

                @Override
                public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
                    LogUtil.e("成功");
                }

            });
        }

    }

    /**
     * 加赞
     *
     * @param bean
     */
    private void addPrize(DouTuBean bean) {
        // User-initiated form: isPageChange false, so results and failures are shown as toasts.
        addPrize(bean, false);
    }

    /**
     * Fixed message text sent with every like request.
     */
    private static final String unicode = "\u8d5e\u4e86\u4f60\u7684\u56fe\u7247";

    /**
     * 加赞
     *
     * @param bean
     */
    final void addPrize(DouTuBean bean, final boolean isPageChange) {
        // Same rule as addNegative: the offline toast appears only for a user-initiated call while
        // attached; otherwise the request is sent.
        if (!NetUtil.CheckNetState() && !isPageChange && isAdded()) {
            AHCustomToast.makeTextShow(getActivity(), (byte) 0, "当前网络不可用，请检查网络设置");
        } else {
            mDouTuAddPriceServant = new DouTuAddPriceServant();

            // Sends the card owner's user id, the info id, the fixed text, the cover image and the
            // detail link made from DOU_TU_DETAIL_SCHEME plus the info id.
            mDouTuAddPriceServant.getRequestParams(bean.getUserId(), bean.getInfoId(), unicode, bean.getCoverImg(), DOU_TU_DETAIL_SCHEME + bean.getInfoId(), new ResponseListener<Result<String>>() {
                @Override
                public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
                    if (isPageChange) {

                    } else {
                        // Only returncode 0 marks the top card liked; a non-empty server message
                        // is shown either way.
                        if (stringResult.returncode == 0) {
                            addPrizeBottom();
                        }
                        if (isAdded()) {
                            if (!TextUtils.isEmpty(stringResult.message)) {
                                AHCustomToast.makeTextShow(getActivity(), (byte) 0, stringResult.message);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(AHError error, Object o) {
                    super.onFailure(error, o);
                    // Failures of swipe-triggered likes stay silent; user-initiated ones use the
                    // same toast rules as dislikes.
                    if (isPageChange) {

                    } else {
                        if (isAdded()) {
                            if (!TextUtils.isEmpty(error.errorMsg)) {
                                if (error.errorMsg.length() > 4) {
                                    AHCustomToast.makeTextShow(getActivity(), (byte) 0, error.errorMsg);
                                } else {
                                    AHCustomToast.makeTextShow(getActivity(), (byte) 2, error.errorMsg);
                                }
                            } else {
                                AHCustomToast.makeTextShow(getActivity(), (byte) 2, "点赞失败");
                            }

                        }
                    }

                }
            });
        }
    }


    /**
     * Mirror of addNegativeBottom: marks the top card liked, adds one to its count, redraws,
     * removes both listeners and sets the filled like image.
     */
    private void addPrizeBottom() {
        //点赞
        currentSelectBean.setIsPrize(1);
        currentSelectBean.setPrizeCount(currentSelectBean.getPrizeCount() + 1);
        setBottomViewStyle(currentSelectBean);
        fragment_dou_tu_last_negative_rela.setOnClickListener(null);
        fragment_dou_tu_last_prize_real.setOnClickListener(null);

        fragment_dou_tu_last_prize_image.setImageDrawable(getResources().getDrawable(R.drawable.fragment_dou_tu_last_prize_image_clike_image));
        fragment_dou_tu_last_prize_image.setBackground(getResources().getDrawable(R.drawable.fragment_dou_tu_last_prize_image_clike));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any pending list, dislike and like requests and clears their references.
        if (mDouTuRecentListServant != null) {
            mDouTuRecentListServant.cancel();
            mDouTuRecentListServant = null;
        }

        if (mDouTuAddNegativeServant != null) {
            mDouTuAddNegativeServant.cancel();
            mDouTuAddNegativeServant = null;
        }

        if (mDouTuAddPriceServant != null) {
            mDouTuAddPriceServant.cancel();
            mDouTuAddPriceServant = null;
        }
    }

    /**
     * Card on top of the stack; set from the first page, from swipes to an in-range position and
     * from loadData, and null until then.
     */
    DouTuBean currentSelectBean;
    /**
     * Card on top before the latest swipe, used only by the page-change listener.
     */
    DouTuBean pageClpeBean;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_dou_tu_last_negative_rela:
                //点击 加踩图标
                negativeClick();
                break;

            case R.id.fragment_dou_tu_last_prize_real:
                //点击加赞图片
                prizeClick();
                break;

            // Publish image: logged-in users go to publishing, others to the host's login; this
            // branch casts the host without an isAdded check.
            case R.id.fragment_dou_tu_last_found_imag:
                PvAnalyticsUtil.createClubCommHotListSendClickPV("1");
                if (UserHelper.isLogin()) {
                    if (isAdded()) {
                        PluginUtil.launchToPublishLightCommunity(getActivity(), mObjId, mLabelName, NumberFormatUtil.parseInt(mType, 0));
                    }
                } else {
                    ((DouTuMainActivity) getActivity()).getLoginForResult();
                }
                break;
            default:

                break;
        }
    }

    private void prizeClick() {
        // Taps are ignored while the empty view is visible; otherwise the like is logged and sent
        // for the top card, or login is requested.
        if ((mEmptyView != null) && (mEmptyView.getVisibility() == View.VISIBLE)) {

        } else {
            PvAnalyticsUtil.createDouTuClubCommPageZanClickPv("1");
            if (UserHelper.isLogin()) {
                addPrize(currentSelectBean);
            } else {
                if (isAdded()) {
                    ((DouTuMainActivity) getActivity()).getLoginForResult();
                }
            }
        }
    }

    private void negativeClick() {
        // Same rules as prizeClick, for the dislike on the top card.
        if ((mEmptyView != null) && (mEmptyView.getVisibility() == View.VISIBLE)) {

        } else {
            PvAnalyticsUtil.createDouTuClubCommPageCaiClickPv("1");
            if (UserHelper.isLogin()) {
                addNegative(currentSelectBean.getInfoId());
            } else {
                if (isAdded()) {
                    ((DouTuMainActivity) getActivity()).getLoginForResult();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled; after a login result the list restarts from the first page.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case DOUTU_LOGIN_CODE:
                    //跳转前登录
                    reloadData();
                    break;

                default:
                    break;
            }
        }
    }


    final void setBottomViewStyle(DouTuBean bean) {
        if (bean != null) {
            // Counts are shown when the card is liked or disliked, or when the top card's owner is
            // the logged-in user; when nobody is logged in the owner id is compared with 0. The
            // owner check reads currentSelectBean, not bean.
            setLikeAndDislikeText(formatCountNumber(bean.getPrizeCount()), formatCountNumber(bean.getNegativeCount()),
                    bean.getIsNegative() == 1 || bean.getIsPrize() == 1 || currentSelectBean.getUserId() == (UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0) ? true : false,
                    bean.getIsNegative(), bean.getIsPrize(), bean.getIsChecked());

            // Runs after setLikeAndDislikeText, so this decides the final listeners: with
            // ischecked 1 and isPrize 1 the switch there restores them and this line removes them
            // again.
            if (bean.getIsNegative() == 1 || bean.getIsPrize() == 1 || bean.getIsChecked() == 0) {
                fragment_dou_tu_last_negative_rela.setOnClickListener(null);
                fragment_dou_tu_last_prize_real.setOnClickListener(null);
            } else {
                fragment_dou_tu_last_negative_rela.setOnClickListener(DouTuLastFragment.this);
                fragment_dou_tu_last_prize_real.setOnClickListener(DouTuLastFragment.this);
            }
        }
    }

    /**
     * sign picks between the formatted counts and the fixed labels; the filled images need sign as
     * well as the matching vote flag.
     */
    private void setLikeAndDislikeText(String dnum, String snum, boolean sign, int isNegative, int isPrize, int ischeck) {

        if (fragment_dou_tu_last_prize_text != null) {
            fragment_dou_tu_last_prize_text.setText(sign ? dnum : "我喜欢");
        }

        if (fragment_dou_tu_last_negative_text != null) {
            fragment_dou_tu_last_negative_text.setText(sign ? snum : "一般般");
        }

        if (fragment_dou_tu_last_prize_image != null && isAdded()) {
            if (sign && isPrize == 1) {
                fragment_dou_tu_last_prize_image.setImageDrawable(getResources().getDrawable(R.drawable.fragment_dou_tu_last_prize_image_clike_image));
                fragment_dou_tu_last_prize_image.setBackground(getResources().getDrawable(R.drawable.fragment_dou_tu_last_prize_image_clike));
            } else {
                fragment_dou_tu_last_prize_image.setImageDrawable(getResources().getDrawable(R.drawable.fragment_dou_tu_last_prize_image_unclike_image));
                fragment_dou_tu_last_prize_image.setBackground(getResources().getDrawable(R.drawable.fragment_dou_tu_last_prize_image_unclike));
            }
        }

        if (fragment_dou_tu_last_negative_image != null && isAdded()) {
            if (sign && isNegative == 1) {
                fragment_dou_tu_last_negative_image.setImageDrawable(getResources().getDrawable(R.drawable.fragment_dou_tu_last_negative_image_clike_image));
                fragment_dou_tu_last_negative_image.setBackground(getResources().getDrawable(R.drawable.fragment_dou_tu_last_negative_image_clike));
            } else {
                fragment_dou_tu_last_negative_image.setImageDrawable(getResources().getDrawable(R.drawable.fragment_dou_tu_last_negative_image_unclike_image));
                fragment_dou_tu_last_negative_image.setBackground(getResources().getDrawable(R.drawable.fragment_dou_tu_last_negative_image_unclike));
            }
        }
        // -1 makes both buttons invisible while keeping their space; 0 removes and 1 restores the
        // listeners; any other value leaves them as they are.
        switch (ischeck) {
            case -1:
                fragment_dou_tu_last_negative_rela.setVisibility(View.INVISIBLE);
                fragment_dou_tu_last_prize_real.setVisibility(View.INVISIBLE);
                break;

            case 0:
                fragment_dou_tu_last_negative_rela.setOnClickListener(null);
                fragment_dou_tu_last_prize_real.setOnClickListener(null);
                break;

            case 1:
                fragment_dou_tu_last_negative_rela.setOnClickListener(DouTuLastFragment.this);
                fragment_dou_tu_last_prize_real.setOnClickListener(DouTuLastFragment.this);
                break;
        }

    }


    /**
     * Values above 9999 are divided by 10000 as ints before conversion, then "w" is appended:
     * 12345 gives 1, shown as "1.0w"; 9999 stays "9999".
     */
    private String formatCountNumber(int fansNumber) {
        /**
         * 10000以上显示w
         */
        String other;
        if (fansNumber > 9999) {
            double temp = fansNumber / 10000;
            other = String.valueOf(temp) + "w";
        } else {
            other = String.valueOf(fansNumber);
        }
        return other;
    }
}
