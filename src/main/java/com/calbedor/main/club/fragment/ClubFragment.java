/*
 * Shows the user's favourite clubs and recently browsed clubs as two sections of a pinned-header
 * list, with four entry links that open a club picker. Both lists are read from local databases,
 * where each row holds a club as JSON that is parsed into ClubEntity items.
 * getHistoryAndCollectedData rebuilds the shared dataMap and both lists, then chooses between the
 * list and an empty view. While the fragment is resumed, a logged-in user with a network
 * connection gets a Timer that syncs favourites every five minutes and posts back through a weakly
 * held Handler to reload. onCreate, onCreateView and onResume run through AspectJ join points so
 * aspects can trace visits and wrap view creation.
 */
package com.calbedor.main.club.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.ClubSelectActivity;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.adapter.ClubChangYongAdapter;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.HistoriesDBEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.uianalysis.AHUIInjector;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ClubFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CollectedClubFragment";
    /**
     * Five minutes in milliseconds: 1000 * 60 * 5 = 300000. It serves both as the first delay when
     * favourites exist and as the repeat period.
     */
    private static final int SYNC_COLLECTED_CLUB_INTERVAL = 1000 * 60 * 5;
    /**
     * Static join point descriptions for onCreate, onCreateView and onResume. ajc$preClinit fills
     * them once, and Factory.makeJP uses them on each call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private AHQuickIndexListView lvMyClubList;
    private TextView tvCarClub;
    private TextView tvAreaClub;
    private TextView tvThemeClub;
    private TextView tvHotClub;
    private View emptyView;

    private ClubChangYongAdapter adapter;
    private ClickUtil clickUtil;

    private TimerTask timerTask;
    private Timer timer;
    /**
     * Guards against scheduling a second Timer. startSysnCollectedClubTask sets it and
     * stopSysnCollectedClubTask clears it.
     */
    private boolean isStartSysnCollectedClubTask = false;
    private WeakHandler weakHandler;
    /**
     * Insertion order matters: favourites are put first, so their section shows above history.
     */
    private Map<String, List<ClubEntity>> dataMap = new LinkedHashMap<>();

    /**
     * These lists are reused across reloads, cleared and refilled rather than replaced, and
     * dataMap holds these same list objects.
     */
    private List<ClubEntity> newfavlist = new ArrayList<>();
    private List<ClubEntity> newhislist = new ArrayList<>();

    static {
        // Must run before any instance method reads the join point fields.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ClubFragment.java", ClubFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.club.fragment.ClubFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 97);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.ClubFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 107);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.club.fragment.ClubFragment", "", "", "",
                "void"), 217);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace hook runs before super.onCreate, so the visit is recorded first.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        clickUtil = new ClickUtil();
        // Created in onCreate on the main thread, so its messages are handled on the main looper
        // even when sent from elsewhere.
        weakHandler = new WeakHandler(this);
    }

    /**
     * Real body of onCreateView, called by AjcClosure1 from inside the around advice. It ignores
     * the given inflater and container and inflates with no parent. Order matters: initView
     * creates lvMyClubList and adapter, which initHeaderView and getHistoryAndCollectedData use,
     * and emptyView must be set before getHistoryAndCollectedData calls initShowView.
     */
    static final View onCreateView_aroundBody0(ClubFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint point) {
        View contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.club_card_collected_club_fragment, null);
        fragment.initView(contentView);
        fragment.initHeaderView();
        fragment.emptyView = fragment.initEmptyView(contentView);
        fragment.getHistoryAndCollectedData();
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The join point carries the three lifecycle arguments for the aspect; the closure gets
        // them again together with the fragment.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // AjcClosure1.run reads this array by index, so the order must stay fragment,
        // inflater, container, saved state, join point.
        Object[] os = {this, inflater, container, savedInstanceState, point};
        // The aspect decides when to invoke the closure, whose run builds and returns the view.
        return injector.aroundAllFragmentCreateView(new AjcClosure1(os).linkClosureAndJoinPoint(69648));
    }

    private void initView(View contentView) {
        lvMyClubList = (AHQuickIndexListView) contentView.findViewById(R.id.lv_my_club_list);
        lvMyClubList.getPinnedHeaderListView().setDivider(null);
        lvMyClubList.setOnItemClickListener(new OnItemClick());
        lvMyClubList.setOnItemLongClickListener(new AHPinnedHeaderListView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                ClubEntity entity = (ClubEntity) lvMyClubList.getItem(section, position);
                // Only history rows can be removed one at a time; favourites and null items are
                // ignored. Returning true consumes the press, so no item click follows.
                if (entity != null && !entity.isFavorite()) {
                    showItemDeleteTipDialog(entity.getBbsId());
                }
                return true;
            }

            @Override
            public boolean onSectionLongClick(AdapterView<?> adapterView, View view, int section, long id) {
                // Long presses on section headers are consumed and do nothing.
                return true;
            }

        });

        adapter = new ClubChangYongAdapter(getActivity());
        // The adapter's clear control asks before wiping all browse history.
        adapter.setClearOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteTipDialog();
            }
        });

    }

    private void initHeaderView() {
        // Inflated with no parent and added as a list header, so the four entries scroll with the
        // list. It needs lvMyClubList from initView.
        View headerTopView = LayoutInflater.from(getActivity()).inflate(R.layout.club_head_page_more, null);
        tvCarClub = (TextView) headerTopView.findViewById(R.id.tv_car_club);
        tvCarClub.setOnClickListener(this);
        tvAreaClub = (TextView) headerTopView.findViewById(R.id.tv_area_club);
        tvAreaClub.setOnClickListener(this);
        tvThemeClub = (TextView) headerTopView.findViewById(R.id.tv_theme_club);
        tvThemeClub.setOnClickListener(this);
        tvHotClub = (TextView) headerTopView.findViewById(R.id.tv_hot_club);
        tvHotClub.setOnClickListener(this);
        lvMyClubList.addHeaderView(headerTopView);
    }

    private View initEmptyView(View contentView) {
        View emptyView = contentView.findViewById(R.id.club_main_empty_view);
        // These locals shadow the fields of the same names, so the fields keep pointing at the
        // header's views and not at the empty view's copies.
        TextView tvCarClub = (TextView) emptyView.findViewById(R.id.tv_car_club);
        tvCarClub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each entry passes the same number, 1 to 4, to the picker and to the click event
                // as the matching header entry does in onClick.
                openClubSelectActivity(1);
                createClickPvForClubEntrance(1);
            }
        });
        TextView tvAreaClub = (TextView) emptyView.findViewById(R.id.tv_area_club);
        tvAreaClub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openClubSelectActivity(2);
                createClickPvForClubEntrance(2);
            }
        });
        TextView tvThemeClub = (TextView) emptyView.findViewById(R.id.tv_theme_club);
        tvThemeClub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openClubSelectActivity(3);
                createClickPvForClubEntrance(3);
            }
        });
        TextView tvHotClub = (TextView) emptyView.findViewById(R.id.tv_hot_club);
        tvHotClub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openClubSelectActivity(4);
                createClickPvForClubEntrance(4);
            }
        });
        AHErrorLayout errorLayout = (AHErrorLayout) emptyView.findViewById(R.id.collected_club_main_error_view);
        errorLayout.setNoDataContent("暂无收藏的论坛");
        errorLayout.setErrorType(3);
        return emptyView;
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        // Reloads on every resume so changes made elsewhere show up; on first display this runs
        // right after onCreateView's own load.
        getHistoryAndCollectedData();
        // Starts syncing once per resume cycle, and only for a logged-in user with a network
        // connection; onPause stops it again.
        if (!isStartSysnCollectedClubTask && UserHelper.isLogin() && NetUtil.CheckNetState()) {
            startSysnCollectedClubTask();
        }
    }

    private void showDeleteTipDialog() {
        // Skipped when the fragment is not added, since getActivity would then have no activity to
        // host the dialog.
        if (isAdded()) {
            final AHCustomDialog mCustomDialog = new AHCustomDialog(getActivity());
            mCustomDialog.setMessage("是否要删除所有浏览记录");
            mCustomDialog.setOkBtnOnClickListener("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The list is reloaded only if rows were actually removed; the dialog closes
                    // either way.
                    boolean isDeleted = ClubHistoryDb.getInstance().clearClubHistoryByTypeId(4);
                    if (isDeleted) {
                        getHistoryAndCollectedData();
                        initShowView();
                    }
                    mCustomDialog.dismiss();
                }
            });
            mCustomDialog.setCancelBtnOnClickListener("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCustomDialog.dismiss();
                }
            });
            mCustomDialog.show();
        }
    }

    private void showItemDeleteTipDialog(final int contentId) {
        // A negative id is rejected without showing a dialog.
        if (isAdded() && contentId >= 0) {
            Resources resources = getActivity().getResources();
            final AHCustomDialog mCustomDialog = new AHCustomDialog(getActivity());
            // Falls back to empty text if resources are null.
            mCustomDialog.setMessage(resources == null ? "" : resources.getString(R.string.delete_a_club_tip));
            mCustomDialog.setOkBtnOnClickListener(resources == null ? "" : resources.getString(R.string.comfirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deletes one history row by club id, using the same type number that
                    // getHistoryClubListNew reads with.
                    boolean isDeleted = ClubHistoryDb.getInstance().deleteClubHistory(contentId, 4);
                    if (isDeleted) {
                        getHistoryAndCollectedData();
                        initShowView();
                    }
                    mCustomDialog.dismiss();
                }
            });
            mCustomDialog.setCancelBtnOnClickListener(resources == null ? "" : resources.getString(R.string.cancle), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCustomDialog.dismiss();
                }
            });
            mCustomDialog.show();
        }
    }

    private void getHistoryAndCollectedData() {
        // Favourites are read and put into dataMap before history, which fixes the section order.
        ArrayList<ClubEntity> favList = getFavouriteClubListNew();
        dataMap.clear();
        newfavlist.clear();
        newfavlist.addAll(favList);
        // An empty list gets no section, so with no favourites only the history header appears.
        if (!newfavlist.isEmpty()) {
            dataMap.put("收藏的论坛;", newfavlist);
        }

        ArrayList<ClubEntity> hisList = getHistoryClubListNew();
        newhislist.clear();
        newhislist.addAll(hisList);
        if (!newhislist.isEmpty()) {
            dataMap.put("浏览过的论坛,清除", newhislist);
        }
        // The adapter is attached only when there is something to show, while notifyDataSetChanged
        // runs on every reload.
        if (!newfavlist.isEmpty() || !newhislist.isEmpty()) {
            adapter.setData(dataMap);
            lvMyClubList.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        // Picks the list or the empty view from the refreshed lists.
        initShowView();
    }

    /**
     * Turns each stored favourite's JSON into a ClubEntity marked as favourite and collected. Rows
     * with empty content, or JSON that parses to null, are skipped. The name gets the forum suffix
     * appended unless it already ends with it. Unlike history, the timestamp is copied and there
     * is no count limit.
     */
    public ArrayList<ClubEntity> getFavouriteClubListNew() {
        ArrayList<ClubEntity> clubList = new ArrayList<ClubEntity>();
        List<FavoritesDBEntity> fadbEntities = ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(FavoritesDBEntity.DbSaveTypeEnum.eClub.value());
        Gson gson = new Gson();
        for (int i = 0; i < fadbEntities.size(); i++) {
            FavoritesDBEntity fDbEntity = fadbEntities.get(i);
            String jsonClub = fDbEntity.getContent();
            if (!TextUtils.isEmpty(jsonClub)) {
                Club clubObj = gson.fromJson(jsonClub, Club.class);
                if (clubObj != null) {
                    String bbsName = clubObj.getName();
                    if (!bbsName.endsWith("论坛")) {
                        bbsName += "论坛";
                    }
                    ClubEntity c = new ClubEntity();
                    c.setBbsId(clubObj.getId());
                    c.setBbsName(bbsName);
                    c.setBbsType(clubObj.getBbstype());
                    c.setFavorite(true);
                    c.setTimeStamp(clubObj.getTimestamp());
                    c.setAddCollected(true);
                    clubList.add(c);
                }
            }
        }
        return clubList;
    }

    public ArrayList<ClubEntity> getHistoryClubListNew() {
        ArrayList<ClubEntity> clubList = new ArrayList<ClubEntity>();
        List<HistoriesDBEntity> history = ClubHistoryDb.getInstance().getAllClubHistory(4);
        Gson gson = new Gson();
        // Collects at most 20 clubs; after that the loop keeps running but adds nothing. Rows with
        // empty content, a null parse or an empty name are skipped and do not count. With 25 rows
        // of which 2 have empty names, the first 20 of the 23 valid ones are kept.
        for (int i = 0; !history.isEmpty() && i < history.size(); i++) {
            if (clubList.size() < 20) {
                HistoriesDBEntity historyfadbEntity = history.get(i);
                String jsonClub = historyfadbEntity.getContent();
                if (!TextUtils.isEmpty(jsonClub)) {
                    Club clubObj = gson.fromJson(jsonClub, Club.class);
                    if (clubObj != null) {
                        String bbsName = clubObj.getName();
                        if (TextUtils.isEmpty(bbsName)) continue;
                        if (!bbsName.endsWith("论坛")) {
                            bbsName += "论坛";
                        }
                        ClubEntity c = new ClubEntity();
                        c.setBbsId(clubObj.getId());
                        c.setBbsName(bbsName);
                        c.setBbsType(clubObj.getBbstype());
                        c.setFavorite(false);
                        c.setAddCollected(false);
                        clubList.add(c);
                    }
                }
            }
        }
        return clubList;
    }

    private void initShowView() {
        // The empty view, which has its own four entries, shows only when both lists are empty.
        if ((newhislist == null || newhislist.isEmpty()) && (newfavlist == null || newfavlist.isEmpty())) {
            lvMyClubList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            lvMyClubList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSkinChangedFragment() {
    }

    @Override
    public void onClick(View v) {
        // Handles the four header entries; the empty view's entries share these ids but have their
        // own listeners.
        switch (v.getId()) {
            case R.id.tv_car_club:
                openClubSelectActivity(1);
                createClickPvForClubEntrance(1);
                break;
            case R.id.tv_area_club:
                openClubSelectActivity(2);
                createClickPvForClubEntrance(2);
                break;
            case R.id.tv_theme_club:
                openClubSelectActivity(3);
                createClickPvForClubEntrance(3);
                break;
            case R.id.tv_hot_club:
                openClubSelectActivity(4);
                createClickPvForClubEntrance(4);
                break;
            default:
                break;
        }
    }

    private void openClubSelectActivity(int clubType) {
        // pvType carries the entry number, 1 to 4, to the picker.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), ClubSelectActivity.class);
            intent.putExtra("pvType", clubType);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Holds the fragment weakly, so a pending message from the sync callback does not keep a
     * destroyed fragment alive; if the fragment is gone, the message is dropped. Any message
     * triggers a reload, whatever its what value.
     */
    private static class WeakHandler extends Handler {

        WeakReference<ClubFragment> mFragmentReference;

        public WeakHandler(ClubFragment fragment) {
            mFragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ClubFragment fragment = mFragmentReference.get();
            if (fragment != null) {
                fragment.getHistoryAndCollectedData();
            }
        }
    }

    private void startSysnCollectedClubTask() {
        //每隔5分钟，同步一次存在数据库中的收藏的论坛,
        timerTask = new TimerTask() {

            @Override
            public void run() {
                ClubFavoritieServantManager.getInstance().syncClubFavorite(4, new ResponseListener<Object>() {

                    @Override
                    public void onReceiveData(Object t, EDataFrom pEDataFrom, Object pTag) {
                        weakHandler.sendEmptyMessage(1);
                    }

                });
            }
        };
        timer = new Timer();
        // With no stored favourites the first sync runs at once (delay 0); otherwise it waits
        // 300000 ms. Either way it then repeats every 300000 ms.
        List<FavoritesDBEntity> fadbEntities = ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(4);
        long delay = fadbEntities.isEmpty() ? 0 : SYNC_COLLECTED_CLUB_INTERVAL;
        timer.schedule(timerTask, delay, SYNC_COLLECTED_CLUB_INTERVAL);
        isStartSysnCollectedClubTask = true;
    }

    private void stopSysnCollectedClubTask() {
        // Both task and timer are cancelled and nulled so the next resume can schedule a fresh
        // Timer, since a cancelled Timer accepts no new tasks.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isStartSysnCollectedClubTask = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause keeps syncing limited to the time the fragment is resumed.
        if (isStartSysnCollectedClubTask) {
            stopSysnCollectedClubTask();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //通过反射清空 mChildFragmentManager
        try {
            // If the support library in use has no such field, or access fails, the error is only
            // printed and detach carries on.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private class OnItemClick extends AHPinnedHeaderListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {

            // A tap that clickUtil reports as a fast repeat, given 2000 ms, is ignored.
            if (clickUtil != null && clickUtil.isFastDoubleClick(2000)) {
                return;
            } else {
                // The whole ClubEntity goes to the topic list as the clubinfo extra.
                ClubEntity entity = (ClubEntity) lvMyClubList.getItem(section, position);
                Intent mIntent = new Intent(getActivity(), TopicListActivity.class);
                mIntent.putExtra("isFromAppInner", true);
                mIntent.putExtra("M_FROM_TOPICLIST_KEY", 1);
                mIntent.putExtra("clubinfo", entity);
                ClubFragment.this.startActivity(mIntent);
            }
        }

        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible, fresh pv params are built before endCurrentDataBeginPv
        // reads mPvParams; nothing is sent when it is hidden.
        if (isVisibleToUser) {
            createPvParamsForclubHome();
            this.endCurrentDataBeginPv(mPvParams);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void createPvParamsForclubHome() {
        // This local shadows the inherited mPvParams until it is assigned to that field below.
        ClubUmsParam mPvParams = new ClubUmsParam();
        mPvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        this.mPvParams = mPvParams;
        setPvLabel("club_home_page_in_series_area_topic");
    }

    private void createClickPvForClubEntrance(int typeid) {
        ClubUmsParam mClickPvParams = new ClubUmsParam();
        mClickPvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // typeid is the same entry number, 1 to 4, that the picker receives.
        mClickPvParams.put("typeid", String.valueOf(typeid), 2);
        UmsAnalytics.postEventWithParams("custom_club_entrance", mClickPvParams);
    }

    static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        /**
         * The argument is not used; the values come from the state array given to the constructor,
         * in the order set in onCreateView.
         */
        public Object run(Object[] os) {
            Object[] state = this.state;
            return ClubFragment.onCreateView_aroundBody0((ClubFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
        }
    }
}
