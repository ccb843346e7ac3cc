package unnamed;

/**
 * The server's addresses: an encoded base address, which UrlCipher decrypts, and the path that
 * follows it. The encoded values are not in these sources, so they are empty here.
 */
public class ServerUrls {
    public static final String videosEncoded = "";
    public static final String appsEncoded = "";
    /**
     * This is appended to the decrypted base address, so it keeps its leading slash.
     */
    public static final String videosPath = "/videos";
    public static final String appsPath = "/apps";
}
