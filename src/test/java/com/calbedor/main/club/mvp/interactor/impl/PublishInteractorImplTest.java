/*
 * Robolectric tests of PublishInteractorImpl, with a presenter built as a dynamic proxy that
 * records every call into calls. The first test saves a draft of one text item and one picture
 * item under the id "70001" and checks that ClubDraftDb holds it. It then reads the draft back,
 * checks the items and the title and location calls the presenter received, and deletes the draft.
 * The second test builds NewTopicCard lists from picture and bold-title items and compares how an
 * edited topic and a new one fill each card's address.
 */
package com.calbedor.main.club.mvp.interactor.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.mvp.presenter.IPublishPresenter;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.mainlib.business.club.bean.NewTopicCard;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Keeping a topic being written as a draft and opening it again, as the publish page does. */
@RunWith(RobolectricTestRunner.class)
public class PublishInteractorImplTest {
    /**
     * Each entry is the method name followed by Arrays.toString of its arguments, as in
     * "setTopicTitle[周末跑山]", so the asserts can match whole calls as strings.
     */
    private final List<String> calls = new ArrayList<String>();

    /** The publish page's presenter, as far as the interactor tells it what a draft holds. */
    private IPublishPresenter presenter() {
        // Every proxied method returns null, which works for void and object results; a method
        // returning a primitive would throw a NullPointerException when called.
        return (IPublishPresenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IPublishPresenter.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Calls with no arguments arrive with null args and are recorded as the
                        // bare name.
                        calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                        return null;
                    }
                });
    }

    @Test
    public void savedDraftOpensWithItsItemsTitleAndPlace() {
        PublishInteractorImpl interactor = new PublishInteractorImpl(presenter());
        ClubEntity club = new ClubEntity();
        club.setBbsId(110100);
        club.setBbsType("a");
        club.setBbsName("北京论坛");
        PublishEntity text = interactor.generateTextEntity("今天去了妙峰山");
        PublishEntity picture = new PublishEntity();
        picture.setType(1);
        picture.setImage("/sdcard/a.jpg");
        picture.setWidth(800);
        picture.setHeight(600);
        // "70001" is the key every later lookup and the delete use; the text and picture pass
        // through convertSaveContent before saving.
        interactor.savePublishData(1, "70001", "周末跑山", club, interactor.convertSaveContent(Arrays.asList(text, picture)),
                "北京市门头沟区", "39.9", "116.1", "妙峰山", 1);
        assertTrue(ClubDraftDb.getInstance().draftIsExist("70001"));

        // calls is never cleared between saving and reading, so the asserts on it show only that
        // the presenter got these calls at some point in the test.
        List<PublishEntity> items = interactor.getDraftPublishData("70001");
        assertEquals(2, items.size());
        assertEquals("今天去了妙峰山", items.get(0).getContent());
        assertEquals(1, items.get(1).getType());
        assertEquals("/sdcard/a.jpg", items.get(1).getImage());
        assertTrue(calls.toString(), calls.contains("setTopicTitle[周末跑山]"));
        // The presenter receives latitude, longitude, address and place name in that order,
        // followed by true, which differs from the order savePublishData took them.
        assertTrue(calls.toString(), calls.contains("setLocationData[39.9, 116.1, 北京市门头沟区, 妙峰山, true]"));

        // Deleting needs the application context as well as the draft key.
        interactor.deleteDraft(org.robolectric.RuntimeEnvironment.getApplication(), "70001");
        assertFalse(ClubDraftDb.getInstance().draftIsExist("70001"));
    }

    @Test
    public void cardsOfAnEditedTopicKeepLocalPicturesUntilUploaded() {
        PublishInteractorImpl interactor = new PublishInteractorImpl(presenter());
        PublishEntity local = new PublishEntity();
        local.setType(1);
        local.setImage("/sdcard/b.jpg");
        local.setWidth(640);
        local.setHeight(480);
        PublishEntity uploaded = new PublishEntity();
        uploaded.setType(1);
        uploaded.setImage("/sdcard/c.jpg");
        uploaded.setReturnUrl("/upload/3_c.jpg");
        PublishEntity bold = new PublishEntity();
        bold.setType(6);
        bold.setBold_title("第一天");

        List<NewTopicCard> cards = interactor.getModifyCardList(5, Arrays.asList(local, uploaded, bold));
        // In an edited topic, a picture with no return url keeps its local path, and its width of
        // 640 comes back as the string "640".
        assertEquals("/sdcard/b.jpg", cards.get(0).getUrl());
        assertEquals("640", cards.get(0).getOtherAttributes().getWidth());
        // A picture that has a return url uses it in place of its local path.
        assertEquals("/upload/3_c.jpg", cards.get(1).getUrl());
        assertEquals("第一天", cards.get(2).getOtherAttributes().getTitle());
        // a new topic sends only uploaded addresses
        assertEquals("", interactor.getCardList(5, Arrays.asList(local)).get(0).getUrl());
    }
}
