package com.calbedor.floatingball;

/**
 * Stand-in for the host app's floating ball: what one ball entry shows (icon, text) and the
 * scheme it reopens (written from this plug-in's callers).
 */
public class FloatWindowInfo {
    private String icon;
    private String schema;
    private String text;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
