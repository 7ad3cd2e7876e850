/*
 * Renders a topic summary into an off-screen share card and turns it into a Bitmap or a saved
 * image file. The nested Builder gathers the Context, target width and height, the ShareImageBean
 * and the isJing flag. build() runs the private constructor, which inflates the card layout, binds
 * its views and fills them from the bean. It then measures and lays the tree out by hand, because
 * the card is never attached to a window. getBitmap and getImagePath draw that laid-out view.
 */
package com.calbedor.main.club.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.graphics.AHBitmap;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ShareImageBean;
import com.calbedor.main.club.bean.ShareImageBitmapBean;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.utils.ImageUtils;

import java.util.List;

public class ShareImageUtils {

    private Context mContext;

    private FrameLayout share_image_body;

    private TextView share_image_title, share_image_name, share_image_time_club, share_image_watch_num,
            share_image_comment_num,share_image_prize_num, share_image_body_text;

    private ImageView  share_image_one_image,
            share_image_two_image, share_image_three_image, share_image_srcode,topic_page_share_jing_xuan_tag;

    private AHPictureView topic_page_share_image_userhead;
    
    private LinearLayout share_image_three_rela;

    /**
     * Root of the inflated card, created with no parent; all drawing works on this view.
     */
    private View view;

    /**
     * May be null; then initData leaves every bound view at its layout defaults and only sets the
     * tag visibility.
     */
    private ShareImageBean mShareImageBean;
    
    private boolean isJing;

    /**
     * Each setter returns the builder for chaining; fields left unset keep Java defaults of 0,
     * null or false.
     */
    public static class Builder {

        private Context mCotnext;
        private int height;
        private int width ;
        private ShareImageBean bean;
        private boolean isJing;
        public Builder(Context mCotnext) {
            this.mCotnext = mCotnext;
        }

        public ShareImageUtils build() {
            return new ShareImageUtils(this);
        }

        /**
         * Only width constrains the final layout; height is used for a first provisional layout
         * and then replaced by the measured content height.
         */
        public Builder initView(int width , int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder initData(ShareImageBean bean) {
            this.bean = bean;
            return this;
        }
        
        public Builder initJing(boolean isJing) {
            this.isJing = isJing;
            return this;
        }

    }

    /**
     * Returns "" when getBitmap gives null or DataCache reports no SD card (any value other than
     * 1). getBitmap(view) runs twice, so a second bitmap is rendered for the actual save.
     */
    public String getImagePath() {
        String path = "";
        if (getBitmap(view) != null && DataCache.getIsHaveSDCARD() == 1) {
            path = ImageUtils.saveBitmap(mContext, getBitmap(view),
                    ImageUtils.getImageName(), true);
        }

        return path;
    }

    private void initView() {
        // With a null parent the root's layout_ attributes from the XML are not applied, and the
        // view stays detached.
        view = LayoutInflater.from(mContext).inflate(R.layout.topic_page_share_image, null);

        initView(view);
    }

    private void initView(View view) {
        share_image_name = (TextView) view.findViewById(R.id.share_image_name);
        share_image_time_club = (TextView) view.findViewById(R.id.share_image_time_club);
        share_image_watch_num = (TextView) view.findViewById(R.id.share_image_watch_num);
        share_image_comment_num = (TextView) view.findViewById(R.id.share_image_comment_num);
        share_image_prize_num = (TextView) view.findViewById(R.id.share_image_prize_num);
        share_image_title = (TextView) view.findViewById(R.id.share_image_title);
        share_image_body_text = (TextView) view.findViewById(R.id.share_image_body_text);
        share_image_body = (FrameLayout) view.findViewById(R.id.share_image_body);
        share_image_three_rela = (LinearLayout) view.findViewById(R.id.share_image_three_rela);
        share_image_one_image = (ImageView) view.findViewById(R.id.share_image_one_image);
        share_image_two_image = (ImageView) view.findViewById(R.id.share_image_two_image);
        share_image_three_image = (ImageView) view.findViewById(R.id.share_image_three_image);
        share_image_srcode = (ImageView) view.findViewById(R.id.share_image_srcode);
        topic_page_share_image_userhead = (AHPictureView) view
                .findViewById(R.id.topic_page_share_image_userhead);
        topic_page_share_jing_xuan_tag = (ImageView) view.findViewById(R.id.topic_page_share_jing_xuan_tag);

    }

    /**
     * Each text or image slot is either filled or set GONE, so the card collapses around missing
     * data.
     */
    private void initData() {
        if (mShareImageBean != null) {

            if (!TextUtils.isEmpty(mShareImageBean.getName())) {
                share_image_name.setText(mShareImageBean.getName());
            } else {
                share_image_name.setVisibility(View.GONE);
            }
            // The time line is hidden only when both parts are empty; otherwise both are joined
            // around the 发表于 label.
            if(TextUtils.isEmpty(mShareImageBean.getClubType()) && TextUtils.isEmpty(mShareImageBean.getPublishTime())){
            	share_image_time_club.setVisibility(View.GONE);
            }else{
            	share_image_time_club.setText(mShareImageBean.getPublishTime() + " 发表于 "
            			+ mShareImageBean.getClubType());
            }
            share_image_watch_num.setText(formatCountNumber(mShareImageBean.getPageviews()));
            share_image_comment_num.setText(formatCountNumber(mShareImageBean.getComment()));
            share_image_prize_num.setText(formatCountNumber(mShareImageBean.getPrize()));

            if(!TextUtils.isEmpty(mShareImageBean.getTopicTitle())){
            	share_image_title.setText(mShareImageBean.getTopicTitle());
            }else{
            	share_image_title.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(mShareImageBean.getTopicBody())){
                // The eight leading spaces indent the first line of the body. An empty body hides
                // the whole body frame, not just the text.
                share_image_body_text.setText("        " + mShareImageBean.getTopicBody());
            }else{
            	share_image_body.setVisibility(View.GONE);
            }
            

            List<ShareImageBitmapBean> list = mShareImageBean.getImageList();
            if(list != null){
            	if(list.isEmpty()){
            		share_image_three_rela.setVisibility(View.GONE);
            		share_image_one_image.setVisibility(View.GONE);
            		share_image_two_image.setVisibility(View.GONE);
            		share_image_three_image.setVisibility(View.GONE);
            	}else{
            		// All three slots start INVISIBLE so unused ones keep their space: with two
            		// images, slots one and two show and slot three stays a blank gap. Items
            		// beyond the third are ignored.
            		share_image_one_image.setVisibility(View.INVISIBLE);
                    share_image_two_image.setVisibility(View.INVISIBLE);
                    share_image_three_image.setVisibility(View.INVISIBLE);
                    share_image_three_rela.setVisibility(View.VISIBLE);
                    
                    int size  = Math.min(list.size(), 3);
                    for (int i = 0; i < size; i++) {
                    	switch(i){
                    	case 0:
                    		share_image_one_image.setVisibility(View.VISIBLE);
                    		// Default entries get the logo_new_ratio drawable as background
                    		// instead of a bitmap.
                    		if (list.get(i).isDefault()) {
                                share_image_one_image.setBackgroundResource(R.drawable.logo_new_ratio);
                            } else {
                                share_image_one_image.setImageBitmap(list.get(i).getImage());
                            }
                    		break;
                    	case 1:
                    		share_image_two_image.setVisibility(View.VISIBLE);
                    		if (list.get(i).isDefault()) {
                                share_image_two_image.setBackgroundResource(R.drawable.logo_new_ratio);
                            } else {
                                share_image_two_image.setImageBitmap(list.get(i).getImage());
                            }
                    		break;
                    	case 2:
                    		share_image_three_image.setVisibility(View.VISIBLE);
                    		if (list.get(i).isDefault()) {
                                share_image_three_image.setBackgroundResource(R.drawable.logo_new_ratio);
                            } else {
                                share_image_three_image.setImageBitmap(list.get(i).getImage());
                            }
                    		break;
                    	}
                    }
            	}
            }else{
            	share_image_three_rela.setVisibility(View.GONE);
        		share_image_one_image.setVisibility(View.GONE);
        		share_image_two_image.setVisibility(View.GONE);
        		share_image_three_image.setVisibility(View.GONE);
            }
            

            if (mShareImageBean.getQRCodeImage() != null) {
                share_image_srcode.setImageBitmap(mShareImageBean.getQRCodeImage());
            } else {
                // Without a QR bitmap the logo_default_big drawable is shown in its place.
                share_image_srcode.setImageResource(R.drawable.logo_default_big);
            }

            // The head bitmap is set as is, then passed to ClubImageUtils.setCircleView.
            topic_page_share_image_userhead.setImageBitmap(mShareImageBean.getUserHead());
            ClubImageUtils.setCircleView(mContext, topic_page_share_image_userhead);

        }
        // Runs even when the bean is null.
        topic_page_share_jing_xuan_tag.setVisibility(isJing ? View.VISIBLE : View.GONE);
    }

    public Bitmap getBitmap() {
        return getBitmap(view);
    }

    /**
     * Uses the view's current size, so it needs the layout done by layoutView. ARGB_8888 takes 4
     * bytes per pixel, so a 1080 by 3000 card needs about 13 MB.
     */
    private Bitmap getBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = AHBitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(mContext.getResources().getColor(R.color.color_a1));
        /** 如果不设置canvas画布为白色，则生成透明 */
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }

    /**
     * The width is forced EXACTLY and the height may grow up to 10000 pixels; the final bounds
     * come from the measured size, not from the height argument.
     */
    private void layoutView(View v, int width, int height) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        /** 当然，measure完后，并不会实际改变View的尺寸，需要调用layout方法 */
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        
        ImageView one_image = (ImageView) v.findViewById(R.id.share_image_one_image);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.share_image_three_rela);
        
        // 图片高度与宽度一致
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) one_image.getLayoutParams();
        // one_image only has a width after the first measure and layout, which is why that pass
        // comes first. Its height is then set to that width, and measure and layout run again so
        // the taller row takes effect.
        layoutParams.height = one_image.getWidth();
        one_image.setLayoutParams(layoutParams);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        
    }

    /**
     * Order matters: initView creates the views, initData fills them and sets visibilities, and
     * layoutView measures last so GONE views take no space.
     */
    private ShareImageUtils(Builder builder) {

        this.mContext = builder.mCotnext;
        int mHeight = builder.height;
        int mWidth = builder.width;
        this.mShareImageBean = builder.bean;
        this.isJing = builder.isJing;
        initView();
        initData();
        layoutView(view ,mWidth, mHeight);

    }

    /**
     * Values above 9999 are shown in units of 万 with one decimal: 12345 gives 1.2345, printed
     * "1.2万", and 99999 rounds to "10.0万". String.format uses the default locale, so the decimal
     * mark can differ. Smaller values print as they are.
     */
    private String formatCountNumber(int fansNumber) {
        String fans;
        if (fansNumber > 9999) {
            double number = fansNumber * 1.0 / 10000;
            fans = String.format("%.1f", number) + "万";
        } else {
            fans = String.valueOf(fansNumber);
        }
        return fans;
    }

}
