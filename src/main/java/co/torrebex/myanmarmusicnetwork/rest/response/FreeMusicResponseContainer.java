/*
 * Outer object whose response field holds one page of free albums.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

public class FreeMusicResponseContainer {
    public FreeMusicResponse response;
}
