/*
 * Carries the InputStreamSink whose stream closed to each listener's closed callback.
 */
package eu.lannetor.workflow.utils;

public class InputStreamSinkEvent {
    private final InputStreamSink source;

    public InputStreamSinkEvent(final InputStreamSink iss) {
        source = iss;
    }

    public InputStreamSink getSource() {
        return source;
    }
}
