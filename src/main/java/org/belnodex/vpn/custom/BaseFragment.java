/*
 * Base fragment for screens to extend. onCreate turns on options-menu callbacks and instance
 * retention. inflateView inflates a layout and caches the host context, which showToast then uses
 * for short toasts. When the view is torn down, every receiver in the private list is unregistered
 * from the host activity.
 */
package org.belnodex.vpn.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.belnodex.vpn.util.EmptyChecker;

public class BaseFragment extends Fragment {

    public View view;
    public Context context;

    private List<BroadcastReceiver> receivers = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so view and context keep their old
        // values until inflateView runs again.
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    /**
     * Call this from onCreateView before showToast, because context stays null until it runs;
     * attachToRoot is false so the fragment manager can attach the returned view.
     */
    public final void inflateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        this.context = getContext();
        this.view = inflater.inflate(layoutId, container, false);
    }

    public final void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Each unregister is caught on its own so one failure does not stop the rest, and clearing
        // afterwards prevents a second unregister.
        if (!EmptyChecker.isEmpty(receivers)) {
            for (BroadcastReceiver receiver : receivers) {
                try {
                    getActivity().unregisterReceiver(receiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            receivers.clear();
        }

        super.onDestroyView();
    }

}
