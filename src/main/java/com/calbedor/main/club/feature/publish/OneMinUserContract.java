/*
 * View and presenter pair: the presenter fetches data and hands the view one boolean.
 */
package com.calbedor.main.club.feature.publish;

public interface OneMinUserContract {

    interface View {
        void setPresenter(Presenter presenter);
        void setOneMinUser(boolean oneMinUser);
    }

    interface Presenter {
        boolean isRequesting();
        void requestData();
    }
}
