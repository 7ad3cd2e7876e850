/*
 * Shows a full-screen, swipeable viewer for image URLs passed in the launching Intent, titled
 * "current / total", and saves the picture in view to external storage. onCreate reads the URL
 * list, the start index and the tapped thumbnail's size and position. It wraps each URL in a
 * PictureEntity and hands the list to the PictureWatcher; an empty list closes the screen with a
 * toast. currentPosition is shared by the page-change listener and the save button, so saving
 * targets the page last selected. Saving asks for storage permission, decodes the cached file,
 * writes it as JPEG under a free name and registers it with the media store.
 */
package com.calbedor.main.club.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.main.club.R;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.utils.PermissionUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.picutrewatcher.view.PictureWatcher;
import com.calbedor.ums.UmsAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区轻分享图片内容页
 */
public class LightCommunityPictureContentActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Size and on-screen position of the tapped thumbnail, read from the Intent and given to
     * initFirstDisplayConfig before show() so the first display can start from that spot.
     */
    private int pictureWidth;
    private int pictureHeight;
    private int pictureLocationX;
    private int pictureLocationY;

    private PictureWatcher pictureBrowser;
    /**
     * Picture count, set in refreshUI and reused by onPageSelected as the title's denominator.
     */
    private int totalNum;
    private AHCommonNavigationBar mNavigationbar;
    private ArrayList<String> images;
    /**
     * Index of the page in view; starts from the "index" extra, which may be -1 or out of range,
     * so onClick checks its bounds before using it.
     */
    private int currentPosition;
    private int bizId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Default activity animations are turned off here, and finish() passes 0, 0 to
        // overridePendingTransition, so the screen opens and closes without an activity
        // transition.
        defaultAnimationEnable = false;
        activityAnimationStyle = 0;
        // requestWindowFeature has to run before any content is set, which is why it precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_community_picture_content);
        if(getWindow() != null && getWindow().getDecorView() != null
                && getWindow().getDecorView().findViewById(android.R.id.content) != null) {
            getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.TRANSPARENT);
        }
        // initView runs before the Intent is read so the pager and title bar exist when refreshUI
        // uses them.
        initView();

        images = getIntent().getStringArrayListExtra("images");
        int currentPosition = getIntent().getIntExtra("index", -1);
        this.currentPosition = currentPosition;
        pictureWidth = getIntent().getIntExtra("width", 0);
        pictureHeight = getIntent().getIntExtra("height", 0);
        pictureLocationX = getIntent().getIntExtra("locationX", 0);
        pictureLocationY = getIntent().getIntExtra("locationY", 0);
        bizId = getIntent().getIntExtra("bizId", 0);

        // With no URLs there is nothing to show, so the screen closes and a toast explains why.
        if (images == null || images.isEmpty()) {
            finish();
            AHCustomToast.makeTextShow(this, 0, "当前图片不支持看大图");
        } else {
            List<PictureEntity> pictureEntityList = translateImage(images);
            if (pictureEntityList == null || pictureEntityList.isEmpty()) {
                finish();
                AHCustomToast.makeTextShow(this, 0, "当前图片不支持看大图");
                return;
            }
            refreshUI(pictureEntityList, currentPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page-view record with the typeid parameter; onPause and onPageSelected end
        // it.
        UmsAgent.postPVBegin(this, "club_cf_big_pics_mode" + "_pv", "club_cf_big_pics_mode", null, createPvParams().getHashMap());
    }

    /**
     * 将图片连接转换并封装成pictureentity
     */
    private List<PictureEntity> translateImage(List<String> images) {
        // Each URL becomes one entity with only its large-image URL set; order and duplicates are
        // kept, and null or empty input gives an empty list rather than null.
        List<PictureEntity> pictureEntityList = new ArrayList<PictureEntity>();
        if (images == null || images.isEmpty()) {
            return pictureEntityList;
        }
        for (String url : images) {
            PictureEntity pictureEntity = new PictureEntity();
            pictureEntity.setBigImageUrl(url);
            pictureEntityList.add(pictureEntity);
        }
        return pictureEntityList;
    }

    private void initView() {
        mNavigationbar = (AHCommonNavigationBar)findViewById(R.id.picture_content_title);
        findViewById(R.id.picture_content_save).setOnClickListener(this);
        mNavigationbar.setBackgroundColor(getResources().getColor(R.color.color1680));
        mNavigationbar.setLeftIcon(getResources().getDrawable(R.drawable.icon_close_white));
        mNavigationbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNavigationbar.setTitleTextColor(Color.WHITE);
        pictureBrowser = (PictureWatcher) findViewById(R.id.picture_content_browser);
        pictureBrowser.setTranslucentStatus(ScreenUtils.getStatusBarHeight(this));
        pictureBrowser.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so the title adds one: the third of five pictures shows "3
                // / 5".
                currentPosition = position;
                setTitle(position + 1, totalNum);
                PvAnalyticsUtil.createClubCommPageQpHdClickPV(bizId);
                // Ending the current page view and beginning a new one makes each picture viewed
                // count as its own page view.
                UmsAgent.postPVEnd(LightCommunityPictureContentActivity.this, "club_cf_big_pics_mode" + "_pv", "club_cf_big_pics_mode");
                UmsAgent.postPVBegin(LightCommunityPictureContentActivity.this, "club_cf_big_pics_mode" + "_pv", "club_cf_big_pics_mode", null, createPvParams().getHashMap());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void refreshUI(List<PictureEntity> pictureEntityList, int currentPosition) {

        if (pictureEntityList != null && !pictureEntityList.isEmpty()) {
            // An out-of-range start falls back to the first picture: index -1 with 4 pictures
            // shows page 1 titled "1 / 4". Only this local copy changes, not the field.
            if (currentPosition < 0 || currentPosition >= pictureEntityList.size()) {
                currentPosition = 0;
            }
            // The thumbnail geometry must be set before show() so the first picture is laid out
            // from it.
            pictureBrowser.initFirstDisplayConfig(pictureWidth, pictureHeight, pictureLocationX, pictureLocationY);
            pictureBrowser.show(pictureEntityList, currentPosition);
            totalNum = pictureEntityList.size();
            setTitle(currentPosition + 1, totalNum);
        }
    }

    private void setTitle(int currentNum, int totalNum) {
        mNavigationbar.setTitleText(currentNum + " / " + totalNum);
    }

    public void onSkinChangedFragmentActivity() {

    }

    protected void onPause() {
        super.onPause();
        // Closes the page-view record opened in onResume.
        UmsAgent.postPVEnd(this, "club_cf_big_pics_mode" + "_pv", "club_cf_big_pics_mode");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_content_save:
                // Both checks keep images.get from throwing when the list is missing or
                // currentPosition is still an invalid start index.
                if (images != null && !images.isEmpty()) {
                    if (currentPosition >= 0 && currentPosition < images.size()) {
                        onClickDownload(images.get(currentPosition));
                        PvAnalyticsUtil.createClubCommPageBcClickPV(bizId);
                    }
                }
                break;
            default:
                break;
        }
    }
    private void onClickDownload(final String imgUrl) {
        PermissionUtil.requestReadWriteExternalPermission(new PermissionUtil.BasePluginPermissionCallback(this) {

            @Override
            protected void onPermissionGranted(List<String> permissionEnables) {
                // Saving goes ahead only when every requested permission is enabled; a denial does
                // nothing.
                if (isPermissionAllEnable()) {
                    savePicture(imgUrl);
                } else {
                    AHCustomToast.makeTextShow(LightCommunityPictureContentActivity.this, 0, "请打开权限后再试试");
                }
            }

            @Override
            protected void onPermissionDenied(List<String> permissions) {
            }
        });
    }

    private void savePicture(String imgurl){
        if(TextUtils.isEmpty(imgurl)){
            return;
        }
        // Saving needs getIsHaveSDCARD to equal 1; any other value only shows a toast.
        if (DataCache.getIsHaveSDCARD() != 1) {
            AHCustomToast.makeTextShow(this, 2, "存储空间不足");
        } else {
            String filename;
            // The name is the text after the last '/', with any query removed first:
            // ".../b/pic.jpg?w=100" becomes "pic.jpg".
            if (imgurl.contains("?")) {
                String newimgurl = imgurl.substring(0, imgurl.indexOf("?"));
                filename = newimgurl.substring(newimgurl.lastIndexOf('/') + 1);
            } else {
                filename = imgurl.substring(imgurl.lastIndexOf('/') + 1);
            }

            // Only a picture already in the image cache is saved; nothing is downloaded here, and
            // a missing or undecodable file ends the method without a toast.
            File pictureFile = AHPictureHelper.getInstance().getFromCache(imgurl);
            if (pictureFile != null && pictureFile.exists()){

                Bitmap bmp = AHBitmapFactory.decodeFile(pictureFile.getAbsolutePath());
                if (bmp != null) {
                    saveBitmap(bmp, filename);
                    AHCustomToast.makeTextShow(this, 1, "保存成功");
                }
            }
        }
    }
    /**
     * 保存bitmap到相册目录
     */
    private String saveBitmap(Bitmap bitmap, String filename) {
        // The file is written first so its path and size can be recorded in the media store.
        String filepath = saveBitmap2SDCard(bitmap, filename);
        insertImageToContentProvider(filepath);
        return filepath;
    }

    /**
     * 将保存到sdcard的bitmap插入到媒体库的provider中
     */
    private void insertImageToContentProvider(String filepath) {
        try {
            File f = new File(filepath);
            // Title and display name are fixed; date taken and size come from the file when it
            // exists, else 0, and DATA holds its path. Any exception is printed and swallowed, so
            // the caller never sees a failure.
            Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            final String DISPLAY_NAME = "图片收藏";
            final String MIME_TYPE = "image/png";
            ContentValues values = new ContentValues(7);
            values.put(MediaStore.Images.Media.TITLE, DISPLAY_NAME);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, DISPLAY_NAME);
            values.put(MediaStore.Images.Media.DATE_TAKEN,f.exists()?f.lastModified():0);
            values.put(MediaStore.Images.Media.MIME_TYPE, MIME_TYPE);
            values.put(MediaStore.Images.Media.ORIENTATION, 0);
            values.put(MediaStore.Images.Media.DATA, filepath);
            values.put(MediaStore.Images.Media.SIZE,f.exists()? f.length():0);

            ContentResolver cr = this.getContentResolver();
            if (cr != null)
                cr.insert(STORAGE_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 保存文件到sdcard，重名时在文件名前加序号
    */
    private String saveBitmap2SDCard(Bitmap bitmap, String filename) {
        File file = null;
        // The loop stops at the first name not yet on disk. Each prefix is added to the
        // already-prefixed name: if "pic.jpg" exists it tries "0_pic.jpg", then "1_0_pic.jpg".
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            file = new File(DiskUtil.SaveDir.getSDCARD(), filename);
            if (!file.exists()) {
                break;
            }
            filename = i + "_" + filename;
        }
        // The space check comes after the name is chosen; without space nothing is written, yet
        // the path is still returned and the bitmap still recycled.
        if (DiskUtil.sdCardHaveSpace()) {

            try {
                FileOutputStream out = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    out.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            AHCustomToast.makeTextShow(this, 2, "存储空间不足");
        }
        // The bitmap cannot be drawn after this, so callers must not use it again.
        bitmap.recycle();
        return file.getPath();
    }


    /**
     * Every page view on this screen carries typeid 1.
     */
    private ClubUmsParam createPvParams(){
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", "1", 1);
        return param;
    }
}
