/*
 * Holds a single shared INSTANCE that owns one ThreadOrMainExecutor, built with argument 1, plus
 * pool sizes worked out once from the processor count when the class loads.
 */
package app.ui;

public final class ExecutorConfig {
    public static final int CORE_POOL_SIZE;
    public static final ExecutorConfig INSTANCE;
    public static final int MAX_POOL_SIZE;
    public final ThreadOrMainExecutor executor;

    static {
        ExecutorConfig executorConfig = new ExecutorConfig();
        INSTANCE = executorConfig;
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // With 4 processors, CORE_POOL_SIZE is 5 and MAX_POOL_SIZE is 9.
        CORE_POOL_SIZE = availableProcessors + 1;
        MAX_POOL_SIZE = availableProcessors * 2 + 1;
    }

    public ExecutorConfig() {
        this.executor = new ThreadOrMainExecutor(1);
    }
}
