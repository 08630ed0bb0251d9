/*
 * Tests server choice in AppStore: servers are loaded into the server picker from JSON, a country
 * is chosen by copying a ServerCountry into AppStore.getCountry(), and pickServer returns a server
 * of that country or null. ServerCountry.loadCountries is also checked to rank countries by
 * distance in metres from the location stored with setLatLng.
 */
package org.belnodex.vpn.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.belnodex.vpn.model.Server;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ServerChoiceTest {

    /**
     * Each test starts with a fresh Phone before loading servers; Gson's default lenient parsing
     * accepts the unquoted keys and single quotes used here.
     */
    private static void servers(String json) {
        new Phone();
        AppStore.getServerPicker().setServers(new Gson().fromJson(json, new TypeToken<ArrayList<Server>>() { }.getType()));
    }

    private static void choose(String name) {
        AppStore.getCountry().copyFrom(new Gson().fromJson("{countryName:'" + name + "',flag:'f'}", ServerCountry.class));
    }

    @Test
    public void pickServerTakesTheChosenCountryWithConfig() throws InterruptedException {
        servers("[{country_long:'Japan',flag:'jp',config_data:'',ip:'1'},"
                + "{country_long:'United States',flag:'us',config_data:'remote 2',ip:'2'}]");
        // Japan's config_data is empty, and every one of ten picks, each on a new time seed, must
        // be the US server.
        for (int i = 0; i < 10; i++) {
            assertEquals("2", AppStore.pickServer().getIp());
            Thread.sleep(2); // the pick is seeded with the time
        }
        choose("United States");
        assertEquals("2", AppStore.pickServer().getIp());
        // Japan's only server has no config, and Germany has no server, so both give null.
        choose("Japan");
        assertNull(AppStore.pickServer());
        choose("Germany");
        assertNull(AppStore.pickServer());

        AppStore.getServerPicker().setServers(new ArrayList<Server>());
        choose("United States");
        assertNull(AppStore.pickServer());
        AppStore.getCountry().copyFrom(null);
        assertNull(AppStore.pickServer());
    }

    @Test
    public void countriesAreRankedByMetresFromTheStoredLocation() {
        servers("[{country_long:'Japan',flag:'jp',lat:35.68,lon:139.69},{country_long:'United States',flag:'us',"
                + "lat:32.78,lon:-96.8},{country_long:'Germany',flag:'de',lat:50.11,lon:8.68},"
                + "{country_long:'United States',flag:'us',lat:41.88,lon:-87.63}]");
        AppStore.setLatLng(52.52, 13.405);
        // The two US servers yield one entry: Germany, about 424 km away, comes first, then the
        // US, then Japan.
        List<ServerCountry> countries = ServerCountry.loadCountries();
        String names = "";
        for (ServerCountry country : countries) {
            names += country.getDisplayName() + "/";
        }
        assertEquals("Germany/United States/Japan/", names);
        assertEquals(424e3, countries.get(0).getRank(), 5e3);
        // The first server of a country gives its rank: Dallas, not Chicago (7083 km).
        assertEquals(8378e3, countries.get(1).getRank(), 80e3);
    }
}
