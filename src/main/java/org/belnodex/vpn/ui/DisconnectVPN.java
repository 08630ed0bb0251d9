/*
 * An activity with no layout of its own. onCreate passes a title, a message, "Yes" and "No" labels
 * and two callbacks to the f.a_2 builder. One callback starts NotificationService and finishes the
 * activity, the other only finishes it.
 */
package org.belnodex.vpn.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.f;

import org.belnodex.vpn.custom.CustomActivity;
import org.belnodex.vpn.firebase.NotificationService;

/**
 * Asks whether to disconnect; yes stops the VPN through NotificationService.
 */
public class DisconnectVPN extends CustomActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, DisconnectVPN.class);
    }

    /**
     * For a caller outside an activity, such as the connected notification: opens in a new task.
     */
    public static Intent createIntentWithParam(Context context) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // isn't an activity.
        return createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new f.a_2(this)
                .a("Disconnect VPN")
                .b("Do you want to disconnect the VPN?")
                .e()
                .c("Yes")
                .d("No")
                .a(new f.i() {
                    @Override
                    public void a() {
                        // A plain intent with no extras. The service acts on the start alone.
                        // Finishing afterwards takes this activity off the back stack.
                        startService(new Intent(DisconnectVPN.this, NotificationService.class));
                        finish();
                    }
                })
                .b(new f.i() {
                    @Override
                    public void a() {
                        finish();
                    }
                })
                .i();
    }
}
