/*
 * Checks that getYoutubeVideoId pulls the same id from a watch link, a short youtu.be link or an
 * id given on its own.
 */
package co.torrebex.myanmarmusicnetwork.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class VideoTest {

    private static Video link(String url) {
        // Only video_link matters to the method under test, so the constructor argument plays no
        // part.
        Video video = new Video("");
        video.video_link = url;
        return video;
    }

    @Test
    public void youtubeIdFromWatchShortOrBareLinks() {
        assertEquals("abc123", link("https://www.youtube.com/watch?v=abc123").getYoutubeVideoId());
        assertEquals("abc123", link("https://youtu.be/abc123").getYoutubeVideoId());
        assertEquals("abc123", link("abc123").getYoutubeVideoId());
    }
}
