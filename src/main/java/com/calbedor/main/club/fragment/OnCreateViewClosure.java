/*
 * Holds the fragment, inflater, container, bundle and join point in its state array so the around
 * advice can run HotPostsFragment.onCreateViewBody; run unpacks them in that fixed order and
 * ignores its own args.
 */
package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

class OnCreateViewClosure extends AroundClosure {
    public OnCreateViewClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return HotPostsFragment.onCreateViewBody(
                (HotPostsFragment) state[0],
                (LayoutInflater) state[1],
                (ViewGroup) state[2],
                (Bundle) state[3],
                (JoinPoint) state[4]);
    }
}
