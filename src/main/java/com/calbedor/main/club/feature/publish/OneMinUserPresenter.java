/*
 * Fetches a list of user entries and tells the view whether the logged-in user's id is among them.
 * The constructor registers the presenter with its view. requestData sets a busy flag and starts
 * the servant request. Both the data and failure callbacks pass the view a result and then clear
 * the flag.
 */
package com.calbedor.main.club.feature.publish;

import com.calbedor.main.club.bean.OneMinUserEntity;
import com.calbedor.main.club.servant.OneMinUsersServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

public class OneMinUserPresenter implements OneMinUserContract.Presenter {

    /**
     * True from the start of requestData until one of its callbacks runs; callers can read it
     * through isRequesting.
     */
    private boolean isRequesting;

    private OneMinUserContract.View mView;

    public OneMinUserPresenter(OneMinUserContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void requestData() {
        isRequesting = true;

        new OneMinUsersServant().getRequestParams(new ResponseListener<List<OneMinUserEntity>>() {
            @Override
            public void onReceiveData(List<OneMinUserEntity> entity, EDataFrom from, Object tag) {
                // A logged-out user keeps id 0, so the result is true only if some entry has user
                // id 0.
                int currentUserId = 0;
                if (UserHelper.isLogin()) {
                    currentUserId = UserHelper.getUser().getUserId();
                }

                boolean findCurrent = false;
                // The list is iterated directly, so this callback expects a non-null list.
                for (OneMinUserEntity entity1 : entity) {
                    if (entity1.getUserId() == currentUserId) {
                        findCurrent = true;
                        break;
                    }
                }
                mView.setOneMinUser(findCurrent);
                isRequesting = false;
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // A failure reports false, the same result as not finding the user.
                mView.setOneMinUser(false);
                isRequesting = false;
            }
        });
    }

    @Override
    public boolean isRequesting() {
        return isRequesting;
    }
}
