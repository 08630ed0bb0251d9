/*
 * Builds a device identifier by joining several device values and hashing them, and decides when
 * to show the rate-app dialog. getDeviceId reads each source in its own try block, so a failing
 * source adds an empty string instead of aborting. It then MD5-hashes the joined text into 32
 * uppercase hex characters. showRateDialog uses a timestamp kept in AppStore to space prompts at
 * least two days apart.
 */
package org.belnodex.vpn.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.belnodex.vpn.MyApp;
import org.belnodex.vpn.data.AppStore;

public final class DeviceUtils {
    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        Context context = MyApp.getContext();
        String m_szDevIDShort = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, such as a missing permission or an absent telephony service, is
            // printed and this part stays empty; the same holds for each source below.
            m_szDevIDShort = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Build Serial:
        String m_szBuildSer = "";
        try {
            // "35" followed by thirteen digits, each the length of one Build field modulo 10; e.g.
            // a BOARD value of length 12 adds the digit 2, giving 15 characters in all.
            m_szBuildSer = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13 digits
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Android ID:
        String m_szAndroidID = "";
        try {
            m_szAndroidID = Settings.Secure.getString(MyApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A hardware ID:
        String m_szWLANMAC = "";
        try {
            WifiManager m_var_wm = (WifiManager) MyApp.getContext().getSystemService(Context.WIFI_SERVICE);
            m_szWLANMAC = m_var_wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A hardware ID:
        String m_szBTMAC = "";
        try {
            BluetoothAdapter m_BluetoothAdapter = null; // Local Bluetooth adapter
            m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on devices without Bluetooth; the resulting exception
            // is caught and this part stays empty.
            m_szBTMAC = m_BluetoothAdapter.getAddress();
            System.out.println("m_szBTMAC " + m_szBTMAC);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Combine them into one string:
        String m_szLongID = m_szAndroidID + m_szDevIDShort + m_szBuildSer + m_szWLANMAC + m_szBTMAC;
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        m.update(m_szLongID.getBytes(), 0, m_szLongID.length());

        byte p_md5Data[] = m.digest();

        String m_szUniqueID = new String();

        // Each digest byte becomes two hex digits: masking with 0xFF gives 0 to 255, and values up
        // to 0xF get a leading zero. E.g. byte 10 gives "0a", later "0A"; MD5's 16 bytes yield 32
        // characters.
        for (int i = 0; i < p_md5Data.length; i++) {
            int b = (0xFF & p_md5Data[i]);

            // if it is a single digit, make sure it have 0 in front (proper padding)
            if (b <= 0xF) {
                m_szUniqueID += "0";
            }

            // add number to string

            m_szUniqueID += Integer.toHexString(b);

        }   // hex string to uppercase

        m_szUniqueID = m_szUniqueID.toUpperCase();

        return m_szUniqueID;
    }

    public static void showRateDialog(final Context context) {
        if (AppStore.isAppRated()) {
            return;
        }

        // A stamp of 0 means none is stored yet: the first call only records the current time and
        // shows nothing.
        if (AppStore.getStamp() == 0) {
            AppStore.setStamp(System.currentTimeMillis());
        } else {
            long diff = System.currentTimeMillis() - AppStore.getStamp();
            long seconds = diff / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            // Integer division truncates at each step, so 47 hours 59 minutes gives 1 day and no
            // dialog, while exactly 172,800,000 ms gives 2 days.
            long days = hours / 24;
            if (days >= 2) {
                // The stamp is reset before showing, so the next prompt waits another two days;
                // nothing here marks the app as rated, so only the isAppRated check ends the
                // cycle.
                AppStore.setStamp(System.currentTimeMillis());
                new com.afollestad.materialdialogs.f.a_2(context)
                        .a("Rate App")
                        .b("We're glad you're enjoying using Lightning VPN! Would you mind giving us 5 star review in the Google Play Store?\nIt really helps us out! Thanks for your support :-)")
                        .c("Sure")
                        .d("Maybe later")
                        .a(new com.afollestad.materialdialogs.f.i() {
                            @Override
                            public void a() {
                                PlayStore.openStorePage(context);
                            }
                        })
                        .b(new com.afollestad.materialdialogs.f.i() {
                            @Override
                            public void a() {
                            }
                        })
                        .h()
                        .show();
            }
        }
    }
}
