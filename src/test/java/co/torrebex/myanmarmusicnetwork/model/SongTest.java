/*
 * Checks that getSongDuration turns "m:ss" into seconds and gives 0 when the colon is missing or
 * the duration is null.
 */
package co.torrebex.myanmarmusicnetwork.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SongTest {

    private static int seconds(String duration) {
        Song song = new Song();
        song.duration = duration;
        return song.getSongDuration();
    }

    @Test
    public void durationInSecondsFromMinutesAndSeconds() {
        // 3 × 60 + 45 = 225.
        assertEquals(225, seconds("3:45"));
        assertEquals(0, seconds("345"));
        assertEquals(0, seconds(null));
    }
}
