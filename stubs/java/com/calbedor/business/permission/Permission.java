package com.calbedor.business.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's permission names: the Chinese name of each permission group.
 */
public class Permission {
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<String>();
        if (permissions == null) {
            return names;
        }
        for (String p : permissions) {
            String name;
            if (p.contains("CAMERA")) {
                name = "相机";
            } else if (p.contains("LOCATION")) {
                name = "位置信息";
            } else if (p.contains("STORAGE")) {
                name = "存储空间";
            } else if (p.contains("CONTACTS")) {
                name = "通讯录";
            } else if (p.contains("PHONE")) {
                name = "电话";
            } else {
                name = p;
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
