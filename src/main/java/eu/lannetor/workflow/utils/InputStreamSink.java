/*
 * Reads an input stream line by line on whichever thread runs it, adds a newline to each line and
 * passes it to every registered listener as standard or error output, as chosen by the constructor
 * flag. Reading ends at end of stream, after stop() or on thread interrupt. The reader is then
 * closed, and listeners get a closed event. Read and close failures reach listeners through
 * printErr. The listener list has no synchronization, so listeners should be added before run
 * starts.
 */
package eu.lannetor.workflow.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public class InputStreamSink implements Runnable {

    private final InputStream m_in;

    private final String m_streamName;

    private final boolean m_error;

    /**
     * Volatile so that a stop() call from another thread is seen by the reading loop.
     */
    private volatile boolean stop = false;

    private volatile boolean closed = false;

    private final ArrayList<InputStreamSinkListener> inputStreamSinkListeners = new ArrayList<InputStreamSinkListener>();

    public InputStreamSink(final InputStream in, final String streamName) {
        this(in, streamName, false);
    }

    public InputStreamSink(final InputStream in, final String streamName, final boolean errorOnly) {
        m_in = in;
        m_streamName = streamName;
        m_error = errorOnly;
    }

    public void run() {
        // Resetting both flags lets the same sink be run again.
        stop = false;
        closed = false;

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(m_in));
            String line;
            // The stop flag is checked only after readLine returns, so a blocked read is not cut
            // short, and a line read after stopping is dropped.
            while ((line = reader.readLine()) != null && !stop) {
                line += "\n";
                if (m_error) {
                    fireErrorOutput(line);
                } else {
                    fireStandardOutput(line);
                }
                // Thread.interrupted clears the interrupt status; the loop still performs one more
                // read before it sees the flag.
                if (Thread.interrupted()) {
                    stop();
                }
            }
        } catch (IOException e) {
            // The exception message can be null.
            fireErrorOutput(e.getMessage());
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (IOException e) {
                fireErrorOutput(e.getMessage());
            }
            // Runs in finally, so listeners hear of the close on every exit path.
            close();
        }
    }

    public void stop() {
        stop = true;
    }

    private void close() {
        // Listeners are notified before the flag is set, so isClosed still returns false inside
        // their closed callback.
        fireStreamClosed();
        closed = true;
    }

    public InputStreamSink addInputStreamSinkListener(final InputStreamSinkListener listener) {
        // A listener that is already registered is not added twice.
        if (!inputStreamSinkListeners.contains(listener)) {
            inputStreamSinkListeners.add(listener);
        }
        return this;
    }


    public InputStreamSink removeInputStreamSinkListener(final InputStreamSinkListener listener) {
        inputStreamSinkListeners.remove(listener);
        return this;
    }


    public boolean isStop() {
        return stop;
    }

    public boolean isClosed() {
        return closed;
    }

    private void fireStandardOutput(final String message) {
        final Iterator<InputStreamSinkListener> i = inputStreamSinkListeners.iterator();
        while (i.hasNext()) {
            i.next().printOut(message);
        }
    }

    private void fireErrorOutput(final String error) {
        final Iterator<InputStreamSinkListener> i = inputStreamSinkListeners.iterator();
        while (i.hasNext()) {
            i.next().printErr(error);
        }
    }

    private void fireStreamClosed() {
        final InputStreamSinkEvent ev = new InputStreamSinkEvent(this);
        final Iterator<InputStreamSinkListener> i = inputStreamSinkListeners.iterator();
        while (i.hasNext()) {
            i.next().closed(ev);
        }
    }
}
