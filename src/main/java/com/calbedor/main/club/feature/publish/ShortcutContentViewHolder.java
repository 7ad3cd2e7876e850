/*
 * Shows the content-publishing section: a fixed title over a four-column grid of shortcut cards
 * taken from the bean's content list. The layout's add-car button is hidden for good.
 */
package com.calbedor.main.club.feature.publish;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.publish.PublishShortcutBean;
import com.calbedor.main.club.feature.BaseViewHolder;

public class ShortcutContentViewHolder extends BaseViewHolder<PublishShortcutBean> {

    private TextView mTitleView;
    private RecyclerView mRecyclerView;
    private ShortcutItemAdapter mAdapter;

    public ShortcutContentViewHolder(View itemView) {
        super(itemView);

        mTitleView = itemView.findViewById(R.id.tv_title);
        mRecyclerView = itemView.findViewById(R.id.recycler_view);

        // The shared layout carries an add-car button that this section never uses, so it is
        // hidden and no reference is kept.
        View addCarView = itemView.findViewById(R.id.btn_add_car);
        addCarView.setVisibility(View.GONE);

    }

    @Override
    public void onBind(PublishShortcutBean publishShortcutBean) {
        mTitleView.setText("内容发布");

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter is built on the first bind only; rebinding replaces its items via setList.
        if (mRecyclerView.getAdapter() == null) {
            mAdapter = new ShortcutItemAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.setList(publishShortcutBean.getContentlist());
    }
}
