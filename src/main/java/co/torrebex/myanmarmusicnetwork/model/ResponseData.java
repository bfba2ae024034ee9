/*
 * Holds the status and message fields of a server response.
 */
package co.torrebex.myanmarmusicnetwork.model;

public class ResponseData {

    public  String status;
    public String message;


}
