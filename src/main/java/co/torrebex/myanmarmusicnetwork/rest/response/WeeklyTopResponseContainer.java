package co.torrebex.myanmarmusicnetwork.rest.response;

/**
 * status "false" means no list.
 */
public class WeeklyTopResponseContainer {
    public String status;
    public WeeklyTopResponse weeklyTopResponse;
}
