/*
 * Runs the three-page welcome carousel shown on a first launch, each page built from a layout
 * through ViewHelper with a title, text and image for its position. Both the Skip and Got buttons
 * finish the screen, clear the first-run flag in AppStore and open HomeActivity, so SplashActivity
 * goes straight to Home afterwards.
 */
package org.belnodex.vpn.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import org.belnodex.vpn.R;
import org.belnodex.vpn.custom.CustomActivity;
import org.belnodex.vpn.custom.ViewHelper;
import org.belnodex.vpn.data.AppStore;

public class WelcomeActivity extends CustomActivity
        implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_startup);

        carousel = (CarouselView) findViewById(R.id.carouselView);
        buttonGot = findViewById(R.id.buttonGot);
        buttonSkip = findViewById(R.id.buttonSkip);

        // The count must match the three entries in titles and contents, since the position
        // indexes both arrays and a larger count would run past them.
        carousel.setPageCount(3);
        // Automatic advancing is stopped, so pages change only when the user swipes.
        carousel.stopCarousel();
        carousel.setIndicatorGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        carousel.setViewListener(new ViewListener() {
            @Override
            public View setViewForPosition(int position) {

                // The arrays are rebuilt on every call; positions 0 to 2 give each page its own
                // title and text.
                String[] titles = {"Secure Connection",
                        "Optimize Internet Connection",
                        "Access Blocked Content"};

                String[] contents = {"Protect internet connection and encrypt personal information",
                        "Accelerate network and maximum speed",
                        "Quickly access censored website and apps"};

                // A new ViewHelper is made for each page, and its root view is what the carousel
                // shows.
                ViewHelper holder = new ViewHelper((Context) activity);
                // the welcome images are consecutive drawable resources
                holder.findView(R.id.imageWelcome).setImage(R.drawable.welcome_1 + position);
                holder.findView(R.id.textTitle).setText(titles[position]);
                holder.findView(R.id.textContent).setText(contents[position]);

                return holder.getRootView();
            }
        });

        carousel.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        buttonSkip.setOnClickListener(this);
        buttonGot.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Skip and Got take the same path; any other view is ignored.
        if(v.getId() == R.id.buttonSkip || v.getId() == R.id.buttonGot) {
            finish();
            // Clearing the flag is what makes SplashActivity open HomeActivity instead of this
            // screen on later launches.
            AppStore.clearFirstRun();
            openActivity(HomeActivity.class);
        }
    }

    protected CarouselView carousel;
    protected View buttonSkip, buttonGot;
    private ViewHelper itemBuilder = new ViewHelper(this);
}
