/*
 * Builds the server's base host, HTTP, SVG and WebSocket addresses from a single host value, read
 * from the fardimension.host system property with a built-in fallback, all on port 9006.
 */
package com.bignerdranch.android.fardimension.common;

public class Common {
    public interface Constance {
        String IP_TXT = System.getProperty("fardimension.host", "203.0.113.10");

        String API_TXT = IP_TXT + ":9006/";

        String API_URL = "http://" + API_TXT;

        String SVG_URL = API_URL + "primary/toPrimary/";

        String ws = "ws://" + API_TXT + "webSocket/";

        String SOCKET_URL_HEAD = "ws://" + API_TXT;


        String REGEX_MOBILE = "[1][3,4,5,7,8][0-9]{9}$";


    }
}
