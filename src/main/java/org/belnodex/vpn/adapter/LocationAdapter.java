/*
 * Shows server countries as RecyclerView rows, each with a name, a flag and a status icon. A
 * country with an empty flag is drawn as the "best" entry. Every other country gets a signal icon
 * and colour picked from banded thresholds on its rank. The country whose display name matches
 * AppStore's current country is marked with a check. Each position reports itself as its own view
 * type, so only position 0 inflates the item_location_top layout.
 */
package org.belnodex.vpn.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.belnodex.vpn.R;
import org.belnodex.vpn.custom.ItemAdapter;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.data.ServerCountry;
import org.belnodex.vpn.util.ImageLoader;

public final class LocationAdapter extends ItemAdapter {
    /**
     * Packed ARGB colour ints, one per rank band; they are negative because the top (alpha) byte
     * is set.
     */
    int colorSlowest = -2598088;
    int colorSlow = -32768;
    int colorFast = -8998830;
    int colorFastest = -15278683;
    private final Context context2;

    public LocationAdapter(Context context, List<ServerCountry> list) {
        super(context, list, R.layout.item_location);
        context2 = context;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocationViewHolder viewHolder = (LocationViewHolder) holder;
        // This default icon survives only for the slowest band, where the rank is at least 1.4E7
        // and no branch below replaces it.
        int imgResource = R.drawable.ic_network_state_1;
        final int color;
        ServerCountry country = (ServerCountry) getItem(position);
        viewHolder.nameView.setText(country.getDisplayName());

        // The empty-flag row shows a green check if the current country is also the empty-flag
        // entry, and otherwise the top signal icon in colorFastest.
        if (country.isFlagEmpty()) {
            viewHolder.flagView.setImageResource(R.drawable.ic_best_flag);
            if (AppStore.getCountry().isFlagEmpty()) {
                viewHolder.statusView.setImageResource(R.drawable.ic_checked);
                viewHolder.statusView.setColorFilter(-16728269, PorterDuff.Mode.SRC_IN);
            } else {
                viewHolder.statusView.setImageResource(R.drawable.ic_network_state_4);
                viewHolder.statusView.setColorFilter(colorFastest, PorterDuff.Mode.SRC_IN);
            }
        } else {
            ImageLoader.loadImage(country.getFlag(), viewHolder.flagView);
            // Bands use strict less-than checks. For example, a rank of 8,000,000 fails <
            // 7,500,000 but passes < 1.0E7, so it gets ic_network_state_3 and colorFast.
            float distance = country.getRank();
            if (distance < 7500000.0f) {
                imgResource = R.drawable.ic_network_state_4;
                color = colorFastest;
            } else if (distance < 1.0E7F) {
                imgResource = R.drawable.ic_network_state_3;
                color = colorFast;
            } else if (distance < 1.4E7F) {
                imgResource = R.drawable.ic_network_state_2;
                color = colorSlow;
            } else {
                color = colorSlowest;
            }
            // The selected country is found by display name, not by identity. Its icon becomes the
            // check, tinted with its band colour. Other rows clear any tint left from an earlier
            // bind.
            if (AppStore.getCountry().getDisplayName().equals(country.getDisplayName())) {
                imgResource = R.drawable.ic_checked;
                viewHolder.statusView.setImageResource(imgResource);
                viewHolder.statusView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                viewHolder.statusView.setImageResource(imgResource);
                viewHolder.statusView.setColorFilter(null);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the position itself (see getItemViewType), so only the first row gets the
        // separate top layout.
        if (viewType == 0) {
            return new LocationViewHolder(getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_top, parent, false));
        }
        return new LocationViewHolder(getContext(), inflateLayout(parent));
    }

    @Override
    public final int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type. This is how position 0 gets
        // its own layout, and it also means RecyclerView will not reuse a holder across different
        // positions.
        return position;
    }

    final class LocationViewHolder extends ItemViewHolder {
        TextView nameView;
        ImageView flagView;
        ImageView statusView;

        LocationViewHolder(Context context, View view) {
            super(context, view);
            nameView = (TextView) view.findViewById(R.id.textName);
            flagView = (ImageView) view.findViewById(R.id.imageCountry);
            statusView = (ImageView) view.findViewById(R.id.imageStatus);
        }
    }
}
