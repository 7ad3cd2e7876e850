package com.calbedor.mainlib.common.permission.rationales;

import com.calbedor.business.permission.Rationale;

/**
 * Stand-in for the host app's rationale base: subclasses show their own reason.
 */
public abstract class RuntimeRationale implements Rationale {
}
