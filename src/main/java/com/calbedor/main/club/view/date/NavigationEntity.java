/*
 * Holds one navigation configuration in two forms: a parsed list of TabEntity tabs and the raw
 * JSON text it came from. parseJson fills the fields from that text. setTabList and setSorted
 * write their change back into json, so the string stays in step with the fields. Both setters
 * expect json to already hold an object, so parseJson is normally called first. clone returns a
 * copy with its own list that holds the same tab objects.
 */
package com.calbedor.main.club.view.date;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationEntity implements Serializable, Cloneable{
    public String key;
    public long timestamp;
    public String json;
    private List<TabEntity> list = new ArrayList<>();
    private boolean isSorted;

    /**
     * The "list" array is rebuilt from each tab's own json string, so a tab with no json makes the
     * rebuild fail. Any failure is only printed: the new list stays in place, but json is left
     * unchanged.
     */
    public void setTabList(List<TabEntity> list) {
        this.list = list;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject(list.get(i).json);
                jsonArray.put(i, object);
            }
            jsonObject.put("list", jsonArray);
            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<TabEntity> getTabList() {
        return list;
    }

    public void setSorted(boolean isSorted) {
        try {
            this.isSorted = isSorted;
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("isSorted", this.isSorted);
            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getSorted() {
        return this.isSorted;
    }

    public boolean isLegal() {
        return list != null && !list.isEmpty();
    }


    /**
     * "key" and "timestamp" must be present, or parsing stops at that point. "isSorted" is
     * optional and keeps its previous value when missing. Parsed tabs are appended to the current
     * list rather than replacing it.
     */
    public void parseJson(String json) {
        try {
            this.json = json;
            JSONObject jsonObject = new JSONObject(json);
            key = jsonObject.getString("key");
            timestamp = jsonObject.getLong("timestamp");
            if (jsonObject.has("isSorted")) {
                isSorted = jsonObject.getBoolean("isSorted");
            }
            JSONArray array = jsonObject.getJSONArray("list");
            JSONObject jsonItem;
            TabEntity tab;
            for (int i = 0; i < array.length(); i++) {
                jsonItem = array.getJSONObject(i);
                tab = new TabEntity();
                tab.pars(jsonItem);
                list.add(tab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public NavigationEntity clone() {
        NavigationEntity entity = new NavigationEntity();
        entity.key = key;
        entity.timestamp = timestamp;
        entity.json = json;
        entity.setSorted(isSorted);
        if (list != null) {
            List<TabEntity> tempList = new ArrayList<>();
            Iterator<TabEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                tempList.add(iterator.next());
            }
            entity.list = tempList;
        }
        return entity;
    }
}
