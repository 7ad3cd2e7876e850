package com.calbedor.ahcrashanalysis.tracer;

import org.aspectj.lang.JoinPoint;

/**
 * Stand-in for the host app's crash analysis visit-path tracer, which the woven activities and
 * fragments call before their life-cycle methods: nothing is traced or reported here.
 */
public class VisitPathTracer {
    private static final VisitPathTracer INSTANCE = new VisitPathTracer();

    public static VisitPathTracer aspectOf() {
        return INSTANCE;
    }

    public void onActivityCreateBefore(JoinPoint point) {
    }

    public void onActivityResumeBefore(JoinPoint point) {
    }

    public void onActivityDestroyBefore(JoinPoint point) {
    }

    public void onFragmentCreateBefore(JoinPoint point) {
    }

    public void onFragmentResumeBefore(JoinPoint point) {
    }
}
