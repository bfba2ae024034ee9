/*
 * A reply that holds only a status string and a message text.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

public class StatusResponse {
    public String status;
    public String message;
}
