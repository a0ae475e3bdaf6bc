/*
 * Process-wide singleton created eagerly, holding one mutable Config whose agreement URLs the app
 * fills in and PrivacyDialog reads on each show.
 */
package com.syrifen.liblibrary.helper;

/**
 * The app's settings shared by the library's screens.
 */
public class DataHelper {

    public static class Config {
        public String userAgreementUrl;
        public String privacyPolicyUrl;
        public String thirdPartyShareUrl;
        public String childPrivacyUrl;
    }

    private static final DataHelper INSTANCE = new DataHelper();
    private final Config config = new Config();

    public static DataHelper getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }
}
