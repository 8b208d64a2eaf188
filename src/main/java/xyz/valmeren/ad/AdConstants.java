package xyz.valmeren.ad;

import java.util.concurrent.TimeUnit;

public class AdConstants {
    /**
     * How long a loaded ad may be reused, in milliseconds, when the loader sets no timeout.
     */
    public static final long NATIVE_AD_EXPIRE_TIME = TimeUnit.MINUTES.toMillis(30);
}
