/*
 * Reads the system's memory snapshot through ActivityManager, logs it, and reports the system's
 * low-memory flag.
 */
package co.torrebex.myanmarmusicnetwork.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class Memory {

    private static final String TAG = "util.Memory";

    /**
     * Each call takes a new snapshot; the values are not cached.
     */
    public static ActivityManager.MemoryInfo getAvailableMemory(Context context) { // context: application level context
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        return memoryInfo;
    }


    /*
     * Utility routine that logs available memory info.
     */
    public static void logMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = Memory.getAvailableMemory(context);

        Log.d(TAG, "Memory info:");
        // Megabytes use integer division, so 3221225472 bytes is logged as 3072Mb and any
        // remainder is dropped.
        Log.d(TAG, "\t                           avail mem: " + memoryInfo.availMem + " bytes " +
                "(" + memoryInfo.availMem / 1024 / 1024 + "Mb)");
        Log.d(TAG, "\t                           total mem: " + memoryInfo.totalMem + " bytes " +
                "(" + memoryInfo.totalMem / 1024 / 1024 + "Mb)");
        Log.d(TAG, "\tthreshold for low mem (of avail mem): " + memoryInfo.threshold + " bytes " +
                "(" + memoryInfo.threshold / 1024 / 1024 + "Mb)");
    }


    public static boolean isLowOnMemory(Context context, boolean doLogging) {

        // With no context nothing can be queried, and false is returned, so callers proceed as if
        // memory were fine.
        if (context == null) {
            Log.w(TAG, "Attempt to check memory available without application context; returning true (blindly)");
            return false;
        }

        if (doLogging)
            logMemoryInfo(context);

        // lowMemory is set by the system when available memory falls to its threshold.
        return getAvailableMemory(context).lowMemory;
    }

}
