package com.dalvotro.mumtaz;

import android.content.Context;

import com.dalvotro.mumtaz.entity.OfferCountEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.UserEntity;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.service.LoginService;
import com.dalvotro.mumtaz.utilities.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the account jobs rest on: preferences, the answer envelope and its status codes. */
public class RulesTest extends AppTestBase {

    /** Absent keys read "" and 0; a value put through one screen is read through any other Context. */
    @Test
    public void preferences() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", Utils.getPrefString(app, "Shop-Token"));
        assertEquals(0, Utils.getPrefInt(app, "CartCount"));

        LoginActivity screen = (LoginActivity) launch();
        Utils.putPrefString(screen, "Shop-Token", "MTZ1");
        Utils.putPrefInt(screen, "CartCount", 3);
        assertEquals("MTZ1", Utils.getPrefString(app, "Shop-Token"));
        assertEquals(3, Utils.getPrefInt(app, "CartCount"));

        Utils.putPrefString(app, "Shop-Token", null);
        Utils.deletePref(app, "CartCount");
        assertEquals("", Utils.getPrefString(screen, "Shop-Token"));
        assertEquals(0, Utils.getPrefInt(screen, "CartCount"));
    }

    /** The four-key envelope; anything short of it gives null, which the services answer with no callback. */
    @Test
    public void envelope() {
        ServiceResponse full = JacksonParser.getResponse(
                "{\"data_status_code\":\"1\",\"data_status_title\":\"Offers\",\"data_status_desc\":\"\",\"data\":{\"total\":\"3\"}}".getBytes());
        assertEquals(1, full.getData_status_code());
        assertEquals("Offers", full.getData_status_title());
        assertEquals("3", new JacksonParser<OfferCountEntity>().get(full.getData(), OfferCountEntity.class).getTotal());

        // A null data (register's answer) reads as "null", which parses to no entity.
        ServiceResponse empty = JacksonParser.getResponse(
                "{\"data_status_code\":1,\"data_status_title\":\"Registered: \",\"data_status_desc\":\"Welcome\",\"data\":null}".getBytes());
        assertNull(new JacksonParser<UserEntity>().get(empty.getData(), UserEntity.class));

        for (String bad : new String[]{"<html>502</html>", "",
                "{\"data_status_code\":1,\"data_status_title\":\"t\",\"data_status_desc\":\"d\"}",
                "{\"data_status_code\":\"yes\",\"data_status_title\":\"t\",\"data_status_desc\":\"d\",\"data\":null}"}) {
            assertNull(bad, JacksonParser.getResponse(bad.getBytes()));
        }
    }

    /**
     * Code 0 shows the server's title and desc and stays; code -1 (the backend's answer to an ended session)
     * shows them and opens the login screen.
     */
    @Test
    public void statusCodes() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        main.changeGrocer("NOPE");
        await(() -> "Unknown shop: There is no shop with code NOPE.".equals(toast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        String token = Utils.getPrefString(main, "User-Session");
        new LoginService().logout(main);
        assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        Utils.putPrefString(main, "User-Session", token);
        main.changeGrocer("MTZ1");
        await(() -> "Session expired: Please log in again.".equals(toast()));
        assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
    }
}
