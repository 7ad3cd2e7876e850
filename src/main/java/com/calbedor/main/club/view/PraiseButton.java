/*
 * A like button built in code: a RelativeLayout holding an icon and, to its right, a
 * CountSwitchView count. setData binds an IPraiseBean, picks the icon and clickability from its
 * praised flag, and shows the count only when it is positive. A click hands the entity to the
 * ClickListener. With animation on, it also bounces the icon, locks the button, adds one to the
 * count and marks the entity praised, while the interpolator swaps the icon through the shared
 * isZan flag. When login is required and the user is logged out, the click opens login instead.
 */
package com.calbedor.main.club.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.IPraiseBean;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.common.user.UserHelper;

public class PraiseButton extends RelativeLayout implements
		View.OnClickListener, CountSwitchView.OnFormatNumberCallback {

	private ClickListener mClickListener;
	public interface ClickListener{
		public void onClick(IPraiseBean data);
	}

	private IPraiseBean entity;
	private ImageView praiseIcon;
	private CountSwitchView praiseNumber;
	private int textSize = 12;

	private int textColor;
	private int praiseTextColor;
	private int praiseIconSize;

	/**
	 * When false, onClick only calls the listener, leaving icon, count and praised flag to the
	 * caller.
	 */
	private boolean mAnimationEnable = true;

	/**
	 * True once the icon shows the praised drawable; setData resets it, and the interpolator
	 * checks it so the swap happens once per animation.
	 */
	private boolean isZan = false;

	/**
	 * Defaults to false, which makes onClick skip the login check entirely.
	 */
	private boolean isNeedLogin;

	public void setNeedLogin(boolean islogin) {
		isNeedLogin = islogin;
	}

	public PraiseButton(@NonNull Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mContext = context;

		init(context, attrs);
	}

	/**
	 * Used only to launch the login screen from onClick.
	 */
	private Context mContext;

	public PraiseButton(@NonNull Context context) {
		this(context, null);
	}

	public PraiseButton(@NonNull Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs) {
		textColor = context.getResources().getColor(R.color.color_b2);
		praiseTextColor = context.getResources().getColor(R.color.color_a1);
		praiseIconSize = context.getResources().getDimensionPixelSize(
				R.dimen.praise_icon_size);

		int paddingLeft = ScreenUtils.dpToPxInt(context, 1);
		int paddingRight = ScreenUtils.dpToPxInt(context, 13);

		praiseIcon = new ImageView(context);
		praiseIcon.setId(R.id.praise_icon_id);
		praiseIcon.setImageResource(R.drawable.icon_club_praise_big);
		praiseIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				praiseIconSize, praiseIconSize);
		// The icon's top margin takes the 13dp value and the count's takes the 1dp value.
		iconParams.topMargin = paddingRight;

		addView(praiseIcon, iconParams);

		int textHeight = ScreenUtils.dpToPxInt(context, 20);

		praiseNumber = new CountSwitchView(context);
		praiseNumber.setMaxDigit(10000);
		praiseNumber.setSelected(false);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, textHeight);
		textParams.topMargin = paddingLeft;
		textParams.addRule(RelativeLayout.RIGHT_OF, R.id.praise_icon_id);

		addView(praiseNumber, textParams);

		setOnClickListener(this);
	}

	public void setAnimationEnable(boolean isEnable) {
		mAnimationEnable = isEnable;
	}

	public void setDefaultDrawableId(int defaultDrawableId) {
		if (praiseIcon != null) {
			praiseIcon.setImageResource(defaultDrawableId);
		}
	}

	public void setData(IPraiseBean data,
			@DrawableRes final int beforeDrawableId,
			@DrawableRes final int afterDrawableId, ClickListener listener) {

		entity = data;
		// On null the entity field is cleared but icon, count and visibility keep their previous
		// state, and later clicks return early.
		if (entity == null) {
			return;
		}

		// A null listener keeps whatever listener an earlier setData installed.
		if (listener != null) {
			mClickListener = listener;
		}

		// A praised entity makes the button unclickable, so onClick is no longer reached for it.
		if (entity.isPraised()) {
			setClickable(false);

			praiseIcon.setImageResource(afterDrawableId);

			isZan = true;
		} else {
			setClickable(true);

			isZan = false;

			praiseIcon.setImageResource(beforeDrawableId);
		}

		praiseNumber.setSelected(entity.isPraised());

		boolean isLikeNumNormal = true;
		int mLikeNum = 0;
		// If getLikeNumber throws, mLikeNum stays 0 and the formatted 0 is set as text, which the
		// check below then hides.
		try {
			mLikeNum = entity.getLikeNumber();
		} catch (Exception e) {
			isLikeNumNormal = false;
		}

		if (isLikeNumNormal) {

			praiseNumber.setDigit(mLikeNum, true, this);

		} else {
			praiseNumber.setDigitStr(StringUtil.formatNumber(mLikeNum), true);
		}

		// Example: 0 likes hides the count, 5 likes shows it.
		if (mLikeNum > 0) {
			praiseNumber.setVisibility(View.VISIBLE);
		} else {
			praiseNumber.setVisibility(View.GONE);
		}
	}

	public void setData(IPraiseBean data, ClickListener listener) {
		setData(data, R.drawable.icon_club_praise_big,
				R.drawable.icon_club_praise_big_after, listener);
	}

	private LinearLayout.LayoutParams createLayoutParams() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		return layoutParams;
	}

	@Override
	public void onClick(View v) {
		// Without the login requirement, clicks take the same path as a logged-in user, with no
		// check.
		if (!isNeedLogin) {
			if (entity == null || (entity.isPraised())) {
				return;
			}

			if (mClickListener != null) {
				mClickListener.onClick(entity);
			}

			// With animation on, the button updates itself after the listener ran: it locks,
			// adds one to the count and marks the entity praised. With animation off, only the
			// listener is called.
			if (mAnimationEnable) {
				startAnimation();
				setClickable(false);

				setLikeNum(true, entity);

				entity.setIsPraised(true);
			}
			return;
		}
		// Logged-in users get the same handling as the branch above; anyone else is sent to login
		// and the entity is left unchanged.
		if (UserHelper.isLogin()) {
			if (entity == null || (entity.isPraised())) {
				return;
			}

			if (mClickListener != null) {
				mClickListener.onClick(entity);
			}

			if (mAnimationEnable) {
				startAnimation();
				setClickable(false);

				setLikeNum(true, entity);

				entity.setIsPraised(true);
			}
			return;
		} else {
			PluginUtil.launchLogin(mContext);
		}
	}

	protected void setLikeNum(boolean isPraised, IPraiseBean entity) {
		// Adds one only when the count could be read and isPraised is true; for example 41 becomes
		// 42, is written back to the entity, and the count view is forced visible.
		int from = 0;
		boolean isLikeNumNormal = true;
		try {
			from = entity.getLikeNumber();
		} catch (Exception e) {
			isLikeNumNormal = false;
		}

		if (isLikeNumNormal && isPraised) {
			entity.setLikeNumber(++from);

			praiseNumber.setDigit(from, false, this);
			praiseNumber.setVisibility(View.VISIBLE);
		}
	}

	private void startAnimation() {
		setPivotX(0.5f);
		setPivotY(0.5f);

		// Both axes scale 1 to 1.3 and back to 1 together over 350 ms, using the easing below.
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(praiseIcon, View.SCALE_X,
				1f, 1.3f, 1f);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(praiseIcon, View.SCALE_Y,
				1f, 1.3f, 1f);
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(animator1, animator2);

		animSet.setDuration(350L).setInterpolator(new EaseBackInOutInterpolator());
		animSet.start();
	}

	private class EaseBackInOutInterpolator implements Interpolator{
        @Override
        public float getInterpolation(float input) {
			// switch the icon to the praised state near the end of the bounce
			if (!isZan && input != 1.0f && input > 0.65f) {
				isZan = true;
				praiseIcon.setImageResource(R.drawable.icon_club_praise_big_after);
			}
            // Standard back-in-out easing: input is doubled so the first half uses the back-in
            // curve and the second the back-out curve. For example, 0 maps to 0, 0.5 maps to 0.5
            // and 1 maps to 1, with overshoot between.
            float tension = 1.70158F;
            input /= 0.5F;
            if (input < 1.0F) {
                return 0.5F * (input * input * ((tension * 1.525F + 1.0F) * input - tension * 1.525F));
            } else {
                input -= 2.0F;
                return 0.5F * (input * input * ((tension * 1.525F + 1.0F) * input + tension * 1.525F) + 2.0F);
            }
        }
    }

	@Override
	public String getFormatNumber(int digit) {
		return StringUtil.formatNumber(digit);
	}
}
