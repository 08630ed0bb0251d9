/*
 * Shows a list of FAQ models as RecyclerView rows. onCreateViewHolder inflates the item_faq layout
 * through the base adapter and wraps it in a holder that looks up the title TextView once.
 * onBindViewHolder then copies each model's title into that cached view.
 */
package org.belnodex.vpn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.belnodex.vpn.R;
import org.belnodex.vpn.custom.ItemAdapter;
import org.belnodex.vpn.model.FaqModel;

public final class FaqAdapter extends ItemAdapter {

    public FaqAdapter(Context context, List<FaqModel> list) {
        super(context, list, R.layout.item_faq);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FaqViewHolder viewHolder = (FaqViewHolder) holder;
        // getItem returns an untyped element, so this cast relies on the constructor's list
        // holding only FaqModel objects.
        FaqModel item = (FaqModel) getItem(position);
        viewHolder.titleView.setText(item.getTitle());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaqViewHolder(getContext(), inflateLayout(parent));
    }

    final class FaqViewHolder extends ItemViewHolder {
        TextView titleView;

        FaqViewHolder(Context context, View view) {
            super(context, view);
            titleView = (TextView) view.findViewById(R.id.textView);
        }
    }
}
