package co.torrebex.myanmarmusicnetwork.rest.response;

/**
 * Posted when a call gets no body (NO_RESPONSE) or fails (FAILURE, with the throwable in t). object is an
 * empty instance of the class the call would have posted, so subscribers can tell which call it was.
 */
public class EventResponse {
    public enum EVENT { NO_RESPONSE, FAILURE }

    public Object object;
    public EVENT event;
    public Throwable t;
}
