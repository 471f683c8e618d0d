/*
 * install replaces the process-wide default handler for uncaught exceptions, so it takes effect
 * for every thread from then on. The given context starts the error screen, and the class passed
 * in receives the trace under EXTRA_STACK_TRACE.
 */
package com.valrivel.tv.crash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Global error capture: an uncaught exception opens the error screen with its stack trace, then
 * ends the process.
 */
public class CrashHelper {
    public static final String EXTRA_STACK_TRACE = "stack_trace";

    public static void install(final Context context, final Class<? extends Activity> errorActivityClass) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                StringWriter trace = new StringWriter();
                // The full trace, causes included, is written into a string so it can travel as an
                // intent extra.
                throwable.printStackTrace(new PrintWriter(trace));
                Intent intent = new Intent(context, errorActivityClass);
                intent.putExtra(EXTRA_STACK_TRACE, trace.toString());
                // NEW_TASK lets a context that is not an activity start the screen, and CLEAR_TASK
                // drops the task's existing activities, so the error screen stands alone.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                // The previous default handler is never called, and the process is killed right
                // after the start request.
                Process.killProcess(Process.myPid());
            }
        });
    }
}
