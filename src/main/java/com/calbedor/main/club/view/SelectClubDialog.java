/*
 * Dialog offering three club choices, each mapped to a numeric type passed to
 * SelectClubDialogItemClick. The content view and click wiring are set up in onCreate, the first
 * time the dialog is created. Without a callback, the clicks do nothing, and the dialog does not
 * dismiss itself.
 */
package com.calbedor.main.club.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calbedor.main.club.R;

public class SelectClubDialog extends Dialog implements View.OnClickListener {

    private SelectClubDialogItemClick mItemClick;

    public SelectClubDialog(Context context) {
        this(context, 0);
    }

    public SelectClubDialog(Context context, int themeResId) {
        // Every constructor ends here with the fixed select_club_dialog style, whatever themeResId
        // is passed.
        super(context, R.style.select_club_dialog);
    }

    public void setOnSelectClubDialogItemClick(SelectClubDialogItemClick itemClick) {
        mItemClick = itemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_club_dialog_layout);
        initView();
    }

    private void initView() {
        // These three ids must exist in select_club_dialog_layout, or findViewById returns null
        // and setting the listener throws.
        findViewById(R.id.select_club_series).setOnClickListener(this);
        findViewById(R.id.select_club_area).setOnClickListener(this);
        findViewById(R.id.select_club_theme).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Series sends 1, area sends 2 and theme sends 3; any other id is ignored.
        switch (v.getId()) {
            case R.id.select_club_series:
                if (mItemClick != null) {
                    mItemClick.onClick(1);
                }
                break;
            case R.id.select_club_area:
                if (mItemClick != null) {
                    mItemClick.onClick(2);
                }
                break;
            case R.id.select_club_theme:
                if (mItemClick != null) {
                    mItemClick.onClick(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 创建社区点击回调
     */
    public interface SelectClubDialogItemClick {
        /**
         * 1：车系
         * 2：地区
         * 3：主题
         */
        void onClick(int type);
    }

}
