/*
 * Writes category lists into the ClubJingxuanListDb singleton and reads them back with a count
 * limit. Each insert replaces the whole stored list, so each test stores its own list first and
 * does not depend on the other's data.
 */
package com.calbedor.main.club.storage.db;

import static org.junit.Assert.assertEquals;

import com.calbedor.main.club.bean.RecommentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cached category list of the selected (jingxuan) pages. */
@RunWith(RobolectricTestRunner.class)
public class ClubJingxuanListDbTest {

    private static RecommentEntity category(String value, String title) {
        RecommentEntity e = new RecommentEntity();
        e.setValue(value);
        e.setTitle(title);
        return e;
    }

    @Test
    public void storedListReplacesTheOldOneAndIsReadBack() {
        ClubJingxuanListDb db = ClubJingxuanListDb.getInstance();
        db.inserJingxuanList(Arrays.asList(category("1", "旧")));
        // The second insert replaces the first, so only these two rows remain, in the order given.
        db.inserJingxuanList(Arrays.asList(category("2", "自驾游"), category("3", "改装")));

        // A count of -1 returns every stored row.
        List<RecommentEntity> all = db.getAllJingxuanList(-1);
        assertEquals(2, all.size());
        assertEquals("自驾游", all.get(0).getTitle());
        assertEquals("2", all.get(0).getValue());
    }

    @Test
    public void countLimitsTheListAndAnEmptyListClearsIt() {
        ClubJingxuanListDb db = ClubJingxuanListDb.getInstance();
        db.inserJingxuanList(Arrays.asList(category("2", "自驾游"), category("3", "改装"), category("4", "用车")));
        assertEquals(2, db.getAllJingxuanList(2).size());
        // A count of 0 gives an empty list rather than the whole list.
        assertEquals(0, db.getAllJingxuanList(0).size());

        // Storing an empty list clears what was stored.
        db.inserJingxuanList(new ArrayList<RecommentEntity>());
        assertEquals(0, db.getAllJingxuanList(-1).size());
    }
}
