/*
 * Shows the detail screen for one item: it reads the item id from the launching activity's intent
 * data, requests that item through DouTuDetailServant, and uses the reply to drive an error layout
 * and page-view statistics. onCreateView does not build the view directly. It hands an AjcClosure1
 * to the AHUIInjector aspect, and the closure's run calls onCreateView_aroundBody0, which does the
 * real work. Either response callback sets mIsLoadData, and that flag lets onResume post a
 * page-view begin event. onPause posts the matching end event whenever the fragment is attached.
 */
package com.calbedor.main.club.doutu.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.club.R;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.servant.DouTuDetailServant;
import com.calbedor.main.club.doutu.view.TinderStackLayout;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;
import com.calbedor.ums.UmsAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class DouTuDetailFragment extends BaseFragment {

    /**
     * Static descriptors for the onCreateView and onResume executions; both are filled once by
     * ajc$preClinit from the static initializer, before any instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    /**
     * Default id, kept only when the activity has no intent or the intent carries no data URI;
     * handleScheme overwrites it otherwise.
     */
    private String mInfoId = "251";
    private TinderStackLayout dou_tu_last_tinder_stack_view;
    private AHErrorLayout mErrorView;
    private static final String PV_LABEL = "cf_dynamic_detail";
    private DouTuDetailServant mDouTuDetailServant;
    /**
     * Stays false until the first response or failure arrives; onResume reads it to decide whether
     * to post a page-view begin event.
     */
    private boolean mIsLoadData;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DouTuDetailFragment.java", DouTuDetailFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.doutu.Fragment.DouTuDetailFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 41);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.club.doutu.Fragment.DouTuDetailFragment", "",
                        "", "", "void"), 112);
    }

    /**
     * The state array built in onCreateView is unpacked here through AjcClosure1.run, so this
     * static body receives the fragment as an explicit argument instead of this.
     */
    static final View onCreateView_aroundBody0(DouTuDetailFragment fragment, LayoutInflater inflater,
                                               ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        // The base class supplies the inflated root, so findViewById below depends on that layout
        // containing the stack view and the error view.
        View view = fragment.superOnCreateView(inflater, container, savedInstanceState);
        fragment.dou_tu_last_tinder_stack_view = view.findViewById(R.id.dou_tu_last_tinder_stack_view);
        fragment.mErrorView = (AHErrorLayout) view.findViewById(R.id.dou_tu_last_error_view);
        // Switches off the base class page-view flag; this class posts its own begin and end
        // events through UmsAgent.
        fragment.setPvEnabled(false);
        //处理管道跳转
        fragment.handleScheme();
        //获取详情数据
        fragment.getDouTuDetail(fragment.mInfoId);
        //创建统计参数
        fragment.createPvParams(fragment.mInfoId);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //通过切面执行视图创建
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] os = {this, inflater, container, savedInstanceState, point};
        // The state array order (this, inflater, container, bundle, point) must match the indices
        // read in AjcClosure1.run.
        return injector.aroundAllFragmentCreateView(new AjcClosure1(os)
                .linkClosureAndJoinPoint(69648));
    }

    /***
     * 处理管道跳转
     */
    private void handleScheme() {
        // getActivity is only usable while attached, so a detached fragment keeps the default id.
        if (!isAdded()) return;
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                mInfoId = data.getQueryParameter("infoid");
            }
        }
    }

    /**
     * 获取豆涂详情
     */
    private void getDouTuDetail(String infoId) {
        if (null == mErrorView) {
        }
        // The error layout is shown before any request starts and is hidden only when a non-null
        // result arrives.
        mErrorView.setVisibility(View.VISIBLE);
        //判断网络是否可用
        if (!NetUtil.CheckNetState()) {
            mErrorView.setErrorType(1);
            return;
        }
        // The layout is set to type 4 while the request is in flight; the callbacks later replace
        // it with GONE, type 6 or type 1.
        mErrorView.setErrorType(4);
        // Created lazily and reused, so repeated calls share one servant.
        if (null == mDouTuDetailServant) {
            mDouTuDetailServant = new DouTuDetailServant();
        }
        mDouTuDetailServant.getRequestParams(infoId, "",
                new ResponseListener<DouTuBean>() {
                    @Override
                    public void onReceiveData(DouTuBean result, EDataFrom from, Object tag) {
                        // Set in both callbacks so that a later onResume posts page-view begin
                        // whether the request succeeded or failed.
                        mIsLoadData = true;
                        if (null != result) {
                            mErrorView.setVisibility(View.GONE);
                            if (isAdded()) {
                                // The first begin event is posted here, once data has arrived,
                                // tagged with objectid set to the current mInfoId.
                                UmsAgent.postPVBegin(getActivity(), PV_LABEL + "_pv",
                                        PV_LABEL, null, createPvParams(mInfoId).getHashMap());
                            }
                        } else {
                            // A reply with a null body leaves the layout visible, switched to type
                            // 6.
                            mErrorView.setErrorType(6);
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        mIsLoadData = true;
                        // Runs the listener's default failure handling before the layout is
                        // switched to type 1.
                        super.onFailure(error, tag);
                        mErrorView.setErrorType(1);
                    }
                });
    }

    /**
     * 创建统计参数
     */
    private ClubUmsParam createPvParams(String infoId){
        // Builds a fresh parameter set on every call; the begin events turn it into a map through
        // getHashMap.
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", infoId, 1);
        return param;
    }

    @Override
    public void onResume() {
        //记录页面访问路径
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        // Records the visit path before the base onResume runs.
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        // Skipped until the first callback has fired, so a resume that happens before data arrives
        // posts nothing; the data callback posts the first begin instead.
        if(mIsLoadData){
            if (isAdded()) {
                UmsAgent.postPVBegin(getActivity(), PV_LABEL + "_pv",
                        PV_LABEL, null, createPvParams(mInfoId).getHashMap());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isAdded()) {
            // Posted on every attached pause, regardless of mIsLoadData.
            UmsAgent.postPVEnd(getActivity(), PV_LABEL + "_pv", PV_LABEL);
        }
    }


    /**
     * Returns null until onCreateView has bound the view.
     */
    public TinderStackLayout getTinder() {
        return dou_tu_last_tinder_stack_view;
    }


    @Override
    public void onSkinChangedFragment() {

    }

    /**
     * Gives the static onCreateView_aroundBody0 a way to reach the base class onCreateView, since
     * super cannot be used from a static context.
     */
    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    static class AjcClosure1 extends AroundClosure
    {
        public AjcClosure1(Object[] args)
        {
            super(args);
        }

        /**
         * Ignores the args parameter and works only from the captured state array; the indices 0
         * to 4 follow the packing order in onCreateView.
         */
        public Object run(Object[] args)
        {
            Object[] state = this.state;
            DouTuDetailFragment fragment = (DouTuDetailFragment)state[0];
            LayoutInflater inflater = (LayoutInflater)state[1];
            ViewGroup container = (ViewGroup)state[2];
            Bundle savedInstanceState = (Bundle)state[3];
            JoinPoint joinPoint = (JoinPoint)state[4];
            return DouTuDetailFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, joinPoint);
        }
    }
}
