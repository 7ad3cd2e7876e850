/*
 * Describes one navigation tab, filled either from a JSON object or from a Parcel. pars reads the
 * fields by key and keeps the object's text in json, which NavigationEntity uses to rebuild its
 * own list. writeToParcel and CREATOR move only some of the fields, in one fixed order.
 */
package com.calbedor.main.club.view.date;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;

import org.json.JSONObject;

public class TabEntity implements Parcelable {

    public static final int MORE_TAB_TYPE = -1;
    public static final String MORE_TAB_VALUE = "-1";
    public static final int PIC_TAB_TYPE_ALL = 0;
    public static final String PIC_TAB_VALUE_ALL = "0";

    public static final int SHOW_NO = 0;            // 不展示
    public static final int SHOW_24 = 1;            // 24小时展示
    public static final int SHOW_ALWAYS = 2;        // 一直展示

    public int seriesId;
    public int specId;
    public String specName;
    public String seriesName;
    public String name = "";
    /**
     * type starts at Integer.MIN_VALUE, but pars overwrites it with 0 when the JSON has no "type"
     * key, because optInt falls back to 0.
     */
    public int type = Integer.MIN_VALUE;
    public String value = "";
    public String iconurl = "";
    public String signtext = "";
    public String signurl = "";
    public String ver = "0";
    public boolean isChecked = false;
    public String scheme = "";
    public int signmode = 0;
    public String json;
    public String moduleName = "";
    public int channelid = 0;
    public int isbi = -1;
    public int supportloading;
    public boolean isRN = false;
    public int release;

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Joins type and value with a dash; for example, type 3 and value "12" give "3-12".
     */
    public String getTag() {
        return type + "-" + value;
    }


    /**
     * Every field is read with an opt call, so a missing string key yields "" and a missing int
     * key yields 0, replacing the field initializers; for example, isbi becomes 0, not -1. ver
     * prefers "lastupdatetime" and falls back to "ver" when that is empty or absent.
     * supportloading defaults to 1 only when the client config reports debug, and to 0 otherwise.
     * moduleName is read from the key "modulname".
     */
    public void pars(JSONObject jsonObject) {

        try {
            JSONObject tabObj = jsonObject;
            json = tabObj.toString();
            name = tabObj.optString("name");
            value = tabObj.optString("value");
            type = tabObj.optInt("type");
            iconurl = tabObj.optString("iconurl");
            signtext = tabObj.optString("signtext");
            signurl = tabObj.optString("signurl");
            ver = tabObj.optString("lastupdatetime");
            if (TextUtils.isEmpty(ver)) {
                ver = tabObj.optString("ver");
            }
            scheme = tabObj.optString("scheme");
            isbi = tabObj.optInt("isbi");
            if(AHClientConfig.getInstance().isDebug()) {
                supportloading = tabObj.optInt("supportloading", 1);
            } else {
                supportloading = tabObj.optInt("supportloading");
            }
            channelid = tabObj.optInt("channelid");
            signmode = tabObj.optInt("signmode");
            moduleName = tabObj.optString("modulname");
            release = tabObj.optInt("release");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Text that is not a JSON object is caught and printed, and every field is left unchanged.
     */
    public void parse(String jsonStr) {

        try {
            JSONObject tabObj = new JSONObject(jsonStr);
            pars(tabObj);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null value never matches, whatever the type.
     */
    public boolean isTargetTab(int targetType, String targetValue) {
        return type == targetType && value != null && value.equals(targetValue);
    }

    /**
     * 更多按钮
     */
    public boolean isMoreTab() {
        return isTargetTab(MORE_TAB_TYPE, MORE_TAB_VALUE);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order in CREATOR must match this write order exactly; otherwise every later field
     * is read from the wrong slot. seriesId, specId, specName, seriesName, scheme, channelid and
     * isRN are not written, so a tab read back from a Parcel holds their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.value);
        dest.writeString(this.iconurl);
        dest.writeString(this.name);
        dest.writeInt(this.isChecked ? 1 : 0);
        dest.writeString(this.signtext);
        dest.writeString(this.signurl);
        dest.writeString(this.ver);
        dest.writeInt(signmode);
        dest.writeString(json);
        dest.writeString(moduleName);
        dest.writeInt(isbi);
        dest.writeInt(supportloading);
        dest.writeInt(release);
    }

    public static final Creator<TabEntity> CREATOR = new Creator<TabEntity>() {
        public TabEntity createFromParcel(Parcel source) {
            TabEntity item = new TabEntity();
            item.type = source.readInt();
            item.value = source.readString();
            item.iconurl = source.readString();
            item.name = source.readString();
            item.isChecked = (source.readInt() == 1);
            item.signtext = source.readString();
            item.signurl = source.readString();
            item.ver = source.readString();
            item.signmode = source.readInt();
            item.json = source.readString();
            item.moduleName = source.readString();
            item.isbi = source.readInt();
            item.supportloading = source.readInt();
            item.release = source.readInt();
            return item;
        }

        public TabEntity[] newArray(int size) {
            return new TabEntity[size];
        }
    };

    @Override
    public String toString() {
        return "TabEntity{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", type=" + type +
                ", iconUrl='" + iconurl + '\'' +
                ", signtext='" + signtext + '\'' +
                ", signUrl='" + signurl + '\'' +
                ", ver='" + ver + '\'' +
                '}';
    }
}
