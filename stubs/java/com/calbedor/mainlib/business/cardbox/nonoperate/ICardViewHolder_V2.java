package com.calbedor.mainlib.business.cardbox.nonoperate;

/**
 * Stand-in for the host app's card: gives the card's view holder, typed as T.
 */
public interface ICardViewHolder_V2<T extends BaseCardViewHolder_V2> {
    T getViewHolder();
}
