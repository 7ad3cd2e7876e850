/*
 * Binds one topic content card to a picture, a play marker and a description text. For card type 1
 * it sizes the picture to the screen width times the image's height-to-width ratio and then loads
 * the URL. When no real ratio is cached on the entity, it first fetches the image size through
 * ImageHelper. For types 3, 4 and 5 it shows the video cover with the play marker at the default
 * ratio. Asynchronous callbacks compare their entity with boundEntity, so a recycled holder drops
 * results meant for an earlier card. Type 1 descriptions become a spannable text with an icon span
 * drawn over a leading space.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.viewholder.util.ImageHelper;
import com.calbedor.main.club.bean.TopicContentCardDescriptionEntity;
import com.calbedor.main.club.bean.TopicContentCardEntity;

import io.reactivex.annotations.NonNull;

public class TopicContentImageTextViewHolder extends TopicContentBaseViewHolder {
    AHPictureView pic;
    private ImageView playTag;
    private TextView text;
    /**
     * Latest entity passed to render. The size and load callbacks check against it and skip work
     * for a card this holder no longer shows.
     */
    private TopicContentCardEntity boundEntity;

    /**
     * Height-to-width fallback used whenever no ratio is known; on a 1080-pixel-wide screen it
     * gives a height of 607 pixels.
     */
    double DEFAULT_RATIO = 0.5625;

    public TopicContentImageTextViewHolder(Context context, View parent) {
        super(context, parent);
        pic = (AHPictureView) parent.findViewById(R.id.topic_content_b_image_text_pic);
        playTag = (ImageView) parent.findViewById(R.id.topic_content_b_image_text_play_tag);
        text = (TextView) parent.findViewById(R.id.topic_content_b_image_text_description);
    }

    /**
     * Writes screen width and width times DEFAULT_RATIO into the given params object only; it does
     * not call setLayoutParams on any view.
     */
    final void setDefaultSize(final ViewGroup.LayoutParams layoutParams) {
        int w = ScreenUtils.getScreenWidth(context);
        int h = (int) (w * DEFAULT_RATIO);
        layoutParams.width = w;
        layoutParams.height = h;
    }

    /**
     * Stores the URL as the view's tag so a later render can tell that the view last showed a
     * different image. Starts the load with FIT_CENTER scaling. On success the held pic loses its
     * background, and on failure defaultImage is put back as the background.
     */
    final void setImageUrl(AHPictureView imageview, TopicContentCardEntity entity) {

        imageview.setTag(entity.getUrl());
        LogUtils.e("LEEE", " load imageview url " + entity.getUrl());
        imageview.setPictureUrl(entity.getUrl());
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageview.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {

            public void onSuccess(Uri loadedFrom, View view, ImageInfo info, Animatable animation) {
                if (pic != null) {
                    pic.setBackground(null);
                }

            }


            public void onFailure(Uri loadedFrom, View view, Throwable e) {

                if (pic != null) {
                    pic.setBackground(defaultImage);
                }
            }
        });
    }

    public void render(final TopicContentCardEntity entity, int position) {
        // Set before any early return, including for a null entity, so pending callbacks from an
        // earlier bind see a mismatch and stop.
        boundEntity = entity;
        try {

            if (entity == null || context == null) {
                return;
            }
            if (entity.getCardType() == 1) {
                playTag.setVisibility(View.GONE);

                Object preImageUrl = pic.getTag();
                // A non-null tag that differs from the new URL means the view was recycled from
                // another image: the placeholder is cleared and defaultImage becomes the
                // background until the new load succeeds.
                if (preImageUrl != null && !((String) preImageUrl).equals(entity.getUrl())) {
                    LogUtils.e("LEEE", " recycle imageview,  so reset background and image");
                    AHDisplayOptions instance = AHDisplayOptions.newInstance(context.getResources());
                    instance.setPlaceholderImage(null);
                    pic.setDisplayOptions(instance);
                    pic.setBackground(defaultImage);
                }

                // A real ratio of 0 means the image size is not known yet, so it is fetched
                // asynchronously; the screen width is captured now for use inside the callback.
                if (entity.getRealRatio() == 0) {
                    final ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
                    int width = ScreenUtils.getScreenWidth(context);
                    ImageHelper.getSize(entity.getUrl(), new ImageHelper.ImageSizeCallBack() {
                        @Override
                        public void onSize(int widthImage, int heightImage) {
                            LogUtils.e("LEEE", " >>>>>>>>>> width "  + widthImage + " height: " + heightImage + " url  : " + entity.getUrl());

                            // Example: an 800x600 image gives a ratio of 0.75, so on a 1080-pixel
                            // screen the height becomes 810. The ratio is cached on the entity
                            // even if the holder was rebound, so the next render of this entity
                            // takes the synchronous branch below.
                            if (widthImage > 0 && heightImage > 0) {

                                double ratiodd = (double) heightImage / widthImage;

                                if (layoutParams != null && entity == boundEntity) {
                                    int h = 0;

                                    if (ratiodd > 0) {
                                        h = (int) (width * ratiodd);
                                    } else {
                                        h = (int) (width * DEFAULT_RATIO);
                                    }
                                    layoutParams.width = width;
                                    layoutParams.height = h;

                                }
                                entity.setRealRatio(ratiodd);
                                entity.setRatio(ratiodd);
                            } else if (entity == boundEntity) {
                                setDefaultSize(layoutParams);
                            }
                            // The load is posted to the picture view's queue and skipped if the
                            // holder has been rebound to another entity by then.
                            pic.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (entity != boundEntity) {
                                        return;
                                    }
                                    LogUtils.e("LEEE", "fetch imagesize 0 " + entity.getUrl());
                                    setImageUrl(pic, entity);
                                }
                            });

                        }

                        @Override
                        public void Failed(Exception e) {
                            LogUtils.e("LEEE", "fetch imagesize error URL：" + entity.getUrl());
                            pic.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (entity != boundEntity) {
                                        return;
                                    }
                                    setDefaultSize(layoutParams);
                                    LogUtils.e("LEEE", "fetch imagesize 1 " + entity.getUrl());
                                    setImageUrl(pic, entity);
                                }
                            });
                        }

                    });
                } else {
                    // With a cached ratio the size is set and the image loaded right away, without
                    // a callback.
                    final ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
                    if (layoutParams != null) {
                        int w = ScreenUtils.getScreenWidth(context);
                        int h = (int) (w * entity.getRealRatio());
                        layoutParams.width = w;
                        layoutParams.height = h;
                        setImageUrl(pic, entity);
                        LogUtils.e("LEEE", "fetch imagesize 2 "+ entity.getUrl());
                    }
                }

            } else if (entity.getCardType() == 4
                    || entity.getCardType() == 3
                    || entity.getCardType() == 5) {
                // Video-style cards show the cover image cropped to fill, with the play marker,
                // and force the default ratio onto the entity.
                playTag.setVisibility(View.VISIBLE);
                pic.setPictureUrl(entity.getVideoImg());
                entity.setRatio(DEFAULT_RATIO);
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Runs for every card type after the branches above and overwrites their height with
            // width times getRatio(), falling back to DEFAULT_RATIO when that ratio is not
            // positive. For a type 1 card whose size is still being fetched, this gives the
            // default height until the size callback writes its own.
            ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
            if (layoutParams != null) {
                int w = ScreenUtils.getScreenWidth(context);
                int h = 0;
                if (entity.getRatio() > 0) {
                    h = (int) (w * entity.getRatio());
                } else {
                    h = (int) (w * DEFAULT_RATIO);
                }
                layoutParams.width = w;
                layoutParams.height = h;
            }
            if (entity.getCardType() == 1) {
                // Type 1 cards show a description only when the list has at least one entry; other
                // card types always hide it.
                if (entity.getCardDescriptions() == null || entity.getCardDescriptions().isEmpty()) {
                    text.setVisibility(View.GONE);
                } else {
                    text.setVisibility(View.VISIBLE);
                    // A blank entry is put at index 0 so the built text starts with a space for
                    // the icon span to cover; it is removed after the text is set, restoring the
                    // entity's list.
                    TopicContentCardDescriptionEntity space = new TopicContentCardDescriptionEntity();
                    space.setWord("   ");//将前面空出来 加个 text
                    entity.getCardDescriptions().add(0, space);
                    SpannableStringBuilder spannableStringBuilder = dealLinkString(context, entity);
                    SpannableString spannableString = new SpannableString(spannableStringBuilder);
                    spannableString = dealEmojiString(context, spannableString, 0, 16);
                    ImageSpan span2 = new ImageSpan(context, R.drawable.topic_content_b_comment_icon) {


                        // Draws the icon raised from the line bottom by the font's descent, so it
                        // sits near the text baseline instead of the lower edge of the line.
                        @Override
                        public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

                            Drawable d = getDrawable();
                            canvas.save();
                            int transY = bottom - d.getBounds().bottom;
                            transY -= paint.getFontMetricsInt().descent;
                            canvas.translate(x, transY);
                            d.draw(canvas);
                            canvas.restore();
                        }
                    };

                    // Spans only the first character, the space that came from the inserted blank
                    // entry.
                    spannableString.setSpan(span2, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    text.setText(spannableString);


                    // Lets any clickable spans in the built text respond to taps.
                    text.setMovementMethod(LinkMovementMethod.getInstance());
                    // If the descriptions hold only whitespace, the view is hidden again even
                    // though the icon span was set.
                    if (TextUtils.isEmpty(text.getText().toString().trim())) {
                        text.setVisibility(View.GONE);
                    }
                    entity.getCardDescriptions().remove(0);

                }
            } else {
                text.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
