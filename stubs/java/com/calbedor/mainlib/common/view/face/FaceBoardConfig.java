package com.calbedor.mainlib.common.view.face;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's emoji table: each face code of the emoji board ("[微笑]" ...) and
 * the picture drawn for it (plain framework drawables here), in board order.
 */
public class FaceBoardConfig {
    private static final String[] FACES = {"[微笑]", "[大笑]", "[鼓掌]", "[赞]", "[汽车]", "[加油]", "[再见]"};
    private static final int[] PICTURES = {android.R.drawable.star_on, android.R.drawable.star_big_on,
            android.R.drawable.btn_star_big_on, android.R.drawable.ic_menu_add, android.R.drawable.ic_menu_compass,
            android.R.drawable.ic_menu_upload, android.R.drawable.ic_menu_revert};

    public static Map<String, Integer> getFaceMap() {
        Map<String, Integer> map = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < FACES.length; i++) {
            map.put(FACES[i], PICTURES[i]);
        }
        return map;
    }
}
