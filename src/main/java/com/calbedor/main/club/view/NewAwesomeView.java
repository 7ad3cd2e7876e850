/*
 * A two-choice toggle control: a background bar slides between an awesome side and a not-good
 * side, and each side can be tapped through either its label or its image. init inflates the
 * layout, grabs the children and posts a runnable that caches the bar's measured width and margin
 * params. onClick reads the two closed flags, asks the matching listener whether to go on, then
 * animates the bar's left margin (awesome) or right margin (not-good) across that width. The flag
 * flips only when the animation ends, and each end handler marks the other side closed.
 * setAwesomeClose and setNotGoodClose apply a state at once, with no animation and no listener
 * call.
 */
package com.calbedor.main.club.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.mainlib.common.util.FontsUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 赞不赞页面
 */
public class NewAwesomeView extends LinearLayout implements
		View.OnClickListener {
	private ImageView new_awesome_notgood_image;
	private ImageView new_awesome_awesome_image;
	/**
	 * Wave views behind each side. onClick plays a scale-and-fade ripple on the side being opened,
	 * and setAwesome and setNotGood show or hide both of them together.
	 */
	private SuperCircleView new_awesome_awesome_wave;
	private SuperCircleView new_awesome_notgood_wave;
	private TextView new_awesome_notgood_num_tv;
	private TextView new_awesome_awesome_num_tv;
	private OnAwesomeClickListener mOnAwesomeClickListener;
	private OnNotGoodClickListener mOnNotGoodClickListener;
	/**
	 * The sliding bar. Its left margin is animated for the awesome side and its right margin for
	 * the not-good side, so both margins must be reset when it changes sides.
	 */
	private View new_awesome_bg_view;
	private TextView new_awesome_notgood_tv;
	private TextView new_awesome_awesome_tv;
	/**
	 * Layout params of the bar, shared by every method that moves it. They are cached by the
	 * posted runnable in init or lazily by setAwesome and setNotGood, and stay null until one of
	 * those runs.
	 */
	private ViewGroup.MarginLayoutParams params;
	/**
	 * Measured width of the bar and the full travel of every margin animation. It stays 0 until
	 * the runnable posted in init has run, so any margin set to it before then is 0.
	 */
	private int viewWidth;

	/**
	 * Each constructor stores the context and calls init. Field initializers run right after
	 * super, so the flags below already hold true when init runs.
	 */
	public NewAwesomeView(Context context) {
		super(context);
		mContext = context;
		init(mContext);
	}

	public NewAwesomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(mContext);
	}

	public NewAwesomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init(mContext);
	}

	public NewAwesomeView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
		init(mContext);
	}

	private Context mContext;

	/**
	 * Builds the child hierarchy inside this LinearLayout, points all four tap targets at onClick
	 * and applies the count font.
	 */
	private void init(Context context) {
		View view = View.inflate(context, R.layout.new_awesome_view, null);
		new_awesome_awesome_tv = (TextView) view
				.findViewById(R.id.new_awesome_awesome_tv);
		new_awesome_notgood_tv = (TextView) view
				.findViewById(R.id.new_awesome_notgood_tv);
		new_awesome_notgood_num_tv = (TextView) view
				.findViewById(R.id.new_awesome_notgood_num_tv);
		new_awesome_awesome_num_tv = (TextView) view
				.findViewById(R.id.new_awesome_awesome_num_tv);
		new_awesome_notgood_image = (ImageView) view
				.findViewById(R.id.new_awesome_notgood_image);
		new_awesome_awesome_image = (ImageView) view
				.findViewById(R.id.new_awesome_awesome_image);
		new_awesome_awesome_wave = (SuperCircleView) view
				.findViewById(R.id.new_awesome_awesome_wave);
		new_awesome_notgood_wave = (SuperCircleView) view
				.findViewById(R.id.new_awesome_notgood_wave);
		new_awesome_bg_view = view.findViewById(R.id.new_awesome_bg_view);
		// The width is only known after layout, so the read is posted to the bar. The flags are
		// read when the runnable runs, so a state set through setAwesomeClose or setNotGoodClose
		// before the first layout also picks the bar's starting drawable here.
		new_awesome_bg_view.post(new Runnable() {
			@Override
			public void run() {
				viewWidth = new_awesome_bg_view.getMeasuredWidth();
				if(params==null){
					params = (MarginLayoutParams) new_awesome_bg_view.getLayoutParams();
				}
				// An open awesome side takes precedence. Otherwise the not-good flag decides, and
				// with both sides closed the bar gets the transparent drawable.
				if (!isAwesomClose) {
					new_awesome_bg_view.setBackground(getResources().getDrawable(
							R.drawable.new_awesome_awesome_bg_view));
					params.leftMargin = 0;
					new_awesome_bg_view.setLayoutParams(params);
				} else {
					if (!isNotGoodClose) {
						new_awesome_bg_view.setBackground(getResources().getDrawable(
								R.drawable.new_awesome_notgood_bg_view));
						params.rightMargin=0;
						new_awesome_bg_view.setLayoutParams(params);
					} else {
						new_awesome_bg_view.setBackground(getResources().getDrawable(
								R.drawable.new_awesome_tran_bg_view));
						params.rightMargin=0;
						new_awesome_bg_view.setLayoutParams(params);
					}
				}
			}
		});
		// The label and the image of a side both route to onClick, so tapping either one toggles
		// that side.
		new_awesome_awesome_tv.setOnClickListener(this);
		new_awesome_notgood_tv.setOnClickListener(this);
		new_awesome_awesome_image.setOnClickListener(this);
		new_awesome_notgood_image.setOnClickListener(this);
		new_awesome_notgood_num_tv.setTypeface(FontsUtil.getCondensedBoldFont());
		new_awesome_awesome_num_tv.setTypeface(FontsUtil.getCondensedBoldFont());
		addView(view);
	}

	/**
	 * Closed flags: true means that side is not selected. onClick flips them only in the animation
	 * end handlers.
	 */
	private boolean isAwesomClose = true;
	/**
	 * Tap gates. Any slide clears both gates and its end handler sets them back, so taps on either
	 * side during the 300 ms slide are ignored.
	 */
	private boolean isAwesomCick = true;

	private boolean isNotGoodClose = true;
	private boolean isNotGoodCick = true;
	private TimerTask task;
	private Timer timer;

	/**
	 * Dispatches on the tapped view's id. The label case and the image case of a side run the same
	 * sequence; they differ only in which pair of views gets its backgrounds swapped during and
	 * after the slide.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_awesome_notgood_tv:
			// Skipped entirely while a slide from either side is still running.
			if (isNotGoodCick) {
				if (mOnNotGoodClickListener != null) {
					// The listener sees the flag before it changes and can cancel the whole toggle
					// by returning false. With no listener the toggle goes ahead.
					boolean notgoodFlag = mOnNotGoodClickListener.onClick(isNotGoodClose);
					if(!notgoodFlag){
						return;
					}
				}
				// Closing both gates stops a second slide from either side until this one's end
				// handler runs.
				isNotGoodCick = false;
				isAwesomCick = false;
				// The left margin is cleared in both branches because an earlier awesome slide may
				// have left it set. An open side starts with no right margin; a closed side starts
				// with a right margin of the full width, which is the animator's first value.
				if (!isNotGoodClose) {
					params.leftMargin=0;
					params.rightMargin=0;
					new_awesome_bg_view.setBackground(getResources().getDrawable(
							R.drawable.new_awesome_notgood_bg_view));
					new_awesome_bg_view.setLayoutParams(params);
				} else {
					params.leftMargin=0;
					params.rightMargin=viewWidth;
					new_awesome_bg_view.setBackground(getResources().getDrawable(
							R.drawable.new_awesome_notgood_bg_view));
					new_awesome_bg_view.setLayoutParams(params);
				}
				new_awesome_notgood_wave.setVisibility(VISIBLE);
				ValueAnimator valueAnimator = null;
				// Opening shrinks the right margin from the full width to 0, and closing grows it
				// back. For a width of 400, the margin runs 400 to 0 over 300 ms when opening.
				if (isNotGoodClose) {
					valueAnimator = ValueAnimator.ofInt(viewWidth, 0);
				} else {
					valueAnimator = ValueAnimator.ofInt(0, viewWidth);
				}
				valueAnimator.setDuration(300l);
				if (params == null) {
					params = (MarginLayoutParams) new_awesome_bg_view
							.getLayoutParams();
				}
				valueAnimator
						.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								// isNotGoodClose still reads true throughout an opening slide.
								// Once the margin drops below half the width (under 200 for a
								// width of 400), the awesome wave is hidden and both labels turn
								// transparent, and this is repeated on every later frame.
								int value = (int) animation.getAnimatedValue();
								if (value < viewWidth / 2 && isNotGoodClose) {
									new_awesome_awesome_wave.setVisibility(INVISIBLE);
									new_awesome_notgood_tv
											.setBackground(getResources().getDrawable(
													R.drawable.new_awesome_tran_tv_bg));
									new_awesome_awesome_tv
											.setBackground(getResources().getDrawable(
													R.drawable.new_awesome_tran_tv_bg));
								}
								// Reapplying the shared params on each frame is what moves the
								// bar.
								params.rightMargin = value;
								new_awesome_bg_view.setLayoutParams(params);
							}
						});

				valueAnimator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// A false flag here means this slide closed the side, so the colored label
						// backgrounds come back.
						if (!isNotGoodClose) {
							new_awesome_notgood_tv.setBackground(getResources()
									.getDrawable(R.drawable.new_awesome_notgood_tv_bg));
							new_awesome_awesome_tv.setBackground(getResources()
									.getDrawable(R.drawable.new_awesome_awesome_tv_bg));
						}
						// Flip the side's state, reopen both gates and mark the awesome side
						// closed, so an open awesome flag does not survive a not-good toggle.
						isNotGoodClose = !isNotGoodClose;
						isNotGoodCick = true;
						isAwesomClose = true;
						isAwesomCick = true;
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
				valueAnimator.start();
				new_awesome_awesome_wave.setMaxCircleColor(getResources().getColor(R.color.new_notgood_end));
				new_awesome_awesome_wave.setRingNormalColor(getResources().getColor(R.color.new_notgood_end));
				// The flag is still the pre-tap value because it only flips on end, so the ripple
				// plays only when opening. The wave grows from 1x to 7x while fading from opaque
				// to transparent over 400 ms, running alongside the 300 ms slide.
				if (isNotGoodClose) {
					ObjectAnimator animatorY = ObjectAnimator.ofFloat(new_awesome_notgood_wave, "scaleY", new float[]{1.0f, 7.0f});
					ObjectAnimator animatorX = ObjectAnimator.ofFloat(new_awesome_notgood_wave, "scaleX", new float[]{1.0f, 7.0f});
					ObjectAnimator alpha = ObjectAnimator.ofFloat(new_awesome_notgood_wave,"alpha",new float[]{1.0f, 0.0f});
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.playTogether(animatorY, animatorX, alpha);
					animatorSet.setDuration(400l);
					animatorSet.start();
				}
			}
			break;
		// Same sequence as the not-good label, but the halfway and end swaps change the two image
		// backgrounds instead of the label backgrounds.
		case R.id.new_awesome_notgood_image:
			if (isNotGoodCick) {
				if (mOnNotGoodClickListener != null) {
					boolean notgoodFlag = mOnNotGoodClickListener.onClick(isNotGoodClose);
					if(!notgoodFlag){
						return;
					}
				}
				isNotGoodCick = false;
				isAwesomCick = false;
				if (!isNotGoodClose) {
					params.leftMargin=0;
					params.rightMargin=0;
					new_awesome_bg_view.setBackground(getResources().getDrawable(
							R.drawable.new_awesome_notgood_bg_view));
					new_awesome_bg_view.setLayoutParams(params);
				} else {
					params.leftMargin=0;
					params.rightMargin=viewWidth;
					new_awesome_bg_view.setBackground(getResources().getDrawable(
							R.drawable.new_awesome_notgood_bg_view));
					new_awesome_bg_view.setLayoutParams(params);
				}
				new_awesome_notgood_wave.setVisibility(VISIBLE);
				ValueAnimator valueAnimator = null;
				if (isNotGoodClose) {
					valueAnimator = ValueAnimator.ofInt(viewWidth, 0);
				} else {
					valueAnimator = ValueAnimator.ofInt(0, viewWidth);
				}
				valueAnimator.setDuration(300l);
				if (params == null) {
					params = (MarginLayoutParams) new_awesome_bg_view
							.getLayoutParams();
				}
				valueAnimator
						.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								int value = (int) animation.getAnimatedValue();
								// Only the image backgrounds go transparent here; the label
								// backgrounds keep whatever they had.
								if (value < viewWidth / 2 && isNotGoodClose) {
									new_awesome_awesome_wave.setVisibility(INVISIBLE);
									new_awesome_awesome_image
											.setBackground(getResources().getDrawable(
													R.drawable.new_awesome_tran_tv_bg));
									new_awesome_notgood_image
											.setBackground(getResources().getDrawable(
													R.drawable.new_awesome_tran_tv_bg));
								}
								params.rightMargin = value;
								new_awesome_bg_view.setLayoutParams(params);
							}
						});

				valueAnimator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// A closing slide restores the colored image backgrounds, matching what
						// the label case does for the labels.
						if (!isNotGoodClose) {
							new_awesome_notgood_image.setBackground(getResources()
									.getDrawable(R.drawable.new_awesome_notgood_tv_bg));
							new_awesome_awesome_image.setBackground(getResources()
									.getDrawable(R.drawable.new_awesome_awesome_tv_bg));
						}
						isNotGoodClose = !isNotGoodClose;
						isNotGoodCick = true;
						isAwesomClose = true;
						isAwesomCick = true;
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
				valueAnimator.start();
				new_awesome_awesome_wave.setMaxCircleColor(getResources().getColor(R.color.new_notgood_end));
				new_awesome_awesome_wave.setRingNormalColor(getResources().getColor(R.color.new_notgood_end));
				if (isNotGoodClose) {
					ObjectAnimator animatorY = ObjectAnimator.ofFloat(new_awesome_notgood_wave, "scaleY", new float[]{1.0f, 7.0f});
					ObjectAnimator animatorX = ObjectAnimator.ofFloat(new_awesome_notgood_wave, "scaleX", new float[]{1.0f, 7.0f});
					ObjectAnimator alpha = ObjectAnimator.ofFloat(new_awesome_notgood_wave,"alpha",new float[]{1.0f, 0.0f});
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.playTogether(animatorY, animatorX, alpha);
					animatorSet.setDuration(400l);
					animatorSet.start();
				}
			}
			break;
		// Mirror of the not-good case on the left margin. Opening shrinks the left margin from the
		// full width to 0, closing grows it from 0, and the end handler marks the not-good side
		// closed.
		case R.id.new_awesome_awesome_tv:
			if (isAwesomCick) {
				if(mOnAwesomeClickListener != null) {
					boolean awesomeFlag = mOnAwesomeClickListener.onClick(isAwesomClose);
					if(!awesomeFlag){
						return;
					}
				}
				isAwesomCick = false;
				isNotGoodCick = false;
				// The right margin is cleared in both branches because an earlier not-good slide
				// may have left it set.
				if (!isAwesomClose) {
					params.rightMargin=0;
					params.leftMargin=0;
					new_awesome_bg_view.setBackground(getResources().getDrawable(
							R.drawable.new_awesome_awesome_bg_view));
					new_awesome_bg_view.setLayoutParams(params);
				} else {
					params.rightMargin=0;
					params.leftMargin=viewWidth;
					new_awesome_bg_view.setBackground(getResources().getDrawable(
							R.drawable.new_awesome_awesome_bg_view));
					new_awesome_bg_view.setLayoutParams(params);
				}
				new_awesome_awesome_wave.setVisibility(VISIBLE);
				ValueAnimator valueAnimator = null;
				// For a width of 400, opening runs the left margin 400 to 0 and closing runs it 0
				// to 400.
				if (isAwesomClose) {
					valueAnimator = ValueAnimator.ofInt(viewWidth, 0);
				} else {
					valueAnimator = ValueAnimator.ofInt(0, viewWidth);
				}
				valueAnimator.setDuration(300l);
				if (params == null) {
					params = (MarginLayoutParams) new_awesome_bg_view
							.getLayoutParams();
				}
				valueAnimator
						.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								int value = (int) animation.getAnimatedValue();
								// During an opening slide, past the halfway point the not-good
								// wave is hidden and both labels go transparent.
								if (value < viewWidth / 2 && isAwesomClose) {
									new_awesome_notgood_wave.setVisibility(INVISIBLE);
									new_awesome_notgood_tv
											.setBackground(getResources().getDrawable(
													R.drawable.new_awesome_tran_tv_bg));
									new_awesome_awesome_tv
											.setBackground(getResources().getDrawable(
													R.drawable.new_awesome_tran_tv_bg));
								}
								params.leftMargin = value;
								new_awesome_bg_view.setLayoutParams(params);
							}
						});

				valueAnimator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if (!isAwesomClose) {
							new_awesome_notgood_tv.setBackground(getResources()
									.getDrawable(R.drawable.new_awesome_notgood_tv_bg));
							new_awesome_awesome_tv.setBackground(getResources()
									.getDrawable(R.drawable.new_awesome_awesome_tv_bg));
						}
						// Flip the awesome state, reopen both gates and force the not-good side
						// closed.
						isAwesomClose = !isAwesomClose;
						isAwesomCick = true;
						isNotGoodClose = true;
						isNotGoodCick = true;
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
				valueAnimator.start();
				new_awesome_awesome_wave.setMaxCircleColor(getResources().getColor(R.color.new_awesome_bg));
				new_awesome_awesome_wave.setRingNormalColor(getResources().getColor(R.color.new_awesome_bg));
				// The ripple only plays when opening, since the flag has not flipped yet.
				if (isAwesomClose) {
					ObjectAnimator animatorY = ObjectAnimator.ofFloat(new_awesome_awesome_wave, "scaleY", new float[]{1.0f, 7.0f});
					ObjectAnimator animatorX = ObjectAnimator.ofFloat(new_awesome_awesome_wave, "scaleX", new float[]{1.0f, 7.0f});
					ObjectAnimator alpha = ObjectAnimator.ofFloat(new_awesome_awesome_wave,"alpha",new float[]{1.0f, 0.0f});
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.playTogether(animatorY, animatorX, alpha);
					animatorSet.setDuration(400l);
					animatorSet.start();
				}
			}
			break;
		// Same as the awesome label case, but the halfway and end swaps change the image
		// backgrounds.
		case R.id.new_awesome_awesome_image:
			if (isAwesomCick) {
				if (mOnAwesomeClickListener != null) {
					boolean awesomeFlag = mOnAwesomeClickListener.onClick(isAwesomClose);
					if(!awesomeFlag){
						return;
					}
				}
				isAwesomCick = false;
				isNotGoodCick = false;
				if (!isAwesomClose) {
					params.rightMargin=0;
					params.leftMargin=0;
					new_awesome_bg_view.setBackground(getResources().getDrawable(
							R.drawable.new_awesome_awesome_bg_view));
					new_awesome_bg_view.setLayoutParams(params);
				} else {
					params.rightMargin=0;
					params.leftMargin=viewWidth;
					new_awesome_bg_view.setBackground(getResources().getDrawable(
							R.drawable.new_awesome_awesome_bg_view));
					new_awesome_bg_view.setLayoutParams(params);
				}
				new_awesome_awesome_wave.setVisibility(VISIBLE);
				ValueAnimator valueAnimator = null;
				if (isAwesomClose) {
					valueAnimator = ValueAnimator.ofInt(viewWidth, 0);
				} else {
					valueAnimator = ValueAnimator.ofInt(0, viewWidth);
				}
				valueAnimator.setDuration(300l);
				if (params == null) {
					params = (MarginLayoutParams) new_awesome_bg_view
							.getLayoutParams();
				}
				valueAnimator
						.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								int value = (int) animation.getAnimatedValue();
								// Past halfway on an opening slide, the not-good wave hides and
								// both image backgrounds turn transparent.
								if (value < viewWidth / 2 && isAwesomClose) {
									new_awesome_notgood_wave.setVisibility(INVISIBLE);
									new_awesome_notgood_image
											.setBackground(getResources().getDrawable(
													R.drawable.new_awesome_tran_tv_bg));
									new_awesome_awesome_image
											.setBackground(getResources().getDrawable(
													R.drawable.new_awesome_tran_tv_bg));
								}
								params.leftMargin = value;
								new_awesome_bg_view.setLayoutParams(params);
							}
						});

				valueAnimator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// A closing slide restores the colored image backgrounds.
						if (!isAwesomClose) {
							new_awesome_notgood_image.setBackground(getResources()
									.getDrawable(R.drawable.new_awesome_notgood_tv_bg));
							new_awesome_awesome_image.setBackground(getResources()
									.getDrawable(R.drawable.new_awesome_awesome_tv_bg));
						}
						isAwesomClose = !isAwesomClose;
						isAwesomCick = true;
						isNotGoodClose = true;
						isNotGoodCick = true;
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
				valueAnimator.start();
				new_awesome_awesome_wave.setMaxCircleColor(getResources().getColor(R.color.new_awesome_bg));
				new_awesome_awesome_wave.setRingNormalColor(getResources().getColor(R.color.new_awesome_bg));
				if (isAwesomClose) {
					ObjectAnimator animatorY = ObjectAnimator.ofFloat(new_awesome_awesome_wave, "scaleY", new float[]{1.0f, 7.0f});
					ObjectAnimator animatorX = ObjectAnimator.ofFloat(new_awesome_awesome_wave, "scaleX", new float[]{1.0f, 7.0f});
					ObjectAnimator alpha = ObjectAnimator.ofFloat(new_awesome_awesome_wave,"alpha",new float[]{1.0f, 0.0f});
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.playTogether(animatorY, animatorX, alpha);
					animatorSet.setDuration(400l);
					animatorSet.start();
				}
			}
			break;
		}
	}

	/**
	 * Shows the given text as-is in the not-good count label, which uses the condensed bold font
	 * set in init.
	 */
	public void setNotGoodNum(String good) {
		new_awesome_notgood_num_tv.setText(good);
	}

	public void setAwesomeNum(String awesome) {
		new_awesome_awesome_num_tv.setText(awesome);
	}

	/**
	 * Replaces any earlier listener. Passing null lets every awesome tap toggle with no veto.
	 */
	public void setOnAwesomeClickListener(
			OnAwesomeClickListener mOnAwesomeClickListener) {
		this.mOnAwesomeClickListener = mOnAwesomeClickListener;
	}

	/**
	 * Replaces any earlier listener. Passing null lets every not-good tap toggle with no veto.
	 */
	public void setOnNotGoodClickListener(
			OnNotGoodClickListener mOnNotGoodClickListener) {
		this.mOnNotGoodClickListener = mOnNotGoodClickListener;
	}

	/**
	 * Snaps the bar to the current isAwesomClose value with no animation and no listener call.
	 * When closed, the left margin becomes the full width, the four label and image backgrounds
	 * turn colored, and both waves show. When open, the margin is 0, all four go transparent and
	 * both waves hide. The right margin is left as it is.
	 */
	private void setAwesome() {
		// The lazy fetch covers a call made before the posted runnable. viewWidth is still 0 then,
		// so the closed branch sets a 0 margin.
		if (params == null) {
			params = (MarginLayoutParams) new_awesome_bg_view
					.getLayoutParams();
		}
		if (isAwesomClose) {
			new_awesome_bg_view.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_awesome_bg_view));
			params.leftMargin=viewWidth;
			new_awesome_bg_view.setLayoutParams(params);
			new_awesome_notgood_tv.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_notgood_tv_bg));
			new_awesome_awesome_tv.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_awesome_tv_bg));
			new_awesome_notgood_image.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_notgood_tv_bg));
			new_awesome_awesome_image.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_awesome_tv_bg));
			new_awesome_awesome_wave.setVisibility(VISIBLE);
			new_awesome_notgood_wave.setVisibility(VISIBLE);
		} else {
			new_awesome_bg_view.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_awesome_bg_view));
			params.leftMargin=0;
			new_awesome_bg_view.setLayoutParams(params);
			new_awesome_notgood_tv.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_tran_tv_bg));
			new_awesome_awesome_tv.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_tran_tv_bg));
			new_awesome_notgood_image.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_tran_tv_bg));
			new_awesome_awesome_image.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_tran_tv_bg));
			new_awesome_awesome_wave.setVisibility(INVISIBLE);
			new_awesome_notgood_wave.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Snaps the bar to the current isNotGoodClose value using the right margin, the counterpart of
	 * setAwesome. The left margin is left as it is.
	 */
	private void setNotGood() {
		if (params == null) {
			params = (MarginLayoutParams) new_awesome_bg_view
					.getLayoutParams();
		}
		if (isNotGoodClose) {
			new_awesome_bg_view.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_notgood_bg_view));
			params.rightMargin=viewWidth;
			new_awesome_bg_view.setLayoutParams(params);
			new_awesome_notgood_tv.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_notgood_tv_bg));
			new_awesome_awesome_tv.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_awesome_tv_bg));
			new_awesome_notgood_image.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_notgood_tv_bg));
			new_awesome_awesome_image.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_awesome_tv_bg));
			new_awesome_awesome_wave.setVisibility(VISIBLE);
			new_awesome_notgood_wave.setVisibility(VISIBLE);
		} else {
			new_awesome_bg_view.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_notgood_bg_view));
			params.rightMargin=0;
			new_awesome_bg_view.setLayoutParams(params);
			new_awesome_notgood_tv.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_tran_tv_bg));
			new_awesome_awesome_tv.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_tran_tv_bg));
			new_awesome_notgood_image.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_tran_tv_bg));
			new_awesome_awesome_image.setBackground(getResources().getDrawable(
					R.drawable.new_awesome_tran_tv_bg));
			new_awesome_awesome_wave.setVisibility(INVISIBLE);
			new_awesome_notgood_wave.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Unlike the tap path, this leaves the not-good flag and both tap gates untouched.
	 */
	public void setAwesomeClose(boolean isAwesomClose) {
		this.isAwesomClose = isAwesomClose;
		setAwesome();
	}

	/**
	 * Leaves the awesome flag and both tap gates untouched, unlike the tap path.
	 */
	public void setNotGoodClose(boolean isNotGoodClose) {
		this.isNotGoodClose = isNotGoodClose;
		setNotGood();
	}

	/**
	 * Detaches the handler from all four targets, so taps do nothing until resetNewAwesomeClick.
	 * The counts and the current state stay as they are.
	 */
	public void setNewAwesomeUnClic() {
		new_awesome_awesome_tv.setOnClickListener(null);
		new_awesome_notgood_tv.setOnClickListener(null);

		new_awesome_awesome_image.setOnClickListener(null);
		new_awesome_notgood_image.setOnClickListener(null);
	}

	/**
	 * Re-attaches this view as the handler on the same four targets that init wired.
	 */
	public void resetNewAwesomeClick() {
		new_awesome_awesome_tv.setOnClickListener(this);
		new_awesome_notgood_tv.setOnClickListener(this);
		new_awesome_awesome_image.setOnClickListener(this);
		new_awesome_notgood_image.setOnClickListener(this);
	}

	/**
	 * Returns both sides to closed, with a transparent bar, zero margins and the colored label and
	 * image backgrounds. Wave visibility and the tap gates are left alone. params must already be
	 * cached by the posted runnable, setAwesome or setNotGood.
	 */
	public void setNewAwesomeViewStateNull() {
		isNotGoodClose = true;
		isAwesomClose = true;
		/* 还原各种状态 */
		new_awesome_bg_view.setBackground(getResources().getDrawable(
				R.drawable.new_awesome_tran_bg_view));
		new_awesome_notgood_tv.setBackground(getResources().getDrawable(
				R.drawable.new_awesome_notgood_tv_bg));
		new_awesome_awesome_tv.setBackground(getResources().getDrawable(
				R.drawable.new_awesome_awesome_tv_bg));
		new_awesome_notgood_image.setBackground(getResources().getDrawable(
				R.drawable.new_awesome_notgood_tv_bg));
		new_awesome_awesome_image.setBackground(getResources().getDrawable(
				R.drawable.new_awesome_awesome_tv_bg));

		params.rightMargin=0;
		params.leftMargin=0;
		new_awesome_bg_view.setLayoutParams(params);
	}

	/**
	 * Gives callers the not-good count label itself, for changes beyond the text that
	 * setNotGoodNum sets.
	 */
	public TextView getNotGoodNumTv(){
		return new_awesome_notgood_num_tv;
	}

	/**
	 * Gives callers the awesome count label itself, for changes beyond the text that setAwesomeNum
	 * sets.
	 */
	public TextView getAwesomeNumTv(){
		return new_awesome_awesome_num_tv;
	}
	/**
	 * onClick passes isAwesomClose as it stood before the tap, so true means the tap is about to
	 * open the awesome side.
	 */
	public interface OnAwesomeClickListener {
		/** 单增了该方法，返回值，true:可继续执赞不赞View滑动操作。 false:则不执行赞不赞View滑动方法 */
		boolean onClick(boolean isAwesomClose);
	}

	/**
	 * onClick passes isNotGoodClose as it stood before the tap, so true means the tap is about to
	 * open the not-good side.
	 */
	public interface OnNotGoodClickListener {
		/** 单增了该方法，返回值，true:可继续执赞不赞View滑动操作。 false:则不执行赞不赞View滑动方法 */
		boolean onClick(boolean isNotGoodClick);
	}
}
