/*
 * Shows the logo fullscreen with a fade, subscribes to the "message" messaging topic and asks
 * AdConsentManager for ad consent. Once consent is resolved it loads interstitial ads and, after
 * 1.5 seconds, finishes and opens WelcomeActivity on a first run or HomeActivity otherwise;
 * onDestroy cancels that delayed step.
 */
package org.belnodex.vpn.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.belnodex.vpn.R;
import org.belnodex.vpn.ads.AdConsentManager;
import org.belnodex.vpn.ads.InterstitialAds;
import org.belnodex.vpn.custom.CustomActivity;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.util.AnimationHelper;

public class SplashActivity extends CustomActivity
{
    protected ImageView logoView;

    Handler handler;

    public SplashActivity()
    {
        // A Handler built without a looper uses the constructing thread's looper, so the delayed
        // navigation runs on that thread.
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before the content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FirebaseMessaging.getInstance().subscribeToTopic("message");
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.setContentView(R.layout.activity_splash);
        this.logoView = ((ImageView)this.findViewById(R.id.imageView));
        AnimationHelper.showWithAnimation(this.logoView, AnimationHelper.AnimationDirection.FADE_LONG);

        new AdConsentManager(this).setCallback(new AdConsentManager.ConsentCallback() {
            @Override
            public void onConsentResolved() {
                InterstitialAds.loadAds();
                // The 1500 ms delay is counted from consent, not from launch, so the splash lasts
                // at least that long after consent resolves.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // AppStore.isFirstRun stays true until WelcomeActivity clears it.
                        if(AppStore.isFirstRun()) {
                            finish();
                            openActivity(WelcomeActivity.class);

                        } else {
                            finish();
                            openActivity(HomeActivity.class);
                        }
                    }
                }, 1500L);
            }
        }).requestConsent();
    }

    @Override
    public void onDestroy() {
        // Leaving the splash screen drops the pending move to the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
