package com.calbedor.mainlib.business.ui.selectimg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host app's picture picker: lists the pictures (jpg, jpeg, png) of one
 * directory, the system property club.pictures.dir or else the app's external Pictures folder,
 * as tick boxes in name order, at most "maxSelectNum" ticked; "完成" hands them back (RESULT_OK)
 * both as paths ("selected_image_list") and as {@link SelectImageEntity} with their sizes
 * ("topic_selected_image_list"). The crop step of the real picker is not made.
 */
public class SelectDirectoryActivity extends Activity {
    public static final String DIR_PROPERTY = "club.pictures.dir";
    public static final int REQUEST_CODE = 2001;

    private final List<File> mPictures = new ArrayList<File>();
    private final List<File> mSelected = new ArrayList<File>();
    private int mMaxSelectNum = 9;
    private String mMaxSelectTip;
    private Button mDoneButton;

    /** Opens the picker for a result (request code 2001). */
    public static void invokeNewCorp(Activity activity, int maxSelectNum, String maxSelectTip, int cropMode,
                                     ArrayList<String> selectedList, float ratio, String from) {
        Intent intent = new Intent(activity, SelectDirectoryActivity.class);
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("maxSelectTip", maxSelectTip);
        intent.putExtra("crop_single_image", String.valueOf(cropMode));
        intent.putStringArrayListExtra("selected_image_list", selectedList);
        intent.putExtra("ratio", ratio);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The directory the pictures are listed from. */
    public static File pictureDir(Activity activity) {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir != null && !dir.isEmpty()) {
            return new File(dir);
        }
        return activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxSelectNum = getIntent().getIntExtra("maxSelectNum", 9);
        mMaxSelectTip = getIntent().getStringExtra("maxSelectTip");
        File dir = pictureDir(this);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String name = f.getName().toLowerCase();
                if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    mPictures.add(f);
                }
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mDoneButton = new Button(this);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(mDoneButton);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final File f : mPictures) {
            final CheckBox box = new CheckBox(this);
            box.setText(f.getName());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked && !mSelected.contains(f)) {
                        if (mSelected.size() >= mMaxSelectNum) {
                            button.setChecked(false);
                            Toast.makeText(SelectDirectoryActivity.this,
                                    mMaxSelectTip != null ? mMaxSelectTip : "最多选择" + mMaxSelectNum + "张",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mSelected.add(f);
                    } else if (!checked) {
                        mSelected.remove(f);
                    }
                    updateDone();
                }
            });
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll);
        setContentView(root);
        updateDone();
    }

    private void updateDone() {
        mDoneButton.setText("完成(" + mSelected.size() + "/" + mMaxSelectNum + ")");
        mDoneButton.setEnabled(!mSelected.isEmpty());
    }

    private void done() {
        ArrayList<String> paths = new ArrayList<String>();
        ArrayList<SelectImageEntity> entities = new ArrayList<SelectImageEntity>();
        for (File f : mSelected) {
            paths.add(f.getAbsolutePath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), options);
            SelectImageEntity entity = new SelectImageEntity();
            entity.setPath(f.getAbsolutePath());
            entity.setWidth(Math.max(options.outWidth, 0));
            entity.setHeight(Math.max(options.outHeight, 0));
            entities.add(entity);
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("selected_image_list", paths);
        data.putParcelableArrayListExtra("topic_selected_image_list", entities);
        setResult(RESULT_OK, data);
        finish();
    }
}
