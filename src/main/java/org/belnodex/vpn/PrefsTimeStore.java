package org.belnodex.vpn;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsTimeStore {

    private static String PREFS_NAME = "secugenvpntimeprefs";
    private static String KEY_TIME = "pref_time";

    /**
     * Gets the time stored in the shared preferences file, or 0 if none
     * is stored.
     *
     * @param _context
     *
     * @return the stored time
     */
    public static long getTime( Context _context ) {
        // Mode 0 opens the preferences file as private to this app. The application context is
        // used, so a short-lived context passed in is not kept.
        SharedPreferences prefs = _context.getApplicationContext().getSharedPreferences( PREFS_NAME, 0 );
        // Returns 0 when no time has been stored.
        return prefs.getLong( KEY_TIME, 0l );
    }

    /**
     * Stores a time in the shared preferences file; negative values
     * are stored as 0.
     *
     * @param _context
     * @param _timeElapsed the time to store
     */
    public static void setTime( Context _context, long _timeElapsed ) {
        // Negative times are stored as 0, so getTime never returns a negative value.
        if ( _timeElapsed < 0 )
            _timeElapsed = 0;
        SharedPreferences prefs = _context.getApplicationContext().getSharedPreferences( PREFS_NAME, 0 );
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong( KEY_TIME, _timeElapsed );
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

}
