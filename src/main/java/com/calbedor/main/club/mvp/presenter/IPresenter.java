/*
 * Sets the single cleanup hook that every presenter must provide.
 */
package com.calbedor.main.club.mvp.presenter;

public interface IPresenter{

    void onDestroy();
}
