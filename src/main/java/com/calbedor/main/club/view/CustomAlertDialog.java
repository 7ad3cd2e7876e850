/*
 * Shows an alert dialog with an optional title, a scrolling message and up to three buttons, using
 * its own layout and named colours. The title, message and button settings are kept in fields
 * until onCreate finds the views. Setters called before the dialog is shown therefore take effect
 * when it is built, and later calls update the live views. A button click copies that button's
 * stored Message and sends it, then queues a dismiss through ButtonHandler unless that button was
 * excluded. Builder gathers settings and pushes them into a new dialog in create().
 */
package com.calbedor.main.club.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.mainlib.common.util.ResUtil;

import java.lang.ref.WeakReference;

public class CustomAlertDialog extends Dialog{
	
	public static final int THEME_DEVICE_DEFAULT_LIGHT = 5;

	private TextView mTitleView;
	private TextView mMessageView;
	private Button mButtonPositive;
	private Button mButtonNegative;
	private Button mButtonNeutral;
	private ScrollView mScrollView;

	private CharSequence mTitle;
	private CharSequence mMessage;
	private CharSequence mButtonPositiveText;
	private CharSequence mButtonNegativeText;
	private CharSequence mButtonNeutralText;

	/**
	 * Template messages for each button, built in setButton. A click sends a copy, so one template
	 * serves every click. When a template is null, clicking only dismisses.
	 */
	private Message mButtonPositiveMessage;
	private Message mButtonNegativeMessage;
	private Message mButtonNeutralMessage;
	/**
	 * Bit mask of the buttons that dismiss the dialog after a click. All three bits are set at
	 * first (1|2|4 = 7), and ignoreDissmisButton only clears bits. For example, a mask of 3 means
	 * positive and negative dismiss while neutral keeps the dialog open.
	 */
	private int mDissmisButton = BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL;
	private static final int BIT_BUTTON_POSITIVE = 1;
	private static final int BIT_BUTTON_NEGATIVE = 2;
	private static final int BIT_BUTTON_NEUTRAL = 4;

	/**
	 * One handler receives both listener messages and dismiss messages. It is created in the
	 * constructor so that setButton can obtain messages before onCreate runs.
	 */
	private Handler mHandler;
	/**
	 * Uses R.style.radio_prompt_dialog as the theme. Because the constructors are protected,
	 * callers outside this package and its subclasses create dialogs through Builder.
	 */
	protected CustomAlertDialog(Context context) {
		this(context, R.style.radio_prompt_dialog);
	}

	protected CustomAlertDialog(Context context, int theme) {
		super(context, theme);
		mHandler = new ButtonHandler(this);
	}

	/**
	 * Returns null before onCreate, since setupButtons assigns the button fields. Also returns
	 * null for any value other than the three DialogInterface button constants.
	 */
	public Button getButton(int whichButton) {
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			return mButtonPositive;
		case DialogInterface.BUTTON_NEGATIVE:
			return mButtonNegative;
		case DialogInterface.BUTTON_NEUTRAL:
			return mButtonNeutral;
		default:
			return null;
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// The value is stored so that setupTitle can apply it at creation. onCreate removes the
		// window's own title bar, so the text shows only in mTitleView.
		super.setTitle(title);

		mTitle = title;
		if (mTitleView != null) {
			mTitleView.setText(title);
		}
	}

	/**
	 * The value is stored for setupContent. If the dialog was created with a null message, the
	 * message view has already been taken out of its scroll view and the content panel hidden, so
	 * a later call does not make it visible again.
	 */
	public void setMessage(CharSequence message) {
		mMessage = message;
		if (mMessageView != null) {
			mMessageView.setText(message);
		}
	}

	@Override
	public void setCancelable(boolean flag) {
		// Ties cancel-on-touch-outside to the same flag, so one call controls both the back key
		// and outside touches.
		setCanceledOnTouchOutside(flag);
		super.setCancelable(flag);
	}

	/**
	 * Clears the button's bit, so its click still delivers the listener message but leaves the
	 * dialog open. For example, passing BUTTON_NEUTRAL turns mask 7 into 3. Any other value throws
	 * IllegalArgumentException.
	 */
	public void ignoreDissmisButton(int whichButton) {
		int bit;
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			bit = BIT_BUTTON_POSITIVE;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			bit = BIT_BUTTON_NEGATIVE;
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			bit = BIT_BUTTON_NEUTRAL;
			break;
		default:
			throw new IllegalArgumentException("Button does not exist");
		}
		mDissmisButton &= ~bit;
	}

	public void setButton(int whichButton, CharSequence text, Message msg) {
		setButton(whichButton, text, null, msg);
	}

	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(whichButton, text, listener, null);
	}

	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener,
			Message msg) {

		// When only a listener is given, it is wrapped in a message whose what is the button
		// constant and whose obj is the listener; ButtonHandler.handleMessage unpacks this pair. A
		// caller-supplied message takes precedence, and the listener is then ignored.
		if (msg == null && listener != null) {
			msg = mHandler.obtainMessage(whichButton, listener);
		}

		switch (whichButton) {

		case DialogInterface.BUTTON_POSITIVE:
			mButtonPositiveText = text;
			mButtonPositiveMessage = msg;
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			mButtonNegativeText = text;
			mButtonNegativeMessage = msg;
			break;

		case DialogInterface.BUTTON_NEUTRAL:
			mButtonNeutralText = text;
			mButtonNeutralMessage = msg;
			break;

		default:
			throw new IllegalArgumentException("Button does not exist");
		}
		// Before onCreate the button is null and only the fields change. Once the button exists, a
		// null or empty text hides it and any other text shows it. Dividers are recomputed only
		// when the visibility actually flips.
		Button button = getButton(whichButton);
		if (button != null) {
			button.setText(text);

			boolean oldVisible = (button.getVisibility() == View.VISIBLE);
			boolean visible = !TextUtils.isEmpty(text);
			if (oldVisible != visible) {
				button.setVisibility(visible ? View.VISIBLE : View.GONE);
				updateButtonDivider();
			}
		}
	}

	/**
	 * Searches depth-first, visiting each group's children from last to first. Returns true as
	 * soon as any view in the tree reports itself as a text editor.
	 */
	static boolean canTextInput(View v) {
		if (v.onCheckIsTextEditor()) {
			return true;
		}

		if (!(v instanceof ViewGroup)) {
			return false;
		}

		ViewGroup vg = (ViewGroup) v;
		int i = vg.getChildCount();
		while (i > 0) {
			i--;
			v = vg.getChildAt(i);
			if (canTextInput(v)) {
				return true;
			}
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before content is set on the window, or the platform throws. So
		// the title-bar removal comes before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.dialog);
		setupView();
	}


	/**
	 * Fills the message first, then the buttons, then the title. The button panel and top panel
	 * are hidden when they have nothing to show. Panel and divider colours are looked up by name
	 * through ResUtil.
	 */
	private void setupView() {

		LinearLayout contentPanel = (LinearLayout) getWindow().findViewById(R.id.contentPanel);
		contentPanel.setBackgroundColor(ResUtil.getColor(getContext(),"ahlib_bgcolor29"));
		setupContent(contentPanel);
		boolean hasButtons = setupButtons();
		boolean hasTitle = setupTitle();
		View buttonPanel = getWindow().findViewById(R.id.buttonPanel);
		if (!hasButtons) {
			buttonPanel.setVisibility(View.GONE);
		}
		LinearLayout topPanel = (LinearLayout) getWindow().findViewById(R.id.topPanel);
		topPanel.setBackgroundColor(ResUtil.getColor(getContext(),"ahlib_bgcolor01"));
		
		if (!hasTitle) {
			topPanel.setVisibility(View.GONE);
		}
		if(buttonPanel != null){
			buttonPanel.setBackgroundColor(ResUtil.getColor(getContext(),"ahlib_bgcolor29"));
			View divider2 = getWindow().findViewById(R.id.buttonDivider);
			divider2.setBackgroundColor(ResUtil.getColor(getContext(),"ahlib_bgcolor33"));
			View divider3 = getWindow().findViewById(R.id.buttonDivider1);
			divider3.setBackgroundColor(ResUtil.getColor(getContext(),"ahlib_bgcolor33"));
			View divider4 = getWindow().findViewById(R.id.buttonDivider2);
			divider4.setBackgroundColor(ResUtil.getColor(getContext(),"ahlib_bgcolor33"));
		}
	}

	private boolean setupTitle() {
		mTitleView = (TextView) getWindow().findViewById(R.id.alertTitle);
		mTitleView.setTextColor(ResUtil.getColor(getContext(),"ahlib_textcolor03"));
		mTitleView.setText(mTitle);
		return !TextUtils.isEmpty(mTitle);
	}

	/**
	 * Unlike the title and buttons, which are hidden on empty text, the message is hidden only
	 * when it is null. An empty string still leaves the content panel visible.
	 */
	private void setupContent(LinearLayout contentPanel) {
		mScrollView = (ScrollView) getWindow().findViewById(R.id.scrollView);
		mScrollView.setFocusable(false);
		mMessageView = (TextView) getWindow().findViewById(R.id.message);
		if (mMessageView == null) {
			return;
		}
		mMessageView.setTextColor(ResUtil.getColor(getContext(),"ahlib_textcolor04"));
		if (mMessage != null) {
			mMessageView.setText(mMessage);
		} else {
			mMessageView.setVisibility(View.GONE);
			mScrollView.removeView(mMessageView);

			contentPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the three buttons, hides each one whose text is null or empty, and builds a bit mask
	 * of the visible ones. It returns true if any button is visible. All three share
	 * mButtonHandler, which tells them apart by view identity.
	 */
	private boolean setupButtons() {
		int whichButtons = 0;
		mButtonPositive = (Button) getWindow().findViewById(com.calbedor.main.club.R.id.button1);
		mButtonPositive.setTextColor(ResUtil.getColor(getContext(),"ahlib_textcolor03"));
		mButtonPositive.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_comment_selector));
		mButtonPositive.setOnClickListener(mButtonHandler);

		if (TextUtils.isEmpty(mButtonPositiveText)) {
			mButtonPositive.setVisibility(View.GONE);
		} else {
			mButtonPositive.setText(mButtonPositiveText);
			mButtonPositive.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
		}

		mButtonNegative = (Button) getWindow().findViewById(com.calbedor.main.club.R.id.button2);
		mButtonNegative.setTextColor(ResUtil.getColor(getContext(),"ahlib_textcolor03"));
		mButtonNegative.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_comment_selector));
		mButtonNegative.setOnClickListener(mButtonHandler);
		
		if (TextUtils.isEmpty(mButtonNegativeText)) {
			mButtonNegative.setVisibility(View.GONE);
		} else {
			mButtonNegative.setText(mButtonNegativeText);
			mButtonNegative.setVisibility(View.VISIBLE);

			whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
		}

		mButtonNeutral = (Button) getWindow().findViewById(com.calbedor.main.club.R.id.button3);
		mButtonNeutral.setTextColor(ResUtil.getColor(getContext(),"ahlib_textcolor03"));
		mButtonNeutral.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_comment_selector));
		mButtonNeutral.setOnClickListener(mButtonHandler);
		
		if (TextUtils.isEmpty(mButtonNeutralText)) {
			mButtonNeutral.setVisibility(View.GONE);
		} else {
			mButtonNeutral.setText(mButtonNeutralText);
			mButtonNeutral.setVisibility(View.VISIBLE);

			whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
		}

		// Ensure correct divider dependencies.
		
		if ((whichButtons & BIT_BUTTON_POSITIVE) != 0) {

			// Divider 1 shows when the positive button is visible along with any other button.
			// Divider 2 shows when negative and neutral are both visible. For example, positive
			// plus neutral gives mask 5, and 5 & ~1 = 4, so only divider 1 shows. This pass only
			// turns dividers on; their starting state comes from the layout.
			if ((whichButtons & ~BIT_BUTTON_POSITIVE) != 0) {

				View divider1 = findViewById(com.calbedor.main.club.R.id.buttonDivider1);
				if (divider1 != null) {
					divider1.setVisibility(View.VISIBLE);
				}
			}
		}

		if ((whichButtons & BIT_BUTTON_NEGATIVE) != 0) {

			if ((whichButtons & BIT_BUTTON_NEUTRAL) != 0) {

				View divider2 = findViewById(com.calbedor.main.club.R.id.buttonDivider2);
				if (divider2 != null) {
					divider2.setVisibility(View.VISIBLE);
				}
			}
		}

		return whichButtons != 0;
	}
	
	/**
	 * Builds the mask from the buttons' current visibility instead of their texts. It then sets
	 * the button panel and both dividers explicitly to VISIBLE or GONE, using the same rules as
	 * setupButtons. setButton calls it whenever a button's visibility changes after creation.
	 */
	public void updateButtonDivider() {
		int whichButtons = 0;
		if (mButtonPositive != null && (mButtonPositive.getVisibility() == View.VISIBLE)) {
			whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
		}

		if (mButtonNegative != null && (mButtonNegative.getVisibility() == View.VISIBLE)) {
			whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
		}

		if (mButtonNeutral != null && (mButtonNeutral.getVisibility() == View.VISIBLE)) {
			whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
		}

		View buttonPanel = getWindow().findViewById(com.calbedor.main.club.R.id.buttonPanel);
		boolean hasButtons = whichButtons != 0;
		if (buttonPanel != null) {

			// INVISIBLE counts as visible here; only GONE counts as hidden.
			boolean oldVisible = (buttonPanel.getVisibility() != View.GONE);
			boolean newVisible = hasButtons;

			buttonPanel.setVisibility(newVisible ? View.VISIBLE : View.GONE);

			if (oldVisible != newVisible) {

				boolean hasTitle = !TextUtils.isEmpty(mTitle);

				LinearLayout contentPanel = (LinearLayout) getWindow().findViewById(com.calbedor.main.club.R.id.contentPanel);

				LinearLayout topPanel = (LinearLayout) getWindow().findViewById(com.calbedor.main.club.R.id.topPanel);

			}
		}

		View divider1 = findViewById(com.calbedor.main.club.R.id.buttonDivider1);
		if (divider1 != null) {

			boolean visible = ((whichButtons & BIT_BUTTON_POSITIVE) != 0) && ((whichButtons & ~BIT_BUTTON_POSITIVE) != 0);
			divider1.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		View divider2 = findViewById(com.calbedor.main.club.R.id.buttonDivider2);
		if (divider2 != null) {

			boolean visible = ((whichButtons & BIT_BUTTON_NEGATIVE) != 0) && ((whichButtons & BIT_BUTTON_NEUTRAL) != 0);
			divider2.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * A button with no stored message leaves dismiss true, so it always closes the dialog, even
	 * when ignoreDissmisButton excluded it. When the listener message targets mHandler, it is
	 * queued before the dismiss message, so the listener runs first.
	 */
	View.OnClickListener mButtonHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Message msg = null;
			boolean dismiss = true;
			if (v == mButtonPositive && mButtonPositiveMessage != null) {
				// A copy is sent because a delivered Message is recycled by the looper; the stored
				// template must survive for later clicks.
				msg = Message.obtain(mButtonPositiveMessage);
				dismiss = (mDissmisButton & BIT_BUTTON_POSITIVE) != 0;
			} else if (v == mButtonNegative && mButtonNegativeMessage != null) {
				msg = Message.obtain(mButtonNegativeMessage);
				dismiss = (mDissmisButton & BIT_BUTTON_NEGATIVE) != 0;
			} else if (v == mButtonNeutral && mButtonNeutralMessage != null) {
				msg = Message.obtain(mButtonNeutralMessage);
				dismiss = (mDissmisButton & BIT_BUTTON_NEUTRAL) != 0;
			}

			if (msg != null) {
				msg.sendToTarget();
			}

			if (dismiss) {
				mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, CustomAlertDialog.this).sendToTarget();
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Gives the scroll view the first chance to handle each key, so arrow and page keys scroll
		// a long message before the dialog handles them.
		if (mScrollView != null && mScrollView.executeKeyEvent(event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mScrollView != null && mScrollView.executeKeyEvent(event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * The class is static and holds the dialog only through a WeakReference, so the handler itself
	 * does not keep the dialog alive. If the dialog has been collected, listeners receive null as
	 * their dialog argument. Dismiss messages carry the dialog strongly in obj.
	 */
	private static final class ButtonHandler extends Handler {
		/**
		 * The value 1 cannot collide with the button constants BUTTON_POSITIVE, BUTTON_NEGATIVE
		 * and BUTTON_NEUTRAL, which are -1, -2 and -3.
		 */
		private static final int MSG_DISMISS_DIALOG = 1;

		private WeakReference<DialogInterface> mDialog;

		public ButtonHandler(DialogInterface dialog) {
			mDialog = new WeakReference<DialogInterface>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
				break;

			case MSG_DISMISS_DIALOG:
				((DialogInterface) msg.obj).dismiss();
			}
		}
	}
	
    /**
     * Collects the dialog settings in public fields, and create() pushes them into a new dialog.
     * Setters return this, so calls can be chained. The int overloads resolve text through the
     * context.
     */
    public static class Builder {
        public final LayoutInflater mInflater;
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        
        public CharSequence mPositiveButtonText;
        public CharSequence mNegativeButtonText;
        public CharSequence mNeutralButtonText;

        public boolean mCancelable;

        public DialogInterface.OnClickListener mPositiveButtonListener;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public DialogInterface.OnClickListener mOnClickListener;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnKeyListener mOnKeyListener;

        public Builder(Context context) {
            mContext = context;
            // Dialogs are cancelable unless setCancelable(false) is called.
            mCancelable = true;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
           
        public Context getContext() {
            return mContext;
        }

        public Builder setTitle(int titleId) {
            mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            mMessage = mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            mPositiveButtonText = mContext.getText(textId);
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
              mPositiveButtonText = text;
              mPositiveButtonListener = listener;
              return this;
        }

        public Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            mNegativeButtonText = mContext.getText(textId);
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
            mNeutralButtonText = mContext.getText(textId);
            mNeutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            mNeutralButtonText = text;
            mNeutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            mOnKeyListener = onKeyListener;
            return this;
        }
        
        public CustomAlertDialog create() {
            // apply runs before the dialog is shown, so its values land in fields that setupView
            // reads in onCreate. Cancel and dismiss listeners are set even when null. The key
            // listener is set only when non-null.
            final CustomAlertDialog dialog = new CustomAlertDialog(mContext);           
            apply(dialog);
            dialog.setCancelable(mCancelable);
            if (mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(mOnCancelListener);
            dialog.setOnDismissListener(mOnDismissListener);
            if (mOnKeyListener != null) {
                dialog.setOnKeyListener(mOnKeyListener);
            }
            return dialog;
        }

        /**
         * Only non-null fields are pushed, so a button whose text was never set stays hidden. A
         * button given text with a null listener gets no message, and its click only dismisses.
         */
        public void apply(CustomAlertDialog dialog) {

            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }

            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }

            if (mPositiveButtonText != null) {
                dialog.setButton(Dialog.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener, null);
            }
            if (mNegativeButtonText != null) {
                dialog.setButton(Dialog.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener, null);
            }
            

            if (mNeutralButtonText != null) {
                dialog.setButton(Dialog.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener, null);
            }            
        }
                
        public CustomAlertDialog show() {
            CustomAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
