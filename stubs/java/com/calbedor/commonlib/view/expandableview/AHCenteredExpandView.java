package com.calbedor.commonlib.view.expandableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the host app's centred expandable menu view: the item's text with a status image
 * after it, centred; a tap folds or unfolds the item, shows the image of that state and tells the
 * listener (written from this plug-in's callers).
 */
public class AHCenteredExpandView extends AHAbstractExpandView {
    private final TextView mText;
    private final ImageView mStatus;
    private ExpandMenuItem mItem;
    private OnFoldStateChangedListener mListener;
    private int mFoldedRes;
    private int mExpandedRes;

    public AHCenteredExpandView(Context context) {
        this(context, null);
    }

    public AHCenteredExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mText = new TextView(context);
        mStatus = new ImageView(context);
        addView(mText);
        addView(mStatus);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItem == null) {
                    return;
                }
                mItem.isExpanded = !mItem.isExpanded;
                update(mItem);
                if (mListener != null) {
                    mListener.onStateChange(mItem);
                }
            }
        });
    }

    /** The space in pixels between the text and the status image. */
    public void setCenterMargin(int margin) {
        mStatus.setPadding(margin, 0, 0, 0);
    }

    public ImageView getStatusView() {
        return mStatus;
    }

    /** The status images of the folded and the unfolded item. */
    public void setStatusImageResource(int foldedRes, int expandedRes) {
        mFoldedRes = foldedRes;
        mExpandedRes = expandedRes;
        if (mItem != null) {
            update(mItem);
        }
    }

    /** Shows the item: its text, and the status image of its state once those are set. */
    public void update(ExpandMenuItem item) {
        mItem = item;
        mText.setText(item.menuContent);
        int res = item.isExpanded ? mExpandedRes : mFoldedRes;
        if (res != 0) {
            mStatus.setImageResource(res);
        }
    }

    public ExpandMenuItem getCurrentMenuItem() {
        return mItem;
    }

    public void setOnFoldStateChangedListener(OnFoldStateChangedListener listener) {
        mListener = listener;
    }
}
