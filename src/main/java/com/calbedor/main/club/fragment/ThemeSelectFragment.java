/*
 * Shows a list of clubs for the user to pick from. It loads either the hot-club list or the
 * theme-club list depending on the "from" argument, and sends a tapped club to one of several
 * outcomes. onCreateView hands its body to the AspectJ injector through AjcClosure1, which calls
 * onCreateView_aroundBody0; that body reads the arguments, binds the views, starts one of the two
 * loads and installs the click handlers. Both loaders share responseListener and feed
 * onPostExecute, which fills themeAdapter; a successful load also builds mPvParams for page-view
 * reporting. onDestroy cancels whichever servant was created and drops the shared listener.
 */
package com.calbedor.main.club.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.adapter.ThemeSelectAdapter;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.ThemeClubServant;
import com.calbedor.main.club.servant.ThemeHotClubServant;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 主题列表
 */
public class ThemeSelectFragment extends BaseFragment implements
        AbsListView.OnScrollListener,RefreshableTopViewHolder {

    // join point static parts used by the woven aspects
    private static JoinPoint.StaticPart createViewStaticPart;
    /**
     * Describes the onCreate execution; it is built once in the static initializer and passed to
     * VisitPathTracer on every onCreate.
     */
    private static JoinPoint.StaticPart createStaticPart;

    private ListView themeClubView;
    private ImageView close;
    ThemeSelectAdapter themeAdapter;
    private View mainView;
    private ThemeHotClubServant hotClubServant;
    private ThemeClubServant themeClubServant;
    private ResponseListener responseListener;
    /**
     * Only the hot-club path reads and clears this flag, so only the first non-null hot-club
     * response builds page-view params.
     */
    private boolean isLoadData = true;// 第一次加载热门俱乐部默认发送pv（是否为真正的页面展示）
    /**
     * When equal to "carfriend", item taps open the car-friend flow instead of returning a result
     * or opening a topic list; the value is also passed to the adapter.
     */
    String from_carfriend = "";
    /**
     * One club id, or several joined by commas, taken from the "created_carfriend_clubid" argument
     * and checked by isContainClubId.
     */
    private String clubId = "";
    private static final String FROM = "from";
    private RefreshableTopView refreshTopview;
    ClickUtil clickUtil;
    private TextView tv_title;
    private RelativeLayout titleLayout;
    /**
     * Read from the same FROM argument as fromArgument. "3" or "4" picks the hot-club page-view
     * label, and "publish" makes item taps return the club as an activity result.
     */
    String from;

    /**
     * 空白页面
     */
    private AHErrorLayout errorView;

    static {
        initStaticParts();
    }

    /**
     * Runs once from the static block, so both static parts exist before onCreate or onCreateView
     * pass them to Factory.makeJP.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("ThemeSelectFragment.java", ThemeSelectFragment.class);
        createViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.ThemeSelectFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 69);
        createStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.club.fragment.ThemeSelectFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 288);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Packs the receiver and the three arguments into a join point that the injector can
        // inspect.
        JoinPoint point = Factory.makeJP(createViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // The order is fixed: AjcClosure1.run reads index 0 as the fragment,
        // then the inflater, container, bundle and join point.
        Object[] closureState = {this, inflater, container, savedInstanceState, point};
        // the injector runs the real body through the closure
        return injector.aroundAllFragmentCreateView(new AjcClosure1(closureState)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Returns true when itemClubId equals clubId or, if clubId contains commas, any one of its
     * pieces. For example, clubId "12,34" with itemClubId "34" gives true, while "3" gives false
     * because whole pieces are compared. The loop keeps going after a match, so a single matching
     * piece is enough.
     */
    final boolean isContainClubId(String itemClubId) {
        boolean status = false;
        if (clubId.contains(",")) {
            String[] cId = clubId.split(",");
            for (String id : cId) {
                if (itemClubId.equals(id)) {
                    status = true;
                }
            }
        } else {
            if (itemClubId.equals(clubId)) {
                status = true;
            }
        }

        return status;
    }
    /**
     * Requests the theme-club list with ReadCacheAndNet, so onReceiveData may run once for cached
     * data and again for network data. Each delivery refills the list and rebuilds the page-view
     * params. It also replaces responseListener, the field that onDestroy clears.
     */
    final void getThemeClub(){
        themeClubServant = new ThemeClubServant();
        responseListener = new ResponseListener<ListDataResult<ClubEntity>>() {

            @Override
            public void onReceiveData(ListDataResult<ClubEntity> data, EDataFrom eDataFrom, Object tag) {
                if(data != null){
                    onPostExecute(data.getResourceList());
                    createThemeClubPvParams();
                    // The page view starts here only while the menu is visible; otherwise
                    // setMenuVisibility passes mPvParams on when the fragment becomes visible.
                    if(isMenuVisable()){
                        endCurrentDataBeginPv(mPvParams);
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error,tag);
                // The failure can arrive after the fragment is detached, so it returns before
                // touching any views.
                if (!isAdded()) {
                    return;
                }
                // The tip appears half a second later and stays for 2000 ms. Attachment is checked
                // again inside run because the fragment can be removed during the delay.
                themeClubView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        TipViewController.showTip(ThemeSelectFragment.this, "当前网络不可用,请检查网络设置", 2000);
                    }
                }, 500);
            }
        };
        themeClubServant.getRequestParams(
                AHBaseServant.ReadCachePolicy.ReadCacheAndNet, true, responseListener);
    }
    /**
     * With no network it shows the error layout at once and sends no request. The error layout's
     * retry actions call back into this method when fromArgument is "4".
     */
    final void getHotClub() {
        if (!NetUtil.CheckNetState()) {
            themeClubView.setVisibility(View.GONE);

            errorView.setErrorType(1);
            errorView.setVisibility(View.VISIBLE);
        } else {
            hotClubServant = new ThemeHotClubServant();
            responseListener = new ResponseListener<List<ClubEntity>>() {

                @Override
                public void onReceiveData(List<ClubEntity> data, EDataFrom eDataFrom, Object tag) {
                    if (data != null) {
                        onPostExecute(data);
                        // Only the first non-null response builds and reports page-view params;
                        // the flag is then cleared for the fragment's lifetime.
                        if (isLoadData) {
                            createHotClubPvParams();
                            if(isMenuVisable()){
                                endCurrentDataBeginPv(mPvParams);
                            }
                        }
                        isLoadData = false;
                    }
                }


                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    // Leaves the same state as the offline branch, with the list hidden and the
                    // error layout shown, so the retry actions behave the same either way.
                    if (isAdded()) {
                        themeClubView.setVisibility(View.GONE);

                        errorView.setErrorType(1);
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            };
            hotClubServant.getRequestParams(responseListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Records the fragment's creation with VisitPathTracer before the base class runs
        // onCreate.
        JoinPoint point = Factory.makeJP(createStaticPart, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
    }

    public void onSkinChangedFragment() {
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void setMenuVisibility( boolean menuVisible){
        super.setMenuVisibility(menuVisible);
        // mPvParams holds whatever the last successful load built; this hands it on each time the
        // fragment becomes visible.
        if(menuVisible){
            addPvForMenuVisible(mPvParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each servant is created only when its load path runs, so either one may never have been
        // set.
        if (hotClubServant != null) {
            hotClubServant.cancel();
        }
        if (themeClubServant != null) {
            themeClubServant.cancel();
        }
        if (responseListener != null) {
            responseListener = null;
        }
    }

    /**
     * Any delivery makes the list visible. An empty or null list leaves the adapter's earlier rows
     * in place rather than clearing them.
     */
    private void onPostExecute(List<ClubEntity> entities) {
        if (themeClubView.getVisibility() != View.VISIBLE) {
            themeClubView.setVisibility(View.VISIBLE);
        }
        if (entities != null && !entities.isEmpty()) {
            themeAdapter.initData(entities);
            themeAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 生成热门俱乐部pv
     */
    private void createHotClubPvParams(){
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()),1);
        // Only from "3" or "4" sets a label here; any other value leaves the current label
        // unchanged.
        if ("3".equalsIgnoreCase(from)) {
            setPvLabel("club_topic_club_list");
        } else if ("4".equalsIgnoreCase(from)) {
            setPvLabel("hot_club_list");
        }
        mPvParams = params;
        // Unlike the onCreateView code that reads fromArgument, this read of getArguments() has no
        // null check.
        String page = getArguments().getString("page");
        if ("1".equalsIgnoreCase(page)) {
            setIsExistViewPage(true);
        }
    }

    /**
     * 生成主题俱乐部的pv
     */
    private void createThemeClubPvParams(){
    	// Unlike the hot-club version, this always uses the club_topic_club_list label regardless
    	// of from.
    	ClubUmsParam params = new ClubUmsParam();
    	params.put("userid", String.valueOf(UmsAnalytics.getUserId()),1);
		setPvLabel("club_topic_club_list");
		mPvParams = params;
		String page = getArguments().getString("page");
		if("1".equalsIgnoreCase(page)){
			setIsExistViewPage(true);
		}
    }

    /**
     * 点击item上报数据 
     * @param objId 俱乐部id
     * @param position list列表的位置
     */
    final void createItemClickPvForHotClub(int objId, int position){
        // The click handler passes position + 1, so the first row is reported as position 1,
        // alongside the user id and the club's bbsId.
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()),1);
        params.put("position", String.valueOf(position), 2);
        params.put("objectid", String.valueOf(objId), 3);
        UmsAnalytics.postEventWithParams("hot_club_list_page", params);
    }

    /**
     * 传递过来的标记，确定 是哪里传来的，热门俱乐部传的是 4
     */
    private String fromArgument;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwards each scroll to the top tip view with the first visible row; the view is looked
        // up by id and checked before use.
        if (refreshTopview != null ) {
            refreshTopview.onScroll(view, firstVisibleItem);
        }
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        // Satisfies RefreshableTopViewHolder; getThemeClub passes this fragment to
        // TipViewController.showTip when a load fails.
        return refreshTopview;
    }
    /**
     * Holds the real onCreateView work. It is static so AjcClosure1 can call it with the fragment
     * passed as the first parameter. getArguments() is used at the top without a null check.
     */
    static final View onCreateView_aroundBody0(ThemeSelectFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.mainView = inflater.inflate(R.layout.theme_select, container, false);
        fragment.from_carfriend = fragment.getArguments().getString("from_carfriend");
        fragment.clubId = fragment.getArguments().getString("created_carfriend_clubid");
        fragment.from = fragment.getArguments().getString(FROM);
        fragment.clickUtil=new ClickUtil();
        fragment.themeClubView = (ListView) fragment.mainView.findViewById(R.id.lvtheme);
        fragment.refreshTopview =(RefreshableTopView)fragment.mainView.findViewById(R.id.refreshable_topView);
        // The fragment itself receives the list's scroll events and forwards them to
        // refreshTopview.
        fragment.themeClubView.setOnScrollListener(fragment);
        fragment.close = (ImageView) fragment.mainView.findViewById(R.id.iv_theme_club_select_close);
        fragment.titleLayout=(RelativeLayout)fragment.mainView.findViewById(R.id.theme_select_title_layout);
        fragment.tv_title=(TextView)fragment.mainView.findViewById(R.id.tv_title);

        fragment.errorView = (AHErrorLayout) fragment.mainView.findViewById(R.id.error_layout);
        // Both retry actions repeat whichever load matches fromArgument: hot clubs for "4", theme
        // clubs otherwise.
        fragment.errorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                if (String.valueOf(4).equalsIgnoreCase(fragment.fromArgument)) {
                    fragment.getHotClub();
                } else {
                    fragment.getThemeClub();
                }
            }

            @Override
            public void onNoDataStatusAction(View view) {
                if (String.valueOf(4).equalsIgnoreCase(fragment.fromArgument)) {
                    fragment.getHotClub();
                } else {
                    fragment.getThemeClub();
                }
            }

        });

        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            fragment.fromArgument = arguments.getString(FROM);
        }
        if (arguments != null) {
            // showTitle defaults to "1"; any other value hides the title bar.
            if (!arguments.getString("showTitle", "1").equalsIgnoreCase("1")) {
                fragment.titleLayout.setVisibility(View.GONE);
            }
        }
        // fromArgument "4" selects the hot-club title and load. Every other value loads theme
        // clubs, titled by whether from_carfriend is "carfriend".
        if (String.valueOf(4).equalsIgnoreCase(fragment.fromArgument)) {
            fragment.tv_title.setText(fragment.getResources().getString(R.string.hot_club));
            fragment.getHotClub();
        } else {
            if(!TextUtils.isEmpty(fragment.from_carfriend) && fragment.from_carfriend.equals("carfriend")){
                fragment.tv_title.setText(fragment.getString(R.string.select_interest));
            }else{
                fragment.tv_title.setText("主题论坛");
            }

            fragment.getThemeClub();
        }
        // This single adapter is later refilled by onPostExecute on every data delivery.
        fragment.themeAdapter = new ThemeSelectAdapter(fragment.getActivity(),fragment.from_carfriend);
        fragment.themeClubView.setAdapter(fragment.themeAdapter);

        fragment.themeClubView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // A tap within 2000 ms of the previous accepted one is dropped.
                if(fragment.clickUtil!=null && fragment.clickUtil.isFastDoubleClick(2000)){
                    // fast repeated clicks are ignored
                }else {
                    ClubEntity club = (ClubEntity) fragment.themeAdapter.getItem(position);
                    // There are three outcomes. Car-friend mode launches the car-friend plugin
                    // unless the club is one the user already created. "publish" returns name,
                    // bbsId and bbsType with RESULT_OK. Otherwise TopicListActivity opens with the
                    // club entity. Every branch that leaves finishes the host activity.
                    if (fragment.from_carfriend != null && fragment.from_carfriend.equals("carfriend")) {
                        // A match against the created club ids only shows a toast and keeps the
                        // screen open.
                        if (fragment.isContainClubId("" + club.getBbsId())) {
                            AHCustomToast
                                    .makeTextShow(fragment.getActivity(), 0, fragment.getString(R.string.you_created_this_carfriendgroup));
                        } else {
                            PluginUtil.launchToCarFriend(fragment.getActivity(), club.getBbsId());
                            fragment.getActivity().finish();
                        }
                    }else {
                        if (!TextUtils.isEmpty(fragment.from) && fragment.from.equalsIgnoreCase("publish") && fragment.isAdded() && club != null) {
                            Intent intent = new Intent();
                            intent.putExtra("name", club.getBbsName());
                            intent.putExtra("bbsId", club.getBbsId());
                            intent.putExtra("bbsType", club.getBbsType());
                            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                            fragment.getActivity().finish();
                        }else {
                            if (club != null && fragment.isAdded()) {
                                Intent mIntent = new Intent(fragment.getActivity(), TopicListActivity.class);
                                mIntent.putExtra("isFromAppInner", true);
                                mIntent.putExtra("M_FROM_TOPICLIST_KEY", 1);
                                mIntent.putExtra("clubinfo", club);// 放入俱乐部对象实体
                                fragment.getActivity().startActivity(mIntent);
                                fragment.getActivity().finish();
                                // Only taps on the hot-club list report a click event.
                                if (String.valueOf(4).equalsIgnoreCase(fragment.fromArgument)) {
                                    fragment.createItemClickPvForHotClub(club.getBbsId(), position + 1);
                                }

                            }

                        }
                    }
                    }
            }
        });
        fragment.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after detachment, when getActivity() returns null, so
                // attachment is checked first.
                if (fragment.isAdded()) {
                    fragment.getActivity().finish();
                }
            }
        });

        return fragment.mainView;
    }

    /**
     * Holds the state array built in onCreateView. run ignores the array it is given and unpacks
     * the one captured at construction.
     */
    static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = super.state;
            return ThemeSelectFragment.onCreateView_aroundBody0((ThemeSelectFragment) state[0],
                    (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
        }
    }
}
