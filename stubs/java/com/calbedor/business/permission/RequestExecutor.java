package com.calbedor.business.permission;

/**
 * Stand-in for the host app's pending permission request, which a rationale goes on with or
 * cancels.
 */
public interface RequestExecutor {
    void execute();

    void cancel();
}
