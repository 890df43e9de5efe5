/*
 * Names the HTTP status codes the app checks; 470 to 472 lie outside the standard set and name
 * app-specific outcomes.
 */
package com.valletra.rentaoventa.utils;

public class HttpStatusCode {
    public static final int BAD_REQUEST = 400;
    public static final int OK  = 200;
    public static final int NO_CONTENT = 204;
    public static final int INTERNAL_SERVER_ERROR = 500;

    public static final int ALREADY_EXISTS = 470;
    public static final int NOT_EXISTS = 471;
    public static final int INCORRECT_PASS = 472;
}
