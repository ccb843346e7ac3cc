package unnamed;

/** Stand-in for the ad SDK's request, which is not rebuilt: it carries nothing. */
public class AdRequestParams {
    public static class Builder {
        public AdRequestParams build() {
            return new AdRequestParams();
        }
    }
}
