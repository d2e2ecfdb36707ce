// Stand-in for Play services' TaskCompletionSource, under the shrunk name MultiTaskHolder uses.
package tasks;

public class TaskCompletion {
    /** setResult. */
    public void complete(Object result) {
    }
}
