package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecommendTopicListFragment$AjcClosure1 extends AroundClosure {
    public RecommendTopicListFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The state array must hold the fragment, inflater, container, saved state and join point
        // in exactly this order. The casts fail on any other layout.
        Object[] state = this.state;
        Object aResult = RecommendTopicListFragment.onCreateView_aroundBody0((RecommendTopicListFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
        return aResult;
    }
}
