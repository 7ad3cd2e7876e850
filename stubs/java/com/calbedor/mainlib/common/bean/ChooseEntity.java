package com.calbedor.mainlib.common.bean;

import java.io.Serializable;

/**
 * Stand-in for the host app's choice item (a page, a filter tab or an order condition): a name
 * shown, a type and sid that the callers act on, a colour name that carries the condition code,
 * and whether it is checked.
 */
public class ChooseEntity implements Serializable {
    private String name;
    private String type;
    private String sid;
    private String colorName;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
