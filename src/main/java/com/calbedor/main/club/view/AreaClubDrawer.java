package com.calbedor.main.club.view;

import android.content.Context;

import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.servant.AreaClubServant;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.util.List;

/**
 * 地区论坛抽屉：列出各地区论坛，点一个打开它的帖子列表。
 */
public class AreaClubDrawer extends ClubListDrawer {

    public AreaClubDrawer(Context context) {
        super(context);
        new AreaClubServant(AHBaseServant.ReadCachePolicy.ReadCacheAndNet, true).getRequestParams(new ResponseListener<List<ClubEntity>>() {
            @Override
            public void onReceiveData(List<ClubEntity> data, EDataFrom dataFrom, Object tag) {
                rows.removeAllViews();
                for (int i = 0; data != null && i < data.size(); i++) {
                    addClubRow(data.get(i));
                }
            }
        });
    }
}
