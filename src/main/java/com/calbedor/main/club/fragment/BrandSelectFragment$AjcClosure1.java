package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrandSelectFragment$AjcClosure1 extends AroundClosure {
   public BrandSelectFragment$AjcClosure1(Object[] state) {
      super(state);
   }

   /**
    * Unpacks state in the order onCreateView built it and runs the original body. The args
    * parameter is ignored.
    */
   public Object run(Object[] args) {
      Object[] state = this.state;
      BrandSelectFragment fragment = (BrandSelectFragment)state[0];
      LayoutInflater inflater = (LayoutInflater)state[1];
      ViewGroup container = (ViewGroup)state[2];
      Bundle savedInstanceState = (Bundle)state[3];
      return BrandSelectFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, (JoinPoint)state[4]);
   }
}
