/*
 * Lets the UI injector aspect run DouTuLastFragment's view creation by unpacking a five-element
 * state array. The array holds the fragment, inflater, container, bundle and join point, and run
 * passes them to onCreateView_aroundBody0.
 */
package com.calbedor.main.club.doutu.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DouTuLastFragment$AjcClosure1 extends AroundClosure
{
  public DouTuLastFragment$AjcClosure1(Object[] args)
  {
    super(args);
  }

  /**
   * The args parameter is not read; every value comes from state, so the casts at indices 0 to 4
   * must match the order in which the caller packed the array.
   */
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    DouTuLastFragment localDouTuLastFragment = (DouTuLastFragment)state[0];
    LayoutInflater localLayoutInflater = (LayoutInflater)state[1];
    ViewGroup localViewGroup = (ViewGroup)state[2];
    Bundle localBundle = (Bundle)state[3];
    JoinPoint localJoinPoint = (JoinPoint)state[4];
    return DouTuLastFragment.onCreateView_aroundBody0(localDouTuLastFragment, localLayoutInflater, localViewGroup, localBundle, localJoinPoint);
  }
}
