package co.torrebex.myanmarmusicnetwork.errorreport;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

public class ACT {

    /**
     * The stack trace of the uncaught exception, in the intent that opens the error screen.
     */
    public static final String EXTRA_ERROR = "co.torrebex.myanmarmusicnetwork.errorreport.ERROR";

    /**
     * Installs the handler that, on an uncaught exception, opens cls with the error and ends the
     * process. Calling it again (every screen does) replaces the handler, which keeps the handler
     * it first replaced for the case where cls cannot be opened.
     */
    public static void init(Context app, final Class<?> cls) {
        final Context context = app.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        final Thread.UncaughtExceptionHandler previous = current instanceof Handler ? ((Handler) current).previous : current;
        Thread.setDefaultUncaughtExceptionHandler(new Handler(previous) {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    Intent intent = new Intent(context, cls);
                    intent.putExtra(EXTRA_ERROR, Log.getStackTraceString(throwable));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } catch (RuntimeException e) {
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                    return;
                }
                Process.killProcess(Process.myPid());
            }
        });
    }

    private abstract static class Handler implements Thread.UncaughtExceptionHandler {
        final Thread.UncaughtExceptionHandler previous;

        Handler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }
    }
}
