/*
 * Holder for the recommended-category card, which lists up to four category entries in a vertical
 * container and has a change button that pages through the rest. render resets the page cursor and
 * shows the first four. Each change click replaces the container with the next four, and when
 * fewer than four remain it pads the page from the start of the list. Tapping an entry opens the
 * category page through IntentHelper and logs a click event.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

public class ClubMainChoiceViewHolder extends BaseViewHolder {

    private ImageView changeTag;
    private LinearLayout tagContainer;
    private TextView tag;
    /**
     * Page size, meaning how many entries the container shows at once.
     */
    private static final int TYPE_CHOICE_NUMBER = 4;
    /**
     * Index of the first entry the next change click shows; render resets it to 4 because entries
     * 0 to 3 are already on screen.
     */
    private int choiceDataPosition = TYPE_CHOICE_NUMBER;

    public ClubMainChoiceViewHolder(View view, Context context) {
        super(view, context);
        tag = (TextView) view.findViewById(R.id.club_main_choice_item_tag_b);
        tag.getPaint().setFakeBoldText(true);
        changeTag = (ImageView) view.findViewById(R.id.club_main_choice_item_change_b);
        tagContainer = (LinearLayout) view.findViewById(R.id.club_main_choice_item_tag_container_b);
    }

    @Override
    public void render(final ClubBeanB bean) {
        if (bean != null) {

            choiceDataPosition = TYPE_CHOICE_NUMBER;
            final List<RecommentEntity> choiceData = bean.getRecommentEntityList();
            if (choiceData != null && !choiceData.isEmpty()) {
                // With four or fewer entries, all of them are put into the container here, and the
                // change button stays hidden.
                if (choiceData.size() > TYPE_CHOICE_NUMBER) {
                    changeTag.setVisibility(View.VISIBLE);
                    setChoiceData(choiceData.subList(0, TYPE_CHOICE_NUMBER), tagContainer);
                } else {
                    changeTag.setVisibility(View.GONE);
                    setChoiceData(choiceData, tagContainer);
                }

            }

            // The listener captures the list from this render call, so paging always walks the
            // most recently bound bean's entries.
            changeTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (choiceData != null && !choiceData.isEmpty()) {
                            // A full page remains past the cursor, so show it and advance; with 10
                            // entries the first click shows 4 to 7 and moves the cursor to 8.
                            if (choiceDataPosition + TYPE_CHOICE_NUMBER < choiceData.size()) {
                                setChoiceData(choiceData.subList(choiceDataPosition, choiceDataPosition + TYPE_CHOICE_NUMBER), tagContainer);
                                choiceDataPosition += TYPE_CHOICE_NUMBER;
                            } else {
                                // Otherwise take the tail and pad it from the start. With 10
                                // entries and the cursor at 8, the tail is 8 and 9, and the loop
                                // adds 0 and 1. The loop stops at i = 2 with the cursor set to 2,
                                // so the card shows 8, 9, 0, 1 and the next click shows 2 to 5.
                                List<RecommentEntity> lastEntities = new ArrayList<RecommentEntity>();
                                lastEntities.addAll(choiceData.subList(choiceDataPosition, choiceData.size()));
                                if (lastEntities.size() < TYPE_CHOICE_NUMBER) {
                                    for (int i = 0; i <= choiceData.size(); i++) {
                                        if (lastEntities.size() >= TYPE_CHOICE_NUMBER) {
                                            choiceDataPosition = i;
                                            break;
                                        }
                                        lastEntities.add(choiceData.get(i));
                                    }
                                } else choiceDataPosition = 0;
                                setChoiceData(lastEntities, tagContainer);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during paging is printed, and the card keeps its current
                        // entries.
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    private void setChoiceData(final List<RecommentEntity> entities, LinearLayout tagContainer) {
        // A null or empty list leaves the container untouched; otherwise the container is cleared
        // and rebuilt.
        if (entities != null && !entities.isEmpty()) {
            tagContainer.removeAllViews();
            for (int i = 0; i < entities.size(); i++) {
                final RecommentEntity entity = entities.get(i);
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every entry after the first gets a 10 dp top margin.
                if (i > 0) {
                    param.topMargin = DP_10;
                }
                tv.setLayoutParams(param);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(14);
                /* 点击item */
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag holds the entry's index in this page's list, so the tapped view
                        // finds its own entity.
                        final RecommentEntity data = entities.get((int) view.getTag());
                        if (data != null) {
                            Intent uri = new Intent();
                            // The entity's value goes into the URI as the category id.
                            uri.setData(Uri.parse("autohome://club/hottheme?categoryid=" + data.getValue()));
                            IntentHelper.startActivity(context, uri);
                            // The logged position is 1-based, so the first entry reports 1.
                            PvAnalyticsUtil.createHomePageSelectedClickPV(-2, ((int) view.getTag()) + 1, "", data.getValue(), "B");
                        }
                    }
                });

                tv.setTag(i);
                tv.setTextColor(context.getResources().getColor(R.color.color_b9));
                tv.setText(entity == null ? "" : entity.getTitle());

                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_classify);
                int iconHeightAndWidth = ScreenUtils.dpToPxInt(context, 14);
                // The bounds are 14 dp wide and run from 1 dp to 14 dp vertically, which moves the
                // icon down by 1 dp beside the text.
                drawable.setBounds(0, ScreenUtils.dpToPxInt(context, 1), iconHeightAndWidth, iconHeightAndWidth);
                tv.setCompoundDrawablePadding(ScreenUtils.dpToPxInt(context, 6));
                tv.setCompoundDrawables(drawable, null, null, null);

                tv.setTextSize(14);

                tagContainer.addView(tv);


                // 增加分割线
                if (i != entities.size() - 1) {
                    View view = new View(context);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    p.topMargin = ScreenUtils.dpToPxInt(context, 12);
                    // The divider is a 0.5 dp hairline that spans the container's width.
                    p.height = ScreenUtils.dpToPxInt(context, 0.5f);
                    view.setBackground(context.getResources().getDrawable(R.drawable.choiceview_divideline));
                    tagContainer.addView(view,p);

                }


            }
        }
    }
}
