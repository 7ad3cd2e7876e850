/*
 * Shows a bottom sheet with two choices, mapped to onPhotoClick and onPictureClick of a
 * DouTuPublishSheetDialogItemClickListener. The constructor inflates the layout, passes it to
 * setCustomeView and wires both items. Each tap looks up the listener at that moment.
 */
package com.calbedor.main.club.doutu.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.mainlib.common.view.BottomSheetDialog;

public class DouTuPublishSheetDialog extends BottomSheetDialog {

    private TextView mPhoto;
    private TextView mPicture;

    private DouTuPublishSheetDialogItemClickListener mDoTuPublishSheetDialogItemClickListener;

    /**
     * This may be called at any time after construction; with a null listener, both items do
     * nothing.
     */
    public void setOnDoTuPublishSheetDialogItemClickListener(DouTuPublishSheetDialogItemClickListener doTuPublishSheetDialogItemClickListener) {
        mDoTuPublishSheetDialogItemClickListener = doTuPublishSheetDialogItemClickListener;
    }

    public interface DouTuPublishSheetDialogItemClickListener {
        void onPhotoClick();
        void onPictureClick();
    }

    public DouTuPublishSheetDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(),R.layout.dou_tu_publish_sheet_dialog,null);
        setCustomeView(view);
        // mPhoto is bound to the dou_tu_main_publish_photo item and mPicture to
        // dou_tu_main_publish_picture; swapping the ids would swap which callback fires.
        mPhoto = (TextView) view.findViewById(R.id.dou_tu_main_publish_photo);
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDoTuPublishSheetDialogItemClickListener != null) {
                    mDoTuPublishSheetDialogItemClickListener.onPhotoClick();
                }
            }
        });
        mPicture = (TextView) view.findViewById(R.id.dou_tu_main_publish_picture);
        mPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDoTuPublishSheetDialogItemClickListener != null) {
                    mDoTuPublishSheetDialogItemClickListener.onPictureClick();
                }
            }
        });
    }

}
