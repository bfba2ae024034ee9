/*
 * Holds the Genre list parsed from the reply; Serializable, so it travels whole.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Genre;

import java.io.Serializable;
import java.util.List;

public class GenreResponse implements Serializable {
    public List<Genre> genres;
}
