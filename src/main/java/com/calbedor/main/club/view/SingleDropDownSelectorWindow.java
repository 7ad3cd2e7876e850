/*
 * Shows a single-choice list of ChooseEntity items in a popup built on AHSelectWindow. The
 * constructor inflates a wrapper layout, puts a screen-wide list panel at the top of its content
 * area, and makes clicks on the wrapper or the content area dismiss the window. setDataList passes
 * the items to the adapter. Every show overload ends in show(index, xoff, yoff), which records the
 * tab index, attaches the adapter and refreshes it before the window is displayed. Item clicks
 * either go straight to the ListView or are wrapped so the callback also gets the tab index from
 * the latest show call.
 */
package com.calbedor.main.club.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbedor.commonlib.view.selectwindow.AHSelectWindow;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.SingleDropDownSelectAdapter;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.view.dropdownselector.AHSingleDropDownSelectorWindow;

import java.util.List;

public class SingleDropDownSelectorWindow extends AHSelectWindow {

    private List<ChooseEntity> selectorList;
    private ListView selectorListView;
    private SingleDropDownSelectAdapter adapter;

    private int tabIndex;

    public SingleDropDownSelectorWindow(Activity activity, View anchorView) {
        super(activity);
        this.parentActivity = activity;
        this.anchorView = anchorView;

        rootContentLayout = LayoutInflater.from(context).inflate(R.layout.common_select_window, null);
        contentLayout = (LinearLayout) rootContentLayout.findViewById(R.id.common_select_window_content);
        // Index 0 places the list panel ahead of any children already in the content area of the
        // inflated layout.
        contentLayout.addView(createDefaultListSelector(activity), 0);

        setContentView(rootContentLayout);

        // Clicks that land on the wrapper itself, rather than on a list row, close the window.
        rootContentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        init();

    }

    private View createDefaultListSelector(Context context) {
        View contentLayout = LayoutInflater.from(context).inflate(R.layout.single_selector_popupwindow, null);
        // The panel is as wide as the device screen and as tall as its list, so the list spans the
        // full width under the anchor.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ScreenUtils.getDeviceScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layoutParams1);
        contentLayout.setBackgroundColor(Color.WHITE);

        View divider = contentLayout.findViewById(R.id.single_select_divider);
        ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
        if(layoutParams != null){
            // The divider is forced to a 1 px line across the screen width, whatever size the
            // layout file gives it.
            layoutParams.height = 1;
            layoutParams.width = ScreenUtils.getScreenWidth(context);
        }

        selectorListView = (ListView)contentLayout.findViewById(R.id.single_select_list);
        // Single choice mode makes the ListView keep exactly one checked row, which the adapter
        // can read through the list reference given below.
        selectorListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new SingleDropDownSelectAdapter(context);
        adapter.setListView(selectorListView);
        return contentLayout;
    }

    public void show() {
        show(0);
    }

    public void show(int index) {
        show(index, 0, 0);
    }

    @Override
    public void show(int xoff, int yoff) {
        // This overload takes no tab, so the recorded tab index is reset to 0.
        show(0, xoff, yoff);
    }

    public void show(int index, int xoff, int yoff) {
        this.tabIndex = index;
        // The adapter is attached only here, so the list shows no rows until the first show call,
        // even if data was set earlier.
        selectorListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        super.show(xoff, yoff);
    }

    public void dismiss() {
        super.dismiss();
    }

    public void setDataList(List<ChooseEntity> dataList) {
        this.selectorList = dataList;
        adapter.setList(selectorList);
    }

    public ListView getSelectorListView() {
        return selectorListView;
    }

    public List<ChooseEntity> getSelectorList() {
        return selectorList;
    }

    public SingleDropDownSelectAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        selectorListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * The tab index is read when the click happens, so it is the value from the most recent show
     * call. A ListView keeps one item listener, so this replaces any listener set through the
     * other overload.
     */
    public void setOnItemClickListener(final AHSingleDropDownSelectorWindow.OnItemClickListener listener) {
        selectorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener != null){
                    listener.onItemClick(parent, view, tabIndex, position, id);
                }
            }
        });
    }

    /**
     * This nested interface has the same signature as
     * AHSingleDropDownSelectorWindow.OnItemClickListener, which is the type the wrapping overload
     * accepts.
     */
    public interface OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int tabIndex, int position, long id);
    }

}
