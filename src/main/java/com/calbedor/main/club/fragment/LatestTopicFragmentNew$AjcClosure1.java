package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings({ "all", "unchecked" })
public class LatestTopicFragmentNew$AjcClosure1 extends AroundClosure {
    public LatestTopicFragmentNew$AjcClosure1(java.lang.Object[] args) {
        super(args);
    }

    public Object run(java.lang.Object[] args) {
        Object[] state = super.state;

        // This unpacks the state array built in LatestTopicFragmentNew.onCreateView: fragment,
        // inflater, container, bundle, join point. Changing that order breaks these casts.
        return
                LatestTopicFragmentNew.onCreateView_aroundBody0((LatestTopicFragmentNew) state[0],
                        (LayoutInflater) state[1],
                        (ViewGroup) state[2],
                        (Bundle) state[3],
                        (JoinPoint) state[4]);
    }
}
