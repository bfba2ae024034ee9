/*
 * Holds an event with its start and end dates as yyyy-MM-dd strings. Each date is turned into
 * milliseconds, then into display text. The end-date methods mirror the start-date methods
 * exactly.
 */
package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Event implements Serializable {
    public String id;
    public String name; // name of event
    public String image;
    public String start_date;
    public String end_date;
    public String co_host;
    public String location;
    public String event_detail;

    public String getImage() {
        return "" + image;
    }

    /**
     * Parses start_date as midnight in the default time zone. Text after the date is ignored,
     * because parse reads only the leading match. Only ParseException is caught, and it returns 0.
     */
    public long getTimeMilisecondsStart(){
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(start_date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            return calendar.getTimeInMillis();
        }
        catch (ParseException ex){
            return 0;
        }
    }

    /**
     * Formats the parsed start date as a two-digit day, the month abbreviated in the default
     * locale, and a four-digit year. A failed parse returns 0, which prints the epoch day in the
     * local zone.
     */
    public String getDateStringStart(){
        SimpleDateFormat sdfOut = new SimpleDateFormat("dd MMM yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTimeMilisecondsStart());
        return sdfOut.format(calendar.getTime());
    }

    /**
     * Parses end_date the same way as the start date, with the same fallback to 0 on a
     * ParseException.
     */
    public long getTimeMilisecondsEnd(){
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(end_date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            return calendar.getTimeInMillis();
        }
        catch (ParseException ex){
            return 0;
        }
    }

    /**
     * A failed end-date parse shows the epoch day in the "dd MMM yyyy" pattern, instead of
     * failing.
     */
    public String getDateStringEnd(){
        SimpleDateFormat sdfOut = new SimpleDateFormat("dd MMM yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTimeMilisecondsEnd());
        return sdfOut.format(calendar.getTime());
    }
}
