package com.dalvotro.mumtaz;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    /** The launcher that the manifest names shows the login form, after GlobalState's set-up. */
    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);
        assertTrue(activity.getApplication() instanceof GlobalState);
        assertNotNull((EditText) activity.findViewById(R.id.etUserName));
        assertNotNull((EditText) activity.findViewById(R.id.etPassword));
        assertNotNull(activity.findViewById(R.id.btnLogin));
        // The font override in GlobalState.onCreate took effect (TypefaceUtil logs when it cannot).
        assertTrue(ShadowLog.getLogsForTag("TypefaceUtil").isEmpty());
    }
}
