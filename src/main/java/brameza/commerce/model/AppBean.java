/*
 * A home-screen entry; the one constructor sets only the name and local icon, and leaves type, URL
 * and parameter fields null.
 */
package brameza.commerce.model;

/** A home entry; imageUrlId marks a local icon. */
public class AppBean {
    String appname, eappname, imageUrl, systype, url, param1, beanOpenParam;
    int imageUrlId;

    public AppBean(String name, int imageUrlId) {
        // Both name fields get the same text, and imageUrl is empty rather than null, so the two
        // name getters agree.
        appname = eappname = name;
        imageUrl = "";
        this.imageUrlId = imageUrlId;
    }

    public String getAppname() { return appname; }

    public String getEAppname() { return eappname; }

    public String getImageUrl() { return imageUrl; }

    public int getImageUrlId() { return imageUrlId; }

    public String getSystype() { return systype; }

    public String getUrl() { return url; }

    public String getParam1() { return param1; }

    public String getBeanOpenParam() { return beanOpenParam; }
}
