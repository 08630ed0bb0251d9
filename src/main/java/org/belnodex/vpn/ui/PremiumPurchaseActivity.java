/*
 * Shows three subscription plans as swipeable cards and carries a chosen plan through purchase and
 * server sync. onCreate builds billingClient with this activity as its listener and passes it a
 * connection callback. On a 0 code that callback requests details for three SKU strings,
 * overwrites fallback prices with the returned ones, fills the pager and then calls launchPurchase
 * to wire card clicks. Purchase results come back through a(int, List<g>), which hands each
 * purchase to syncSubscription or, on code 1, calls cancelSubscription. Both report to the server
 * through NetworkCalls and store the returned level in AppStore.
 */
package org.belnodex.vpn.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.Toast;

import com.afollestad.materialdialogs.f;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d;
import com.android.billingclient.api.e;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;

import java.util.ArrayList;
import java.util.List;

import org.belnodex.vpn.R;
import org.belnodex.vpn.adapter.SubscriptionAdapter;
import org.belnodex.vpn.adapter.SubscriptionPlan;
import org.belnodex.vpn.callback.LevelCallback;
import org.belnodex.vpn.cardpager.CardPageTransformer;
import org.belnodex.vpn.custom.CustomActivity;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.model.LevelModel;
import org.belnodex.vpn.network.NetworkCalls;
import org.belnodex.vpn.util.DeviceUtils;

public class PremiumPurchaseActivity extends CustomActivity implements h {
    /**
     * Created only inside the SKU callback, so launchPurchase must not run before it is assigned.
     */
    SubscriptionAdapter planAdapter;

    CardPageTransformer pageTransformer;

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_premium_purchase);
        setupToolbar("Premium Subscription");

        // Shown while the billing connection and SKU lookup run; it is dismissed when the
        // connection code is nonzero or once a usable SKU list arrives.
        final f loadingDialog = new f.a_2(this)
                .b("Loading. Please wait...")
                .d()
                .e()
                .i();

        // Passing this activity to the builder makes it the h listener, so purchase results arrive
        // at a(int, List<g>).
        billingClient = b_2.a(this)
                .a(PremiumPurchaseActivity.this).a();
        billingClient.a(new d() {
            @Override
            public final void a(int responseCode) {
                // Only a code of 0 continues to the SKU request; any other code dismisses the
                // dialog and shows a toast, while the activity stays open with no adapter on the
                // pager.
                if (responseCode == 0) {
                    List<String> skus = new ArrayList<>();
                    // These three strings must match both the branches of the loop below and the
                    // cases in launchPurchase.
                    skus.add("olo.oneyear");
                    skus.add("olo.sixmo");
                    skus.add("olo.thirty");
                    j.a_2 builder = j.c();
                    builder.a(skus).a("subs");
                    billingClient.a(builder.a(), new k() {
                        @Override
                        public final void a(int skuResponseCode, List<i> list) {
                            // A nonzero code or a null list closes the activity instead of showing
                            // plans.
                            if(skuResponseCode != 0 || list == null) {
                                Toast.makeText(PremiumPurchaseActivity.this, "Unable to Connect Play Services", Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }

                            loadingDialog.dismiss();

                            viewPager = (ViewPager) findViewById(R.id.viewPager);

                            planAdapter = new SubscriptionAdapter();

                            // Each plan starts with a fixed price and per-month text, which stay
                            // in place when no entry for its SKU comes back.
                            SubscriptionPlan plan1 = new SubscriptionPlan("1 Month", 0);
                            SubscriptionPlan plan2 = new SubscriptionPlan("6 Month", 20);
                            SubscriptionPlan plan3 = new SubscriptionPlan("1 Year", 50);

                            plan1.setPrice("$7.99");
                            plan2.setPrice("$38.35");
                            plan3.setPrice("$47.94");

                            plan1.setDescription("$7.99 / month");
                            plan2.setDescription("$6.39 / month");
                            plan3.setDescription("$3.99 / month");

                            for(i skuDetails : list) {
                                String sku = skuDetails.a();
                                String price = skuDetails.b();
                                // The integer is scaled down by one million: 38350000 becomes
                                // 38.35, and the six-month branch divides that by 6, giving 6.39
                                // per month.
                                float priceValue = (skuDetails.c()/1000000f);
                                // The prefix from d() goes before a two-decimal format, so every
                                // description has the same shape: prefix, amount, then "/ month".
                                String priceCode = skuDetails.d() + "%.2f / month";

                                // Entries whose SKU matches none of the three are ignored; the
                                // month plan keeps the whole value while the six-month and
                                // one-year plans divide it by 6 and 12.
                                if ("olo.thirty".equals(sku)) {
                                    plan1.setPrice(price);
                                    plan1.setDescription(String.format(priceCode, priceValue));

                                } else if ("olo.sixmo".equals(sku)) {
                                    plan2.setPrice(price);
                                    plan2.setDescription(String.format(priceCode, priceValue / 6f));

                                } else if ("olo.oneyear".equals(sku)) {
                                    plan3.setPrice(price);
                                    plan3.setDescription(String.format(priceCode, priceValue / 12f));

                                }
                            }

                            // Adding year, six-month, month in this order gives positions 0, 1 and
                            // 2 the same SKUs as the switch in launchPurchase; reordering one
                            // without the other would buy the wrong plan.
                            planAdapter.addPlan(plan3);
                            planAdapter.addPlan(plan2);
                            planAdapter.addPlan(plan1);

                            pageTransformer = new CardPageTransformer(viewPager, planAdapter);
                            viewPager.setAdapter(planAdapter);
                            viewPager.setPageTransformer(false, pageTransformer);
                            // A limit of 3 keeps all three cards attached so the transformer can
                            // animate any of them.
                            viewPager.setOffscreenPageLimit(3);

                            pageTransformer.animateSelectedCard();

                            // Card clicks are wired only now, after planAdapter holds all three
                            // plans.
                            launchPurchase();
                        }
                    });
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(PremiumPurchaseActivity.this, "Enable To connect Play Services", Toast.LENGTH_LONG).show();
                }
            }
        });
        billingClient.a("subs");
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onDestroy() {
        try {
            // Any exception from releasing the client is printed so that super.onDestroy still
            // runs.
            billingClient.a();
        } catch (Exception e){e.printStackTrace();}
        super.onDestroy();
    }

        //launch purchase to google billing
    final void launchPurchase() {
        planAdapter.setListener(new SubscriptionAdapter.OnPlanClickListener() {
            @Override
            public void onPlanClick(int position) {
                // A position outside 0 to 2 leaves the SKU empty and still passes it on.
                String sku="";
                switch (position) {
                    case 0:
                        sku = "olo.oneyear";
                        break;
                    case 1:
                        sku = "olo.sixmo";
                        break;
                    case 2:
                        sku = "olo.thirty";
                        break;
                    default:
                        break;
                }
                // The request carries the chosen SKU and the type "subs"; its outcome arrives
                // later in a(int, List<g>), not here.
                billingClient.a(PremiumPurchaseActivity.this, e.h().a(sku).b("subs").a());
            }
        });
    }


    @Override
    public final void a(int responseCode, List<g> list) {
        // A null list with code 0 is dropped silently; of the failure codes only 1 leads to
        // cancelSubscription.
        if(responseCode != 0 || list == null) {
            if(responseCode == 1)
                cancelSubscription();

            return;
        }

        // Each purchase's a() and b() values are sent as sku and token, so several purchases start
        // several syncs and loading dialogs at once.
        for(g purchase : list)
            syncSubscription(purchase.a(), purchase.b());
    }

    /**
     * Sends the device id, SKU and token to the server and stores the returned level in AppStore.
     * On failure the dialog offers Try Again, which calls this method again with the same values
     * and a new loading dialog, or an email carrying the details.
     */
    private void syncSubscription(final String sku, final String token) {
        final f loadingDialog = new f.a_2(this)
                .b("Final Step.. Updating User Info..")
                .d()
                .e()
                .i();

        NetworkCalls.purchase(DeviceUtils.getDeviceId(), sku, token,
                new LevelCallback() {
                    @Override
                    public void onLevel(LevelModel levelModel) {
                        loadingDialog.dismiss();

                        AppStore.updateLevel(levelModel);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        loadingDialog.dismiss();

                        new f.a_2(PremiumPurchaseActivity.this)
                                .a("Sync Error")
                                .b("Unable to synchronize the subscription. Please check your internet connection.")
                                .f()
                                .a(new f.i() {
                                    @Override
                                    public void a() {
                                        syncSubscription(sku, token);
                                    }
                                })
                                .b(new f.i() {
                                    @Override
                                    public void a() {
                                        // The email body includes the user's email, the SKU and
                                        // the token so the purchase can be matched by hand.
                                        String message = "Note: Please don't change the details\n" +
                                                "User Subscription failed. \n" +
                                                " User Email: "+ AppStore.getUser().email+ "\n" +
                                                "PurchaseSKU: "+ sku + "\n" +
                                                "PurchaseToken: "+ token;

                                        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                                        emailIntent.setData(Uri.parse("mailto:" +
                                                "?to=" + "help@vendor.example" +
                                                "&subject=" + "Subscription Sync failed" +
                                                "&body=" + message));
                                        startActivity(emailIntent);
                                    }
                                })
                                .c("Try Again")
                                .d("Email to Developer")
                                .i();
                    }
                }
        );
    }

    /**
     * Reports cancellation for this device to the server and stores the returned level; a failure
     * shows a dialog whose Try Again repeats the call.
     */
    private void cancelSubscription() {
        final f loadingDialog = new f.a_2(this)
                .b("Cancelling now...")
                .d()
                .e()
                .i();

        NetworkCalls.cancelPurchase(DeviceUtils.getDeviceId(),
                new LevelCallback() {
                    @Override
                    public void onLevel(LevelModel levelModel) {
                        loadingDialog.dismiss();

                        AppStore.updateLevel(levelModel);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        loadingDialog.dismiss();

                        new f.a_2(PremiumPurchaseActivity.this)
                                .a("Sync Error")
                                .b("Unable to cancel the subscription. Please check your internet connection.")
                                .f()
                                .a(new f.i() {
                                    @Override
                                    public void a() {
                                        cancelSubscription();
                                    }
                                })
                                .d("Close")
                                .c("Try Again")
                                .i();
                    }
                }
        );
    }


    /**
     * Assigned in onCreate, used by the card click handler and released in onDestroy.
     */
    b_2 billingClient;
}
