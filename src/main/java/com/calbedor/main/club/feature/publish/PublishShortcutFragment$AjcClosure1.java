package com.calbedor.main.club.feature.publish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the onCreateView arguments as closure state. The index order must match the array built in
 * onCreateView.
 */
public class PublishShortcutFragment$AjcClosure1 extends AroundClosure {
    public PublishShortcutFragment$AjcClosure1(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        // Unpacks state[0..4] and runs the real inflation.
        return PublishShortcutFragment.createFragmentView((PublishShortcutFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
