/*
 * Caches one single-thread executor per type name in a static map, so every holder built with the
 * same type shares that thread. The no-argument constructor leaves executor null.
 */
package executor;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public ExecutorService executor;

    public static HashMap executors = new HashMap();

    public ExecutorHolder() {

    }

    public ExecutorHolder(String type) {
        if (executors.containsKey(type)) {
            this.executor = (ExecutorService) executors.get(type);
        } else {
            this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(type + "Thread"));
            executors.put(type, this.executor);
        }
    }
}
