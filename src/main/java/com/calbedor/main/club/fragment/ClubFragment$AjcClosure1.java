package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClubFragment$AjcClosure1 extends AroundClosure {
    public ClubFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * The argument is ignored. The captured state supplies fragment, inflater, container, saved
     * state and join point at indices 0 to 4.
     */
    public Object run(Object[] os) {
        Object[] state = this.state;
        return ClubFragment.onCreateView_aroundBody0((ClubFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
