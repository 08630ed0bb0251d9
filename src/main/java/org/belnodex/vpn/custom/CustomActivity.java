/*
 * Base activity for the app's screens. It fades in on creation, caches the toolbar whenever a
 * layout is set and closes when the toolbar home item is chosen. It also offers helpers to
 * configure the action bar, open activities, show long toasts and start a chat session with a
 * pre-chat form. Receivers added through addReceiver are kept in a list and all unregistered in
 * onDestroy, so their callbacks stop once the activity is destroyed.
 */
package org.belnodex.vpn.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.belnodex.vpn.R;
import org.belnodex.vpn.callback.IntentCallback;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.util.EmptyChecker;

public class CustomActivity extends AppCompatActivity {
    public Toolbar toolbar;
    /**
     * Points back at this instance so anonymous listeners in subclasses can reach the activity; it
     * is set in onCreate.
     */
    public CustomActivity activity;
    private List<BroadcastReceiver> receivers = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Subclasses that override setContentView call super first so this field is assigned
        // before they use it; it is null if the layout has no view with this id.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A null or empty title leaves the action bar as the theme set it, though the toolbar is
        // still installed as the support action bar.
        if (!TextUtils.isEmpty(title)) {
            ActionBar actionBar = getSupportActionBar();

            actionBar.a();
            actionBar.c();
            actionBar.b();

            actionBar.a(true);
            actionBar.a(title);
        }
    }

    public final void openActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    public final void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    public final void addReceiver(final String action, final IntentCallback callback) {
        // Each call builds a new receiver, so adding the same action twice delivers every matching
        // broadcast to both callbacks.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(action)) {
                    callback.onIntent(intent);
                }
            }
        };

        // The receiver goes into the list before registering so onDestroy can unregister it.
        receivers.add(receiver);
        registerReceiver(receiver, new IntentFilter(action));
    }

    @Override
    public void onDestroy() {
        // Failures are caught per receiver so the rest are still unregistered; the list is cleared
        // before the superclass runs its own teardown.
        if (!EmptyChecker.isEmpty(receivers)) {
            for (BroadcastReceiver receiver : receivers) {
                try {
                    unregisterReceiver(receiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            receivers.clear();
        }

        super.onDestroy();
    }

    public final void startChat() {
        VisitorInfo visitorInfo;
        // A name is prefilled only for a logged-in user; otherwise the visitor info is empty and
        // the form below asks for it.
        if (AppStore.getUser().isLoggedIn()) {
            visitorInfo = new VisitorInfo.Builder()
                    .name(AppStore.getUser().name)
                    .build();

        } else {
            visitorInfo = new VisitorInfo.Builder()
                    .build();
        }

        ZopimChat.setVisitorInfo(visitorInfo);

        /*
         * Building form
         */
        PreChatForm form = new PreChatForm.Builder()
                .name(PreChatForm.Field.REQUIRED_EDITABLE)
                .department(PreChatForm.Field.REQUIRED_EDITABLE)
                .message(PreChatForm.Field.REQUIRED_EDITABLE)
                .build();

        /*
         * Starting Zopim Chat Activity
         */
        ZopimChatActivity.startActivity(this,
                new ZopimChat
                        .SessionConfig()
                        .preChatForm(form)
                        .department("My memory"));
        /*
         * Tracking event in the Dashboard
         */
        ZopimChat.trackEvent("Started chat with pre-set visitor information");
    }

}
