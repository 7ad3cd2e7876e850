/*
 * Declares inflation hooks for a card's header, body and footer.
 */
package com.calbedor.main.club.cardbox;

import android.view.ViewGroup;

public interface ICardInterface
{
    void initHeaderView(ViewGroup headerParent);

    void initBodyView(ViewGroup bodyParent);

    void initFooterView(ViewGroup footerView);
}
