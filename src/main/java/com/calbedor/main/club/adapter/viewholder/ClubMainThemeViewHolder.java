/*
 * Binds a club theme card with a 3:4 cover picture, a title, a count line, and a text block whose
 * top margin is placed from the picture's measured height. render sets the content first and then
 * posts a runnable, so the margin is computed after layout has measured the picture.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.utils.ClubImageUtils;

public class ClubMainThemeViewHolder extends BaseViewHolder {

    private AHPictureView pic;

    protected TextView title;

    private TextView tag;

    private LinearLayout ll_textcontainer;

    private Context mContext;

    public ClubMainThemeViewHolder(View convertView, Context context) {
        super(convertView, context);
        mContext = context;
        pic = (AHPictureView) itemView.findViewById(R.id.club_main_theme_item_pic);
        pic.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(context, defaultImage, 4, ImageView.ScaleType.FIT_XY));
        title = (TextView) convertView.findViewById(R.id.club_main_theme_item_title);
        tag = (TextView) convertView.findViewById(R.id.club_main_theme_item_tag);
        ll_textcontainer = (LinearLayout) convertView.findViewById(R.id.ll_textcontainer);
    }


    @Override
    public void render(ClubBeanB data) {
        if (data != null) {
            pic.setPictureUrl(data.getCoverImg());
            pic.setAspectRatio(3f / 4f);
            if (TextUtils.isEmpty(data.getTitle())) {
                // INVISIBLE, unlike GONE, keeps the title's space in the layout.
                title.setVisibility(View.INVISIBLE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(data.getTitle());
            }

            // Visibility depends on the content string being non-empty, while the text shown is
            // built from the view count with the "位车友在晒图" suffix.
            if (TextUtils.isEmpty(data.getContent())) {
                tag.setVisibility(View.INVISIBLE);
            } else {
                tag.setVisibility(View.VISIBLE);
                tag.setText(data.getViewCount() + "位车友在晒图");
            }
            // Posted so that pic.getMeasuredHeight reads the height after layout; read at once, it
            // could still be 0 on a first bind.
            ll_textcontainer.post(new Runnable() {
                @Override
                public void run() {
                    int height = pic.getMeasuredHeight();
                    int toppic_height = ScreenUtils.dpToPxInt(mContext, 34);
                    // The margin is half the picture height plus half of 34dp, plus 16dp. At 3px
                    // per dp with a 400px picture, 200 + 51 + 48 = 299px.
                    int topmargin = (int) ((double) height / 2 + (double) toppic_height / 2) + ScreenUtils.dpToPxInt(mContext, 16);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_textcontainer.getLayoutParams();
                    layoutParams.topMargin = topmargin;
                    ll_textcontainer.setLayoutParams(layoutParams);
                }
            });

        }
    }


}
