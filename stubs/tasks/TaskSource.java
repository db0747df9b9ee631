// Stand-in for play-services' TaskCompletionSource: task is completed once with a result.
package tasks;

public final class TaskSource {

    public static final class Task {
        public boolean done;
        public Object result;

        /**
         * A repeat overwrites; the real one throws.
         */
        public synchronized void complete(Object result) {
            this.result = result;
            this.done = true;
        }
    }

    public final Task task = new Task();
}
