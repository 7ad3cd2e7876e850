/*
 * Binds a club card that shows a title over a cover image. The placeholder and rounding options
 * are set once in the constructor, and render only swaps the text and the picture URL.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.utils.ClubImageUtils;

public class ClubMainTextViewHolder extends BaseViewHolder {

    private AHPictureView bg;

    private TextView content;

    public ClubMainTextViewHolder(View convertView, Context context) {
        super(convertView, context);
        bg = (AHPictureView) itemView.findViewById(R.id.club_main_activity_theme_pic);
        bg.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(context, defaultImage, 4, 4,0,0, ImageView.ScaleType.FIT_XY));
        content = (TextView) convertView.findViewById(R.id.club_main_activity_theme_content);
    }

    @Override
    public void render(ClubBeanB data) {
        if (data != null) {
            content.setText(data.getTitle());
            bg.setPictureUrl(data.getCoverImg());
            // The aspect is fixed at 16:9 on every bind, whatever the image's own size.
            bg.setAspectRatio(16f/9f);
        }

    }
}
