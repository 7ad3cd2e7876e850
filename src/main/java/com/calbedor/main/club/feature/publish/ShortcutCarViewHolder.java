/*
 * Renders a shortcut section with a fixed title, a four-column grid of shortcut cards taken from
 * the bean's car list, and an optional add-car button. The constructor hides the button, and
 * setMyCar reveals and wires it only for a user who is not certified. A tap on the button is
 * debounced. It then sends a logged-out user to login, and a logged-in user to the garage page
 * through a scheme.
 */
package com.calbedor.main.club.feature.publish;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.publish.PublishShortcutBean;
import com.calbedor.main.club.feature.BaseViewHolder;
import com.calbedor.mainlib.common.user.UserHelper;

public class ShortcutCarViewHolder extends BaseViewHolder<PublishShortcutBean> {

    private TextView mTitleView;
    private RecyclerView mRecyclerView;
    private ShortcutItemAdapter mAdapter;
    private View mAddCarView;

    public ShortcutCarViewHolder(View itemView) {
        super(itemView);

        mTitleView = itemView.findViewById(R.id.tv_title);
        mRecyclerView = itemView.findViewById(R.id.recycler_view);
        mAddCarView = itemView.findViewById(R.id.btn_add_car);
        // Hidden by default, so the button appears only after setMyCar(false); setMyCar(true)
        // leaves it as it already is.
        mAddCarView.setVisibility(View.GONE);
    }

    public void setMyCar(boolean isCertified) {
        if (!isCertified) {
            mAddCarView.setVisibility(View.VISIBLE);
            mAddCarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fast repeated taps are dropped before the login check, so one burst opens at
                    // most one page.
                    if (!ClickUtil.isFastDoubleClick()) {
                        if (!UserHelper.isLogin()) {
                            PluginUtil.launchLogin(getContext());
                        } else {
                            // 添加和更换车辆
                            String url = "rn://CarService_GarageRN/AddOrUpdateCar?fromsource=2&actionType0&isDefaultCar=0";
                            PluginUtil.invokeScheme(getContext(), url);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBind(PublishShortcutBean publishShortcutBean) {
        mTitleView.setText("爱车分享");

        // A new four-column GridLayoutManager is set on every bind, replacing the previous one.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter is created once per holder and kept; later binds only swap its list through
        // setList.
        if (mRecyclerView.getAdapter() == null) {
            mAdapter = new ShortcutItemAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.setList(publishShortcutBean.getCarlist());
    }


}
