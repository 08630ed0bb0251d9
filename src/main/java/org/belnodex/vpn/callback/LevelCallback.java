/*
 * Callback contract reporting either a LevelModel result or an error message string.
 */
package org.belnodex.vpn.callback;

import org.belnodex.vpn.model.LevelModel;

public interface LevelCallback {
    void onError(String str);

    void onLevel(LevelModel levelModel);
}
