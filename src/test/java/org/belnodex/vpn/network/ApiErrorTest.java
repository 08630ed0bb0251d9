/*
 * Checks that ApiError.parseError takes the message field of a JSON error body, and gives Unknown
 * issue when the field is missing or the body is not JSON.
 */
package org.belnodex.vpn.network;

import static org.junit.Assert.assertEquals;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ApiErrorTest {

    /**
     * Wraps the body in a 400 retrofit error response typed as JSON.
     */
    private static String message(String body) {
        return ApiError.parseError(Response.error(400,
                ResponseBody.create(MediaType.parse("application/json"), body))).getMessage();
    }

    @Test
    public void messageOfBodyOrUnknownIssue() {
        new Phone();
        assertEquals("Bad email.", message("{\"message\":\"Bad email.\"}"));
        assertEquals("Unknown issue", message("{}"));
        assertEquals("Unknown issue", message("<html>"));
    }
}
