/*
 * Extends the banner facade with a second tracker for adverts placed inside the featured post
 * stream. Each override updates the stream tracker and then delegates, so banner and stream
 * exposure see the same visibility, scroll, data and destroy events.
 */
package com.calbedor.main.club.advert;

import com.calbedor.advertlib.business.pv.ADPVOnInfoStream;
import com.calbedor.advertlib.business.request.bean.ClubAdvertResult;
import com.calbedor.advertlib.business.request.bean.TopicAdvertEntity;

public class ClubJingXuanAdvertFacade extends ClubBannerAdvertFacade {

    /** 广告曝光管理器 */
    private ADPVOnInfoStream pADPVOnInfoStream = new ADPVOnInfoStream("精选推荐流");

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tracker is replaced after the base cleanup, so a new view starts with no stream
        // entries.
        pADPVOnInfoStream = new ADPVOnInfoStream("精选推荐流");
    }

    @Override
    protected void onAdvertVisible(boolean visible) {
        if (visible) {
            pADPVOnInfoStream.beginCurrentPV();
        } else {
            pADPVOnInfoStream.endCurrentPV();
        }
        super.onAdvertVisible(visible);
    }

    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (pIsResume && pIsMenuVisible && visibleItemCount > 0) {
            // The tracked range is inclusive; for example first item 3 with 4 visible covers items
            // 3 to 6.
            pADPVOnInfoStream.pv(firstVisibleItem, firstVisibleItem
                    + visibleItemCount - 1);
            // The superclass runs its own visibility and view checks before measuring the banner.
            super.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected void processReceiveData(ClubAdvertResult clubAdvertResult) {
        // The superclass shows the result to the view first; the stream tracker is filled
        // afterwards.
        super.processReceiveData(clubAdvertResult);
        if (clubAdvertResult == null) {
            return;
        }

        pADPVOnInfoStream.endCurrentPV(); //数据更新时结束旧数据的曝光并清空
        pADPVOnInfoStream.clearAD();

        if (clubAdvertResult.topicList != null) {
            for (TopicAdvertEntity adEntity : clubAdvertResult.topicList) {
                // posIndex is used unchanged as the list position, with no offset applied.
                pADPVOnInfoStream.putADEntity(adEntity.posIndex, adEntity);
            }
        }
    }
}
