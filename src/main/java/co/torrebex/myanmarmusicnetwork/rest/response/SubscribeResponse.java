package co.torrebex.myanmarmusicnetwork.rest.response;

/**
 * status is "200" when subscribed, "401" when already subscribed; any other status carries a message.
 */
public class SubscribeResponse {
    public String status;
    public String message;
}
