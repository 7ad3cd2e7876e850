/*
 * Hosts the publish-shortcut list. onViewCreated installs a fresh adapter, and onActivityCreated
 * then creates the presenter and fires both requests, so the adapter exists before any result
 * arrives, even one served synchronously from the presenter's static copy. Page-view tracking
 * begins on the first resume or whenever the menu becomes visible, and ends on pause; isPvStart
 * pairs the resume begin with the pause end. onCreateView and onResume build join points for the
 * UI injector and the visit-path tracer, and the real inflation runs in createFragmentView through
 * AjcClosure1.
 */
package com.calbedor.main.club.feature.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.publish.PublishShortcutBean;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description: 发帖快捷入口
 */
public class PublishShortcutFragment extends BaseFragment implements PublishShortcutContract.View {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private RecyclerView mRecyclerView;
    private PublishShortcutAdapter mAdapter;
    private PublishShortcutContract.Presenter mPresenter;
    /**
     * True from a page view begun in onResume until the next onPause, so endPv only runs after a
     * matching begin.
     */
    private boolean isPvStart;
    /**
     * The same parameter object is reused for every beginPv call.
     */
    ClubUmsParam pvParam = new ClubUmsParam();

    static {
        ajc$preClinit();
    }

    // Join point descriptors used by the woven analytics aspects
    private static void ajc$preClinit() {
        Factory factory = new Factory("PublishShortcutFragment.java", PublishShortcutFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.main.club.feature.publish.PublishShortcutFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 45);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.club.feature.publish.PublishShortcutFragment",
                "", "", "", "void"), 55);
    }

    /**
     * Performs the actual inflation and is reached only through AjcClosure1.run; the join point is
     * passed along but not read here.
     */
    static final View createFragmentView(PublishShortcutFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View inflate = inflater.inflate(R.layout.club_fragment_publish_shortcut, container, false);
        return inflate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The join point records this call's arguments for the injector's around advice, and the
        // closure carries the same values to run the body.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] os = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView(new AjcClosure1(os)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onSkinChangedFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        // The tracer is notified before super.onResume, so the visit is logged ahead of the base
        // class work.
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        // Prevents a second beginPv when the fragment resumes again without a pause in between.
        if (!isPvStart) {
            beginPv(pvParam);
            isPvStart = true;
        }

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Begins a page view each time the fragment becomes visible, but does not set isPvStart,
        // unlike onResume.
        if (menuVisible) {
            beginPv(pvParam);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPvStart) {
            endPv();
            isPvStart = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests of both servants through the presenter.
        mPresenter.cancel();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter((mAdapter = new PublishShortcutAdapter()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The constructor calls setPresenter(this), which fills mPresenter; that is why the new
        // object isn't stored here and why the next lines can use mPresenter.
        new PublishShortcutPresenter(this);
        mPresenter.requestShortcutData();
        mPresenter.requestMyCar();
        // Set before the first onResume, so every beginPv call carries this label.
        setPvLabel("club_send_object_page");
    }

    @Override
    public void setPresenter(PublishShortcutContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setShortcutBean(PublishShortcutBean bean) {
        // A null bean is ignored, so the adapter keeps its previous data.
        if (bean != null) {
            mAdapter.setData(bean);
        }

    }

    @Override
    public void setMyCar(boolean isCertified) {
        mAdapter.setMyCar(isCertified);
    }

    static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] obj) {
            super(obj);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = super.state;
            // Unpacks the state array in the order onCreateView built it: fragment, inflater,
            // container, bundle, join point.
            return PublishShortcutFragment.createFragmentView((PublishShortcutFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
        }
    }
}
