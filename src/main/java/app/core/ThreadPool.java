/*
 * Runs tasks on one shared pool that is created on the first getExecutor call. It keeps as many
 * core threads as there are processors and grows to at most 64 threads.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    static class ExecutorHolder{
        /**
         * Threads above the core count end after 2 idle seconds. The SynchronousQueue holds no
         * tasks, so when all 64 threads are busy, CallerRunsPolicy runs the task on the submitting
         * thread.
         */
        private static ExecutorService EXECUTOR = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(),
                64, 2, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }


    private static ExecutorService getExecutor() {
        return ExecutorHolder.EXECUTOR;
    }


    public static final void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }


}
