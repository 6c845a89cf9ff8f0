/*
 * Carries a user name, password, user type and client number as given. The no-argument constructor
 * leaves the strings null and the ints 0, while the four-argument one sets all four at once, in
 * the order name, password, type, client.
 */
package com.callalio.hzhomework.students.bean;

public class LoginModel {

    private String UserName;
    /**
     * The password is kept as the plain string passed in; this class does no encoding of it.
     */
    private String UserPassword;
    private int UserType;
    private int Client;
    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setUserPassword(String UserPassword) {
        this.UserPassword = UserPassword;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public void setClient(int Client) {
        this.Client = Client;
    }


    public LoginModel() {
    }

    public int getClient() {
        return Client;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserPassword() {
        return UserPassword;
    }

    public int getUserType() {
        return UserType;
    }

    public LoginModel(String userName, String userPassword, int userType, int client) {
        UserName = userName;
        UserPassword = userPassword;
        UserType = userType;
        Client = client;
    }
}
