/*
 * A bottom sheet that asks NegativeTypeListServant for the report types as soon as it is
 * constructed. It fills a vertical LinearLayout with one centred TextView per type name once the
 * response arrives. A tap reports only the row's index to the listener set through
 * setDouTuPublishMoreReportDialog, so the row order must stay identical to the list order that the
 * caller indexes into.
 */
package com.calbedor.main.club.doutu.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.club.bean.TuTabBean;
import com.calbedor.main.club.servant.NegativeTypeListServant;
import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.util.List;

/**
 * 举报类型的底部弹框：按举报类型列表（NegativeTypeListServant）的顺序列出类型名，点击第几项就回调第几个位置，
 * 调用方用这个位置取同一列表中的类型。列表取不到时没有可选项。
 */
public class DouTuPublishMoreReportDialog extends BottomSheetDialog {

    private final LinearLayout mItems;
    /**
     * This may still be null when a row is tapped, and the click is then dropped.
     */
    private DouTuPublishMoreReportDialogItemClickListener mListener;

    public interface DouTuPublishMoreReportDialogItemClickListener {
        void onItemClick(int position);
    }

    public void setDouTuPublishMoreReportDialog(DouTuPublishMoreReportDialogItemClickListener listener) {
        mListener = listener;
    }

    public DouTuPublishMoreReportDialog(Context context) {
        super(context);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        setCustomeView(mItems);
        // The request starts in the constructor, so rows can appear after the sheet is already
        // showing.
        new NegativeTypeListServant().getNegativeTypeList(new ResponseListener<List<TuTabBean>>() {
            @Override
            public void onReceiveData(List<TuTabBean> types, EDataFrom from, Object tag) {
                setTypes(types);
            }
        });
    }

    private void setTypes(List<TuTabBean> types) {
        // Clearing first lets a second delivery, such as a later response after an earlier one,
        // replace the rows instead of adding to them.
        mItems.removeAllViews();
        if (types == null) {
            return;
        }
        // 14 dp of padding, cut down to whole pixels; for example, density 3 gives 42 pixels.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < types.size(); i++) {
            // A final copy gives each click listener its own index instead of the changing loop
            // variable.
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(types.get(i).getName());
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            mItems.addView(item);
        }
    }
}
