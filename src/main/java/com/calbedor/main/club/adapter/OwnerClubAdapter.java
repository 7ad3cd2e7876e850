/*
 * Binds Club records into rows that show a name and a radio button, and keeps a list of selected
 * clubs that callers toggle, fill or clear. Selection is matched by id, and each change calls
 * notifyDataSetChanged so getView redraws every visible row's check state from that list. The
 * button is shown only while isShowRadio is set, and setSelectedRecord ignores calls while it is
 * off, so setShowRadio(true) must come before any selecting.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.Club;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OwnerClubAdapter extends ArrayListAdapter<Club> {
    private boolean isSelectAllMode = false;//全选标识
    private boolean isShowRadio = false;//单选按钮的显示标识
    /**
     * getIsSelected hands out this same list, so callers see and can change the live selection.
     */
    private List<Club> isSelected = new ArrayList<>();//被选中的

    public OwnerClubAdapter(Activity context) {
        super(context);
    }

    public boolean isShowRadio() {
        return isShowRadio;
    }

    public void setShowRadio(boolean isShowRadio) {
        this.isShowRadio = isShowRadio;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final Club item = mList.get(position);
        ViewHolder holder;
        if (row == null) {
            holder = new ViewHolder();
            row = mContext.getLayoutInflater().inflate(R.layout.owner_club_item, null);
            holder.radioButton = (RadioButton) row.findViewById(R.id.owner_club_item_cb);
            // The listener is attached only when the row is first made, so it serves every club
            // the recycled row later shows; any uncheck, including one caused by setChecked(false)
            // further down, clears isSelectAllMode.
            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        isSelectAllMode = false;
                    }
                    if (!isSelectAllMode) {
                    }
                }
            });
            holder.title = (TextView) row.findViewById(R.id.owner_club_item_title);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.title.setText(item.getName());

        //根据是否显示 设置单选按钮的显示状态
        holder.radioButton.setVisibility(View.GONE);
        if (isShowRadio) {
            holder.radioButton.setVisibility(View.VISIBLE);
        }

        //根据当前对象的选择与否 设置checkbox的选择状态
        boolean contains = false;
        // The check state is set on every bind because rows are recycled: a row that last showed a
        // selected club must be reset when it now shows an unselected one.
        for (int i = 0; i < isSelected.size(); i++) {
            Club selectEntity = isSelected.get(i);
            if (selectEntity.getId() == item.getId()) {
                contains = true;
                holder.radioButton.setChecked(true);
            }
        }
        if (!contains) {//当前对象没有被选中，则复位
            holder.radioButton.setChecked(false);
        }

        return row;
    }


    //设置全选
    public void setSelectAll() {
        isSelectAllMode = true;
        isSelected.clear();
        // Each club is toggled into the emptied list, so three clubs with distinct ids give three
        // selections; with isShowRadio off the list stays empty.
        for (Club item : mList) {
            setSelectedRecord(item);
        }
    }

    public void setUnSelectAll() {
        isSelectAllMode = false;
        clearSelect();
    }

    public List<Club> getIsSelected() {
        return isSelected;
    }

    public int getSelectedCount() {
        return isSelected.size();
    }

    //单选
    public void setSelectedRecord(Club entity) {
        // Toggles by id: if a club with id 5 is already held it is removed, otherwise the given
        // club is appended.
        if (isShowRadio) {
            boolean isAdd = false;
            for (int i = 0; i < isSelected.size(); i++) {
                Club selectEntity = isSelected.get(i);
                if (selectEntity.getId() == entity.getId()) {
                    isAdd = true;
                    isSelected.remove(selectEntity);
                }
            }
            if (!isAdd) {
                isSelected.add(entity);
            }
            notifyDataSetChanged();
        }
    }

    //清空
    public void clearSelect() {
        isSelected.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder {
        RadioButton radioButton;
        TextView title;
    }
}
