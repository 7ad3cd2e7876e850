package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure. run replays the captured state, which must be in the order fragment,
 * inflater, container, bundle, join point.
 */
public class ThemeCollectionFragment$AjcClosure1 extends AroundClosure
{

	public ThemeCollectionFragment$AjcClosure1(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = (Object[])super.state;
		return ThemeCollectionFragment.onCreateView_aroundBody0((ThemeCollectionFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
	}
}
