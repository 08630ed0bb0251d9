/*
 * Base for screens with a navigation drawer. Once the layout is set, it wires a drawer toggle to
 * the toolbar, listens for drawer menu selections and binds an exit button that finishes the
 * activity. Each selection runs its action 300 ms later on a handler: it opens the profile or
 * about screen, starts the chat, shares a text message or calls PlayStore.openStorePage. onResume
 * refreshes the drawer header from the stored user.
 */
package org.belnodex.vpn.custom;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;

import org.belnodex.vpn.R;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.model.User;
import org.belnodex.vpn.ui.AboutActivity;
import org.belnodex.vpn.ui.UserProfileActivity;
import org.belnodex.vpn.util.PlayStore;

public class DrawerActivity extends CustomActivity implements NavigationView.OnNavigationItemSelectedListener {

    View headerView;
    Handler handler = new Handler();


    @Override
    public void setContentView(int layoutResID) {
        // Super must run first because CustomActivity assigns toolbar there, and the toggle below
        // is built with it.
        super.setContentView(layoutResID);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar);
        drawerLayout.a(toggle);
        toggle.c();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        {
            // The header is cached for updateHeader, which fails on a null header if it runs
            // before this method.
            this.headerView = navigationView.a();
            navigationView.findViewById(R.id.buttonExit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public final boolean onNavigationItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.b();

        // The action is posted to run 300 ms after the selection instead of inside this callback;
        // itemId is final so the runnable can read it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (itemId == R.id.nav_account) {
                    // just launches activity
                    openActivity(UserProfileActivity.class);

                } else if (itemId == R.id.nav_chat) {
                    // starts support chat
                    startChat();

                } else if (itemId == R.id.nav_share) {
                    String title = getString(R.string.app_name);
                    String message = "I would like to share %s with you.. Install %s, it will allow you to access blocked content and you can unblock all social apps like Whatsapp, Viber, Skype, Facebook, and imo etc... %s";
                    // The first two %s placeholders take the app name and the third takes the
                    // store address built from the package id.
                    message = String.format(message, title, title, "https://play.google.com/store/apps/details?id=" + "org.belnodex.vpn");
                    // If no app accepts a plain-text share, startActivity throws
                    // ActivityNotFoundException, which is caught so the tap does nothing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, message);
                        activity.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        // no app can handle the share intent
                    }

                } else if (itemId == R.id.nav_rate_us) {
                    PlayStore.openStorePage(activity);

                } else if (itemId == R.id.nav_about) {
                    startActivity(AboutActivity.createIntent(activity));

                }
            }
        }, 300);

        // Returning true shows the tapped item as selected in the drawer.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the header in step with a login or profile change made
        // on another screen.
        updateHeader();
    }

    public final void updateHeader() {
        ViewHelper viewHelper = new ViewHelper(headerView);
        final User user = AppStore.getUser();

        viewHelper.findView(R.id.textAccountUpdate).hide();

        // Name and email come from the stored user; ViewHelper ignores ids that are missing or do
        // not belong to text views.
        viewHelper.findView(R.id.textAccountName).setText(user.name);
        viewHelper.findView(R.id.textAccountEmail).setText(user.email);
        // Email view is hidden while nobody is signed in and shown again after a login.
        headerView.findViewById(R.id.textAccountEmail).setVisibility(user.isLoggedIn() ? View.VISIBLE : View.GONE);

        viewHelper.findView(R.id.textAccountUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawerLayout.b();
            }
        });
    }
}
