package org.belnodex.vpn.cardpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;

import java.time.Duration;

import org.belnodex.vpn.adapter.SubscriptionAdapter;
import org.belnodex.vpn.adapter.SubscriptionPlan;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardPageTransformerTest {
    private final SubscriptionAdapter adapter = new SubscriptionAdapter();
    /**
     * Expected elevations are given as multiples of this unit, read from the adapter once the
     * pager is set up.
     */
    private float base;

    /** Asserts each card's scale and elevation (in base elevations). */
    private void assertCards(float... scaleThenElevation) {
        // Values come in pairs, scale then elevation, for exactly three cards, so every call must
        // pass six numbers.
        for (int i = 0; i < 3; i++) {
            CardView card = adapter.getCardView(i);
            assertEquals("scale of card " + i, scaleThenElevation[2 * i], card.getScaleX(), 1e-4f);
            // Y scale must track X scale exactly, with no tolerance.
            assertEquals(card.getScaleX(), card.getScaleY(), 0f);
            assertEquals("elevation of card " + i, scaleThenElevation[2 * i + 1] * base, card.b(), 1e-3f);
        }
    }

    @Test
    public void scrollMovesScaleAndElevationBetweenNeighbourCardsEachWay() {
        // Built as PremiumPurchaseActivity builds its pager.
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            adapter.addPlan(new SubscriptionPlan("plan " + i, i));
        }
        CardPageTransformer transformer = new CardPageTransformer(pager, adapter);
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(3);
        base = adapter.getCardElevation();

        // Before the selected card is raised a scroll moves only elevation.
        transformer.onPageScrolled(0, 0.5f, 100);
        // No card is raised yet, so scale stays 1, but elevation still splits between the pair: 1
        // + 7 * 0.5 = 4.5 each. The third card is untouched.
        assertCards(1f, 4.5f, 1f, 4.5f, 1f, 1f);

        // The one-second idle lets the raise animation finish before the first card is measured at
        // 1.1 and 8.
        transformer.animateSelectedCard();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        transformer.onPageScrolled(0, 0f, 0);
        assertCards(1.1f, 8f, 1f, 1f, 1f, 1f);

        // Toward the second card, then back toward the first.
        transformer.onPageScrolled(0, 0.6f, 120);
        // At offset 0.6 the first card loses 0.1 * 0.6 of scale and 7 * 0.6 of elevation (1.04,
        // 3.8), and the second gains the same (1.06, 5.2).
        assertCards(1.04f, 3.8f, 1.06f, 5.2f, 1f, 1f);
        transformer.onPageScrolled(0, 0.3f, 60);
        assertCards(1.07f, 5.9f, 1.03f, 3.1f, 1f, 1f);

        // Resting on the second card, then on to the third and back.
        transformer.onPageScrolled(1, 0f, 0);
        // Only the current card and its right neighbour are set, so the first card keeps 1.07 and
        // 5.9 from the last scroll.
        assertCards(1.07f, 5.9f, 1.1f, 8f, 1f, 1f);
        transformer.onPageScrolled(1, 0.25f, 50);
        // 1.1 - 0.1 * 0.25 = 1.075 and 8 - 7 * 0.25 = 6.25, while the third card gets 1.025 and
        // 2.75.
        assertCards(1.07f, 5.9f, 1.075f, 6.25f, 1.025f, 2.75f);
        transformer.onPageScrolled(1, 0.1f, 20);
        assertCards(1.07f, 5.9f, 1.09f, 7.3f, 1.01f, 1.7f);

        // On the last card there is no neighbour to the right: nothing changes.
        transformer.onPageScrolled(2, 0f, 0);
        assertCards(1.07f, 5.9f, 1.09f, 7.3f, 1.01f, 1.7f);
    }
}
