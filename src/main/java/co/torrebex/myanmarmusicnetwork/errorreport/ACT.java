package co.torrebex.myanmarmusicnetwork.errorreport;

import android.content.Context;

public class ACT {

    /**
     * Does nothing with its arguments, so calling it has no effect.
     */
    public static void init(Context app, Class<?> cls){
    }
}
