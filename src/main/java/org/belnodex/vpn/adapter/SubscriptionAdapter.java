/*
 * Pages subscription plans in a ViewPager and exposes each page's CardView to a CardProvider
 * consumer such as CardPageTransformer. Plans are added with addPlan, which keeps a parallel card
 * list in step. instantiateItem inflates a page, fills its text from the plan, wires its button to
 * the listener and stores its CardView at the same index. destroyItem clears that slot again, so
 * getCardView returns null for pages not currently built.
 */
package org.belnodex.vpn.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.belnodex.vpn.R;

public final class SubscriptionAdapter extends PagerAdapter implements CardProvider {
    OnPlanClickListener listener;
    /**
     * Indexed in step with plans; a slot is null while its page is not instantiated.
     */
    private List<CardView> cardViews = new ArrayList<>();
    private float cardElevation;
    private List<SubscriptionPlan> plans = new ArrayList<>();

    public final void setListener(OnPlanClickListener listener) {
        this.listener = listener;
    }

    public final void addPlan(SubscriptionPlan plan) {
        // A null placeholder keeps cardViews the same length as plans, so the set() calls by
        // position never go out of range.
        cardViews.add(null);
        plans.add(plan);
    }

    @Override
    public final float getCardElevation() {
        return cardElevation;
    }

    @Override
    public final CardView getCardView(int position) {
        return cardViews.get(position);
    }

    @Override
    public final int getCount() {
        return plans.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_subscription, container, false);
        container.addView(view);
        SubscriptionPlan plan = plans.get(position);
        TextView savingView = (TextView) view.findViewById(R.id.savingTextView);
        TextView descriptionView = (TextView) view.findViewById(R.id.descriptionTextView);
        TextView priceView = (TextView) view.findViewById(R.id.textPrice);
        TextView durationView = (TextView) view.findViewById(R.id.duartionTextView);
        durationView.setText(plan.getDuration());
        priceView.setText(plan.getPrice());
        savingView.setText(plan.getSavingText());
        descriptionView.setText(plan.getDescription());
        view.findViewById(R.id.buttonGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is read at click time, so setListener must have been called before
                // a button can be tapped.
                listener.onPlanClick(position);
            }
        });
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        // cardElevation is filled once, from the first page inflated, and then shared by all
        // pages.
        if (cardElevation == 0.0F) {
            cardElevation = cardView.b();
        }
        // Maximum elevation is set to eight times the base, the same peak the transformer reaches
        // (base + 7 × base).
        cardView.setMaxCardElevation(cardElevation * 8);
        cardViews.set(position, cardView);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot lets the transformer's null checks skip cards that are no longer
        // attached.
        cardViews.set(position, null);
    }

    public interface OnPlanClickListener {
        void onPlanClick(int position);

    }
}
