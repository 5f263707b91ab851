package brameza.commerce.model;

/** A news item of the home content. */
public class HomeContentInfo {
    String title, imageUrl, url;

    public String getTitle() { return title; }

    public String getImageUrl() { return imageUrl; }

    public String getUrl() { return url; }
}
