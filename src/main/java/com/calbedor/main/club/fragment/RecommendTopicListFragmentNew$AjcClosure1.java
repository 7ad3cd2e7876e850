/*
 * Wraps one captured RecommendTopicListFragmentNew onCreateView call so an around aspect can later
 * run its real body.
 */
package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecommendTopicListFragmentNew$AjcClosure1 extends AroundClosure
{

	public RecommendTopicListFragmentNew$AjcClosure1(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = (Object[])super.state;
		// The args parameter is ignored; every value comes from state in this fixed index order.
		return RecommendTopicListFragmentNew.onCreateView_aroundBody0((RecommendTopicListFragmentNew)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
	}
}
