package compass.aurora.client.service;

import core.aurora.business.BusinessObject;

/**
 * The client's objects of the session: the user that logged in.
 */
public class ObjectStorage {
    /**
     * Null until login sets it; one instance serves the whole application.
     */
    private BusinessObject authorizedUser;

    public BusinessObject getAuthorizedUser() {
        return authorizedUser;
    }

    /**
     * Set at login.
     */
    public void setAuthorizedUser(BusinessObject authorizedUser) {
        this.authorizedUser = authorizedUser;
    }
}
