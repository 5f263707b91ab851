/*
 * A process-wide singleton holding an account id, a default ViewConfig and a school lookup that
 * reads through to the saved user on every call.
 */
package brameza.commerce.data;

import brameza.commerce.model.ViewConfig;

public class AppDataManager {

    private static final AppDataManager instance = new AppDataManager();

    public final AppConfig appConfig = new AppConfig();
    public final SchoolInfo schoolInfo = new SchoolInfo();
    /**
     * Empty until setAccountId is called; nothing here saves it, so it starts empty again with
     * each process.
     */
    private String accountId = "";

    public static AppDataManager getInstance() {
        return instance;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public static class AppConfig {
        private final ViewConfig viewconfig = new ViewConfig();

        public ViewConfig getViewconfig() {
            return viewconfig;
        }
    }

    /** The logged-in user's school. */
    public static class SchoolInfo {
        public String getSchoolId() {
            // Read fresh each time, so it is an empty string when no user is saved.
            return UserManager.getInstance().getUser().getSchoolId();
        }
    }
}
