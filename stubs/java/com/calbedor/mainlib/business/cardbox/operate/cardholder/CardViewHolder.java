package com.calbedor.mainlib.business.cardbox.operate.cardholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the host app's operate-card holder: a card view that inflates the layout its
 * subclass names ({@link #getLayoutID()}), lets it find its views ({@link #setCustomView()}) and
 * binds data through {@link #bindLogicData(Object...)}; it keeps the card type, the list position
 * and the card click listener (written from this plug-in's callers).
 */
public abstract class CardViewHolder extends FrameLayout {

    /** Told when a card (or a cell of it) is clicked. */
    public interface OnCardViewClickListener {
        void onCardViewClick(View view, Object data);
    }

    protected Context mContext;
    protected String mCardType;
    protected OnCardViewClickListener mCardViewClickListener;
    private int mPosition;

    public CardViewHolder(Context context, String cardType, int position) {
        super(context);
        mContext = context;
        mCardType = cardType;
        mPosition = position;
        Integer layout = getLayoutID();
        if (layout != null && layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
        }
        setCustomView();
    }

    public Integer getLayoutID() {
        return null;
    }

    protected void setCustomView() {
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public int getPosition() {
        return mPosition;
    }

    public void bindLogicData(Object... data) {
    }

    public void bindData(Object... data) {
        bindLogicData(data);
    }
}
