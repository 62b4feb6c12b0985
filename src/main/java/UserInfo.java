/**
 * Holds a name and a password-protection flag; both are set by the constructor and exposed through
 * getters.
 */
class UserInfo {

    public UserInfo(Client client, String userName, boolean passwordProtected ) {

        name = userName;
        protectedRoom = passwordProtected;
        
    }

    public String getName()
    {
        return name;
    }

    public boolean isPasswordProtected() {

        return protectedRoom;
    }

    private String name;
    private boolean protectedRoom;
    private Client client;
}
