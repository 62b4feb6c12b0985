class UserInfo {

    public UserInfo(Client client, String userName, boolean discPaper ) {

        name = userName;
        enabled = discPaper;
        
    }

    public String getName()
    {
        return name;
    }

    public boolean isEnabled() {

        return enabled;
    }

    private String name;
    private boolean enabled;
    private Client client;
}
