/*
 * Builds a bottom-sheet menu for a post with a report item and a delete item, and passes taps on
 * to a DouTuPublishMoreDialogItemClickListener. The layout is inflated and wired once, in the
 * constructor. The delete item is shown only when a user is logged in and their id equals the
 * bean's user id; otherwise it is hidden and gets no click handler.
 */
package com.calbedor.main.club.doutu.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.LightCommunityBean;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BottomSheetDialog;

public class DouTuPublishMoreDialog extends BottomSheetDialog {

    private TextView mPhoto;
    private TextView mPicture;
    private LightCommunityBean bean;

    /**
     * The listener is read at tap time, so it can be set after construction; taps before then do
     * nothing.
     */
    private DouTuPublishMoreDialogItemClickListener mDoTuPublishMoreDialogItemClickListener;

    public void setDouTuPublishMoreDialog(DouTuPublishMoreDialogItemClickListener doTuPublishMoreDialogItemClickListener) {
        mDoTuPublishMoreDialogItemClickListener = doTuPublishMoreDialogItemClickListener;
    }

    public interface DouTuPublishMoreDialogItemClickListener {
        void onReportClick();

        void onDelClick();
    }

    public DouTuPublishMoreDialog(Context context, LightCommunityBean bean) {
        super(context);
        // bean must be set before init, which reads its user id. With no user logged in, the
        // short-circuit && never reaches getUserid.
        this.bean = bean;
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.dou_tu_publish_more_dialog, null);
        setCustomeView(view);
        mPhoto = (TextView) view.findViewById(R.id.dou_tu_more_report);
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDoTuPublishMoreDialogItemClickListener != null) {
                    mDoTuPublishMoreDialogItemClickListener.onReportClick();
                }
            }
        });
        mPicture = (TextView) view.findViewById(R.id.dou_tu_more_del);
        // only the author of the post may delete it
        if (UserHelper.isLogin() && UserHelper.getUser().getUserId() == bean.getUserid()) {
            mPicture.setVisibility(View.VISIBLE);
            mPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDoTuPublishMoreDialogItemClickListener != null) {
                        mDoTuPublishMoreDialogItemClickListener.onDelClick();
                    }
                }
            });
        } else {
            // GONE also removes the item from the layout, so the sheet shrinks to the report item
            // alone.
            mPicture.setVisibility(View.GONE);
        }
    }

}
