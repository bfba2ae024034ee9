/*
 * Carries the Version object parsed from the reply's data field.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Version;

public class VersionResponse {
    public Version data;
}
