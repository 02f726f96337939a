/*
 * Robolectric tests of the rules the app's screens share: preference reads and writes, parsing of
 * the server's JSON envelope, and how services react to status codes and to bodies that are not
 * the envelope. The preferences test writes through one Context and reads through another. The
 * envelope test feeds byte arrays straight to JacksonParser. The unparsable-answers test swaps
 * each service's static client through answering before calling it. The status-code test drives a
 * logged-in MainActivity, first with an unknown shop code, then with a session token that logout
 * has already ended.
 */
package com.dalvotro.mumtaz;

import android.content.Context;

import com.dalvotro.mumtaz.entity.OfferCountEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.UserEntity;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.service.CartService;
import com.dalvotro.mumtaz.service.LoginService;
import com.dalvotro.mumtaz.service.MyOrderService;
import com.dalvotro.mumtaz.service.SaveAddressService;
import com.dalvotro.mumtaz.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the account screens rest on: preferences, the answer envelope and its status codes. */
public class RulesTest extends AppTestBase {

    /** Absent keys read "" and 0; a value put through one screen is read through any other Context. */
    @Test
    public void preferences() throws Exception {
        // The application Context is read from throughout, so each value written through the
        // activity must show up under a different Context.
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", Utils.getPrefString(app, "Shop-Token"));
        assertEquals(0, Utils.getPrefInt(app, "CartCount"));

        LoginActivity screen = (LoginActivity) launch();
        Utils.putPrefString(screen, "Shop-Token", "MTZ1");
        Utils.putPrefInt(screen, "CartCount", 3);
        assertEquals("MTZ1", Utils.getPrefString(app, "Shop-Token"));
        assertEquals(3, Utils.getPrefInt(app, "CartCount"));

        // Putting null is expected to read back as "", the same as a key that was never set.
        Utils.putPrefString(app, "Shop-Token", null);
        Utils.deletePref(app, "CartCount");
        assertEquals("", Utils.getPrefString(screen, "Shop-Token"));
        assertEquals(0, Utils.getPrefInt(screen, "CartCount"));
    }

    /** The four-key envelope; anything short of it gives null, which the services answer with no callback. */
    @Test
    public void envelope() {
        // The code is sent as the string "1" here, yet getData_status_code gives the int 1, so a
        // quoted number is accepted.
        ServiceResponse full = JacksonParser.getResponse(
                "{\"data_status_code\":\"1\",\"data_status_title\":\"Offers\",\"data_status_desc\":\"\",\"data\":{\"total\":\"3\"}}".getBytes());
        assertEquals(1, full.getData_status_code());
        assertEquals("Offers", full.getData_status_title());
        // getData hands the raw data object on, and a second parse turns it into an
        // OfferCountEntity whose total stays the string "3".
        assertEquals("3", new JacksonParser<OfferCountEntity>().get(full.getData(), OfferCountEntity.class).getTotal());

        // A null data (register's answer) reads as "null", which parses to no entity.
        ServiceResponse empty = JacksonParser.getResponse(
                "{\"data_status_code\":1,\"data_status_title\":\"Registered: \",\"data_status_desc\":\"Welcome\",\"data\":null}".getBytes());
        assertNull(new JacksonParser<UserEntity>().get(empty.getData(), UserEntity.class));

        // The third body lacks the data key and the fourth has the non-numeric code "yes"; each,
        // like HTML or an empty body, must make getResponse return null rather than throw.
        for (String bad : new String[]{"<html>502</html>", "",
                "{\"data_status_code\":1,\"data_status_title\":\"t\",\"data_status_desc\":\"d\"}",
                "{\"data_status_code\":\"yes\",\"data_status_title\":\"t\",\"data_status_desc\":\"d\",\"data\":null}"}) {
            // The bad body doubles as the assertion message, so a failure names the input that
            // parsed.
            assertNull(bad, JacksonParser.getResponse(bad.getBytes()));
        }
    }

    /** A 2xx answer that is not the envelope (a proxy's error page) reaches no callback and crashes no handler. */
    @Test
    public void unparsableAnswers() throws Exception {
        // Each service below is called on a freshly replaced client, so every call gets the HTML
        // body instead of reaching the backend.
        MainActivity main = login(USER, PASSWORD);
        ForgotPasswordActivity forgot = build(ForgotPasswordActivity.class, null).get();
        EditDeliveryAddressActivity edit = build(EditDeliveryAddressActivity.class, null).get();
        AccountTest.PushIdCaller caller = new AccountTest.PushIdCaller();
        answering(new LoginService()).forgotpwd(forgot, "demo@shop.example");
        answering(new LoginService()).updatepush(caller, "session", "MTZ1", "push-3");
        answering(new LoginService()).logout(main);
        answering(new SaveAddressService()).editDeliveryAddress(edit, "A", "B", "C", "D", "E", "1", "Germany", "2", "1");
        answering(new SaveAddressService()).editDefaultDeliveryAddress(edit, "A", "B", "C", "D", "E", "1", "Germany", "2", "1");
        // Each service call follows the navigation that puts the matching screen into main's
        // content.
        select(main, R.id.nav_myorder);
        answering(new MyOrderService()).getAll(content(main));
        select(main, R.id.nav_saved_cart);
        answering(new CartService()).getSavedCart(content(main));
        click(main, R.id.cbCart);
        answering(new CartService()).getCart(content(main), main, 0);
        answering(new CartService()).getSavedCartDetails(content(main), main, "1");
        answering(new CartService()).saveCart(content(main), "Weekly", "0", "0");
        // The push-id caller must never have received an answer from updatepush.
        assertNull(caller.answer);
    }

    /** The service, its shared client replaced by one that answers every request 200 with an HTML page. */
    static <S> S answering(S service) throws Exception {
        // getDeclaredField only finds a field declared on the service's own class, and set(null,
        // ...) works only because that field is static, so the replacement holds for every
        // instance of that service until it is replaced again.
        Field client = service.getClass().getDeclaredField("client");
        client.setAccessible(true);
        // Overriding sendRequest keeps the request off the network; onSuccess runs on the calling
        // thread before the service method returns.
        client.set(null, new AsyncHttpClient() {
            @Override
            protected RequestHandle sendRequest(DefaultHttpClient http, HttpContext context, HttpUriRequest request,
                                                String type, ResponseHandlerInterface handler, Context caller) {
                ((AsyncHttpResponseHandler) handler).onSuccess(200, new Header[0], "<html>502</html>".getBytes());
                return null;
            }
        });
        return service;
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

        // The token is kept so that it can be put back after logout, when the backend no longer
        // accepts it.
        String token = Utils.getPrefString(main, "User-Session");
        new LoginService().logout(main);
        assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        // Restoring the ended session makes the next request come back with the expired-session
        // code.
        Utils.putPrefString(main, "User-Session", token);
        main.changeGrocer("MTZ1");
        await(() -> "Session expired: Please log in again.".equals(toast()));
        assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
    }
}
