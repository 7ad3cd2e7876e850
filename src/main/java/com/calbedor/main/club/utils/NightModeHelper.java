/*
 * Re-applies theme resources to an existing view tree. getNightView sets the root's background
 * from a named drawable resource, then getSkin walks the descendants depth-first. For each leaf
 * view that carries a String tag, SkinChange sets a text colour chosen by the tag's numeric value.
 * Tags are parsed with NumberFormatUtil.parseInt, so a non-numeric tag becomes -1 and matches no
 * case.
 */
package com.calbedor.main.club.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.ResUtil;

public class NightModeHelper {
    /**
     * Changes the passed view in place and returns the same instance, so the result can be used
     * directly where a view is expected.
     */
    public static View getNightView(View view, Context context) {
        view.setBackgroundDrawable(ResUtil.getDrawable(context,"ahlib_bg_list_item"));
        getSkin(view,context);
        return view;
    }

    private static void getSkin(View view, Context mContext) {
        // A view passed in that is not a group is left untouched here: only children of a group
        // are examined, and nested groups are handled by recursion.
        if (view instanceof ViewGroup) {
            ViewGroup viewgroup = (ViewGroup) view;
            for (int i = 0;i < viewgroup.getChildCount(); i++) {
                View v = viewgroup.getChildAt(i);
                if (v instanceof ViewGroup) {
                    getSkin(v, mContext);
                } else {
                    // Group views never reach this tag check because the branch above recurses
                    // into them, so a tag set on a container is ignored.
                    Object obj = v.getTag();
                    if (obj != null && obj instanceof String) {
                        String tag = (String) v.getTag();
                        // Reads the tag a second time rather than reusing obj; both refer to the
                        // same String.
                        SkinChange(v,NumberFormatUtil.parseInt(tag),mContext);
                    }

                }
            }
        }
    }

    /**
     * Maps tag values 101 to 109 by position onto colour resources ahlib_textcolor01 to
     * ahlib_textcolor09; for example, a TextView tagged "104" gets ahlib_textcolor04. Any other
     * value, including -1 from an unparsable tag, leaves the view unchanged. A non-TextView with a
     * matching tag is also left unchanged.
     */
    private static void SkinChange(View v,int tagValue, Context mContext) {
        switch (tagValue) {
            case 101:
                if (v instanceof TextView){
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext,"ahlib_textcolor01"));
                };
                break;
            case 102:
                if (v instanceof TextView){
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext,"ahlib_textcolor02"));
                };
                break;
            case 103:
                if (v instanceof TextView){
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext,"ahlib_textcolor03"));
                };
                break;
            case 104:
                if (v instanceof TextView){
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext,"ahlib_textcolor04"));
                };
                break;
            case 105:
                if (v instanceof TextView){
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext,"ahlib_textcolor05"));
                };
                break;
            case 106:
                if (v instanceof TextView){
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext,"ahlib_textcolor06"));
                };
                break;
            case 107:
                if (v instanceof TextView){
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext,"ahlib_textcolor07"));
                };
                break;
            case 108:
                if (v instanceof TextView){
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext,"ahlib_textcolor08"));
                };
                break;
            case 109:
                if (v instanceof TextView){
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext,"ahlib_textcolor09"));
                };
                break;
        }
    }
}
