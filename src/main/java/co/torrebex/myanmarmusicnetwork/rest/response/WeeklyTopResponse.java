/*
 * Holds the weekly top Song list that WeeklyTopResponseContainer wraps.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Song;

import java.util.List;

public class WeeklyTopResponse {
    public List<Song> songs;
}
