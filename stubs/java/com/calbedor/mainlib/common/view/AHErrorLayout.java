package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the host app's mainlib: the layout shown in place of a page's content while it
 * loads (type 4), after a failed request (type 1, tap to retry), or when there is no data
 * (type 3: a message; type 6: a message and an action button; a tap on either asks again). Written from this
 * plug-in's callers.
 */
public class AHErrorLayout extends FrameLayout {

    private static final int TYPE_NETWORK_ERROR = 1;
    private static final int TYPE_NO_DATA = 3;
    private static final int TYPE_LOADING = 4;
    private static final int TYPE_NO_DATA_ACTION = 6;

    private final ProgressBar mProgress;
    private final TextView mMessage;
    private final Button mAction;
    private int mErrorType = TYPE_LOADING;
    private String mNoDataContent = "暂无数据";
    private String mNoDataActionContent;
    private boolean mNoLoadingAnim;
    private boolean mBlackMode;
    private LoadActionListener mLoadActionListener;
    private ActionListener mActionListener;
    private View.OnClickListener mLayoutClickListener;

    public AHErrorLayout(Context context) {
        this(context, null);
    }

    public AHErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHErrorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mAction = new Button(context);
        box.addView(mProgress, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        box.addView(mMessage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        box.addView(mAction, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(box, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setClickable(true);
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLayoutClick();
            }
        });
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadActionListener != null) {
                    mLoadActionListener.onNoDataStatusAction(AHErrorLayout.this);
                }
                if (mActionListener != null) {
                    mActionListener.onActionClick();
                    mActionListener.onActionCallBack();
                }
            }
        });
        applyColors();
        setErrorType(TYPE_LOADING);
    }

    /** Shows one state: 1 request failed, 3 no data, 4 loading, 6 no data with an action button. */
    public void setErrorType(int type) {
        mErrorType = type;
        mProgress.setVisibility(type == TYPE_LOADING && !mNoLoadingAnim ? View.VISIBLE : View.GONE);
        mAction.setVisibility(type == TYPE_NO_DATA_ACTION && !TextUtils.isEmpty(mNoDataActionContent)
                ? View.VISIBLE : View.GONE);
        mAction.setText(mNoDataActionContent);
        switch (type) {
            case TYPE_NETWORK_ERROR:
                mMessage.setText("网络请求失败，点击重新加载");
                break;
            case TYPE_NO_DATA:
            case TYPE_NO_DATA_ACTION:
                mMessage.setText(mNoDataContent);
                break;
            case TYPE_LOADING:
                mMessage.setText("正在加载...");
                break;
            default:
                mMessage.setText("");
                break;
        }
    }

    public void setNoDataContent(String content) {
        mNoDataContent = content;
        if (mErrorType == TYPE_NO_DATA || mErrorType == TYPE_NO_DATA_ACTION) {
            mMessage.setText(content);
        }
    }

    public void setNoDataActionContent(String content) {
        mNoDataActionContent = content;
        mAction.setText(content);
    }

    /** Hides the layout, showing the content under it. */
    public void dismiss() {
        setVisibility(View.GONE);
    }

    /** Without the loading animation the loading state shows only its text. */
    public void setNoLoadingAnim(boolean noLoadingAnim) {
        mNoLoadingAnim = noLoadingAnim;
        setErrorType(mErrorType);
    }

    /** Dark background and light text, for the picture pages. */
    public void setBlackMode(boolean blackMode) {
        mBlackMode = blackMode;
        applyColors();
    }

    public void setActionListener(LoadActionListener listener) {
        mLoadActionListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    /** Told of a tap on the layout in the failed or no-data states. */
    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mLayoutClickListener = listener;
    }

    private void onLayoutClick() {
        if (mErrorType == TYPE_LOADING) {
            return;
        }
        if (mLayoutClickListener != null) {
            mLayoutClickListener.onClick(this);
        }
        if (mErrorType == TYPE_NETWORK_ERROR) {
            if (mLoadActionListener != null) {
                mLoadActionListener.onFailStatusAction(this);
            }
            if (mActionListener != null) {
                mActionListener.onActionClick();
                mActionListener.onActionCallBack();
            }
        } else if (mErrorType == TYPE_NO_DATA || mErrorType == TYPE_NO_DATA_ACTION) {
            if (mLoadActionListener != null) {
                mLoadActionListener.onNoDataStatusAction(this);
            }
        }
    }

    private void applyColors() {
        setBackgroundColor(mBlackMode ? Color.BLACK : Color.WHITE);
        mMessage.setTextColor(mBlackMode ? Color.LTGRAY : Color.GRAY);
    }

    /** Told of a tap in the failed state (retry) and on the no-data state or its button. */
    public interface LoadActionListener {
        void onFailStatusAction(View view);

        void onNoDataStatusAction(View view);
    }

    /** Told of a retry tap; callers override whichever of the two they know. */
    public abstract static class ActionListener {
        public void onActionClick() {
        }

        public void onActionCallBack() {
        }
    }
}
