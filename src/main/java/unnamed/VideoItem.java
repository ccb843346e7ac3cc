/*
 * Holds one video's id, title, link and thumbnail address as plain get/set fields; each starts as
 * an empty string rather than null, so reading an unset field gives an empty string.
 */
package unnamed;

/**
 * One video of the list screen, as the videos address lists it.
 */
public class VideoItem {
    String id = "";
    String title = "";
    String link = "";
    String thumb = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
