// The host: what a phone gives the app and Robolectric leaves to the caller. It starts the
// stand-in API server and points the JVM's proxy at it, starts each process as a fresh one,
// launches the activities and services that the app starts, keeps the back stack, and draws screens.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.belnodex.vpn.network.ApiClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

public final class Phone {
    /**
     * Started by the first Phone that finds it null, and reused by every later one until
     * serverDown clears it.
     */
    private static ApiServer server;
    /**
     * The most recent Phone. The constructor calls onDestroy on its services and then replaces it.
     */
    private static Phone last;

    /** The statics a new process starts without. */
    private static final String[] PROCESS_STATE = {"org.belnodex.vpn.data.AppStore",
            "org.belnodex.vpn.ads.InterstitialAds", "org.belnodex.vpn.ui.home.VpnConnectPanel",
            "org.belnodex.vpn.model.Update", "com.android.billingclient.api.b_2",
            "com.google.firebase.messaging.FirebaseMessaging"};

    /**
     * Controllers in start order, with the top activity last. start pushes onto it, and both start
     * with CLEAR_TASK and follow pop from it.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * One service per class. A repeated start reuses the instance, so only onStartCommand runs
     * again.
     */
    public final Map<Class<?>, Service> services = new HashMap<>();
    /**
     * Intents with no component or aimed at another package. They are recorded here and never
     * launched.
     */
    public final List<Intent> outside = new ArrayList<>();
    public final Application app = RuntimeEnvironment.getApplication();

    /** A fresh process: the stand-in server up, the proxy on it, no statics of an earlier one. */
    public Phone() {
        // The earlier process ends: its services stop.
        if (last != null) {
            // Only the services get onDestroy. The old stack's activities are left as they stand.
            for (Service service : last.services.values()) {
                service.onDestroy();
            }
        }
        last = this;
        if (server == null) {
            server = ApiServer.start();
        }
        // The JDK's default proxy selector reads these two properties for http URLs, so plain http
        // calls from the app reach the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Retrofit delivers its answers on the main thread where java.vm.name is Dalvik, as on a phone.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName initializes the class while the property still reads Dalvik. Only the
            // first initialization in a class loader sees that value. The finally block restores
            // the real name even when loading fails.
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // Every static, non-final field of each listed class is reset: int fields to 0, all others
        // to null. A class that can't be loaded or a field that can't be set stops the constructor
        // with IllegalStateException.
        for (String name : PROCESS_STATE) {
            try {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                        f.setAccessible(true);
                        f.set(null, f.getType() == int.class ? (Object) 0 : null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Clearing the field makes the next Phone start a fresh server and point the proxy at that
     * server's port.
     */
    public static void serverDown() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Starts the app from its launcher intent and lets it run until it rests. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        // CLEAR_TASK pops and destroys every activity, top first. Otherwise only the current top
        // is paused and stopped, so it stays on the stack to return to.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            // Only the component's class name is used. An intent with no component fails here, and
            // a class that isn't an Activity fails in asSubclass.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the new activity through create, start and resume until it is visible,
            // before it is pushed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.add(controller);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Each start settles on its own. When follow calls start, a nested settle runs to rest
        // before follow reads the next intent.
        return settle();
    }

    public Activity top() {
        // Null once the last activity has finished and been removed, which StartApp reports as the
        // app having closed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper and follows what the app starts until nothing has happened for a while
     * and no call of the app's API client waits for its answer.
     */
    public Activity settle() {
        // A hard cap of 20 seconds, and a quiet window of 400 ms. Each idle round sleeps 20 ms, so
        // about 20 idle rounds in a row with no HTTP call pending end the loop.
        long deadline = System.currentTimeMillis() + 20000;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quiet < 400) {
            // The round counts as busy when tasks are queued or a delayed task is scheduled.
            // runToEndOfTasks then runs those delayed tasks as well, advancing the looper clock.
            boolean moved = !shadowOf(Looper.getMainLooper()).isIdle()
                    || shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0;
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            // follow runs after the looper, so starts and finishes posted by the tasks just run
            // are picked up in the same round.
            moved |= follow();
            if (moved) {
                quiet = System.currentTimeMillis();
            } else {
                // With nothing queued, an OkHttp call that is still running or queued keeps the
                // window open. Its answer arrives later on the main looper. This assumes the app's
                // Retrofit uses an OkHttpClient.
                Dispatcher calls = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
                if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                    quiet = System.currentTimeMillis();
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return top();
    }

    /**
     * The order matters. Services start first, finishing activities are removed next, and new
     * activities are launched last, so a screen that finishes and starts another is gone before
     * its successor is pushed.
     */
    private boolean follow() {
        boolean moved = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            moved = true;
            startService(intent);
        }
        // Walking down from the top keeps the indexes still to be visited valid after a removal.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                moved = true;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                // The activity below is restarted and resumed only when the top was removed and no
                // start is pending. A pending start would stop it again at once.
                if (wasTop && !stack.isEmpty() && shadowOf(app).peekNextStartedActivity() == null) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            moved = true;
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                outside.add(intent);
                System.out.println("-> opened outside the app: " + intent);
            } else {
                System.out.println("-> " + intent.getComponent().getClassName());
                start(intent);
            }
        }
        return moved;
    }

    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = services.get(cls);
            if (service == null) {
                // Created and bound once per class. A non-null binder is registered under the
                // component name, so later bindService calls from the app receive it.
                service = Robolectric.buildService(cls, intent).create().get();
                services.put(cls, service);
                IBinder binder = service.onBind(intent);
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
                }
            }
            // Every start, first or repeated, uses flags 0 and start id 1.
            service.onStartCommand(intent, 0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view of that id name. */
    public Activity tap(String idName) {
        // performClick runs the click listener directly, with no touch events.
        find(idName).performClick();
        return settle();
    }

    /** Drags the view of that id name from right to left, as a finger does. */
    public Activity swipe(String idName) {
        View view = find(idName);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        // Example: a view 1000 px wide at x 0 goes from 800 to 200 in ten moves of 60 px, spaced
        // 10 ms apart, with the up event at 110 ms.
        float from = at[0] + view.getWidth() * 0.8f;
        float to = at[0] + view.getWidth() * 0.2f;
        long down = SystemClock.uptimeMillis();
        // Events are dispatched from the root view, so the usual touch dispatch down the hierarchy
        // decides which view handles them.
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = from + (to - from) * i / 10;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, to, y, 0));
        return settle();
    }

    /**
     * The view of that id name that is shown on the screen, on the dialog above it first; else
     * the first one of that id.
     */
    private View find(String idName) {
        // The app's ids are tried first, then framework ids such as those of a platform
        // AlertDialog's buttons. If neither matches, id stays 0, and unless some view has id 0 the
        // list stays empty and the call throws.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> views = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Dialog views are collected before screen views, so a visible match in the dialog
            // wins.
            collect(dialog.getWindow().getDecorView(), id, views);
        }
        if (top() != null) {
            collect(top().getWindow().getDecorView(), id, views);
        }
        if (views.isEmpty()) {
            throw new IllegalArgumentException("no view " + idName + " on " + top());
        }
        for (View view : views) {
            if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                return view;
            }
        }
        // If no match is visible, the first one found is returned, even a hidden one.
        return views.get(0);
    }

    /**
     * Depth-first, with a parent before its children. This gives the order in which find picks.
     */
    private static void collect(View view, int id, List<View> views) {
        if (view.getId() == id) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, views);
            }
        }
    }

    /** The texts a person sees on the screen and on a dialog above it. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            // Screen texts come first and dialog texts after, the opposite order from find.
            collect(top().getWindow().getDecorView(), texts);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so none of its children are read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count. Empty or off-screen text is left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen, and a dialog above it, into a PNG file. */
    public void draw(String path) throws Exception {
        View decor = top().getWindow().getDecorView();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out the live views at the display size. This changes their real
        // layout, not a copy of it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            // The dialog gets 90 percent of the width and at most the full height.
            box.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
            // A black wash at alpha 0x80, about half opacity, over the screen behind the dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Example: at a width of 1080, the box is 972 wide and starts at 54, leaving 5 percent
            // on each side. It is centred vertically by its measured height.
            canvas.translate(width / 20f, (height - box.getMeasuredHeight()) / 2f);
            box.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // For PNG, the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
