/*
 * Holds a subscription's price and days left. getDateString first stores "0" in place of a null
 * expired_date, then renders "5" as "5 days left" and "0" or "1" with "day".
 */
package co.torrebex.myanmarmusicnetwork.model;

public class Subscription
{
    public String price;
    public String expired_date;

    public String getDateString()
    {
        if (expired_date == null)
        {
            expired_date = "0";
        }

        String days = "days";

        StringBuilder dateString = new StringBuilder()
                .append(expired_date)
                .append(expired_date.equals("0") || expired_date.equals("1") ? " day " : " " + days + " ")
                .append("left");

        return dateString.toString();
    }
}
