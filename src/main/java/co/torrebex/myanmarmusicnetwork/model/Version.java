/*
 * Holds app version details as strings: number, code and a force-download value.
 */
package co.torrebex.myanmarmusicnetwork.model;

public class Version {

	public String version_no, force_download, version_code;
}
