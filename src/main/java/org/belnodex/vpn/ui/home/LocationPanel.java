/*
 * Shows the country picker. loadLocations reveals the location container and fills a RecyclerView
 * with the stored countries, sorted and headed by a blank ServerCountry. A tap copies the chosen
 * entry into the AppStore country, saves it to preferences, redraws the list and asks the
 * VpnConnectPanel singleton to refresh its country label. hideLocations animates the container
 * away.
 */
package org.belnodex.vpn.ui.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import org.belnodex.vpn.R;
import org.belnodex.vpn.adapter.LocationAdapter;
import org.belnodex.vpn.custom.ItemAdapter;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.data.ServerCountry;
import org.belnodex.vpn.ui.HomeActivity;
import org.belnodex.vpn.util.AnimationHelper;

public final class LocationPanel {

    private HomeActivity activity;

    protected RecyclerView recyclerView;

    LocationAdapter adapter;

    public LocationPanel(HomeActivity activity) {
        this.activity = activity;
    }

    public void loadLocations() {
        AnimationHelper.showWithAnimation(this.activity.findViewById(R.id.containerLocation), AnimationHelper.AnimationDirection.TOP);

        this.recyclerView = (RecyclerView) this.activity.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));

        final ArrayList<ServerCountry> countries = new ArrayList<>();
        countries.addAll(ServerCountry.loadCountries());

        // Sorting runs before the blank entry is inserted, so that entry stays at position 0
        // whatever its natural ordering.
        Collections.sort(countries);
        countries.add(0, new ServerCountry());

        this.adapter = new LocationAdapter(this.activity, countries);
        this.recyclerView.setAdapter(this.adapter);

        this.adapter.setOnItemClickListener(new ItemAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                final ServerCountry country = (ServerCountry) LocationPanel.this.adapter.getItem(position);
                // copyFrom is called on the AppStore country object, and its return value is what
                // gets saved under the preference key.
                final ServerCountry selected = AppStore.getCountry().copyFrom(country);
                AppStore.getPrefs().putObject("sv0031.0.3.906", selected);
                // notifyDataSetChanged redraws every row, not just the tapped one.
                LocationPanel.this.adapter.notifyDataSetChanged();

                // getInstance returns null until a VpnConnectPanel has been constructed, so this
                // call needs that panel to exist already.
                VpnConnectPanel.getInstance().updateCountry();
            }
        });
    }

    public void hideLocations() {
        AnimationHelper.hideWithAnimation(this.activity.findViewById(R.id.containerLocation), AnimationHelper.AnimationDirection.BOTTOM);
    }
}
