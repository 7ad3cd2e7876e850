/*
 * Binds one series to a main car card and up to three competitor slots, and builds their
 * price-change labels. render fills the main card first, then hides all three slots and shows one
 * for each of the first three competitors. A click on the main card opens the series scheme, and a
 * click on a competitor opens that competitor's enquiry URL through PluginUtil. Each click also
 * goes to clickPv with a position tag of the form "row_slot". Relies on the base class's context
 * field and getDisplayOptions.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicContentCompeteSeriesEntity;
import com.calbedor.main.club.bean.TopicContentSeriesEntity;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;

import java.util.List;

/**
 *    desc   : 话题文章详情页——车系图标样式1——单个的viewholder
 */

public class TopicContentRelationalCarStyleOneViewHolder extends TopicContentBaseViewHolder {

    /**
     * Whole main-series card, and the target of its click listener; the main-card fields below are
     * looked up directly in itemView.
     */
    private View mCar;
    private AHPictureView mCarImg;
    private TextView mCarName;
    private TextView mCarPrice;
    private TextView mCarDes;
    private TextView mCarAsk;
    private TextView mCarTitle;
    /**
     * First competitor slot. The three slots reuse the same vertical item layout, so their child
     * views share ids.
     */
    private View mCar1;
    private AHPictureView mCompeteCarImg1;
    private TextView mCompeteCarName1;
    private TextView mCompeteCarPrice1;
    private TextView mCompeteCarDes1;
    private View mCar2;
    private AHPictureView mCompeteCarImg2;
    private TextView mCompeteCarName2;
    private TextView mCompeteCarPrice2;
    private TextView mCompeteCarDes2;
    private View mCar3;
    private AHPictureView mCompeteCarImg3;
    private TextView mCompeteCarName3;
    private TextView mCompeteCarPrice3;
    private TextView mCompeteCarDes3;


    public TopicContentRelationalCarStyleOneViewHolder(Context context, View itemView) {
        super(context, itemView);

        mCar = itemView.findViewById(R.id.topic_content_b_relational_car);
        mCarImg = (AHPictureView) itemView.findViewById(R.id.topic_content_b_relational_car_item_horizontal_view_img);
        mCarName = (TextView) itemView.findViewById(R.id.topic_content_b_relational_car_item_horizontal_view_name);
        mCarPrice = (TextView) itemView.findViewById(R.id.topic_content_b_relational_car_item_horizontal_view_price);
        mCarDes = (TextView) itemView.findViewById(R.id.topic_content_b_relational_car_item_horizontal_view_des);
        mCarAsk = (TextView) itemView.findViewById(R.id.topic_content_b_relational_car_item_horizontal_view_ask_price);
        mCarTitle = (TextView) itemView.findViewById(R.id.topic_content_b_relational_car_description);

        mCar1 = itemView.findViewById(R.id.topic_content_b_relational_compete_car1);
        // The search starts at the slot view rather than itemView. The three slots share these
        // ids, and a search from itemView would find the same first match for every slot.
        mCompeteCarImg1 = (AHPictureView) mCar1.findViewById(R.id.topic_content_b_relational_car_item_vertical_view_img);
        mCompeteCarName1 = (TextView) mCar1.findViewById(R.id.topic_content_b_relational_car_item_vertical_view_name);
        mCompeteCarPrice1 = (TextView) mCar1.findViewById(R.id.topic_content_b_relational_car_item_vertical_view_price);
        mCompeteCarDes1 = (TextView) mCar1.findViewById(R.id.topic_content_b_relational_car_item_vertical_view_des);
        // Competitor slots start hidden. render hides them all and shows only the slots that have
        // a competitor.
        mCar1.setVisibility(View.GONE);

        mCar2 = itemView.findViewById(R.id.topic_content_b_relational_compete_car2);
        mCompeteCarImg2 = (AHPictureView) mCar2.findViewById(R.id.topic_content_b_relational_car_item_vertical_view_img);
        mCompeteCarName2 = (TextView) mCar2.findViewById(R.id.topic_content_b_relational_car_item_vertical_view_name);
        mCompeteCarPrice2 = (TextView) mCar2.findViewById(R.id.topic_content_b_relational_car_item_vertical_view_price);
        mCompeteCarDes2 = (TextView) mCar2.findViewById(R.id.topic_content_b_relational_car_item_vertical_view_des);
        mCar2.setVisibility(View.GONE);

        mCar3 = itemView.findViewById(R.id.topic_content_b_relational_compete_car3);
        mCompeteCarImg3 = (AHPictureView) mCar3.findViewById(R.id.topic_content_b_relational_car_item_vertical_view_img);
        mCompeteCarName3 = (TextView) mCar3.findViewById(R.id.topic_content_b_relational_car_item_vertical_view_name);
        mCompeteCarPrice3 = (TextView) mCar3.findViewById(R.id.topic_content_b_relational_car_item_vertical_view_price);
        mCompeteCarDes3 = (TextView) mCar3.findViewById(R.id.topic_content_b_relational_car_item_vertical_view_des);
        mCar3.setVisibility(View.GONE);
    }

    /**
     * A null entity binds nothing, so the views keep whatever the recycled holder showed before.
     */
    public void render(final TopicContentSeriesEntity entity, final int position) {
        if (entity != null) {
            mCarImg.setDisplayOptions(getDisplayOptions());
            mCarImg.setPictureUrl(entity.getSeriesImgUrl());
            mCarName.setText(entity.getSeriesName());
            mCarPrice.setText(entity.getSalePrice());
            mCarDes.setText(dealPrice(entity.getPriceTendency(), entity.getCutPrice()));
            mCarTitle.setText(entity.getCsTitle());
            mCarAsk.setText(entity.getEnquiryText());
            mCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity != null && context != null) {
                        PluginUtil.invokeScheme(context, entity.getScheme());
                    }

                    // The tag is built left to right, so the int addition comes before the string
                    // join. For example, position 2 gives 3 + "_1" = "3_1", and the main card is
                    // always slot 1.
                    clickPv(entity, position + 1 + "_1");
                }
            });
            List<TopicContentCompeteSeriesEntity> competeSeries = entity.getCompeteSeries();
            // Resets all slots on every bind because the holder is reused. A series with one
            // competitor shown after one with three would otherwise keep slots 2 and 3 visible
            // with old data.
            mCar1.setVisibility(View.GONE);
            mCar2.setVisibility(View.GONE);
            mCar3.setVisibility(View.GONE);
            if (competeSeries != null && !competeSeries.isEmpty()) {
                // Only indices 0, 1 and 2 match a branch, so competitors beyond the third are
                // ignored. A list shorter than three leaves the remaining slots GONE.
                for (int i = 0; i < competeSeries.size(); i++) {
                    if (i == 0) {
                        final TopicContentCompeteSeriesEntity seriesEntity = competeSeries.get(0);
                        mCar1.setVisibility(View.VISIBLE);
                        mCompeteCarImg1.setDisplayOptions(getDisplayOptions());
                        mCompeteCarImg1.setPictureUrl(seriesEntity.getImgUrl());
                        mCompeteCarName1.setText(seriesEntity.getName());
                        mCompeteCarPrice1.setText(seriesEntity.getSalePrice());
                        mCompeteCarDes1.setText(dealPrice(seriesEntity.getPriceTendency(), seriesEntity.getCutPrice()));
                        mCar1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (seriesEntity != null && context != null) {
                                    // A competitor click opens the competitor's enquiry URL. The
                                    // analytics call below still receives the parent series
                                    // entity.
                                    PluginUtil.invokeScheme(context, seriesEntity.getEnquiryUrl());
                                }

                                // The first competitor is slot 2, so the suffixes run "_2", "_3"
                                // and "_4" for competitors 0 to 2.
                                clickPv(entity, position + 1 + "_2");
                            }
                        });
                    }
                    if (i == 1) {
                        final TopicContentCompeteSeriesEntity seriesEntity = competeSeries.get(1);
                        mCar2.setVisibility(View.VISIBLE);
                        mCompeteCarImg2.setDisplayOptions(getDisplayOptions());
                        mCompeteCarImg2.setPictureUrl(seriesEntity.getImgUrl());
                        mCompeteCarName2.setText(seriesEntity.getName());
                        mCompeteCarPrice2.setText(seriesEntity.getSalePrice());
                        mCompeteCarDes2.setText(dealPrice(seriesEntity.getPriceTendency(), seriesEntity.getCutPrice()));
                        mCar2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (seriesEntity != null && context != null) {
                                    PluginUtil.invokeScheme(context, seriesEntity.getEnquiryUrl());
                                }

                                clickPv(entity, position + 1 + "_3");
                            }
                        });
                    }

                    if (i == 2) {
                        final TopicContentCompeteSeriesEntity seriesEntity = competeSeries.get(2);
                        mCar3.setVisibility(View.VISIBLE);
                        mCompeteCarImg3.setDisplayOptions(getDisplayOptions());
                        mCompeteCarImg3.setPictureUrl(seriesEntity.getImgUrl());
                        mCompeteCarName3.setText(seriesEntity.getName());
                        mCompeteCarPrice3.setText(seriesEntity.getSalePrice());
                        mCompeteCarDes3.setText(dealPrice(seriesEntity.getPriceTendency(), seriesEntity.getCutPrice()));
                        mCar3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (seriesEntity != null && context != null) {
                                    PluginUtil.invokeScheme(context, seriesEntity.getEnquiryUrl());
                                }

                                clickPv(entity, position + 1 + "_4");
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Sends a click PV only when the series has exactly three competitors, passing the parent
     * series id, the three competitor ids and the "row_slot" tag. With any other count nothing is
     * sent. Exceptions are printed and swallowed, so the click handler always finishes after its
     * navigation call.
     */
    private void clickPv(TopicContentSeriesEntity entity, String position) {
        try {
            if (entity != null && entity.getCompeteSeries() != null && entity.getCompeteSeries().size() ==3) {
                TopicContentCompeteSeriesEntity seriesEntity1 = entity.getCompeteSeries().get(0);
                TopicContentCompeteSeriesEntity seriesEntity2 = entity.getCompeteSeries().get(1);
                TopicContentCompeteSeriesEntity seriesEntity3 = entity.getCompeteSeries().get(2);
                PvAnalyticsUtil.createAutoDlrIcsCommonXjClickPV(entity.getSeriesId(),
                        seriesEntity1.getId(), seriesEntity2.getId(), seriesEntity3.getId(), position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the price-change label. A negative tendency gives "最高降" plus cutPrice. With cutPrice
     * "2万", the text has length 5: indices 0 to 2 are gray, index 2 is drawn as the down-arrow
     * image, and indices 3 to 5 are green. A zero or positive tendency gives "暂无降价", all gray. A
     * null context gives an empty string with no spans.
     */
    private SpannableString dealPrice(int priceTendency, String cutPrice) {
        SpannableString styledText;

        if (context != null) {
            if (priceTendency < 0) {
                styledText = new SpannableString("最高降" + cutPrice);
                ForegroundColorSpan grayForegroundColorSpan = new ForegroundColorSpan(context
                        .getResources().getColor(R.color.gray));
                // Covers only the first two characters. The third character is overlaid by the
                // image span below.
                styledText.setSpan(grayForegroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                Drawable drawable = context.getResources().getDrawable(R.drawable.topic_content_down_arrow);
                // The image span draws the drawable at its bounds, so the drawable needs explicit
                // bounds (a 12dp square here). Without them it would have no size.
                drawable.setBounds(0, 0, ScreenUtils.dpToPxInt(context, 12),
                        ScreenUtils.dpToPxInt(context, 12));
                ImageSpan imgSpan = new ImageSpan(drawable);
                // The image span replaces the drawing of the third literal character, so that
                // character shows as the arrow icon.
                styledText.setSpan(imgSpan, 2, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                ForegroundColorSpan greenForegroundColorSpan = new ForegroundColorSpan(context
                        .getResources().getColor(R.color.color_00CC88));
                // The green span starts after the arrow and runs to the end, covering exactly the
                // cutPrice text.
                styledText.setSpan(greenForegroundColorSpan, 3, styledText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                styledText = new SpannableString("暂无降价");
                ForegroundColorSpan grayForegroundColorSpan = new ForegroundColorSpan(context
                        .getResources().getColor(R.color.gray));
                styledText.setSpan(grayForegroundColorSpan, 0, styledText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            styledText = new SpannableString("");
        }
        return styledText;
    }
}
