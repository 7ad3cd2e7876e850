/*
 * Shows one swipeable card of a stack, filled by bind from a DouTuBean: a main image over a
 * blurred copy of it, the author's avatar, name, level badge and car text, a description, and a
 * series or theme link. Once a card is laid out inside a TinderStackLayout, it makes itself that
 * layout's touch listener, so drags are handled by whichever card's layout callback ran last, yet
 * they always act on the stack's last child, the top card. ACTION_DOWN records the start point and
 * time, ACTION_MOVE drags and tilts the top card and shows a like or dislike mark, and ACTION_UP
 * flies the card off, springs it back or reports a tap. Removing a card notifies the page-change
 * listener before the fly-out animation, and when that animation ends the card is detached and
 * load-more fires if one child is left.
 */
package com.calbedor.main.club.doutu.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.graphics.AHBitmapDrawable;
import com.calbedor.main.club.R;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.utils.CommonUtils;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.Calendar;

public class TinderCardView extends FrameLayout implements View.OnTouchListener {

    /**
     * Milliseconds used both as the length of the fly-out and reset animations and as the longest
     * press that still counts as a tap.
     */
    private static final int DURATIONTIME = 300;
    /**
     * Rotation reached when the drag offset equals the full screen width, so a drag of a quarter
     * of the screen tilts the card 10 degrees.
     */
    private static final float CARD_ROTATION_DEGREES = 40.0f;
    /**
     * In dp, converted to pixels in init; it offsets the like mark's alpha and sets the band that
     * picks the rotation direction.
     */
    private static final int PADDINGVALUE = 16;

    private AHPictureView mTinderCardViewBackImg;
    private AHPictureView mTinderCardViewImg;
    private TextView mTinderCardViewDescription;
    private TextView mTinderCardViewAuthorCars;
    private TextView mTinderCardViewImageChecked;

    private TextView mTinderCardViewAuthorCar;
    private ImageView mSelectStatus;
    private AHPictureView mTinderCardViewAuthorImg;
    private ImageView mTinderCardViewAuthorLevel;
    private ImageView mTinderCardViewAuthor;
    private ImageView mTinderCardViewMultiImageLabel;
    private TextView mTinderCardViewAuthorName;
    private LinearLayout mTinderCardViewAuthorRel;

    private OnCarsClickListener mCarsClickListener;
    private OnUserClickListener mUserClickListener;
    private OnTinderCardViewPageChangeListener mOnTinderCardViewPageChangeListener;
    private OnTinderCardViewClickListener mOnTinderCardViewClickListener;

    private int screenWidth;
    /**
     * Release thresholds for the card's horizontal center, one sixth and five sixths of the screen
     * width: on a 1080 px screen, 180 and 900.
     */
    private float leftBoundary;
    private float rightBoundary;

    /**
     * Touch state shared across one gesture: the down point, the latest point and their
     * difference, all in the stack layout's coordinates.
     */
    private float downX;
    private float downY;
    private float newX;
    private float newY;
    private float dX;
    private float dY;

    /**
     * Last like or dislike decision made during ACTION_MOVE; ACTION_UP passes it on when the card
     * is removed.
     */
    private boolean mIsLike;
    private int padding;

    private int imageWidth;
    private int imageHeight;

    private Context mContext;

    /**
     * Time of ACTION_DOWN, compared at ACTION_UP to tell a tap from a press.
     */
    private long mCurrentClickTime;

    /**
     * Set once any ACTION_MOVE exceeds the touch slop, so a drag that returns to its start point
     * is not taken for a tap.
     */
    private boolean isMove = false;
    /**
     * At least 10 px; init raises the platform value to 10 if it is smaller.
     */
    private int touchSlop = 10;

    private OnLoadMoreListener listener;

    /**
     * With NO_SLIDING the card ignores drags and only default touch handling runs.
     */
    private TinderStackLayout.SlidingType mSlidingType;

    public void setOnTinderCardViewPageChangeListener(OnTinderCardViewPageChangeListener onTinderCardViewPageChangeListener) {
        this.mOnTinderCardViewPageChangeListener = onTinderCardViewPageChangeListener;
    }

    public void setOnTinderCardViewClickListener(OnTinderCardViewClickListener onTinderCardViewClickListener){
        this.mOnTinderCardViewClickListener = onTinderCardViewClickListener;
    }

    public void setSlidingType(TinderStackLayout.SlidingType slidingType){
        mSlidingType = slidingType;
    }

    public TinderCardView(Context context) {
        this(context, null);
    }

    public TinderCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TinderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Works out the main image size first so it is set even in the layout editor, where inflation
     * is skipped. A 1080 px screen at density 3 gives a width of 1080 - 90 = 990 and a height of
     * 990 * 3/4 = 742.5, truncated to 742.
     */
    public void init(final Context context){
        imageWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxInt(context, 30);
        imageHeight =(int)(imageWidth*3/4.0);
        mContext = context;
        touchSlop = ViewConfiguration.getTouchSlop();
        touchSlop = Math.max(10, touchSlop);
        if (isInEditMode()) return;

        inflate(context, R.layout.tinder_card_view, this);
        screenWidth = ScreenUtils.getScreenWidth(context);
        leftBoundary = screenWidth * 0.16666667f;
        rightBoundary = screenWidth * 0.8333333f;

        mTinderCardViewBackImg = (AHPictureView) findViewById(R.id.tinder_card_view_back_img);
        mTinderCardViewMultiImageLabel = (ImageView)findViewById(R.id.tinder_card_view_multi_image_label);
        mTinderCardViewImg = (AHPictureView) findViewById(R.id.tinder_card_view_img);
        mTinderCardViewAuthorImg = (AHPictureView) findViewById(R.id.tinder_card_view_author_img);
        mTinderCardViewAuthorLevel = (ImageView) findViewById(R.id.tinder_card_view_author_level);
        mTinderCardViewAuthor = (ImageView) findViewById(R.id.tinder_card_view_author_image);
        mTinderCardViewAuthorName = (TextView) findViewById(R.id.tinder_card_view_author_name);
        mTinderCardViewAuthorCar = (TextView) findViewById(R.id.tinder_card_view_author_car);
        mTinderCardViewDescription = (TextView) findViewById(R.id.tinder_card_view_description);
        mTinderCardViewAuthorCars = (TextView) findViewById(R.id.tinder_card_view_author_cars);
        mTinderCardViewAuthorRel = (LinearLayout) findViewById(R.id.tinder_card_view_author_rel);

        mTinderCardViewImageChecked = (TextView)findViewById(R.id.tinder_card_view_image_checked);
        padding = ScreenUtils.dpToPxInt(context,PADDINGVALUE);

        // The parent is only known after layout, so the stack's touch listener is attached here.
        // This replaces any listener set before, so the card whose callback runs last handles
        // every touch on the stack.
        mTinderCardViewBackImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getParent() instanceof TinderStackLayout) {
                    ((TinderStackLayout) getParent()).setOnTouchListener(TinderCardView.this);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View stackView, MotionEvent event) {
        if (mSlidingType == TinderStackLayout.SlidingType.NO_SLIDING){
            return super.onTouchEvent(event);
        }else{
            final TinderStackLayout stackLayout = (TinderStackLayout) stackView;
            TinderCardView topCardView = (TinderCardView) stackLayout.getChildAt(stackLayout.getChildCount()-1);
            if (topCardView != null){
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        isMove = false;
                        Calendar cal=Calendar.getInstance();
                        mCurrentClickTime = cal.getTimeInMillis();
                        // Stops any running reset or fly-out animation so the drag starts from
                        // where the card is now.
                        topCardView.clearAnimation();
                        topCardView.animate().cancel();
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Uses where the card was left by the last move: a center left of
                        // leftBoundary sends it to -2 × screen width, one right of rightBoundary
                        // to +2 × screen width, and anything between animates it back.
                        if (isBeyondLeftBoundary(topCardView)) {
                            removeCard(topCardView, -screenWidth * 2, mIsLike);
                        } else if (isBeyondRightBoundary(topCardView)) {
                            removeCard(topCardView, screenWidth * 2, mIsLike);
                        } else {
                            resetCard(topCardView);
                        }
                        newX = event.getX();
                        newY = event.getY();

                        Calendar cal1=Calendar.getInstance();
                        long time = cal1.getTimeInMillis();
                        // A tap needs all four: less than the slop on each axis, less than 300 ms
                        // since ACTION_DOWN, and no move past the slop during the gesture.
                        if ((Math.abs(newX - downX) < touchSlop)
                                && (Math.abs(newY - downY) < touchSlop) && time - mCurrentClickTime < DURATIONTIME && !isMove) {
                            mOnTinderCardViewClickListener.onClick();

                            LogUtil.e("why","clickCard"+(downX)+"newX"+(newX)+"timenewY"+newY+"downY"+downY+(time - mCurrentClickTime)+(Math.abs(newX - downX) < 10));
                        }
                        if (mSelectStatus!=null)
                            mSelectStatus.setVisibility(GONE);
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        newX = event.getX();
                        newY = event.getY();
                        dX = newX-downX;
                        dY = newY-downY;
                        // The card follows the finger's offset from the down point, added to the
                        // stack's own position.
                        topCardView.setX(stackView.getX() + dX);
                        topCardView.setY(stackView.getY() + dY);
                        if (Math.abs(dX) > touchSlop || Math.abs(dY) > touchSlop){
                            isMove = true;
                        }
                        LogUtil.e("why","move"+"&&&& dX="+dX+"dY="+dY);
                        float moveX = (stackView.getX() + dX);
                        float rotation = CARD_ROTATION_DEGREES * (moveX) / screenWidth;
                        int height = stackView.getHeight()/2;
                        // Touching above the stack's vertical middle, less 2 × padding, tilts the
                        // card with the drag direction; touching lower tilts it the other way. At
                        // 1080 px width, a moveX of 270 gives 40 * 270 / 1080 = 10 degrees.
                        if (downY < height-2*padding){
                            topCardView.setRotation(rotation);
                        }else {
                            topCardView.setRotation(-rotation);
                        }
                        // The mark view is looked up on the current top card and kept, so
                        // ACTION_UP and ACTION_CANCEL can hide it.
                        mSelectStatus = (ImageView) topCardView.findViewById(R.id.tinder_card_view_select_status);
                        // With padding 48 px and a 1080 px screen the divisor is 324. A moveX of
                        // 270 gives (270 - 48) / 324 ≈ 0.69, so a heart at that alpha. The heart
                        // needs moveX above about 96.6, and the cross needs moveX below about
                        // -0.6. Between them the mark and mIsLike stay as they were.
                        float alpha = (moveX - padding)/(screenWidth*0.3f);
                        if (alpha > 0){
                            if (Math.abs(alpha) > 0.15 && mSelectStatus !=null){
                                mIsLike = true;
                                mSelectStatus.setVisibility(VISIBLE);
                                mSelectStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_dou_tu_like_heart));
                                mSelectStatus.setAlpha(alpha);
                            }
                        }else {
                            if (Math.abs(alpha) > 0.15 && mSelectStatus !=null){
                                mIsLike = false;
                                mSelectStatus.setVisibility(VISIBLE);
                                mSelectStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_dou_tu_dislike_x));
                                mSelectStatus.setAlpha(Math.abs(alpha));
                            }
                        }
                        return true;
                    }
                    // A cancelled gesture always springs back, never removes the card or reports a
                    // tap.
                    case MotionEvent.ACTION_CANCEL:{
                        resetCard(topCardView);
                        if (mSelectStatus!=null)
                            mSelectStatus.setVisibility(GONE);
                        return true;
                    }
                }
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * Compares the card's horizontal center, its x plus half its width, with the threshold.
     */
    private boolean isBeyondLeftBoundary(View view) {
        return (view.getX() + (view.getWidth() / 2) < leftBoundary);
    }

    private boolean isBeyondRightBoundary(View view) {
        return (view.getX() + (view.getWidth() / 2) > rightBoundary);
    }

    /**
     * The listener is told before the animation starts, so it gets the decision even while the
     * card is still moving. The card flies to the given x and back to y 0 in a straight line over
     * DURATIONTIME.
     */
    private void removeCard(final View view, int x, boolean islike) {
        if(mOnTinderCardViewPageChangeListener !=null){
            mOnTinderCardViewPageChangeListener.onPageSelected(islike);
        }
        view.animate()
                .x(x)
                .y(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(DURATIONTIME)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removal waits for the animation to end. If the card has already been
                        // detached, nothing happens. When exactly one child remains, this card's
                        // load-more listener is asked for more cards.
                        final ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null) {
                            parent.removeView(view);
                            if (parent.getChildCount() == 1 && listener != null) {
                                listener.onLoad();
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * Animates back to x 0, y 0 and no tilt, overshooting slightly before settling.
     */
    private void resetCard(View view) {
        view.animate()
                .x(0)
                .y(0)
                .rotation(0)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(DURATIONTIME);
    }

    /**
     * A null bean returns at once and leaves the previous content in place. Each text field is
     * hidden when empty. Each click listener captures this bean, so a click reports the item that
     * was bound last.
     */
    public void bind(final DouTuBean bean) {
        if (bean == null) return;
        if (!TextUtils.isEmpty(bean.getCoverImg())) {
            // The cover is fetched twice: once as a bitmap for the blurred backdrop, and once by
            // setPictureUrl at the computed size for the sharp image.
            AHPictureHelper.getInstance().loadBitmap(bean.getCoverImg(), new BitmapLoadListener() {
                @Override
                public void onSuccess(String s, Bitmap bitmap) {
                    try {
                        // The bitmap is copied to a mutable ARGB_8888 one before it is blurred
                        // with radius 25. Any exception leaves the backdrop as it was.
                        Bitmap bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        AHBitmapDrawable drawable = new AHBitmapDrawable(mContext.getResources(), CommonUtils.rsBlur(mContext, bitmap1, 25));
                        mTinderCardViewBackImg.setImageDrawable(drawable);
                        mTinderCardViewImg.setBackground(null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String s, Throwable throwable) {

                }
            });
            mTinderCardViewImg.setPictureUrl(bean.getCoverImg(), imageWidth, imageHeight);
        } else {
            mTinderCardViewImg.setImageDrawable(null);
        }


        // Fallback drawable logo_new_big, stretched with FIT_XY, with 25 blur iterations for the
        // main image.
        AHDisplayOptions displayOptions = ClubImageUtils.getPlaceHolderOptions(mContext, R.drawable.logo_new_big, ImageView.ScaleType.FIT_XY);
        displayOptions.setBlurIterations(25);
        mTinderCardViewImg.setDisplayOptions(displayOptions);

        mTinderCardViewMultiImageLabel.setVisibility(bean.isMultiImage()? VISIBLE : GONE);

        if (!TextUtils.isEmpty(bean.getUserImg())) {

            mTinderCardViewAuthorImg.setPictureUrl(bean.getUserImg());
        } else {
            mTinderCardViewAuthorImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_default));
        }
        // Applied whether a URL or the default drawable was set.
        ClubImageUtils.setCircleView(mContext,mTinderCardViewAuthorImg);

        mTinderCardViewAuthorImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserClickListener != null && bean != null){
                    mUserClickListener.onClick(bean);
                }
            }
        });

        if(!TextUtils.isEmpty(bean.getUserName())){
            mTinderCardViewAuthorName.setVisibility(VISIBLE);
            mTinderCardViewAuthorName.setText(bean.getUserName());
            mTinderCardViewAuthorName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserClickListener != null){
                        mUserClickListener.onClick(bean);
                    }
                }
            });
        }else {
            mTinderCardViewAuthorName.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(bean.getAuthCar())){
            mTinderCardViewAuthorCar.setVisibility(VISIBLE);
            mTinderCardViewAuthorCar.setText(bean.getAuthCar());
            mTinderCardViewAuthorCar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserClickListener != null){
                        mUserClickListener.onClick(bean);
                    }
                }
            });
        }else {
            mTinderCardViewAuthorCar.setVisibility(GONE);
        }


        if (!TextUtils.isEmpty(bean.getTitle())) {
            mTinderCardViewDescription.setVisibility(VISIBLE);
            mTinderCardViewDescription.setText(bean.getTitle());
        } else {
            mTinderCardViewDescription.setVisibility(GONE);
        }

        // 设置用户级别
        if (mContext != null) {
            Drawable drawable = getUserLevelImage(mContext, bean.getUserLevel());
            if (drawable == null) {
                mTinderCardViewAuthorLevel.setVisibility(GONE);
            } else {
                mTinderCardViewAuthorLevel.setImageDrawable(drawable);
                mTinderCardViewAuthorLevel.setVisibility(VISIBLE);
            }

        }


        // The series name wins over the theme name. Either one longer than 12 characters is cut to
        // its first 12 plus "...", so a 15-character name shows 12 characters and the dots. Both
        // routes report clicks to the cars listener with the same bean; only the icon differs.
        if (!TextUtils.isEmpty(bean.getSeriesname())){
            mTinderCardViewAuthorRel.setVisibility(VISIBLE);
            StringBuilder builder = new StringBuilder(bean.getSeriesname());

            if (bean.getSeriesname().length() > 12){
                String substring = builder.substring(0, 12);
                builder.setLength(0);
                builder.append(substring+"...");
            }

            mTinderCardViewAuthorCars.setText(builder);

            mTinderCardViewAuthor.setImageDrawable(getResources().getDrawable(R.drawable.doutu_cars_image));
            mTinderCardViewAuthorCars.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCarsClickListener != null){
                        mCarsClickListener.onCarsClick(bean);
                    }
                }
            });
        }else if (!TextUtils.isEmpty(bean.getThemename())){
            mTinderCardViewAuthorRel.setVisibility(VISIBLE);
            StringBuilder builder = new StringBuilder();

            if (bean.getThemename().length() > 12){
                String substring = bean.getThemename().substring(0, 12);
                builder.append(substring + "...");
            }else {
                builder.append(bean.getThemename());
            }

            mTinderCardViewAuthorCars.setText(builder);
            mTinderCardViewAuthor.setImageDrawable(getResources().getDrawable(R.drawable.doutu_topic_image));
            mTinderCardViewAuthorCars.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCarsClickListener != null){
                        mCarsClickListener.onCarsClick(bean);
                    }
                }
            });
        }else {
            mTinderCardViewAuthorRel.setVisibility(GONE);
        }
    }

    /**
     * Levels 1 to 3 map to badge drawables; level 0 and any other value return null, which makes
     * bind hide the badge.
     */
    public static Drawable getUserLevelImage(Context context, int userLevel) {
        Drawable drawable = null;
        switch (userLevel) {
            case LEVEL_1:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv1);
                break;
            case LEVEL_2:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv2);
                break;
            case LEVEL_3:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv3);
                break;
            case LEVEL_DEFAULT:
                break;
        }
        return drawable;
    }


    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setOnUserClickListener(OnUserClickListener userClickListener){
        this.mUserClickListener = userClickListener;
    }

    public void setOnCarsClickListener(OnCarsClickListener carsClickListener){
        this.mCarsClickListener = carsClickListener;
    }

    /**
     * Fired from removeCard once the stack is down to one child.
     */
    public interface OnLoadMoreListener {
        void onLoad();
    }

    /**
     * Level values matched by getUserLevelImage; only 1 to 3 have a badge.
     */
    private static final int LEVEL_DEFAULT = 0; // 默认级别
    private static final int LEVEL_1 = 1; // 级别1
    private static final int LEVEL_2 = 2; // 级别2
    private static final int LEVEL_3 = 3; // 级别3


    /**
     * Receives the bound bean when the avatar, name or car text is clicked.
     */
    public interface OnUserClickListener{
        void onClick(DouTuBean bean);
    }

    /**
     * Receives the bound bean when the series or theme text is clicked.
     */
    public interface OnCarsClickListener{
        void onCarsClick(DouTuBean bean);
    }

    /**
     * Receives the last like or dislike decision each time a card is swiped off, before its
     * animation runs.
     */
    public interface OnTinderCardViewPageChangeListener{
        void onPageSelected(boolean isLike);
    }

    /**
     * Called on a tap with no arguments, so the receiver must work out which card was on top
     * itself.
     */
    public interface OnTinderCardViewClickListener{
        void onClick();
    }

    /**
     * Gives callers the sharp main image view, for example to read or replace what it shows.
     */
    public AHPictureView getImageView(){ return mTinderCardViewImg;}
}
