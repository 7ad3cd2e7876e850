package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ThemeSelectFragment$AjcClosure1 extends AroundClosure {
    public ThemeSelectFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Casts state slots 0 to 4 as fragment, inflater, container, bundle and join point; the state
     * array must keep that order.
     */
    public Object run(Object[] args) {
        Object[] state = super.state;
        return ThemeSelectFragment.onCreateView_aroundBody0((ThemeSelectFragment) state[0],
                (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
