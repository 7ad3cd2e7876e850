/*
 * Is the AspectJ around-closure for DouTuHotFragment. When the advice proceeds, it unpacks its
 * state array as fragment, inflater, container, saved state and join point, and runs the
 * onCreateView body.
 */
package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DouTuHotFragment$AjcClosure1 extends AroundClosure {
    public DouTuHotFragment$AjcClosure1(Object[] args) {
        super(args);
    }
    
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DouTuHotFragment.onCreateView_aroundBody0((DouTuHotFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
