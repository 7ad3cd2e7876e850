/*
 * Deletes the files of a list of draft entities according to each draft's type, and checks the
 * result. For type 1 the small image goes, but the main image goes only when it lies in the
 * publish photo folder. Type 3 loses both files, and type 2 keeps its file. The task runs
 * asynchronously on an activity, so the test idles until the expected deletions appear before
 * checking every file and the task's dialog.
 */
package com.calbedor.main.club.servant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;
import com.calbedor.mainlib.utils.DiskUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** Deleting the picture and video files of a discarded draft. */
@RunWith(RobolectricTestRunner.class)
public class DeleteDraftDataTaskTest {

    /**
     * Fails at once if the file already existed, so a leftover file cannot make a later exists()
     * check meaningless.
     */
    private static File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        assertTrue(f.createNewFile());
        return f;
    }

    private static PublishEntity entity(int type, File small, File image) {
        PublishEntity e = new PublishEntity();
        e.setType(type);
        e.setSmallImg(small.getPath());
        e.setImage(image.getPath());
        return e;
    }

    @Test
    public void draftFilesAreDeletedByTheirKind() throws Exception {
        File publish = DiskUtil.SaveDir.getSDCARDPublishPhoto();
        File elsewhere = RuntimeEnvironment.getApplication().getCacheDir();
        File small1 = file(elsewhere, "s1.jpg");
        File own = file(publish, "p1.jpg");
        File album = file(elsewhere, "album.jpg");
        File small3 = file(elsewhere, "s3.jpg");
        File video3 = file(elsewhere, "v3.jpg");
        File text2 = file(elsewhere, "t2.jpg");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final DeleteDraftDataTask task = new DeleteDraftDataTask(activity);
        task.execute(Arrays.asList(entity(1, small1, own), entity(1, small1, album),
                entity(3, small3, video3), entity(2, text2, text2)));
        // Waits up to ten seconds for the last files the task should remove, since the task
        // finishes asynchronously.
        ClubTestSupport.idleUntil(() -> !video3.exists() && !own.exists(), 10000);
        // The condition never holds, so this just idles for the whole 200 ms, giving the task time
        // to finish its other deletions and close its dialog.
        ClubTestSupport.idleUntil(() -> false, 200);

        assertFalse(small1.exists());
        assertFalse(own.exists());
        assertTrue(album.exists()); // a picture chosen from the album stays
        assertFalse(small3.exists());
        assertFalse(video3.exists());
        // The type-2 entity names the same file as both images, and that file survives.
        assertTrue(text2.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
