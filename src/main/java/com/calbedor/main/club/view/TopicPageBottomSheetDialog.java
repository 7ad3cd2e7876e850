/*
 * Builds the content page's "more" bottom sheet from club_page_seeting_dialog, with report,
 * moderator and author-page buttons plus font size, night mode and picture mode controls. Each
 * control's own handler forwards to a listener field that the caller sets, read at event time, so
 * setters may be called after construction and a null listener simply ignores the event. Font size
 * and night mode are saved through DataSourceUtil first, and the caller hears about the change
 * only when the save reports success. Picture mode is only forwarded. Initial control states are
 * read from DataSourceUtil once, in init.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;

/**
 * 内容页更多功能列表
 */
public class TopicPageBottomSheetDialog extends BottomSheetDialog{
    private TextView vAuthorPage = null;
    private TextView banzhu_layout = null;
    private TextView mJuBaoBtn = null;
    private LinearLayout mPictureModeContainer = null;

    private Context mContext;

    /**
     * Shared title size for the font size, night mode and picture mode rows.
     */
    private static final float TEXT_SIZE = 15f;

    private View.OnClickListener mAuthorClickListener = null;
    private View.OnClickListener mBanzhuClickListener = null;
    private View.OnClickListener mJuBaoClickListener = null;
    private FontSizeItemView.OnChangeListener mOnFontSizeChangeListener = null;
    private SwitchItemView.OnSwitchChangeListener mOnSwitchChangeListener = null;
    private SwitchItemView.OnSwitchChangeListener mPictureModeChangeListener = null;

    public TopicPageBottomSheetDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        // Every lookup below expects this layout to contain its id; the results are used without
        // null checks, except mPictureModeContainer in setPictureModeGone.
        View view = View.inflate(getContext(), R.layout.club_page_seeting_dialog, null);
        setCustomeView(view);

        mJuBaoBtn = (TextView) view.findViewById(R.id.jubao);
        // The listener field is read at click time, not captured here, so a listener set after the
        // constructor still receives clicks.
        mJuBaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJuBaoClickListener != null) {
                    mJuBaoClickListener.onClick(v);
                }
            }
        });

        banzhu_layout = (TextView) view.findViewById(R.id.banzhu_layout);
        banzhu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBanzhuClickListener != null) {
                    mBanzhuClickListener.onClick(v);
                }
            }
        });

        vAuthorPage = (TextView) view.findViewById(R.id.author_page);
        vAuthorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAuthorClickListener != null) {
                    mAuthorClickListener.onClick(v);
                }
            }
        });


        final FontSizeItemView vFontSize = (FontSizeItemView) view.findViewById(R.id.font_size);
        vFontSize.setFontSizeType(getFontSize());
        vFontSize.setTitleSize(TEXT_SIZE);
        vFontSize.setOnChangeListener(new FontSizeItemView.OnChangeListener() {
            @Override
            public void onChanged(int value) {
                boolean isSuccess = false;
                // Maps the control index (0 small, 1 default, 2 large) to the stored code (2
                // small, 0 default, 1 large), the reverse of getFontSize. For example, tapping
                // index 2 stores 1.
                switch (value) {
                    case 0:
                        //小号字体
                        isSuccess = DataSourceUtil.setFontSize(2);
                        break;
                    case 1:
                        //默认字体
                        isSuccess = DataSourceUtil.setFontSize(0);
                        break;
                    case 2:
                        //大号字体
                        isSuccess = DataSourceUtil.setFontSize(1);
                        break;
                    // Any other value saves nothing, so isSuccess stays false and the listener is
                    // not called.
                    default:
                        break;
                }
                // The control shows the tapped value whatever the save result; only the callback
                // depends on success.
                vFontSize.setFontSizeType(value);
                if (isSuccess) {
                    if (mOnFontSizeChangeListener != null) {
                        mOnFontSizeChangeListener.onChanged(value);
                    }
                }
            }
        });

        SwitchItemView vSkinMode = (SwitchItemView) view.findViewById(R.id.skin_mode);
        vSkinMode.setTitleSize(TEXT_SIZE);
        vSkinMode.setTitle("夜间模式");
        vSkinMode.setChecked(getClubSkinMode());
        vSkinMode.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
            @Override
            public void onSwitch(CompoundButton button, boolean isChecked) {
                boolean isSuccess = false;
                // Checked stores skin mode 1 (night) and unchecked stores 0.
                if (isChecked) {
                    isSuccess = DataSourceUtil.setSkinMode(1);
                } else {
                    isSuccess = DataSourceUtil.setSkinMode(0);
                }
                if (isSuccess) {
                    if (mOnSwitchChangeListener != null) {
                        mOnSwitchChangeListener.onSwitch(button, isChecked);
                    }
                }
            }
        });


        //图片模式 start
        mPictureModeContainer = (LinearLayout) view.findViewById(R.id.picture_mode_container);

        SwitchItemView vPictureMode = (SwitchItemView) view.findViewById(R.id.picture_mode);
        vPictureMode.setTitle(mContext.getResources().getString(R.string.picture_mode));
        vPictureMode.setTitleSize(TEXT_SIZE);
        // Only a stored picture mode of 1 shows as checked; every other value shows unchecked.
        vPictureMode.setChecked(DataSourceUtil.getPicMode() == 1 ? true : false);
        vPictureMode.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
            @Override
            public void onSwitch(CompoundButton button, boolean isChecked) {
                // No DataSourceUtil write happens for picture mode here; the change is only passed
                // on.
                if (mPictureModeChangeListener != null) {
                    mPictureModeChangeListener.onSwitch(button, isChecked);
                }
            }
        });
        //图片模式 end

    }

    public void setBanzhuVisibility(int visibility) {
        // Accepts View.VISIBLE, INVISIBLE or GONE. The field is assigned in init, which the
        // constructor runs.
        banzhu_layout.setVisibility(visibility);
    }

    public void setPictureModeGone() {
        // Hides the whole picture mode row, switch included; the null check covers a layout
        // without the container id.
        if (mPictureModeContainer != null) {
            mPictureModeContainer.setVisibility(View.GONE);
        }
    }

    public void setBanzhuClickListener(View.OnClickListener listener) {
        mBanzhuClickListener = listener;
    }


    public void setJuBaoClickListener(View.OnClickListener listener) {
        mJuBaoClickListener = listener;
    }

    public void setAuthorClickListener(View.OnClickListener listener) {
        mAuthorClickListener = listener;
    }


    public void setOnSkinModeSwitchChangeListener(SwitchItemView.OnSwitchChangeListener listener) {
        mOnSwitchChangeListener = listener;
    }

    public void setOnFontSizeChangeListener(FontSizeItemView.OnChangeListener listener) {
        mOnFontSizeChangeListener = listener;
    }

    public void setOnPictureModeChangeListener(SwitchItemView.OnSwitchChangeListener listener) {
        mPictureModeChangeListener = listener;
    }


    /**
     * A stored 1 means night mode and maps to checked; 0 and any unknown value map to unchecked.
     */
    private boolean getClubSkinMode() {
        boolean isCheck = false;
        int tempSkinMode = DataSourceUtil.getSkinMode();

        switch (tempSkinMode) {
            // 0 白底模式; 1 夜间模式
            case 0:
                isCheck = false;
                break;
            case 1:
                isCheck = true;
                break;
            default:
                isCheck = false;
                break;
        }

        return isCheck;
    }

    /**
     * Converts the stored code to a control index: stored 0 (default) becomes 1, 1 (large) becomes
     * 2, and 2 (small) becomes 0. Unknown codes fall back to index 1, the default size.
     */
    private int getFontSize() {
        int fontSize = 1;
        int tempFontSize = DataSourceUtil.getFontSize();
        switch (tempFontSize) {
            // 0 = 默认大小; 1=大号; 2=小号字体
            case 0:
                fontSize = 1;
                break;
            case 1:
                fontSize = 2;
                break;
            case 2:
                fontSize = 0;
                break;
            default:
                fontSize = 1;
                break;
        }

        return fontSize;
    }

}
