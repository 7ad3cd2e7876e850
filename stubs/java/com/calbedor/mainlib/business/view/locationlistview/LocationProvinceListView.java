/*
 * setData adds a letter row whenever a province's first letter differs from the previous one's, a
 * null letter counting as empty, so an unsorted list repeats letters. startLocationClient picks
 * the shown name: an empty city id gives the setLocationCity name, so set that first; otherwise a
 * non-blank second comma field of the property wins, else the id shows while a request looks it up
 * and replaces it with the matching cityname, or keeps the id. The same CityEntity takes each
 * name, so a tap passes the latest one, with an empty city list.
 */
package com.calbedor.mainlib.business.view.locationlistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.LocationEntity;
import com.calbedor.mainlib.business.location.bean.ProvinceEntity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's province list: the located city on top (once the location client
 * has started), then the provinces under their first letter, a letter row where the letter
 * changes; a tap on the located city or on a province is told to the listeners with its cities.
 * Title and search bars of the real view are left out (written from this plug-in's callers).
 */
public class LocationProvinceListView extends LinearLayout {

    /** Told which place was tapped and its cities. */
    public interface ProvinceOnItemClickListener {
        void onCityList(LocationEntity info, List<CityEntity> list);
    }

    private final TextView mLocation;
    private final ListView mList;
    private final List<Object> mRows = new ArrayList<Object>();
    private final List<ProvinceOnItemClickListener> mListeners = new ArrayList<ProvinceOnItemClickListener>();
    private String mLocationCity = "";

    public LocationProvinceListView(Context context) {
        this(context, null);
    }

    public LocationProvinceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(10);
        mLocation = new TextView(context);
        mLocation.setPadding(pad, pad, pad, pad);
        mLocation.setTextColor(Color.BLACK);
        mLocation.setVisibility(GONE);
        addView(mLocation, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mList = new ListView(context);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = mRows.get(position);
                if (row instanceof ProvinceEntity) {
                    ProvinceEntity p = (ProvinceEntity) row;
                    for (ProvinceOnItemClickListener l : new ArrayList<ProvinceOnItemClickListener>(mListeners)) {
                        l.onCityList(p, p.getCities());
                    }
                }
            }
        });
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setTitleLayoutVisibility(boolean visible) {
    }

    public void setSearchLayoutVisibility(boolean visible) {
    }

    public void setNoneSearchLayout(int visibility) {
    }

    /** The letter index overlay; this stand-in shows the letters as rows of the list instead. */
    public void showLetterOverlay(Activity activity) {
    }

    /** The city shown as located when no place comes from the location setting. */
    public void setLocationCity(String city) {
        mLocationCity = city == null ? "" : city;
    }

    /**
     * Shows the located place: the city of club.location.address, else the name the data's area
     * clubs give the city of the location setting (its id until they answer), else the city set
     * here; a tap on it is told to the listeners.
     */
    public void startLocationClient() {
        final String id = LocationHelper.getInstance().getCurrentCityId();
        String[] address = System.getProperty("club.location.address", "").split(",");
        final CityEntity city = new CityEntity();
        city.setId(id);
        boolean named = address.length > 1 && address[1].trim().length() > 0;
        showLocation(city, id.length() == 0 ? mLocationCity : named ? address[1].trim() : id);
        if (id.length() > 0 && !named) {
            new AHBaseServant<String>() {
                @Override
                public String parseData(String data) throws Exception {
                    JSONArray list = new JSONObject(data).getJSONObject("result").getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        if (id.equals(list.getJSONObject(i).optString("cityid"))) {
                            return list.getJSONObject(i).optString("cityname");
                        }
                    }
                    return id;
                }
            }.getData("https://club.app.carforum.example/club_v8.2.0/club/clubsarea?st=0", new ResponseListener<String>() {
                @Override
                public void onReceiveData(String name, EDataFrom from, Object tag) {
                    showLocation(city, name);
                }
            });
        }
        mLocation.setVisibility(VISIBLE);
        mLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ProvinceOnItemClickListener l : new ArrayList<ProvinceOnItemClickListener>(mListeners)) {
                    l.onCityList(city, new ArrayList<CityEntity>());
                }
            }
        });
    }

    private void showLocation(CityEntity city, String name) {
        city.setName(name);
        mLocation.setText("当前定位: " + name);
    }

    public void addProvinceOnItemClickListener(ProvinceOnItemClickListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void setData(List<ProvinceEntity> provinces) {
        mRows.clear();
        String letter = null;
        if (provinces != null) {
            for (ProvinceEntity p : provinces) {
                String l = p.getFirstLetter() == null ? "" : p.getFirstLetter();
                if (!l.equals(letter)) {
                    letter = l;
                    mRows.add(l);
                }
                mRows.add(p);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return mRows.get(position) instanceof ProvinceEntity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = new TextView(getContext());
            Object row = mRows.get(position);
            int pad = dp(10);
            if (row instanceof ProvinceEntity) {
                v.setText(((ProvinceEntity) row).getName());
                v.setTextColor(Color.BLACK);
                v.setPadding(pad * 2, pad, pad, pad);
            } else {
                v.setText(String.valueOf(row));
                v.setTextColor(Color.DKGRAY);
                v.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
                v.setPadding(pad, pad / 3, pad, pad / 3);
            }
            return v;
        }
    };
}
