// Stand-in for AppLovin MAX's error (com.applovin.mediation.MaxError): why a load or show failed.
package com.applovin.mediation;

public class MaxError {
    public static final int NO_FILL = 204;
    public static final int INVALID_AD_UNIT = 400;
    public static final int NOT_READY = 409;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
