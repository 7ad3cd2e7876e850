/*
 * Supplies the view with shortcut cards and the user's car status. requestShortcutData uses the
 * static sBean when one exists. Otherwise it can first show the bundled local copy while the cache
 * flag is set, then asks the servant, keeps the reply in sBean and pushes it to the view. Every
 * bean passes through handleVUser, which drops content cards of types 7, 8 and 9 for users who are
 * not V users. requestMyCar reports whether certstatus is 2, and cancel stops both servants.
 */
package com.calbedor.main.club.feature.publish;

import com.calbedor.main.club.bean.Bean;
import com.calbedor.main.club.bean.publish.MyCarBean;
import com.calbedor.main.club.bean.publish.PublishShortcutBean;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

public class PublishShortcutPresenter implements PublishShortcutContract.Presenter {

    private PublishShortcutContract.View mView;
    private PublishShortcutServant mServant;
    private MyCarServant myCarServant;
    /**
     * Static, so once a reply arrives, later presenters in the same process skip the servant
     * entirely.
     */
    private static Bean<PublishShortcutBean> sBean;

    public PublishShortcutPresenter(PublishShortcutContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mServant = new PublishShortcutServant();
        myCarServant = new MyCarServant();
    }


    @Override
    public void requestShortcutData() {
        if (sBean != null) {
            mView.setShortcutBean(handleVUser(sBean));
        } else {
            // The flag is cleared after the first network reply, so the bundled copy is shown only
            // until real data has been fetched once.
            if (SpHelper.getUsePublishShortcutCache()) {
                Bean<PublishShortcutBean> localCache = PublishShortcutServant.getLocalCache();
                handleVUser(localCache);
                mView.setShortcutBean(handleVUser(localCache));
            }
            mServant.getRequestParams(new ResponseListener<Bean<PublishShortcutBean>>() {
                @Override
                public void onReceiveData(Bean<PublishShortcutBean> publishShortcutBeanBean, EDataFrom eDataFrom, Object s) {
                    // Only a network reply clears the flag; a reply from any other source leaves
                    // it set.
                    if (eDataFrom == EDataFrom.FromNet) {
                        SpHelper.setUsePublishShortcutCache(false);
                    }
                    // Stores whichever reply arrives, including one that did not come from the
                    // network.
                    sBean = publishShortcutBeanBean;
                    mView.setShortcutBean(handleVUser(publishShortcutBeanBean));
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    super.onFailure(ahError, o);
                }
            });
        }
    }

    /**
     * 处理非V用户
     */
    private PublishShortcutBean handleVUser(Bean<PublishShortcutBean> publishShortcutBeanBean) {
        final PublishShortcutBean result;
        // Without a result or a content list, the result is returned unchanged, possibly null, and
        // the view ignores a null bean.
        if (publishShortcutBeanBean.getResult() != null && publishShortcutBeanBean.getResult().getContentlist() != null) {
            // A new bean is built rather than filtering in place, so the content list inside sBean
            // stays complete for a later V user.
            result = new PublishShortcutBean();
            result.setPic(publishShortcutBeanBean.getResult().getPic());
            result.setSchema(publishShortcutBeanBean.getResult().getSchema());
            result.setCarlist(publishShortcutBeanBean.getResult().getCarlist());
            // A user who isn't logged in is treated as a non-V user.
            boolean isVUser = false;
            User user = UserHelper.getUser();
            if (user != null) {
                isVUser = user.getVUser();
            }
            List<PublishShortcutBean.CardBean> contentlist = new ArrayList<>();
            // Filters while keeping order; for example, types 1, 7, 3, 9 become 1, 3 for a non-V
            // user, while a V user keeps all four.
            for (int i = 0; i < publishShortcutBeanBean.getResult().getContentlist().size(); i++) {
                PublishShortcutBean.CardBean cardBean = publishShortcutBeanBean.getResult().getContentlist().get(i);
                if (isVUser) {
                    contentlist.add(cardBean);
                } else if (cardBean.getType() != 7 && cardBean.getType() != 8 && cardBean.getType() != 9) {
                    contentlist.add(cardBean);
                }
            }
            result.setContentlist(contentlist);
        } else {
            result = publishShortcutBeanBean.getResult();
        }
        return result;
    }

    @Override
    public void requestMyCar() {
        myCarServant.getRequestParams(new ResponseListener<Bean<MyCarBean>>() {
            @Override
            public void onReceiveData(Bean<MyCarBean> beanBean, EDataFrom eDataFrom, Object s) {
                if (beanBean != null && beanBean.getResult() != null && beanBean.getResult().getCar() != null) {
                    // True only when certstatus is exactly 2; missing car data leaves the adapter
                    // at its default of true.
                    mView.setMyCar(beanBean.getResult().getCar().getCertstatus() == 2);
                }

            }
        });
    }

    @Override
    public void cancel() {
        if (mServant != null) mServant.cancel();
        if (myCarServant != null) myCarServant.cancel();
    }

}
