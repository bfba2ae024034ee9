package co.torrebex.myanmarmusicnetwork.rest.response;

/**
 * status "200" on success. type tells CHANGE_PASSWORD from UPDATE_PROFILE; ApiRequest sets it.
 */
public class ProfileCRUDResponse {
    public String status;
    public String message;
    public String type;
}
