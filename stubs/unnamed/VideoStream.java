package unnamed;

/** Stand-in for the video site extractor's stream: its url and format. */
public class VideoStream {
    private final Format format;
    private final String url;

    public VideoStream(Format format, String url) {
        this.format = format;
        this.url = url;
    }

    public Format getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }

    public static class Format {
        private final int height;
        private final int audioBitrate;
        private final boolean dash;

        public Format(int height, int audioBitrate, boolean dash) {
            this.height = height;
            this.audioBitrate = audioBitrate;
            this.dash = dash;
        }

        /** -1 for an audio-only stream. */
        public int getHeight() {
            return height;
        }

        public int getAudioBitrate() {
            return audioBitrate;
        }

        public boolean isDash() {
            return dash;
        }
    }
}
