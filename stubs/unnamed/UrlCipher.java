package unnamed;

/**
 * Stand-in for the app's address decoder, which decodes nothing here: it answers the base address
 * of the stand-in server, from the system property server.url.
 */
public class UrlCipher {
    public static String decrypt(String key, String encoded) {
        return System.getProperty("server.url", "http://127.0.0.1:8080");
    }
}
