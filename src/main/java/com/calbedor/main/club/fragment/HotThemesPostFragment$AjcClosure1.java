package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * This AspectJ around-closure carries onCreateView's arguments and calls
 * HotThemesPostFragment.onCreateView_aroundBody0 when run.
 */
public class HotThemesPostFragment$AjcClosure1 extends AroundClosure {
   public HotThemesPostFragment$AjcClosure1(Object[] args) {
         super(args);
   }

   @Override
   public Object run(Object[] args) {
      // State is read by index: 0 fragment, 1 inflater, 2 container, 3 bundle, 4 join point. The
      // constructor's array must follow that order, and args is unused.
      Object[] state = (Object[])this.state;
      HotThemesPostFragment fragment = (HotThemesPostFragment) state[0];
      Bundle savedInstanceState = (Bundle) state[3];
      ViewGroup container = (ViewGroup) state[2];
      LayoutInflater inflater = (LayoutInflater) state[1];
      JoinPoint joinPoint = (JoinPoint) state[4];
      return HotThemesPostFragment.onCreateView_aroundBody0(fragment,
            inflater, container, savedInstanceState, joinPoint);
   }
}
