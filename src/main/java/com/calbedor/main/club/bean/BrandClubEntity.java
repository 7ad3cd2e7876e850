/*
 * A brand entry extended with its list of series clubs, made parcelable so it can cross Android
 * component boundaries. writeToParcel writes the inherited fields first and the list last. The
 * Parcel constructor reads them back in that same order, so both sides must change together.
 */
package com.calbedor.main.club.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.mainlib.business.view.brandlistview.BrandEntity;

import java.util.ArrayList;
import java.util.List;

public class BrandClubEntity extends BrandEntity {

    private List<SeriesClubEntity> seriesClubList;

    public List<SeriesClubEntity> getSeriesClubList() {
        return seriesClubList;
    }

    public void setSeriesClubList(List<SeriesClubEntity> seriesClubList) {
        this.seriesClubList = seriesClubList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.seriesClubList);
    }

    public BrandClubEntity() {
    }

    protected BrandClubEntity(Parcel in) {
        super(in);
        this.seriesClubList = new ArrayList<SeriesClubEntity>();
        // The SeriesClubEntity class loader lets the parcel rebuild the list items. A null list
        // written by writeList comes back here as an empty list.
        in.readList(this.seriesClubList, SeriesClubEntity.class.getClassLoader());
    }

    /**
     * Parcelable needs this static CREATOR; it rebuilds entries through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BrandClubEntity> CREATOR = new Parcelable.Creator<BrandClubEntity>() {
        @Override
        public BrandClubEntity createFromParcel(Parcel source) {
            return new BrandClubEntity(source);
        }

        @Override
        public BrandClubEntity[] newArray(int size) {
            return new BrandClubEntity[size];
        }
    };
}
