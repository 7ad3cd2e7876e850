/*
 * Links the publish-shortcut screen's presenter, which fetches shortcut and car data, to the view
 * that displays the results.
 */
package com.calbedor.main.club.feature.publish;

import com.calbedor.main.club.bean.publish.PublishShortcutBean;

public interface PublishShortcutContract {

    interface Presenter {

        void requestShortcutData();

        void requestMyCar();

        void cancel();

    }

    interface View {

        void setShortcutBean(PublishShortcutBean bean);

        void setMyCar(boolean isCertified);

        void setPresenter(Presenter presenter);

    }

}
