package co.torrebex.myanmarmusicnetwork.rest.response;

/**
 * A reply the caller judged bad, posted with its body as object.
 */
public class ResponseStatus {
    public enum Status { ERROR }

    public Status status;
    public Object object;

    public ResponseStatus(Status status, Object object) {
        this.status = status;
        this.object = object;
    }
}
