/*
 * Lets the user rotate a local image and, on confirm, saves rotated copies and returns their paths
 * to the caller. onCreate reads the "url" and "smallUrl" extras, loads the file at url into the
 * RotateImageView, and wires three buttons. Cancel only finishes, the rotate button passes 90
 * degrees to the preview on each tap, and finish runs executeRotateImage. That method saves one
 * file from the preview bitmap as smallUrl and another from the raw image at url, rotated by the
 * preview's angle, as the new url. It then returns both paths, with the new image's size, through
 * setResult.
 */
package com.calbedor.main.club.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commontools.android.graphics.AHBitmap;
import com.calbedor.main.club.R;
import com.calbedor.main.club.utils.ImageHandleUtil;
import com.calbedor.main.club.view.RotateImageView;
import com.calbedor.mainlib.core.BaseCustomAnimFragmentActivity;
import com.calbedor.mainlib.utils.ImageUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 图片旋转Activty
 *
 */
public class PicRotateActivity extends BaseCustomAnimFragmentActivity implements View.OnClickListener {

    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    private RotateImageView mRotateImageView;
    private ImageView tvCancel;
    private TextView tvFinish;

    private ImageView imageRotate;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join-point description once, when the class loads; onCreate pairs it with
     * each instance and its bundle before handing it to VisitPathTracer.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PicRotateActivity.java", PicRotateActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.main.club.activity.PicRotateActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 39);
    }

    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 记录页面访问路径
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_rotate_activity);
        // Both extras are read before initData, which needs url; a missing extra leaves null, and
        // TextUtils.isEmpty then skips loading.
        url = getIntent().getStringExtra("url");
        smallUrl = getIntent().getStringExtra("smallUrl");
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvCancel = (ImageView) findViewById(R.id.tvCancel);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        imageRotate = (ImageView) findViewById(R.id.rotateimage);
        mRotateImageView = (RotateImageView) findViewById(R.id.retateView);
    }

    String url = "";
    String smallUrl = "";
    private void initData() {
        if (!TextUtils.isEmpty(url)) {
            AHPictureHelper.getInstance().loadBitmap("file://" + url, new BitmapLoadListener() {

                @Override
                public void onSuccess(String imageUrl, Bitmap bitmap) {
                    mRotateImageView.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure(String imageUrl, Throwable thr) {

                }
            });
        }
    }

    private void initListener() {
        tvCancel.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        imageRotate.setOnClickListener(this);
    }

    /**
     * setEnabled:防止重复点击
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tvCancel) {
            finish();

        } else if (i == R.id.tvFinish) {
            // Disabling finish and rotate keeps a second tap from starting another save or
            // changing the angle while executeRotateImage runs; they are not re-enabled because
            // that method always ends in finish.
            mRotateImageView.setShowProgressBar(true);
            tvFinish.setEnabled(false);
            imageRotate.setEnabled(false);
            executeRotateImage();

        } else if (i == R.id.rotateimage) {
            // executeRotateImage later reads the resulting angle back through getRotatedDegrees.
            mRotateImageView.rotateImage(90);

        }
    }

    /**
     * 执行图片旋转
     */
    private void executeRotateImage() {
        try {
            // With an angle of 0 nothing is saved and no result is set, so the caller receives
            // RESULT_CANCELED, the Android default.
            if (mRotateImageView.getRotatedDegrees() != 0) {
                Bitmap bitmap = mRotateImageView.getBitmap();
                bitmap = AHBitmap.createBitmap(bitmap);
                // The small file is made from the bitmap the preview holds, not from the original
                // file.
                smallUrl = ImageUtils.saveCache(bitmap);
                ImageHandleUtil.cacheBitmap(bitmap);
                // The full-size image is reloaded from the original path and rotated by the same
                // angle, so the returned url points at a rotated copy of the source rather than of
                // the preview.
                bitmap = ImageHandleUtil.getRawBitmap(url);//重新获取原图
                //再次生成新的图片
                url = ImageUtils.saveCache(ImageHandleUtil.getRotateBitmap(mRotateImageView.getRotatedDegrees(), bitmap));
                // The size array is read with index 1 as width and index 0 as height.
                int[] bounds = ImageUtils.getImgSize(url);
                mWidth = bounds[1];
                mHeight = bounds[0];
                // The launching intent is reused as the result, so any other extras it carried go
                // back too, with url and smallUrl overwritten.
                Intent intent = getIntent();
                intent.putExtra("url", url);
                intent.putExtra("urlWidth", mWidth);
                intent.putExtra("urlHeight", mHeight);
                intent.putExtra("smallUrl", smallUrl);

                setResult(RESULT_OK, intent);

            }
        } catch (Exception e) {
            // A failure is only logged and finish still runs; if it happened before setResult, the
            // caller gets no result data.
            e.printStackTrace();
        }
        finish();
    }

    private int mWidth;
    private int mHeight;
}
