package com.example.dm_erp.utils;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncTaskController {

    /**
     * A cached pool runs tasks in parallel and creates threads as needed. Plain execute() runs
     * them one at a time on the platform's serial executor.
     */
    static Executor threadedExecutor = Executors.newCachedThreadPool();

    /**
     * Runs the task on the shared threaded executor without parameters.
     *
     * @param myTask
     */
    public static void startTask(AsyncTask<Object, ?, ?> myTask) {
        // Passes a null params array, so doInBackground receives null rather than an empty array.
        startTask(myTask, null);
    }

    /**
     * Runs the task with the default AsyncTask executor.
     *
     * @param myTask
     */
    public static void startTaskExecute(AsyncTask<Object, ?, ?> myTask) {

            // An AsyncTask can be executed only once; calling this again on the same task throws
            // IllegalStateException.
            myTask.execute();

    }

    // The task is only started on SDK 11 and above.
    public static void startTask(AsyncTask<Object, ?, ?> myTask,
                                 Object[] params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            myTask.executeOnExecutor(threadedExecutor, params);

        }
    }
}
