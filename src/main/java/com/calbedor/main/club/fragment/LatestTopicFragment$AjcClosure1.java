package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks state in the order onCreateView packed it (fragment, inflater, container, bundle, join
 * point) and runs onCreateView_aroundBody0.
 */
public class LatestTopicFragment$AjcClosure1 extends AroundClosure { public LatestTopicFragment$AjcClosure1(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = (Object[]) this.state; LatestTopicFragment ajc$this = (LatestTopicFragment) state[0]; LayoutInflater inflater = (LayoutInflater) state[1]; ViewGroup container = (ViewGroup) state[2]; Bundle savedInstanceState = (android.os.Bundle) state[3]; return LatestTopicFragment.onCreateView_aroundBody0(ajc$this, inflater, container, savedInstanceState, (JoinPoint) state[4]);}}
