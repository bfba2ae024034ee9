package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.User;

/**
 * Answer of login, social login and edituser: user on success, else status "0" and a message.
 */
public class LoginResponse {
    public User user;
    public String status;
    public String message;
}
