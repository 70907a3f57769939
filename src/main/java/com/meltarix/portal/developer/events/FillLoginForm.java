/*
 * Carries one test user's email and password from the developer dialog to the code that fills the
 * login form. Both values are fixed at construction and passed on exactly as given.
 */
package com.meltarix.portal.developer.events;

/**
 * Posted by the developer dialog: fill the login form with this test user.
 */
public class FillLoginForm {

    private final String email;
    private final String password;

    public FillLoginForm(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
