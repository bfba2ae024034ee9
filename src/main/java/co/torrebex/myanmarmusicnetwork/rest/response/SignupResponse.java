package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.User;

/**
 * Answer of register: status "1" and the new user on success, else status "0" and a message.
 */
public class SignupResponse {
    public User user;
    public String status;
    public String message;
}
