/*
 * Gives a pager transformer each page's card view, a shared base elevation and the page count.
 */
package org.belnodex.vpn.adapter;

import android.support.v7.widget.CardView;

public interface CardProvider {
    float getCardElevation();

    CardView getCardView(int pos);

    int getCount();
}
