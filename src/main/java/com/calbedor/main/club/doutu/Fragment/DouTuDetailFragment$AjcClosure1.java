package com.calbedor.main.club.doutu.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DouTuDetailFragment$AjcClosure1 extends AroundClosure
{
  public DouTuDetailFragment$AjcClosure1(Object[] args)
  {
    super(args);
  }

  /**
   * The args parameter is ignored. Everything comes from the state array captured at construction,
   * indexed in the order built by onCreateView.
   */
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    DouTuDetailFragment fragment = (DouTuDetailFragment)state[0];
    LayoutInflater inflater = (LayoutInflater)state[1];
    ViewGroup container = (ViewGroup)state[2];
    Bundle savedInstanceState = (Bundle)state[3];
    JoinPoint joinPoint = (JoinPoint)state[4];
    // This calls the real view-creation body, which the around advice wraps.
    return DouTuDetailFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, joinPoint);
  }
}
