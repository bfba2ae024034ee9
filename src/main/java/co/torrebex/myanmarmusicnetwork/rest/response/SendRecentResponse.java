/*
 * Carries the ResponseData object parsed from the send-recent reply body.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.ResponseData;

public class SendRecentResponse {
    public ResponseData data;
}
