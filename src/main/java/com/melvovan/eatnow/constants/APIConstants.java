package com.melvovan.eatnow.constants;

public class APIConstants {

    /**
     * Base address of the backend. Paths in WebService start with "/", so there is no trailing
     * slash. The system property "eatnow.server" overrides the default.
     */
    public static String SERVER_URL = System.getProperty("eatnow.server", "http://localhost:8080");

    /**
     * Declared in the order of the order type spinner: none is its first entry (nothing chosen).
     * name() is sent to the server, so the other names must stay as they are.
     */
    public enum orderType {
        none, dinein, ordertogo, delivery
    }
}
