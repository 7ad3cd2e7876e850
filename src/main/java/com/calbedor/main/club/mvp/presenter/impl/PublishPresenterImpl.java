/*
 * Holds the editable post as an ordered list of text and image blocks, along with the title
 * header, the footer, the board, the location and the draft id, and sits between the editor view
 * and the interactor. View events change the shared list and then send matching notify calls back
 * to the view: adding or deleting boxes, picking or shooting images, splitting text at the cursor,
 * and merging boxes. Gallery and camera results come back through onActivityResult, keyed by the
 * request code chosen when each screen was launched. A timer saves drafts while there is content,
 * and saveDraft picks a save path from the view's type. Publishing runs the title, content and
 * board checks in order before handing the data to the interactor. onDestroy nulls the view and
 * the context, so many async callbacks check the view for null first.
 */
package com.calbedor.main.club.mvp.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.PublishTopicActivity;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.TopicEditFooter;
import com.calbedor.main.club.bean.TopicEditHeader;
import com.calbedor.main.club.mvp.interactor.IPublishInteractor;
import com.calbedor.main.club.mvp.interactor.impl.PublishInteractorImpl;
import com.calbedor.main.club.mvp.presenter.IPublishPresenter;
import com.calbedor.main.club.mvp.view.IPublishView;
import com.calbedor.main.club.servant.DeleteDraftDataTask;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.main.club.utils.ImageHandleUtil;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PermissionUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.club.bean.NewPublishTopic;
import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;
import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;
import com.calbedor.mainlib.common.map.AHLocation;
import com.calbedor.mainlib.common.map.AHMapLocationFactory;
import com.calbedor.mainlib.common.map.AHPoi;
import com.calbedor.mainlib.common.map.IAHMapLocation;
import com.calbedor.mainlib.common.map.ILocationOKListener;
import com.calbedor.mainlib.common.user.MessageHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class PublishPresenterImpl implements IPublishPresenter {

    // 定时自动保存草稿间隔
    private static final long SAVE_DRAFT_TIME_INTERVAL = 30 * 1000;
    // 滚动延迟时间
    private static final int SCROLL_DELAY_TIME = 800;
    // 所能选择的照片总数.目前是40
    private static final int MAX_PHOTO_COUNT = 40;

    /**
     * Editor mode given at construction. When it is 6 or 7, hasContent ignores the title, and
     * every image insert routine ends with a full notifyDataSetChanged.
     */
    private int mType;

    private Context mContext;
    private IPublishView mPublishView;
    private TopicEditHeader mEditHeader;
    private TopicEditFooter mEditFooter;
    /**
     * Ordered blocks that the view shows; setPublishDatas passes this same reference to the view,
     * so a change shows only after the matching notify call. Because it is copy-on-write,
     * hasContent and saveDraft can iterate a snapshot on the timer thread while the UI thread
     * edits the list.
     */
    private CopyOnWriteArrayList<PublishEntity> mPublishEntities;

    private IPublishInteractor mPublishInteractor;
    /**
     * File path the camera writes into, set just before capture launches and read back in
     * onActivityResult; hanldeImageEntity may replace it with the path of a rotated cached copy.
     */
    private String mCameraImgPath;
    /**
     * Index where the next image goes, with -1 meaning the placement rules for appending.
     * addImageItem sets it, and each image insert routine resets it to -1 after it has used it.
     */
    private int mInsertPosition;
    private Timer mAutoSaveTimer;
    /**
     * Address from the last location fix or draft; removeLocation sets it to an empty string, and
     * it is written into every draft save.
     */
    private String mLocationAdd;
    /**
     * These start as empty strings, the baseline saveDraft compares with before a draft or a
     * location sets them; the address may be null, so it is compared with TextUtils.equals.
     */
    private String mOldLocationAdd = "";
    /**
     * Title plus serialized content of the loaded draft, set through setDraftOldData; the
     * change-checking save paths compare the current title plus content with it.
     */
    private String mOldDraftData = "";
    /**
     * Coordinates sent with saves and publishing; removeLocation sets both to 0, which saveDraft
     * writes as "0.0".
     */
    private double mLatitude;
    private double mLongitude;
    private ClubEntity clubEntity;
    private NewPublishTopic newPublishTopic;
    private String draftId;
    /**
     * Text before the cursor when insertImageEditTextWithPosition splits a box; the split insert
     * paths consume it, and a cancelled picker or camera clears it.
     */
    private String mPrevContent;
    /**
     * Text after the cursor in a split box; it becomes a new text block right after the inserted
     * images.
     */
    private String mNextContent;
    /**
     * Task started by deleteDraft; onDestroy keeps the reference so it can dismiss the task's
     * dialog.
     */
    private DeleteDraftDataTask mDeleteDraftDataTask;
    private String mLandMark;
    private String mOldLandMark;
    /**
     * Sync flag of the loaded draft. In the change-checking save paths, a different flag alone is
     * enough to force a write.
     */
    private int isSyncOld = 0;
    /**
     * Makes deleteByImgUrl show its missing-image toast at most once in this presenter's life.
     */
    private boolean isImgLoadFailedHint = false;

    /**
     * The draftID argument is not kept; the draft id comes later from initEditDatas or is created
     * lazily by getDraftId. The interactor receives this presenter when it is built.
     */
    public PublishPresenterImpl(Context context, IPublishView publishView, String draftID, int type) {
        mContext = context;
        mPublishView = publishView;
        mPublishInteractor = new PublishInteractorImpl(PublishPresenterImpl.this);
        mPublishEntities = new CopyOnWriteArrayList<PublishEntity>();
        mType = type;
    }

    @Override
    public void initEditDatas(String draftId, ClubEntity clubEntity) {
        this.draftId = draftId;
        this.clubEntity = clubEntity;
        // Hands the list reference to the view before any blocks exist; later loads append to the
        // same list.
        mPublishView.setPublishDatas(mPublishEntities);
    }

    @Override
    public void initHeaderAndFooterData() {
        // Both objects are created lazily. setTopicTitle also creates the header, so these two
        // methods may run in either order without losing a title.
        if (mEditHeader == null) {
            mEditHeader = new TopicEditHeader();
        }
        if (mEditFooter == null) {
            mEditFooter = new TopicEditFooter();
        }
        mPublishView.setHeaderAndFooter(mEditHeader, mEditFooter);
    }

    @Override
    public void addTextItem(int position) {
        // A position of -1 appends and any other position inserts, shifting later blocks down.
        // Example with 3 blocks: addTextItem(-1) notifies index 3, while addTextItem(1) notifies
        // index 1.
        PublishEntity entity = mPublishInteractor.generateTextEntity("");
        if (-1 == position) {
            mPublishEntities.add(entity);
        } else {
            mPublishEntities.add(position, entity);
        }
        mPublishView.notifyItemInserted(position == -1 ? mPublishEntities.size() - 1 : position);
    }

    @Override
    public void insertEditTextItem(int position) {
        addTextItem(position);
        // The block before a newly inserted box is refreshed as well, but only when one exists,
        // that is, when position is 1 or more.
        if (position - 1 >= 0) {
            mPublishView.notifyItemDataChanged(position - 1);
        }
    }

    @Override
    public void addImageItem(int position, int type, boolean isSplitText) {
        // The target index is stored before the picker or camera launches, because
        // onActivityResult reads it when the result comes back. Type 1 opens the gallery and type
        // 2 opens the camera; any other type only stores the index.
        mInsertPosition = position;
        switch (type) {
            case 1:
                selectImage(isSplitText);
                break;
            case 2:
                takephoto(isSplitText);
                break;
        }
    }

    @Override
    public void deleteItem(int position) {
        // The block before the removed one is refreshed so it can redraw. If the list becomes
        // empty, a new empty text box is placed at 0, so the editor is never left with no block.
        mPublishEntities.remove(position);
        mPublishView.notifyItemRemove(position);
        mPublishView.notifyItemDataChanged(position - 1);
        if (mPublishEntities.isEmpty()) {
            addTextItem(0);
        }
    }

    @Override
    public void deleteByImgUrl(String url) {
        int position = -1;
        for (int i = 0; i < mPublishEntities.size(); i++) {
            if (!TextUtils.isEmpty(url) && url.equals("file://" + mPublishEntities.get(i).getImage())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            // 只提示一次
            if (!isImgLoadFailedHint) {
                AHCustomToast.makeTextShow(mContext, 0,"您相册中的图片已经删除，请重新添加");
                isImgLoadFailedHint = true;
            }
            // Same cleanup as deleteItem, but the view calls are guarded because this can run
            // after onDestroy has nulled the view.
            mPublishEntities.remove(position);
            if (mPublishView != null) {
                mPublishView.notifyItemRemove(position);
                mPublishView.notifyItemDataChanged(position - 1);
            }
            if (mPublishEntities.isEmpty()) {
                addTextItem(0);
            }
        }
    }

    /**
     * 更多操作-拍照
     */
    private void takephoto(boolean isSplitText) {
        // Only blocks that getImageEntityCount counts (type 1) are checked against the 40-image
        // cap; at 40 a toast is shown instead of opening the camera.
        int count = getImageEntityCount();
        if (count < MAX_PHOTO_COUNT) {
            doTakePhoto(isSplitText);
        } else {
            AHCustomToast.makeTextShow(mContext, 0, mContext.getString(R.string.pic_max_tip));
        }
    }

    /**
     * Counts blocks of type 1, the type that the image insert routines produce through
     * generateImageEntity.
     */
    private int getImageEntityCount() {
        int imageCount = 0;
        for (PublishEntity publishEntity : mPublishEntities) {
            if (publishEntity.getType() == 1) {
                imageCount++;
            }
        }
        return imageCount;
    }

    protected void doTakePhoto(final boolean isSplitText) {
        mPublishView.hideKeyBoard();
        // The camera opens only from the onPermissionGranted callback, and only when
        // isPermissionAllEnable reports every requested permission enabled; a true return from the
        // request starts nothing here, unlike requestLocation.
        if (PermissionUtil.requestCameraReadWriteExternalPermission(new PermissionUtil.BasePluginPermissionCallback(mContext) {
            @Override
            protected void onPermissionGranted(List<String> permissions) {
                if (isPermissionAllEnable()) {
                    takePhoto(isSplitText);
                } else {
                    AHCustomToast.makeTextShow(mContext, 0, "请打开权限后再试试");
                }
            }
        })) {

        }
    }

    private void takePhoto(boolean isSplitText) {
        // Builds the shared DCIM/Camera folder path. mkdir creates only that last folder level,
        // and the file is named club_ plus the current milliseconds plus .jpg.
        String cameraPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera";
        File directory = new File(cameraPath);
        if (!directory.exists()) {
            directory.mkdir();
        }
        File mCurrentPhotoFile = new File(cameraPath, "club_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is stored before launch because the camera result carries no path back;
        // onActivityResult checks that this file exists.
        mCameraImgPath = mCurrentPhotoFile.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AHPermission.getFileUri(mContext, mCurrentPhotoFile));
        // Request code 8 marks a capture that splits a text box and 2 a plain insert;
        // onActivityResult switches on these same codes.
        mPublishView.navigationActivityForResult(intent, isSplitText ? 8 : 2);
    }

    /**
     * Same 40-image cap as takephoto; the current count is also passed on so the picker can limit
     * how many images are chosen.
     */
    private void selectImage(boolean isSplitText) {
        int count = getImageEntityCount();
        if (count < MAX_PHOTO_COUNT) {
            doSelectImage(count, isSplitText);
        } else {
            AHCustomToast.makeTextShow(mContext, 0, mContext.getString(R.string.pic_max_tip));
        }
    }

    private void doSelectImage(int count, boolean isSplitText) {
        mPublishView.hideKeyBoard();
        Intent intent = new Intent();
        intent.setClass(mContext, SelectDirectoryActivity.class);
        intent.putExtra("crop_single_image", String.valueOf(0));
        // The picker may return only the remaining room: with 37 images already present,
        // maxSelectNum is 3, while the toast extra still carries the total of 40.
        intent.putExtra("maxSelectNum", MAX_PHOTO_COUNT - count);
        intent.putExtra("maxSelectNum_ToastMessage", MAX_PHOTO_COUNT);
        intent.putExtra("imageLimitWidth", ScreenUtils.getScreenWidth(mContext));
        intent.putExtra("maxSelectTip", mContext.getResources().getString(R.string.pic_max_tip));
        // Request code 4 marks a split insert and 1 a plain insert, matching the cases in
        // onActivityResult.
        mPublishView.navigationActivityForResult(intent, isSplitText ? 4 : 1);
    }

    @Override
    public void requestLocation() {
        // Shows the locating state first. If the permission request returns true, locating starts
        // at once; otherwise the callbacks either start it or show the failed state.
        mPublishView.setLocationData(mContext.getString(R.string.locationing), true, true);
        if (PermissionUtil.requestLocationPermission(new PermissionUtil.BasePluginPermissionCallback(mContext) {
            @Override
            protected void onPermissionGranted(List<String> permissions) {
                if (isPermissionAllEnable()) {
                    initLocationClient();
                } else {
                    if (mPublishView != null) {
                        mPublishView.setLocationData(mContext.getString(R.string.location_failed), true, false);
                        mPublishView.requestLocationFail();
                    }
                }
            }

            @Override
            protected void onPermissionDenied(List<String> list) {
                if (mPublishView != null) {
                    mPublishView.setLocationData(mContext.getString(R.string.location_failed), true, false);
                    mPublishView.requestLocationFail();
                }
            }
        })) {
            initLocationClient();
        }
    }

    @Override
    public void removeLocation() {
        // Clears the stored location; the next draft save writes empty text and zero coordinates.
        mLocationAdd = "";
        mLatitude = 0;
        mLongitude = 0;
        mLandMark = "";
        mPublishView.setLocationData("", false, false);
    }

    private void initLocationClient() {
        // The client is keyed by this presenter's hashCode as a string. startLocating asks the
        // factory with the same key before it requests a fix, and both listener outcomes release
        // the client afterwards.
        final IAHMapLocation iahMapLocation = AHMapLocationFactory.getLocationInstance(String.valueOf(hashCode()),
                true, mContext);
        iahMapLocation.initLocation(new ILocationOKListener() {

            @Override
            public void onError(AHLocation ahLocation) {
                LogUtil.e("chents", "--location-------onError--");
                if (mPublishView != null) {
                    mPublishView.setLocationData(mContext.getString(R.string.location_failed), true, false);
                    mPublishView.requestLocationFail();
                }
                if (iahMapLocation != null) {
                    iahMapLocation.locationRelease();
                }
            }

            @Override
            public void onComplete(AHLocation ahLocation) {
                LogUtil.e("chents", "--location-------onError--");
                // Stores the fix with formDraft set to false, so the saved-location baseline stays
                // as it was and the next change-checking save sees the new address as a change.
                PublishPresenterImpl.this.setLocationData(ahLocation.getLatitude(), ahLocation.getLongitude(),
                        ahLocation.getAddrStr(), formatLandMark(ahLocation), false);
                if (iahMapLocation != null) {
                    iahMapLocation.locationRelease();
                }
            }
        });
        startLocating();
    }

    private void startLocating() {
        IAHMapLocation iahMapLocation = AHMapLocationFactory.getLocationInstance(String.valueOf(hashCode()), true,
                mContext);
        iahMapLocation.setHightAccuracyMode(false);
        iahMapLocation.locationRequest();
    }

    @Override
    public void startAutoSave() {
        // Any running timer is stopped first, so at most one timer runs at a time. The first save
        // comes 30 s after the start and then every 30 s; it runs on the Timer's own thread and
        // saves only when hasContent is true, reading the sync flag from
        // PublishTopicActivity.isSync.
        stopAutoSave();
        mAutoSaveTimer = new Timer();
        mAutoSaveTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (hasContent()) {
                    saveDraft(true, PublishTopicActivity.isSync);
                }
            }

        }, SAVE_DRAFT_TIME_INTERVAL, SAVE_DRAFT_TIME_INTERVAL);
    }

    @Override
    public void stopAutoSave() {
        // Safe to call repeatedly: cancel is skipped when no timer exists, and the field is
        // cleared either way so startAutoSave builds a fresh Timer.
        if (mAutoSaveTimer != null) {
            mAutoSaveTimer.cancel();
        }
        mAutoSaveTimer = null;
    }

    @Override
    public boolean hasContent() {
        // Unless mType is 6 or 7, mEditHeader must already exist, because its title is read here.
        // A non-empty title counts as content, and so does any block with text, an image path or a
        // bold title.
        boolean result = false;
        if (mType != 6 && mType != 7) {
            if (!TextUtils.isEmpty(mEditHeader.getTitle())) {
                result = true;
            } else {
                result = false;
            }
        }
        if (!mPublishEntities.isEmpty()) {
            for (PublishEntity entity : mPublishEntities) {
                if (!TextUtils.isEmpty(entity.getContent()) || !TextUtils.isEmpty(entity.getImage()) || !TextUtils.isEmpty(entity.getBold_title())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    synchronized public void saveDraft(boolean isSendBroacast, int isSync) {
        // Synchronized because the timer thread and UI calls both reach it. Nothing is saved once
        // the view is gone or while the view is in sort mode.
        if (mPublishView == null || mPublishView.isSortModel()) {
            return;
        }
        // The draft-count message and broadcast go out only for a draft that is not yet in the
        // database and only when asked, so the first save of a new draft raises the count once;
        // publishModifyTopic passes false.
        if (!ClubDraftDb.getInstance().draftIsExist(getDraftId()) && isSendBroacast) {
            MessageHelper.insertDraftMessage(1);
            Intent intent = new Intent("com.cublic.autohome.msgcount.action");
            IntentHelper.sendBroadcast(mContext, intent);
        }
        // Types 1, 5, 6 and 9 write on every call; 2 and 7 write only on a change; 15 and 16
        // rebuild newPublishTopic first, with 16 also checking for a change. Both 15 and 16 save
        // as type 15, and any other type saves nothing.
        switch (mPublishView.getType()) {
            case 1:
            case 5:
            case 6:
            case 9: {
                String content = mPublishInteractor.convertSaveContent(mPublishEntities);
                mPublishInteractor.savePublishData(isSync, getDraftId(), mEditHeader.getTitle(), clubEntity, content,
                        mLocationAdd, mLatitude + "", mLongitude + "", mLandMark,  mPublishView.getType());
                updateSaveDraftTime();
                break;
            }
            case 2:
            case 7: {
                String content = mPublishInteractor.convertSaveContent(mPublishEntities);
                // A change means a different title plus content, a different address or a
                // different sync flag. Example: title "A" with content "x" against an old value of
                // "Ax", with the same address and flag, skips the write, yet the footer time still
                // updates.
                if (!(mEditHeader.getTitle() + content).equals(mOldDraftData) || !TextUtils.equals(mOldLocationAdd, mLocationAdd)
                        || isSyncOld != isSync) {
                    mPublishInteractor.savePublishData(isSync, getDraftId(), mEditHeader.getTitle(), clubEntity,
                            content, mLocationAdd, mLatitude + "", mLongitude + "", mLandMark, mPublishView.getType());
                    // After a write, the location baselines move to the current values, so the
                    // same address does not force the next save.
                    mOldLocationAdd = mLocationAdd;
                    mOldLandMark = mLandMark;
                }
                updateSaveDraftTime();
                break;
            }
            case 15: {
                if (newPublishTopic != null) {
                    // The title, coordinates, landmark and cards are copied into newPublishTopic
                    // before it is serialized, so the draft reflects the current edits.
                    setBeforeData();
                    String modifyContent = mPublishInteractor.convertSaveContent(newPublishTopic);
                    mPublishInteractor.saveModifyPublishData(isSync,getDraftId(), "", newPublishTopic.getTopicmain().getBbs(), newPublishTopic.getTopicmain().getBbsid() + "",
                            mEditHeader.getTitle(), modifyContent, 15,
                            mLocationAdd, mLatitude + "", mLongitude + "", mLandMark);
                    updateSaveDraftTime();
                }
                break;
            }
            case 16:{
                if (newPublishTopic != null) {
                    setBeforeData();
                    String modifyContent = mPublishInteractor.convertSaveContent(newPublishTopic);
                    // Same change test as types 2 and 7, but run on the serialized modify topic
                    // instead of the block list.
                    if (!(mEditHeader.getTitle() + modifyContent).equals(mOldDraftData) || !TextUtils.equals(mOldLocationAdd, mLocationAdd)
                                || isSyncOld != isSync) {
                        mPublishInteractor.saveModifyPublishData(isSync,getDraftId(), "", newPublishTopic.getTopicmain().getBbs(), newPublishTopic.getTopicmain().getBbsid() + "",
                                    mEditHeader.getTitle(), modifyContent, 15,
                                    mLocationAdd, mLatitude + "", mLongitude + "", mLandMark);
                        mOldLocationAdd = mLocationAdd;
                        mOldLandMark = mLandMark;
                    }
                    updateSaveDraftTime();
                }
                break;
            }
        }
    }

    /**
     * 更新保存草稿时间
     */
    private void updateSaveDraftTime() {
        // The time is formatted as MM-dd HH:mm, for example "03-07 14:05", and wrapped in the
        // auto_save_time string when a context exists; after onDestroy the raw text is used.
        Date date = new Date();
        DateFormat format1 = new SimpleDateFormat("MM-dd HH:mm");
        String saveTime = format1.format(date);
        if (mContext != null) {
            saveTime = mContext.getString(R.string.auto_save_time, saveTime);
        }
        mEditFooter.setSaveTime(saveTime);
        // footer时间更新
        if (mPublishView != null) {
            mPublishView.setSavaDraftTime(saveTime);
        }
    }

    @Override
    public void publish(int type, int source, int isSync) {
        // The interactor gets the data only if every check passes, and then the view is finished;
        // on a failure the checks have already shown their own message.
        if (checkTopicForSend(type)) {
            mPublishInteractor.publishTopic(isSync, type, getDraftId(), clubEntity, mEditHeader.getTitle(),
                    mPublishEntities, mLatitude, mLongitude, mLocationAdd, mLandMark, source);
            mPublishView.dofinish();
        }
    }

    /**
     * 获取草稿ID
     *
     * @return
     */
    @Override
    public String getDraftId() {
        // On the first call, an empty id becomes the current milliseconds as a string, and later
        // calls return that same value. setBeforeData parses this id as a number through
        // NumberFormatUtil.
        if (TextUtils.isEmpty(draftId)) {
            draftId = "" + System.currentTimeMillis();
        }
        return draftId;
    }

    @Override
    public void loadNetPublishData(int topicId) {
        // Every callback checks the view for null, because the response can arrive after
        // onDestroy.
        mPublishInteractor.getPublishData(topicId, new ResponseListener<NewPublishTopic>() {

            @Override
            public void onStart(Object tag) {
                if (mPublishView != null) {
                    mPublishView.onRequestStart();
                }
            }

            @Override
            public void onReceiveData(NewPublishTopic data, EDataFrom dataFrom, Object tag) {
                if (mPublishView != null) {
                    newPublishTopic = data;
                    // Parsed blocks are appended to whatever the list already holds.
                    List<PublishEntity> tempEntities = mPublishInteractor.parseDataByNewPublicTopic(newPublishTopic, false, "", "");
                    if (tempEntities != null) {
                        mPublishEntities.addAll(new ArrayList<PublishEntity>(tempEntities));
                    }
                    if (mPublishEntities.isEmpty()) {
                        addTextItem(0);
                    } else {
                        PublishEntity motherEntity2 = mPublishEntities.get(0);
                        PublishEntity lastMotherEntitiy = mPublishEntities.get(mPublishEntities.size() - 1);
                        // Images are kept between editable text boxes. Example: [img, text, img]
                        // first becomes [text, img, text, img] at index 0, then gets a box at
                        // index 4, giving five blocks.
                        if (motherEntity2.getType() == 1) {
                            addTextItem(0);
                        }
                        if (lastMotherEntitiy.getType() == 1) {
                            addTextItem(mPublishEntities.size());
                        }
                    }
                    // With more than 20000 characters of text, a dialog is shown and the list is
                    // not bound to the view, so onRequestSuccess is not called.
                    if (!validatePublishContentLength()) {
                        mPublishView.showNoticeAlertDialog(mContext.getString(R.string.content_too_long_msg));
                    } else {
                        mPublishView.setPublishDatas(mPublishEntities);
                        mPublishView.onRequestSuccess();
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                if (mPublishView != null) {
                    mPublishView.onRequestFailure();
                }
            }

        });
    }

    @Override
    public List<PublishEntity> getPublishEntities() {
        return mPublishEntities;
    }

    @Override
    public PublishEntity getPublishEntity(int position) {
        // Out-of-range positions are clamped instead of throwing. With 3 blocks, -2 gives index 0
        // and 7 gives index 2; an empty list gives null.
        return mPublishEntities.isEmpty() ? null : position < 0 ? mPublishEntities.get(0)
                : position >= mPublishEntities.size() ? mPublishEntities.get(mPublishEntities.size() - 1)
                : mPublishEntities.get(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or camera drops any pending split halves; mInsertPosition is left as
        // it was and is overwritten by the next addImageItem.
        if (resultCode != Activity.RESULT_OK) {
            mPrevContent = null;
            mNextContent = null;
            return;
        }
        switch (requestCode) {
            case 2:// 照相
                // The shot is used only if the file really exists. It is registered with the media
                // database, then rotated and cached by hanldeImageEntity before insertion.
                if (!TextUtils.isEmpty(mCameraImgPath) && new File(mCameraImgPath).exists()) {
                    ImageUtils.updatePhotoAblumDB(mContext, mCameraImgPath);
                    SelectImageEntity imageEntity = hanldeImageEntity();
                    addCameraImageItem(imageEntity);// 添加选择的图片
                } else {
                    AHCustomToast.makeTextShow(mContext, 0, mContext.getString(R.string.take_photo_fail));
                }
                break;

            case 8:
                // The split capture path checks the file in the same way but skips the media
                // database update.
                if (!TextUtils.isEmpty(mCameraImgPath) && new File(mCameraImgPath).exists()) {
                    SelectImageEntity imageEntity = hanldeImageEntity();
                    addCameraImageItemWithSplit(imageEntity);// 拆分段落拍照
                } else {
                    AHCustomToast.makeTextShow(mContext, 0, mContext.getString(R.string.take_photo_fail));
                }
                break;

            case 4:
                if (data != null) {
                    Bundle b = data.getExtras();
                    // Both gallery paths read the chosen images from the topic_selected_image_list
                    // extra and do nothing when it is missing.
                    ArrayList<SelectImageEntity> entities = b.getParcelableArrayList("topic_selected_image_list");
                    if (entities != null) {
                        addGalleryImageItemWithSplit(entities);// 拆分段落
                        // 图片选择
                    }
                }
                break;
            case 1:
                if (data != null) {
                    Bundle b = data.getExtras();
                    ArrayList<SelectImageEntity> entities = b.getParcelableArrayList("topic_selected_image_list");
                    if (entities != null) {
                        addGalleryImageItem(entities);// 添加选择的图片
                    }
                }
                break;
            case 2002:
                if (resultCode == Activity.RESULT_OK) {
                    // Replaces the image of the block at the given position with the returned URLs
                    // and size and clears its return URL; a position of -1 leaves the list
                    // unchanged.
                    String url = data.getStringExtra("url");
                    String smallUrl = data.getStringExtra("smallUrl");
                    int width = data.getIntExtra("urlWidth", 0);
                    int height = data.getIntExtra("urlHeight", 0);
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        PublishEntity entity = mPublishEntities.get(position);
                        entity.setImage(url);
                        entity.setReturnUrl("");
                        entity.setHeight(height);
                        entity.setWidth(width);
                        entity.setSmallImg(smallUrl);
                        mPublishView.notifyItemDataChanged(position);
                    }
                }
                break;
        }
    }

    /**
     * EXIF orientations 90, 180 and 270 map to the same degrees, and any other value gives 0. If
     * decoding and rotating succeed, the rotated bitmap is cached, mCameraImgPath points at the
     * cached file, and the bitmap is recycled.
     */
    private SelectImageEntity hanldeImageEntity() {
        try {
            ExifInterface exif = new ExifInterface(mCameraImgPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            Bitmap bitmap = ImageHandleUtil.getRawBitmap(mCameraImgPath);
            if (bitmap != null) {
                bitmap = ImageHandleUtil.rotate(degree, bitmap);
                if (bitmap != null) {
                    if (mContext != null) {
                        mCameraImgPath = ImageUtils.saveCacheForRaw(bitmap);
                    } else {
                        mCameraImgPath = ImageUtils.saveCacheForRaw(bitmap);
                    }
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If reading or rotating fails, the original file path is kept. The interactor reads the
        // size from the final path, with size[0] as the width and size[1] as the height.
        int[] size = mPublishInteractor.getImageSize(mCameraImgPath);
        SelectImageEntity imageEntity = new SelectImageEntity();
        imageEntity.setPath(mCameraImgPath);
        imageEntity.setWidth(size[0]);
        imageEntity.setHeight(size[1]);
        return imageEntity;
    }

    /**
     * In append mode the result always ends in a text box. An empty list becomes [img, text]. A
     * single text box gets img and a new text box after it. A trailing empty text box is reused by
     * placing the image before it; otherwise the image and a new text box are appended. Example:
     * [text "a", text ""] becomes [text "a", img, text ""].
     */
    private void addCameraImageItem(SelectImageEntity imageEntity) {
        boolean isNeedToAddTextBox = false;
        PublishEntity entity = mPublishInteractor.generateImageEntity(imageEntity);// 1.首先生成图片的包装BEAN
        if (-1 == mInsertPosition)// 2.不是插入模式
        {
            if (mPublishEntities.isEmpty())// 判断3--集合是不是空的
            {
                mPublishEntities.add(entity);
                mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
                isNeedToAddTextBox = true;
            } else {
                PublishEntity lastEntitiy = mPublishEntities.get(mPublishEntities.size() - 1);// 判断4--最后一个元素是不是TextEditor
                if (lastEntitiy.getType() == 2)// 判断4满足
                {
                    if (mPublishEntities.size() == 1) {// 判断4.1--是不是只有一个元素，并且这个元素是EditText
                        mPublishEntities.add(entity);
                        mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
                        isNeedToAddTextBox = true;
                    } else {
                        if (TextUtils.isEmpty(lastEntitiy.getContent()))// 判断4.2
                        // 如果TEXT是空的，就插入到前面的位置
                        {
                            mPublishEntities.add(mPublishEntities.size() - 1, entity);
                            isNeedToAddTextBox = true;
                        } else// 如果TEXT有内容，就直接加到后面
                        {
                            mPublishEntities.add(entity);// 添加图片
                            mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
                            isNeedToAddTextBox = true;
                        }
                    }
                } else// 判断4不满足的情况下，添加一个图片和一个文字框
                {
                    mPublishEntities.add(entity);
                    mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
                    isNeedToAddTextBox = true;
                }
            }
        } else// 当前是插入模式
        {
            // Insert mode places the image at mInsertPosition and adds a text box only if the list
            // now ends with an image.
            mPublishEntities.add(mInsertPosition, entity);
            PublishEntity lastEntitiy = mPublishEntities.get(mPublishEntities.size() - 1);
            if (lastEntitiy.getType() == 1) {
                mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
                isNeedToAddTextBox = true;
            }
        }
        // 完全插入之后，滚动到图片的位置
        mPublishView.cancleFocus();
        // The notify calls are based on where the image landed. When a text box was added, the
        // view gets the image index and the last index and scrolls to the end; otherwise it
        // scrolls to the image.
        int position = mPublishEntities.indexOf(entity);
        if (isNeedToAddTextBox) {
            mPublishView.notifyItemDataChanged(position - 1);// 更新前一个文字框
            mPublishView.notifyItemRangeInserted(position, mPublishEntities.size() - 1);
            mPublishView.smoothScrollToPosition(mPublishEntities.size() - 1, SCROLL_DELAY_TIME, true);
        } else {
            mPublishView.notifyItemDataChanged(position - 1);
            mPublishView.notifyItemInserted(position);
            mPublishView.smoothScrollToPosition(position, SCROLL_DELAY_TIME, true);
        }
        mInsertPosition = -1;
        if (mType == 6 || mType == 7) {
            mPublishView.notifyDataSetChanged();
        }
    }

    private void addCameraImageItemWithSplit(SelectImageEntity imageEntity) {
        // mInsertPosition is one past the box being split, so prevPosition is that box, which
        // keeps the text before the cursor. Example: box 3 "hello" with the cursor at 2 becomes
        // box 3 "he", the image at 4 and a new box "llo" at 5.
        int prevPosition = mInsertPosition - 1;
        int nextPosition = mInsertPosition + 1;
        if (mPrevContent != null) {
            mPublishEntities.get(prevPosition).setContent(mPrevContent);
            mPublishView.notifyItemDataChanged(prevPosition);
        }
        PublishEntity entity = mPublishInteractor.generateImageEntity(imageEntity);// 生成图片
        // 的包装BEAN
        mPublishEntities.add(mInsertPosition, entity);
        if (mNextContent != null) {
            PublishEntity textEntity = mPublishInteractor.generateTextEntity(mNextContent);
            mPublishEntities.add(nextPosition, textEntity);
        }
        // The notify covers the image index and the index after it, whether or not a text box was
        // added there.
        mPublishView.notifyItemRangeInserted(mInsertPosition, nextPosition);
        mPrevContent = null;
        mNextContent = null;
        mInsertPosition = -1;
        mPublishView.cancleFocus();
        mPublishView.smoothScrollToPosition(nextPosition - 1, SCROLL_DELAY_TIME, true);
        if (mType == 6 || mType == 7) {
            mPublishView.notifyDataSetChanged();
        }
    }

    /**
     * 插入多张图片
     *
     * @param imageEntities
     */
    private void addGalleryImageItem(List<SelectImageEntity> imageEntities) {
        // Applies the same placement rules as addCameraImageItem to a batch; an empty batch only
        // resets the insert position.
        List<PublishEntity> entities = new ArrayList<PublishEntity>();// 临时加入的图片框
        for (SelectImageEntity imageEntity : imageEntities) {
            entities.add(mPublishInteractor.generateImageEntity(imageEntity));// 循环生成图片BEAN到当前临时List
        }
        if (entities.isEmpty()) // 判断临时图片包装BEAN不为空
        {
            mInsertPosition = -1;
        } else {
            int startPosition;// 插入的起始位置
            // In append mode the first new block normally lands at the current size, and that
            // index is used for the notify calls below.
            if (-1 == mInsertPosition) {
                startPosition = mPublishEntities.size();
            } else {
                startPosition = mInsertPosition;
            }
            if (-1 == mInsertPosition) {
                if (mPublishEntities.isEmpty()) {
                    mPublishEntities.addAll(entities);
                    mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
                } else {
                    PublishEntity lastEntitiy = mPublishEntities.get(mPublishEntities.size() - 1);
                    if (lastEntitiy.getType() == 2) {
                        if (mPublishEntities.size() == 1)// 如果只有一个EditView就直接插入
                        {
                            mPublishEntities.addAll(entities);
                            mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
                        } else {
                            if (TextUtils.isEmpty(lastEntitiy.getContent())) {
                                mPublishEntities.addAll(mPublishEntities.size() - 1, entities);
                                // When the images go before a trailing empty text box, the start
                                // moves back one to point at the first image. Example: with 3
                                // blocks, the start goes from 3 to 2.
                                startPosition--;// startPosition对应EdittextView的位置
                            } else {
                                mPublishEntities.addAll(mPublishEntities.size(), entities);
                                mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
                            }
                        }
                    } else {
                        mPublishEntities.addAll(mPublishEntities.size(), entities);
                        mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
                    }
                }
            } else {
                mPublishEntities.addAll(mInsertPosition, entities);
                PublishEntity lastEntitiy = mPublishEntities.get(mPublishEntities.size() - 1);
                if (lastEntitiy.getType() == 1) {
                    mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
                    // The increment pushes the computed end one further. Example: two images
                    // inserted at 1 with a trailing box added give an end of 2+2-1=3 instead of
                    // 1+2-1=2.
                    mInsertPosition++;
                }
            }
            mPublishView.cancleFocus();
            // 集合改动完之后notifydatachanged
            int positionEnd;
            if (-1 == mInsertPosition) {
                // In append mode the range and the scroll run to the last block, trailing text box
                // included.
                positionEnd = mPublishEntities.size() - 1;
            } else {
                positionEnd = mInsertPosition + entities.size() - 1;
            }
            // The block before the first new one is refreshed so its layout can adjust next to the
            // images.
            mPublishView.notifyItemDataChanged(startPosition - 1);
            mPublishView.notifyItemRangeInserted(startPosition, positionEnd);
            mPublishView.smoothScrollToPosition(positionEnd, SCROLL_DELAY_TIME, true);
            mInsertPosition = -1;
            if (mType == 6 || mType == 7) {
                mPublishView.notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加分割的图片
     *
     * @param imageEntities
     */
    private void addGalleryImageItemWithSplit(List<SelectImageEntity> imageEntities) {
        // The box before the insert point keeps the text before the cursor. Each image then goes
        // into the next slot, and mInsertPosition moves past it.
        int prevPosition = mInsertPosition - 1;
        if (mPrevContent != null) {
            mPublishEntities.get(prevPosition).setContent(mPrevContent);
            mPublishView.notifyItemDataChanged(prevPosition);
        }
        for (SelectImageEntity imageEntity : imageEntities) {
            PublishEntity entity = mPublishInteractor.generateImageEntity(imageEntity);
            mPublishEntities.add(mInsertPosition++, entity);
            mPublishView.notifyItemInserted(mInsertPosition - 1);
        }
        // After the loop, mInsertPosition points just past the last image, and the text after the
        // cursor goes there. Example: a split at box 3 with two images puts the images at 4 and 5
        // and the text at 6.
        if (mNextContent != null) {
            PublishEntity textEntity = mPublishInteractor.generateTextEntity(mNextContent);
            mPublishEntities.add(mInsertPosition, textEntity);
            mPublishView.notifyItemInserted(mInsertPosition - 1);
        }
        mPublishView.cancleFocus();
        mPublishView.smoothScrollToPosition(mInsertPosition - 1, SCROLL_DELAY_TIME, true);
        mPrevContent = null;
        mNextContent = null;
        mInsertPosition = -1;
        if (mType == 6 || mType == 7) {
            mPublishView.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isAddLastTextItem() {
        boolean isAddTextItem = false;
        if (!mPublishEntities.isEmpty()) {
            PublishEntity entity = mPublishEntities.get(mPublishEntities.size() - 1);
            if (entity.getType() == 1) {
                addTextItem(-1);
                isAddTextItem = true;
            }
        }
        return isAddTextItem;
    }

    @Override
    public void onDestroy() {
        // Stops saving, dismisses the delete task's dialog if one exists, then drops the view and
        // the context so later callbacks find them null.
        stopAutoSave();
        if (mDeleteDraftDataTask != null) {
            mDeleteDraftDataTask.setDialogDismiss();
        }
        mPublishView = null;
        mContext = null;
    }

    @Override
    public void setTopicTitle(String title) {
        if (mEditHeader == null) {
            mEditHeader = new TopicEditHeader();
        }
        mEditHeader.setTitle(title);
    }

    /**
     * 发帖的时候做 标题 内容 板块 的验证
     *
     * @return
     */
    private boolean checkTopicForSend(int type) {
        // Title, content and board are checked in that order, and the first failure stops the
        // chain, so at most one message is shown.
        boolean retOk = true;
        retOk = retOk && checkTitleForSend(type);
        if (retOk) {
            retOk = retOk && checkContentForSend();
            if (retOk) {
                retOk = retOk && checkClubInfoForSend(type);
            }
        }
        return retOk;
    }

    /**
     * 标题验证
     *
     * @return
     */
    private boolean checkTitleForSend(int type) {
        // The length is counted in GBK bytes of the trimmed title, and 12 to 60 bytes pass. A
        // Chinese character takes 2 bytes and ASCII 1, so "你好" counts 4. With no board and no
        // loaded topic the check fails without a message. An analytics event records 5 for a pass
        // and 4 for a failure.
        boolean retOk = true;
        if (type != 6 && mType != 7) {
            try {
                if (clubEntity == null && newPublishTopic == null) {
                    // 没有选择版块
                    retOk = false;
                } else if (TextUtils.isEmpty(mEditHeader.getTitle())) {
                    // 标题不能为空，添加标题吧
                    mPublishView.showMsg("", 1);
                    retOk = false;
                } else if (mEditHeader.getTitle().trim().getBytes("gbk").length < 12) {
                    // 标题不能少于6个汉字
                    mPublishView.showMsg("", 2);
                    retOk = false;
                } else if (mEditHeader.getTitle().trim().getBytes("gbk").length > 60) {
                    // 标题不能多于30个汉字
                    mPublishView.showMsg("", 4);
                    retOk = false;
                } else {
                    retOk = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 打点
            int chick_action_id = 4;
            if (retOk) {
                chick_action_id = 5;
            }
            PvAnalyticsUtil.createSendTopicTraceClickPv(chick_action_id, "0", retOk ? "标题符合" : "标题长度不符合");
        }
        return retOk;
    }

    /**
     * 内容验证
     *
     * @return
     */
    private boolean checkContentForSend() {
        // Text is joined up to and including the first block of type 1; any such block passes the
        // check at once.
        boolean isWithImage4allEdit = false;
        try {
            StringBuilder sb = new StringBuilder();
            Iterator<PublishEntity> it = mPublishEntities.iterator();
            while (it.hasNext()) {
                PublishEntity entity = it.next();
                sb.append(entity.getContent());
                if (entity.getType() == 1) {
                    isWithImage4allEdit = true;// 至少要有1张图片
                    break;
                }
            }
            if (isWithImage4allEdit) {
                // 有图则通过检测
                PvAnalyticsUtil.createSendTopicTraceClickPv(7, "0", "内容符合(有图片)");
                return true;
            } else {
                String content = sb.toString();
                if (TextUtils.isEmpty(content)) {
                    // 内容不能为空，添加内容吧
                    mPublishView.showMsg("", 8);
                    PvAnalyticsUtil.createSendTopicTraceClickPv(6, "0", "内容不符合");
                    return false;
                }
            }
            // Text-only posts need at least 8 GBK bytes. Example: "abc" is 3 bytes and shows
            // message 16, while "你好世界" is 8 bytes and passes.
            if (sb.toString().getBytes("gbk").length < 8) {
                // 内容字节数不足8
                mPublishView.showMsg("", 16);
                isWithImage4allEdit = false;
            } else {
                isWithImage4allEdit = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 打点
        int chick_action_id = 6;
        if (isWithImage4allEdit) {
            chick_action_id = 7;
        }
        PvAnalyticsUtil.createSendTopicTraceClickPv(chick_action_id, "0", isWithImage4allEdit ? "内容符合" : "内容不符合");
        return isWithImage4allEdit;
    }

    /**
     * 验证是否选择了板块
     *
     * @return
     */
    private boolean checkClubInfoForSend(int type) {
        // Needs a board whose id is above 0; the board check is skipped when type is 6 or mType is
        // 7.
        boolean checkSuccess = false;
        if (type != 6 && mType != 7) {
            if (clubEntity == null || clubEntity.getBbsId() <= 0) {
                mPublishView.showMsg("", 64);
            } else {
                checkSuccess = true;
            }
        } else {
            checkSuccess = true;
        }
        return checkSuccess;
    }

    /**
     * 删除草稿
     */
    @Override
    public void deleteDraft() {
        // 需要删除本界面生成的磁盘缓存图片
        mPublishInteractor.deleteDraft(mContext, getDraftId());
        mDeleteDraftDataTask = new DeleteDraftDataTask(mContext);
        mDeleteDraftDataTask.execute(new List[]{mPublishEntities});
    }

    // -------------------------------------删除TextBox-------------------------------------------------//
    @Override
    public void deleteTextBox(int position) {
        // Only a text box of type 2 is removed, and never the last remaining block. If the list
        // then ends with a block of type 1 or 5, an empty text box is appended so the user can
        // keep typing.
        if (mPublishEntities.size() != 1 && 2 == mPublishEntities.get(position).getType()) {
            // 如果删除TexrBOX
            mPublishEntities.remove(position);
            mPublishView.notifyItemRemove(position);
            mPublishView.notifyItemDataChanged(position - 1);
            try {
                PublishEntity entity = mPublishEntities.get(mPublishEntities.size() - 1);
                if (1 == entity.getType() || 5 == entity.getType()) {
                    mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
                    mPublishView.notifyItemInserted(mPublishEntities.size() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deleteBoldTextBox(int position) {
        // Same as deleteTextBox, but only for blocks of type 6.
        if (mPublishEntities.size() != 1 && 6 == mPublishEntities.get(position).getType()) {
            // 如果删除TexrBOX
            mPublishEntities.remove(position);
            mPublishView.notifyItemRemove(position);
            mPublishView.notifyItemDataChanged(position - 1);
            try {
                PublishEntity entity = mPublishEntities.get(mPublishEntities.size() - 1);
                if (1 == entity.getType() || 5 == entity.getType()) {
                    mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
                    mPublishView.notifyItemInserted(mPublishEntities.size() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean mergeTextBox(int position) {
        // Needs position 1 or more and a previous block of the same type, either both 2 or both 6.
        // The content is appended to the previous box and its full merged length is reported as
        // negative. Example: "ab" plus "cd" gives "abcd" and reports -4.
        boolean mergeSuccess = false;
        if (mPublishEntities.size() != 1) {
            PublishEntity entity = mPublishEntities.get(position);
            PublishEntity preEntity = mPublishEntities.get(position - 1);
            if ((2 == entity.getType() && preEntity.getType() == 2)
                    || (6 == entity.getType() && preEntity.getType() == 6)) {
                // 当前TextEditor的内容合并到前一个
                preEntity.setOldContent("");
                preEntity.setContent(preEntity.getContent() + entity.getContent());
                mPublishView.statisticsEditTextCountChanged(-preEntity.getContent().length());
                mPublishEntities.remove(position);
                mPublishView.notifyItemRemove(position);
                mPublishView.notifyItemDataChanged(position - 1);
                mergeSuccess = true;
            }
        }
        return mergeSuccess;
    }

    @Override
    public boolean mergeBoldTextBox(int position) {
        // Same as mergeTextBox, but the bold titles are joined and their merged length is reported
        // as negative.
        boolean mergeSuccess = false;
        if (mPublishEntities.size() != 1) {
            PublishEntity entity = mPublishEntities.get(position);
            PublishEntity preEntity = mPublishEntities.get(position - 1);
            if ((2 == entity.getType() && preEntity.getType() == 2)
                    || (6 == entity.getType() && preEntity.getType() == 6)) {
                // 当前TextEditor的内容合并到前一个
                preEntity.setOldContent("");
                preEntity.setBold_title(preEntity.getBold_title() + entity.getBold_title());
                mPublishView.statisticsEditTextCountChanged(-preEntity.getBold_title().length());
                mPublishEntities.remove(position);
                mPublishView.notifyItemRemove(position);
                mPublishView.notifyItemDataChanged(position - 1);
                mergeSuccess = true;
            }
        }
        return mergeSuccess;
    }

    /**
     * 根据position插入一个图，如果当前TextBox有字，就拆分
     *
     * @param type
     * @param position
     * @param cursorIndex
     */
    @Override
    public void insertImageEditTextWithPosition(int type, int position, int cursorIndex) {
        // An image block takes the new image after it. For text: a cursor at the end inserts after
        // the box, a cursor inside splits the text, and a cursor at 0 or empty text inserts before
        // the box. Example: "hello" with the cursor at 5 inserts at position+1, at 2 splits into
        // "he" and "llo", and at 0 inserts at position. A cursor past the end does nothing.
        PublishEntity entity = mPublishEntities.get(position);
        if (entity.getType() == 1) {
            addImageItem(position + 1, type, false);
        } else {
            String content = entity.getContent();
            if (!TextUtils.isEmpty(content) && cursorIndex != 0) {
                int length = content.length();
                if (cursorIndex == length) {// 在尾部插入一个图，直接插入
                    addImageItem(position + 1, type, false);
                } else if (cursorIndex >= 0 && cursorIndex < length) {// 在内容中间加一个图片，将当前TEXT分成两段，插入图片
                    mPrevContent = content.substring(0, cursorIndex);
                    mNextContent = content.substring(cursorIndex);
                    addImageItem(position + 1, type, true);
                }
            } else {
                addImageItem(position, type, false);
            }
        }
    }

    @Override
    public void getDraftPublishDatas() {
        // Loads the blocks stored under the draft id and appends them; content over the
        // 20000-character limit shows a dialog instead of binding.
        List<PublishEntity> tempEntities = mPublishInteractor.getDraftPublishData(getDraftId());
        if (tempEntities != null) {
            mPublishEntities.addAll(new ArrayList<PublishEntity>(tempEntities));
        }
        if (!validatePublishContentLength()) {
            mPublishView.showNoticeAlertDialog(mContext.getString(R.string.content_too_long_msg_for_draft));
        } else {
            mPublishView.setPublishDatas(mPublishEntities);
        }
    }

    /**
     * 获取修改贴的草稿
     */
    @Override
    public void getDraftModifyPublishDatas() {
        // Passes the saved location baselines on to the parser. When no modify draft exists for
        // this id, the view is finished.
        newPublishTopic = mPublishInteractor.getDraftModifyPublishData(getDraftId());
        if (newPublishTopic != null) {
            List<PublishEntity> tempEntities = mPublishInteractor.parseDataByNewPublicTopic(newPublishTopic, false, mOldLocationAdd, mOldLandMark);
            if (tempEntities != null) {
                mPublishEntities.addAll(new ArrayList<PublishEntity>(tempEntities));
            }
            if (!validatePublishContentLength()) {
                mPublishView.showNoticeAlertDialog(mContext.getString(R.string.content_too_long_msg_for_draft));
            } else {
                mPublishView.setPublishDatas(mPublishEntities);
                validatePublishContentLength();
            }
        } else {
            mPublishView.dofinish();
        }
    }

    @Override
    public void setClubEntityId(int bbsId) {
        if (clubEntity == null) {
            clubEntity = new ClubEntity();
        }
        clubEntity.setBbsId(bbsId);
    }

    /**
     * Treats the literal text "null" as empty in addition to null and "".
     */
    private boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    @Override
    public void setLocationData(double latitude, double longitude, String locationAdd, String landMark,
                                boolean formDraft) {
        // A location from a draft also becomes the saved baseline, so loading a draft is not seen
        // as a change by the next save. The view is updated only when the landmark is not empty or
        // "null".
        mLocationAdd = locationAdd;
        mLandMark = landMark;
        if (formDraft) {// 来自草稿的定位信息，直接存储
            mOldLocationAdd = mLocationAdd;
            mOldLandMark = mLandMark;
        }
        mLatitude = latitude;
        mLongitude = longitude;
        if (mPublishView != null && !isEmpty(landMark)) {
            mPublishView.setLocationData(landMark, true, false);
        }
    }

    @Override
    public void publishModifyTopic(int type, int isSync) {
        // Runs only for a loaded topic. The draft is saved first without the broadcast so it
        // matches the edits, then the modified topic is published and the view finished.
        if (newPublishTopic != null) {
            if (checkTopicForSend(type)) {
                saveDraft(false, isSync);
                mPublishInteractor.publishModifyTopic(isSync, type, draftId, mEditHeader.getTitle(), newPublishTopic,
                        mPublishEntities, mLatitude, mLongitude, mLocationAdd, mLandMark);
                mPublishView.dofinish();
            }
        }
    }

    @Override
    public void setDraftSyncData(int isSync) {
        // Baseline for the sync flag; in the change-checking save paths, a different flag forces a
        // write.
        isSyncOld = isSync;
    }

    @Override
    public void setDraftOldData(String oldData) {
        // Baseline text for the change-checking save paths; it is compared with the current title
        // plus serialized content.
        mOldDraftData = oldData;
    }

    private void setBeforeData() {
        // Copies the title, coordinates and landmark into the topic being edited and rebuilds its
        // cards from the current blocks, keyed by the draft id parsed as a number.
        newPublishTopic.getTopicmain().setTitle(mEditHeader.getTitle());
        newPublishTopic.getTopicext().setLat(mLatitude);
        newPublishTopic.getTopicext().setLon(mLongitude);
        newPublishTopic.getTopicext().setLandmark(mLandMark);
        newPublishTopic.getTopiccards().clear();
        newPublishTopic.setTopiccards(mPublishInteractor.getModifyCardList(
                NumberFormatUtil.parseInt(getDraftId()), mPublishEntities));
    }

    @Override
    public void validatePublishEntities() {
        for (int i = 0; i < mPublishEntities.size(); i++) {
            PublishEntity entity = getPublishEntity(i);
            if (entity.getType() != 1) {
                if (entity.getType() == 2) {
                    if (TextUtils.isEmpty(entity.getContent())) {
                        mPublishEntities.remove(i);
                        i--;
                    }
                }
                if (entity.getType() == 6) {
                    if (TextUtils.isEmpty(entity.getBold_title())) {
                        mPublishEntities.remove(i);
                        i--;
                    }
                }
            }
        }
        PublishEntity lastEntitiy = mPublishEntities.get(mPublishEntities.size() - 1);
        if (lastEntitiy.getType() == 1) {
            mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
        }
    }

    /**
     * 验证图文混排内容
     *
     * @param position 焦点转移position除外
     */
    public void validatePublishEntities(int position) {
        // Every non-image block except the focused one is removed when its content is empty. The
        // focus index moves down for each removal before it. Example: with focus 3, removing an
        // empty box at 1 makes the focus 2.
        for (int i = 0; i < mPublishEntities.size(); i++) {
            PublishEntity entity = getPublishEntity(i);
            if (entity.getType() != 1 && position != i) {
                if (TextUtils.isEmpty(entity.getContent())) {
                    mPublishEntities.remove(i);
                    mPublishView.notifyItemRemove(i);
                    if (i < position) {
                        position--;
                    }
                    i--;
                }
                // Sent for every non-image block other than the focused one, and after a removal
                // it goes to the index that now holds the next block.
                mPublishView.notifyItemDataChanged(i);
            }
        }

        PublishEntity lastEntitiy = mPublishEntities.get(mPublishEntities.size() - 1);
        if (lastEntitiy.getType() == 1) {
            mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
            mPublishView.notifyItemInserted(mPublishEntities.size() - 1);
        }
    }

    @Override
    public boolean validatePublishContentLength() {
        // The limit is 20000 characters of block text as counted by statisticsEditTextCount.
        return statisticsEditTextCount() <= 20000;
    }

    @Override
    public int statisticsEditTextCount() {
        // Sums the String lengths (UTF-16 units) of block content only. Bold titles and the post
        // title are not counted, and null or empty content adds 0.
        int totalCount = 0;
        for (PublishEntity publishEntity : mPublishEntities) {
            String s = publishEntity.getContent();
            if (!TextUtils.isEmpty(s)) {
                totalCount += s.length();
            }
        }
        return totalCount;
    }

    @Override
    public void setIsSyncStatus(String isSync) {
        // Integer.valueOf throws NumberFormatException for text that is not a number.
        mPublishView.setIsSyncStatus(Integer.valueOf(isSync));
    }

    /**
     * Uses "city poiName" for the first POI whose name appears in the fix's landmark text.
     * Otherwise it joins province, city, district and street with no separators, skipping empty
     * parts, which gives "" when all are empty.
     */
    private String formatLandMark(AHLocation ahLocation) {
        String realLandMark = " ";
        String tempLandMark = ahLocation.getLandMark();
        List<AHPoi> listPois = ahLocation.getAhPoiList();
        boolean hasMatch = false;
        if (null != listPois && !listPois.isEmpty()) {
            int listSize = listPois.size();
            for (int i = 0; i < listSize; i++) {
                AHPoi poi = listPois.get(i);
                if (!TextUtils.isEmpty(tempLandMark) && !TextUtils.isEmpty("" + poi.getName()) && tempLandMark.contains("" + poi.getName())) {
                    realLandMark = ahLocation.getCity() + " " + poi.getName();
                    hasMatch = true;
                    break;
                }
            }
        }
        if (!hasMatch) {
            StringBuilder stringBuilder = new StringBuilder();
            if (null != ahLocation.getProvince() && !TextUtils.isEmpty(ahLocation.getProvince())) {
                stringBuilder.append(ahLocation.getProvince());
            }
            if (null != ahLocation.getCity() && !TextUtils.isEmpty(ahLocation.getCity())) {
                stringBuilder.append(ahLocation.getCity());
            }
            if (null != ahLocation.getDistrict() && !TextUtils.isEmpty(ahLocation.getDistrict())) {
                stringBuilder.append(ahLocation.getDistrict());
            }
            if (null != ahLocation.getStreet() && !TextUtils.isEmpty(ahLocation.getStreet())) {
                stringBuilder.append(ahLocation.getStreet());
            }
            realLandMark = stringBuilder.toString();
        }
        LogUtil.e("chents", "----formatLandMark-------realLandMark--" + realLandMark);
        return realLandMark;
    }

}
