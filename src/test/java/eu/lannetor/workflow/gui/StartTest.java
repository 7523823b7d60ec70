/*
 * Starts the window from a folder two levels below the marked root and checks that it finds that
 * root. Only the algorithms whose files exist there stay enabled; the others are disabled, and one
 * message reports this while the constructor runs.
 */
package eu.lannetor.workflow.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void findsTheRootAboveTheStartFolderAndGreysOutMissingAlgorithms() throws Exception {
        File root = tmp.getRoot();
        // The marker sits in the root itself, while the window is opened from data/embryo below
        // it.
        new File(root, ".lannetor").createNewFile();
        // The GMCF button stays enabled only because this launch script is present.
        File gmcf = new File(root, "Algorithmes/Filtering/gmcfFiltering/LaunchLocal.sh");
        gmcf.getParentFile().mkdirs();
        gmcf.createNewFile();
        new File(root, "movit").createNewFile();

        FutureTask<LanneTorGUI> opening = Gui.open(tmp.newFolder("data", "embryo"));
        // The message is shown before the constructor returns, so it is answered before awaiting
        // the opening task.
        assertEquals("One or more algorithms were not found and were disabled.", Gui.answer("OK"));
        LanneTorGUI gui = Gui.await(opening);
        try {
            assertTrue(Gui.<JButton>field(gui, "GMCF").isEnabled());
            assertTrue(Gui.<JButton>field(gui, "movit").isEnabled());
            for (String missing : new String[]{"FBLS", "DoG", "subsurf", "simann"}) {
                assertFalse(missing, Gui.<JButton>field(gui, missing).isEnabled());
            }
        } finally {
            // Disposing in finally closes the window even when an assertion fails.
            gui.dispose();
        }
    }
}
