/*
 * Receives a task's parsed result, or null when the task failed.
 */
package sv.telefonica.movistarwidget.tasks;

public interface OnServiceListener<T> {
    void onServiceCallback(T response);
}
