/*
 * Shows a bottom sheet with a single share item that reports the CarFriend platform to a
 * DouTuShareSheetDialogItemClickListener. The layout is inflated and wired in the constructor.
 */
package com.calbedor.main.club.doutu.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.common.view.BottomSheetDialog;

public class DouTuShareSheetDialog extends BottomSheetDialog {

    private DouTuShareSheetDialogItemClickListener mDoTuShareSheetDialogItemClickListener;

    public void setOnDoTuShareSheetDialogItemClickListener(DouTuShareSheetDialogItemClickListener doTuShareSheetDialogItemClickListener) {
        mDoTuShareSheetDialogItemClickListener = doTuShareSheetDialogItemClickListener;
    }

    public interface DouTuShareSheetDialogItemClickListener {
        /**
         * Receives the tapped platform; with the layout shown here, the only value ever sent is
         * SharePlatform.CarFriend.
         */
        void onShareClick(AHBaseShareDrawer.SharePlatform platform);
    }

    public DouTuShareSheetDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.dou_tu_share_sheet_dialog, null);
        setCustomeView(view);
        TextView share = (TextView) view.findViewById(R.id.dou_tu_main_share_car_friend);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked on each tap, so with no listener the tap is ignored, and
                // the listener may be set after the dialog is built.
                if (mDoTuShareSheetDialogItemClickListener != null) {
                    mDoTuShareSheetDialogItemClickListener.onShareClick(AHBaseShareDrawer.SharePlatform.CarFriend);
                }
            }
        });
    }
}
