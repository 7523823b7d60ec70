package eu.lannetor.workflow.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the real window from the test thread: buttons are fetched by reflection and clicked on
 * the event thread, and the modal dialogs they open are answered by finding the showing one.
 */
final class Gui {

    static final long TIMEOUT = 60;

    /**
     * Windows already answered, so a dialog still closing is not taken for the next one.
     */
    private static final Set<Window> answered = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());

    static <T> FutureTask<T> later(Callable<T> c) {
        FutureTask<T> task = new FutureTask<>(c);
        SwingUtilities.invokeLater(task);
        return task;
    }

    static <T> T await(FutureTask<T> task) throws Exception {
        return task.get(TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * Builds and shows the window the way main does; the task ends once the constructor, with any
     * message it shows, has returned.
     */
    static FutureTask<LanneTorGUI> open(final File start) {
        return later(() -> {
            LanneTorGUI gui = new LanneTorGUI(start);
            gui.setVisible(true);
            return gui;
        });
    }

    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /**
     * The task ends when the button's handler returns.
     */
    static FutureTask<Object> click(Object owner, String button) throws Exception {
        final AbstractButton b = field(owner, button);
        return later(() -> {
            b.doClick();
            return null;
        });
    }

    static <T> T find(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT * 1000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (!w.isShowing() || answered.contains(w)) {
                    continue;
                }
                List<T> found = all(w, type);
                if (!found.isEmpty()) {
                    return found.get(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No " + type.getSimpleName() + " showed up");
    }

    static <T> List<T> all(Component c, Class<T> type) {
        List<T> ret = new ArrayList<>();
        if (type.isInstance(c)) {
            ret.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                ret.addAll(all(child, type));
            }
        }
        return ret;
    }

    /**
     * Presses the button of that text in the component's window, which counts as answered.
     */
    static void press(Component c, final String text) {
        Window w = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
        answered.add(w);
        for (final AbstractButton b : all(w, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                later(() -> {
                    b.doClick();
                    return null;
                });
                return;
            }
        }
        throw new AssertionError("No button " + text);
    }

    /**
     * Answers the next message or question with the given button and returns its message.
     */
    static String answer(String button) throws InterruptedException {
        JOptionPane pane = find(JOptionPane.class);
        String message = String.valueOf(pane.getMessage());
        press(pane, button);
        return message;
    }

    static void choose(final File file) throws InterruptedException {
        final JFileChooser jfc = find(JFileChooser.class);
        answered.add(SwingUtilities.getWindowAncestor(jfc));
        later(() -> {
            jfc.setSelectedFile(file);
            jfc.approveSelection();
            return null;
        });
    }
}
