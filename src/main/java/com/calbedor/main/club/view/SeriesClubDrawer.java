package com.calbedor.main.club.view;

import android.content.Context;
import android.view.View;

import com.calbedor.main.club.bean.BrandClubEntity;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.SeriesClubEntity;
import com.calbedor.main.club.servant.ClubSeriesServant;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.util.List;
import java.util.Map;

/**
 * 车系论坛抽屉：按首字母列出品牌；点品牌进入子抽屉，列出该品牌的车系论坛（点一个打开它的帖子列表），
 * 子抽屉的“返回”回到品牌。子抽屉的打开与取消告诉监听者。
 */
public class SeriesClubDrawer extends ClubListDrawer {

    public interface SeriesClubDrawerListener {
        void onClickSubDrawerOpen();

        void onClickSubDrawerCancel();
    }

    private SeriesClubDrawerListener seriesClubDrawerListener;
    private Map<String, List<BrandClubEntity>> brands;

    public SeriesClubDrawer(Context context) {
        super(context);
        new ClubSeriesServant(AHBaseServant.ReadCachePolicy.ReadCacheAndNet, true).getRequestParams(new ResponseListener<Map<String, List<BrandClubEntity>>>() {
            @Override
            public void onReceiveData(Map<String, List<BrandClubEntity>> data, EDataFrom dataFrom, Object tag) {
                brands = data;
                showBrands();
            }
        });
    }

    public void setSeriesClubDrawerListener(SeriesClubDrawerListener listener) {
        seriesClubDrawerListener = listener;
    }

    private void showBrands() {
        rows.removeAllViews();
        if (brands == null) {
            return;
        }
        for (Map.Entry<String, List<BrandClubEntity>> letter : brands.entrySet()) {
            addRow(letter.getKey(), true, null);
            for (final BrandClubEntity brand : letter.getValue()) {
                addRow(brand.getName(), false, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSeries(brand);
                    }
                });
            }
        }
    }

    private void showSeries(BrandClubEntity brand) {
        rows.removeAllViews();
        addRow("返回", false, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBrands();
                if (seriesClubDrawerListener != null) {
                    seriesClubDrawerListener.onClickSubDrawerCancel();
                }
            }
        });
        addRow(brand.getName(), true, null);
        for (SeriesClubEntity series : brand.getSeriesClubList()) {
            ClubEntity club = new ClubEntity();
            club.setBbsId(series.getBbsId());
            club.setBbsType(series.getBbsType());
            club.setBbsName(series.getBbsName());
            addClubRow(club);
        }
        if (seriesClubDrawerListener != null) {
            seriesClubDrawerListener.onClickSubDrawerOpen();
        }
    }
}
