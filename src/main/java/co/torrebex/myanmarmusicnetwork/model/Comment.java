package co.torrebex.myanmarmusicnetwork.model;

import co.torrebex.myanmarmusicnetwork.util.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Comment implements Serializable {

    public String id;
    public String user_id;
    public String song_id;
    public String comment_body;
    public String comment_parent;
    public String created_at;
    public String updated_at;

    public boolean isEditing=false;

    /**
     * Parses updated_at in the default time zone, with HH as the 24-hour field; unparseable text
     * returns 0, which getDateString passes on as epoch time.
     */
    public long getTimeMiliseconds(){
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(updated_at);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            return calendar.getTimeInMillis();
        }
        catch (ParseException ex){
            return 0;
        }
    }

    public String getDateString(){
        return Utils.getRelativeDate(getTimeMiliseconds());
    }
}
