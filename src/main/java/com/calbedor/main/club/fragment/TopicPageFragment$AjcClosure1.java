/*
 * Around-advice closure for TopicPageFragment.onCreateView: run ignores its argument and passes
 * the stored fragment, three arguments and join point, in that order, to onCreateView_aroundBody0.
 */
package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopicPageFragment$AjcClosure1 extends AroundClosure {
    public TopicPageFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return TopicPageFragment.onCreateView_aroundBody0((TopicPageFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
