package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Song;

import java.util.List;

/**
 * Songs of a genre or a feeling.
 */
public class SongAGFResponse {
    public List<Song> songs;
}
