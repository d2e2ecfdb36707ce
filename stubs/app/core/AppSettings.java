// Stand-in for Google Mobile Ads' flag store (shrunk name): every key reads 0.
package app.core;

import app.ads.ConfigKey;

public final class AppSettings {
    public static final AppSettings instance = new AppSettings();
    public final Config config = new Config();

    public static final class Config {
        public Object get(ConfigKey<?> key) {
            return 0;
        }
    }
}
