/*
 * Lets a card expose its typed view holder for binding data.
 */
package com.calbedor.main.club.cardbox;

public interface ICardViewHolder<T extends BaseCardViewHolder>
{
    T getViewHolder();
}
