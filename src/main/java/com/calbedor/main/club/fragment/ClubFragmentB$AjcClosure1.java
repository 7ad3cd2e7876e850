package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClubFragmentB$AjcClosure1 extends AroundClosure {
   public ClubFragmentB$AjcClosure1(Object[] state) {
      super(state);
   }

   /**
    * Unpacks state as fragment, inflater, container, saved state and join point, then runs
    * ClubFragmentB's body. The args parameter is ignored.
    */
   public Object run(Object[] args) {
      Object[] state = this.state;
      ClubFragmentB fragment = (ClubFragmentB)state[0];
      LayoutInflater inflater = (LayoutInflater)state[1];
      ViewGroup container = (ViewGroup)state[2];
      Bundle savedInstanceState = (Bundle)state[3];
      return ClubFragmentB.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, (JoinPoint)state[4]);
   }
}
