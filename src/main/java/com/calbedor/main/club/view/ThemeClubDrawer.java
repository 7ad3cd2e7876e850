package com.calbedor.main.club.view;

import android.content.Context;

import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.servant.ThemeClubServant;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

/**
 * 主题论坛抽屉：列出各主题论坛，点一个打开它的帖子列表。
 */
public class ThemeClubDrawer extends ClubListDrawer {

    public ThemeClubDrawer(Context context) {
        super(context);
        new ThemeClubServant().getRequestParams(AHBaseServant.ReadCachePolicy.ReadCacheAndNet, true, new ResponseListener<ListDataResult<ClubEntity>>() {
            @Override
            public void onReceiveData(ListDataResult<ClubEntity> data, EDataFrom dataFrom, Object tag) {
                rows.removeAllViews();
                for (int i = 0; data != null && i < data.resourceList.size(); i++) {
                    addClubRow(data.resourceList.get(i));
                }
            }
        });
    }
}
