package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings({ "all", "unchecked" })
public class OwnerCollectTopicFragment$AjcClosure1 extends AroundClosure {
    public OwnerCollectTopicFragment$AjcClosure1(java.lang.Object[] args) {
        super(args);
    }

    public Object run(java.lang.Object[] args) {
        Object[] state = super.state;

        // The state array must hold, in this order, the fragment, inflater, container, bundle and
        // join point that onCreateView_aroundBody0 expects.
        return
                OwnerCollectTopicFragment.onCreateView_aroundBody0((OwnerCollectTopicFragment) state[0],
                        (LayoutInflater) state[1],
                        (ViewGroup) state[2],
                        (Bundle) state[3],
                        (JoinPoint) state[4]);
    }
}
