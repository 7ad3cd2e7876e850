/*
 * Base activity holding a presenter field of type P and an abstract method to create one.
 */
package com.calbedor.main.club.activity;

import com.calbedor.mainlib.core.BaseCustomAnimFragmentActivity;

/**
 * activity基类
 */
public abstract class BaseMvpActivity<P> extends BaseCustomAnimFragmentActivity {
    protected P mPresenter;

    public abstract P initializePresenter();

}
