package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.club.R;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 车友圈视频页（ClubMainActivity 的视频 tab）
 */
public class VideoFragment extends BaseFragment {

    private static JoinPoint.StaticPart createViewStaticPart;

    private View mainView;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private AHErrorLayout mErrorLayout;

    static {
        Factory factory = new Factory("VideoFragment.java", VideoFragment.class);
        createViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.VideoFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(createViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        Object[] closureState = {this, inflater, container, savedInstanceState, point};
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(new VideoFragment$AjcClosure1(closureState)
                .linkClosureAndJoinPoint(69648));
    }

    static final View onCreateView_aroundBody0(VideoFragment fragment, LayoutInflater inflater, ViewGroup container,
                                               Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.mainView = inflater.inflate(R.layout.video_fragment, container, false);
        fragment.mRefreshLayout = (SwipeRefreshLayout) fragment.mainView.findViewById(R.id.video_fragment_refresh);
        fragment.mRecyclerView = (RecyclerView) fragment.mainView.findViewById(R.id.video_fragment_recy);
        fragment.mErrorLayout = (AHErrorLayout) fragment.mainView.findViewById(R.id.video_fragment_error_layout);
        return fragment.mainView;
    }
}
