/*
 * Receives an InputStreamSink's output lines, error messages and end-of-stream notice.
 */
package eu.lannetor.workflow.utils;

public interface InputStreamSinkListener {
    void printOut(String message);

    void printErr(String error);

    void closed(InputStreamSinkEvent event);
}
