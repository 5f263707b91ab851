/*
 * Plain fields that Gson fills from the login JSON. Each starts as an empty string, so a field
 * missing from the JSON reads as empty rather than null.
 */
package brameza.commerce.model;

/** The logged-in user, as the web login hands it over. */
public class User {
    private String token = "";
    private String userSno = "";
    private String authStatus = "";
    private String schoolId = "";
    private String phone = "";
    /**
     * Gson matches JSON keys to field names, so the key is "AvaUrl".
     */
    private String AvaUrl = "";

    public String getToken() {
        return token;
    }

    public String getUserSno() {
        return userSno;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvaUrl() {
        return AvaUrl;
    }
}
