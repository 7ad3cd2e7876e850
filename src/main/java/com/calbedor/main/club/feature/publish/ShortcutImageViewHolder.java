/*
 * Shows one banner image for the publish page and opens the bean's schema when it is tapped. The
 * constructor sizes the image once to a square-ish height based on screen width. Each bind loads
 * the picture and installs a click listener that logs a page-view event and starts an ACTION_VIEW
 * intent for the schema.
 */
package com.calbedor.main.club.feature.publish;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.publish.PublishShortcutBean;
import com.calbedor.main.club.feature.BaseViewHolder;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.util.IntentHelper;

public class ShortcutImageViewHolder extends BaseViewHolder<PublishShortcutBean> {

    private AHPictureView mActivityView;

    public ShortcutImageViewHolder(View itemView) {
        super(itemView);

        mActivityView = (AHPictureView) itemView.findViewById(R.id.publish_activity_image);
        // The height is a quarter of the screen width less 60dp. For example, a 1080px screen at
        // density 3 gives (1080 - 180) / 4 = 225px.
        int width = (ScreenUtils.getScreenWidth(getContext())
                - ScreenUtils.dpToPxInt(getContext(), 60.0F));
        width /= 4;
        ViewGroup.LayoutParams layoutParams = mActivityView.getLayoutParams();
        layoutParams.height = width;
        mActivityView.setLayoutParams(layoutParams);

    }

    @Override
    public void onBind(PublishShortcutBean shortcutBean) {
        // With an empty picture URL the view keeps whatever picture it showed before, which can be
        // the previous item's after recycling.
        if (!TextUtils.isEmpty(shortcutBean.getPic())) {
            mActivityView.setPictureUrl(shortcutBean.getPic());
        }
        // The schema is read at bind time and captured as final, so each click uses the value of
        // the latest bind.
        final String schema = shortcutBean.getSchema();
        mActivityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty schema makes the tap do nothing, with neither the analytics
                // event nor navigation.
                if (!TextUtils.isEmpty(schema)) {
                    PvAnalyticsUtil.createHomePublishPageSelectedClickPV();

                    Uri uri = Uri.parse(schema);
                    uri = uri.buildUpon().build();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the intent start from a context that may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentHelper.startActivity(getContext(), intent);
                }
            }
        });
    }
}
