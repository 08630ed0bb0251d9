/*
 * Grows and raises the cards on either side of a ViewPager scroll in proportion to the scroll
 * offset, reading cards and base elevation from a CardProvider. It registers itself as the pager's
 * page-change listener on construction, and does all its work in onPageScrolled. Elevation changes
 * apply from the start, but scaling only begins after animateSelectedCard has run once. That call
 * animates the current card to 1.1× and sets the initialized flag.
 */
package org.belnodex.vpn.cardpager;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import org.belnodex.vpn.adapter.CardProvider;

public final class CardPageTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private boolean initialized;
    private CardProvider adapter;
    private ViewPager pager;
    private float lastOffset;

    public CardPageTransformer(ViewPager viewPager, CardProvider cardProvider) {
        this.pager = viewPager;
        pager.addOnPageChangeListener(this);
        adapter = cardProvider;
    }

    /**
     * Only the first call animates; every later call just leaves initialized true.
     */
    public final void animateSelectedCard() {
        if (!initialized) {
            final CardView cardView = adapter.getCardView(pager.getCurrentItem());
            if (cardView != null) {
                cardView.animate().scaleY(1.1f);
                cardView.animate().scaleX(1.1f);
            }
        }
        initialized = true;
    }

    @Override
    public final void transformPage(View view, float position) {
    }

    @Override
    public final void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        float baseElevation = adapter.getCardElevation();

        float realPos;
        int nextPos;

        // A shrinking offset means the user is scrolling back toward the previous page
        if (lastOffset > positionOffset) {
            // Both branches give the left page (pos) the weight 1 − offset and the right page (pos
            // + 1) the weight offset; they only swap which variable holds which card. For example,
            // an offset of 0.25 scales the left card to 1.075 and the right card to 1.025.
            nextPos = pos + 1;
            realPos = 1.0f - positionOffset;
        } else {
            nextPos = pos;
            pos = nextPos + 1;
            realPos = positionOffset;
        }

        // Both indices must be real pages. On the last page pos + 1 is out of range, so nothing
        // changes and lastOffset is not updated.
        if (nextPos <= adapter.getCount() - 1 && pos <= adapter.getCount() - 1) {
            final CardView preCard = adapter.getCardView(nextPos);
            if (preCard != null) {
                if (initialized) {
                    preCard.setScaleX((float) (1.0 + 0.1 * (1 - realPos)));
                    preCard.setScaleY((float) (1.0 + 0.1 * (1 - realPos)));
                }
                // Elevation runs from base at weight 0 up to 8 × base at weight 1; for example, a
                // weight of 0.75 gives 6.25 × base.
                preCard.setCardElevation(baseElevation + 7 * baseElevation * (1 - realPos));
            }

            final CardView nextCard = adapter.getCardView(pos);
            if (nextCard != null) {
                if (initialized) {
                    nextCard.setScaleX((float) (1.0 + 0.1 * (realPos)));
                    nextCard.setScaleY((float) (1.0 + 0.1 * (realPos)));
                }
                nextCard.setCardElevation(baseElevation + 7 * baseElevation * (realPos));
            }

            lastOffset = positionOffset;
        }
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
