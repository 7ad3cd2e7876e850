package com.calbedor.mainlib.business.db;

import com.calbedor.mainlib.common.bean.ChooseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's config lists (mainlib): named lists of choices (sid and name). A
 * list is read from the setting {@code club.config.NAME} ("sid:name,sid:name,...") or put by the
 * host (a test); an unknown list is empty (written from this plug-in's callers).
 */
public class AppConfigDb {
    private static final AppConfigDb INSTANCE = new AppConfigDb();
    private final Map<String, List<ChooseEntity>> lists = new HashMap<String, List<ChooseEntity>>();

    public static AppConfigDb getInstance() {
        return INSTANCE;
    }

    /** The list NAME of the given type, in its order. */
    public synchronized List<ChooseEntity> getConfig(String name, int type) {
        List<ChooseEntity> list = lists.get(name);
        if (list == null) {
            list = new ArrayList<ChooseEntity>();
            String setting = System.getProperty("club.config." + name, "");
            for (String item : setting.split(",")) {
                int colon = item.indexOf(':');
                if (colon > 0) {
                    ChooseEntity entity = new ChooseEntity();
                    entity.setSid(item.substring(0, colon));
                    entity.setName(item.substring(colon + 1));
                    entity.setType(String.valueOf(type));
                    list.add(entity);
                }
            }
        }
        return new ArrayList<ChooseEntity>(list);
    }

    /** The host keeps a config list (tests). */
    public synchronized void putConfig(String name, List<ChooseEntity> list) {
        lists.put(name, new ArrayList<ChooseEntity>(list));
    }
}
