package org.belnodex.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.zopim.android.sdk.api.ZopimChat;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void theAppStartsTheChatWithItsKeyAndIsTheAppContext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.getAppContext());
        assertSame(app, MyApp.getContext());
        Field key = ZopimChat.class.getDeclaredField("accountKey");
        key.setAccessible(true);
        assertEquals("YOUR_ZOPIM_ACCOUNT_KEY", key.get(null));
    }
}
