/*
 * AspectJ around-closure for TopicListJingFragment.onCreateView. run ignores its argument and
 * casts the stored state array (fragment, inflater, container, bundle, join point) to call the
 * static onCreateView_aroundBody0.
 */
package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopicListJingFragment$AjcClosure1 extends AroundClosure {
    public TopicListJingFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return TopicListJingFragment.onCreateView_aroundBody0((TopicListJingFragment) state[0],
                (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
