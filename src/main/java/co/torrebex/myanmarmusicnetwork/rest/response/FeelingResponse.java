/*
 * Holds the Feeling list parsed from the reply; Serializable, so the whole response can be passed
 * on.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Feeling;

import java.io.Serializable;
import java.util.List;

public class FeelingResponse implements Serializable {
    public List<Feeling> feelings;
}
