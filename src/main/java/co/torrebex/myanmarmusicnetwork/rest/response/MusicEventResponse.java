/*
 * Holds the list of Event objects parsed from the music events reply.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Event;

import java.util.List;

public class MusicEventResponse {
    public List<Event> events;
}
