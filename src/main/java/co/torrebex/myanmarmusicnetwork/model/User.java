/*
 * Holds a user's profile fields, set through the constructor. Its static helpers use no instance;
 * they read the profile held by UserAccountHelper and treat subscirbe equal to "Active" as an
 * active streaming subscription and any other value as inactive.
 */
package co.torrebex.myanmarmusicnetwork.model;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

public class User
{
    public String id, uuid, name, email, subscirbe, profileUrl, phone, remained_amount, streaming_quality;

    /**
     * In the parameter list, phone comes before profileUrl, an order that differs from the field
     * declaration.
     */
    public User(String id, String uuid, String name, String email, String phone, String profileUrl, String remained_amount, String streaming_quality, String subscirbe)
    {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.profileUrl = profileUrl;
        this.remained_amount = remained_amount;

        this.streaming_quality = streaming_quality;
        this.subscirbe = subscirbe;
    }

    public static String getStreamingStatus()
    {
        if (UserAccountHelper.getInstance().getProfileData().subscirbe.equals("Active"))
        {
            return "Active";
        }
        else
        {
            return "Inactive";
        }
    }

    /**
     * Picks the drawable that matches getStreamingStatus, using the same check.
     */
    public static int getStreamingStatusBg()
    {
        if (UserAccountHelper.getInstance().getProfileData().subscirbe.equals("Active"))
        {
            return R.drawable.streaming_active_bg;
        }
        else
        {
            return R.drawable.streaming_inactive_bg;
        }
    }
}
