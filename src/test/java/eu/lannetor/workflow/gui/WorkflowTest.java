/*
 * Drives each workflow step through its button, answering the dialogs in the order the handlers
 * show them. Results are checked in the output folders under dest, the Parameters.sh files the
 * steps write into the copied root, the MovIT lineage files and the logs. The helpers build on one
 * another: prepare chooses the inputs through chooseVtkAndNucleus, pick and chooseDestination.
 * settings opens a step's dialog, applies a change on the event thread and presses Run, returning
 * the unfinished handler so callers can answer later dialogs before awaiting it.
 */
package eu.lannetor.workflow.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.lannetor.workflow.utils.GenericDialog;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each workflow step through its button, on a copy of the stand-in root of stubs/ and a VTK folder
 * of two channels and two timesteps.
 */
public class WorkflowTest {

    /**
     * The message the workflow buttons show while the nucleus channel or the destination has not
     * been chosen.
     */
    private static final String MISSING = "Select a channel containing nucleus information first,\nand a destination directory for output data.";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;
    private File vtk;
    private File dest;
    private LanneTorGUI gui;

    @Before
    public void makeRootAndData() throws Exception {
        root = tmp.newFolder("root");
        // cp -a keeps file modes, so copied scripts remain executable; the stubs path is resolved
        // from the test's working directory.
        Process cp = new ProcessBuilder("cp", "-a", ".lannetor", "Algorithmes", "movit", "update", root.getPath())
                .directory(new File("stubs")).inheritIO().start();
        // Waiting for a zero exit makes sure the whole root is copied before any window is opened
        // on it.
        assertEquals(0, cp.waitFor());
        vtk = tmp.newFolder("vtk");
        // Two timesteps times two channels; each file holds its own name as bytes, so none is
        // empty.
        for (String name : new String[]{"emb_t000_ch00", "emb_t000_ch01", "emb_t001_ch00", "emb_t001_ch01"}) {
            Files.write(new File(vtk, name + ".vtk").toPath(), name.getBytes());
        }
        dest = tmp.newFolder("dest");
    }

    @After
    public void closeWindow() {
        // gui stays null when a test fails before the window is opened.
        if (gui != null) {
            gui.dispose();
        }
    }

    private void open() throws Exception {
        // open waits for the construction task, so any message shown afterwards, such as the
        // update offer, is answered after this returns.
        gui = Gui.await(Gui.open(root));
    }

    /**
     * Opens the window and chooses the VTK folder, the nucleus channel ch00, the membrane channel
     * of that index when not null, and the destination, through their buttons.
     */
    private void prepare(Integer membrane) throws Exception {
        // The VTK folder must be chosen before the channels, because the channel dialogs list its
        // files.
        open();
        chooseVtkAndNucleus();
        if (membrane != null) {
            pick("selectMembraneChannel", membrane);
        }
        chooseDestination();
    }

    private void chooseDestination() throws Exception {
        FutureTask<Object> handler = Gui.click(gui, "selectDestination");
        Gui.choose(dest);
        Gui.await(handler);
    }

    private void chooseVtkAndNucleus() throws Exception {
        // selectVTKFiles shows a message before its folder chooser, so it is answered first; index
        // 0 is the ch00 file, as the later parameter checks expect.
        FutureTask<Object> handler = Gui.click(gui, "selectVTKFiles");
        Gui.answer("OK");
        Gui.choose(vtk);
        Gui.await(handler);
        pick("selectNucleusChannel", 0);
    }

    private void pick(String button, final int index) throws Exception {
        FutureTask<Object> handler = Gui.click(gui, button);
        final GenericDialog gd = Gui.find(GenericDialog.class);
        // The combo box is changed on the event thread and that change finishes before Ok is
        // pressed.
        edit(gd, d -> Gui.all(d, JComboBox.class).get(0).setSelectedIndex(index));
        Gui.press(gd, "Ok");
        Gui.await(handler);
    }

    private static void edit(final GenericDialog gd, final Consumer<GenericDialog> change) throws Exception {
        // Swing components are only touched on the event thread, and awaiting makes the change
        // complete before the caller goes on.
        Gui.await(Gui.later(() -> {
            change.accept(gd);
            return null;
        }));
    }

    private static JSpinner number(GenericDialog gd, int index) {
        // Index counts spinners in component-tree order, so number(gd, 1) is the dialog's second
        // spinner.
        return Gui.all(gd, JSpinner.class).get(index);
    }

    private static void runName(GenericDialog gd, String name) {
        for (JTextField f : Gui.all(gd, JTextField.class)) {
            // Spinner editors contain JFormattedTextFields, so skipping them leaves the numbers
            // alone and sets only the plain text fields.
            if (!(f instanceof JFormattedTextField)) {
                f.setText(name);
            }
        }
    }

    /**
     * Opens the settings of a workflow button, applies the change, and presses Run.
     */
    private FutureTask<Object> settings(String button, Consumer<GenericDialog> change) throws Exception {
        FutureTask<Object> handler = Gui.click(gui, button);
        GenericDialog gd = Gui.find(GenericDialog.class);
        if (change != null) {
            edit(gd, change);
        }
        Gui.press(gd, "Run");
        return handler;
    }

    private void run(String button) throws Exception {
        Gui.await(settings(button, null));
    }

    private static String[] list(File folder) {
        String[] names = folder.list();
        // Sorted because File.list returns names in no set order.
        Arrays.sort(names);
        return names;
    }

    private Properties parameters(String algorithm) throws Exception {
        Properties p = new Properties();
        // Parameters.sh is read as key=value lines, which is how the asserted keys are looked up.
        try (FileReader r = new FileReader(new File(root, "Algorithmes/" + algorithm + "/Parameters.sh"))) {
            p.load(r);
        }
        return p;
    }

    /**
     * The rawPaths.txt lines of the one MovIT lineage whose name starts with the prefix.
     */
    private List<String> lineage(final String prefix) throws Exception {
        // Lineage folders under MovIT/cache begin with the run name, for example "DoG_1_", and
        // exactly one must match.
        File[] found = new File(root, "MovIT/cache").listFiles((dir, name) -> name.startsWith(prefix));
        assertEquals(1, found.length);
        return Files.readAllLines(new File(found[0], "rawPaths.txt").toPath());
    }

    private String log(final String prefix) throws Exception {
        // Log names begin with the step name and a hyphen; exactly one is expected, so a second
        // run that wrote a log would fail here.
        File[] logs = new File(dest, "logs").listFiles((dir, name) -> name.startsWith(prefix + "-"));
        assertEquals(1, logs.length);
        return new String(Files.readAllBytes(logs[0].toPath()));
    }

    private String rawSlot(String channel) {
        // rawSlot("ch00") gives the raw copy folder dest/VTK, then "emb_t", "_ch00.vtk" and
        // "emb__ch00.vtk", each followed by a semicolon.
        return new File(dest, "VTK").getAbsolutePath() + ";emb_t;_" + channel + ".vtk;emb__" + channel + ".vtk;";
    }

    @Test
    public void gmcfFiltersTheRawCopyWithTheDialogsParameters() throws Exception {
        prepare(null);
        // unchanged fields keep their defaults
        Gui.await(settings("GMCF", gd -> number(gd, 1).setValue(7.5)));

        // Both the raw copy in dest/VTK and the first GMCF run hold all four files, so GMCF
        // filters every channel.
        String[] all = {"emb_t000_ch00.vtk", "emb_t000_ch01.vtk", "emb_t001_ch00.vtk", "emb_t001_ch01.vtk"};
        assertArrayEquals(all, list(new File(dest, "VTK")));
        assertArrayEquals(all, list(new File(dest, "GMCF/GMCF_1")));
        Properties p = parameters("Filtering/gmcfFiltering");
        // The second spinner was set to 7.5 and is written as K, while tau keeps its default
        // value.
        assertEquals("7.5", p.getProperty("K"));
        assertEquals("0.0002", p.getProperty("tau"));
        // emb_t001_ch01.vtk is the last of the four files by name.
        assertTrue(log("GMCF").contains("Processing emb_t001_ch01.vtk"));
    }

    @Test
    public void dogCopiesItsLineageWithTheRawNucleusFiles() throws Exception {
        prepare(null);
        run("DoG");

        // DoG works only on the nucleus channel ch00, for both timesteps.
        assertArrayEquals(new String[]{"emb_t000_ch00.vtk", "emb_t001_ch00.vtk"}, list(new File(dest, "DoG/DoG_1")));
        assertEquals("ch00", parameters("CenterDetect/DifferenceGaussian").getProperty("channel"));
        List<String> slots = lineage("DoG_1_");
        assertEquals(rawSlot("ch00"), slots.get(0));
        // Slot 2 stays empty because prepare(null) chose no membrane channel.
        assertEquals(";;;;", slots.get(2));
    }

    @Test
    public void fblsDetectsFromAGmcfRunAndKeepsEpsilonD() throws Exception {
        prepare(null);
        run("GMCF");
        // FBLS needs an earlier GMCF run; the fourth spinner's value is written with six decimals,
        // so 0.0001 becomes "0.000100".
        Gui.await(settings("FBLS", gd -> number(gd, 3).setValue(0.0001)));

        assertArrayEquals(new String[]{"emb_t000_ch00.vtk", "emb_t001_ch00.vtk"}, list(new File(dest, "FBLS/FBLS_1")));
        assertEquals("0.000100", parameters("CenterDetect/LevelsetCenterDetection").getProperty("epsilonD"));
        assertEquals(rawSlot("ch00"), lineage("FBLS_1_").get(0));
    }

    @Test
    public void simannTracksADogRun() throws Exception {
        prepare(null);
        // simann tracks an existing DoG run, so DoG has to run first.
        run("DoG");
        run("simann");

        assertArrayEquals(new String[]{"emb_t000_ch00.vtk", "emb_t001_ch00.vtk"}, list(new File(dest, "SimAnn/SimAnn_1")));
        assertEquals(rawSlot("ch00"), lineage("SimAnn_1_").get(0));
    }

    @Test
    public void subsurfSegmentsMembranesOfADogRunIntoItsLineage() throws Exception {
        prepare(1);
        run("DoG");
        FutureTask<Object> handler = Gui.click(gui, "subsurf");
        GenericDialog type = Gui.find(GenericDialog.class);
        // The first dialog picks the kind of segmentation; a message follows, and then the
        // settings dialog whose Run button starts it.
        edit(type, d -> Gui.all(d, JComboBox.class).get(0).setSelectedItem("Membranes"));
        Gui.press(type, "Ok");
        Gui.answer("OK");
        Gui.press(Gui.find(GenericDialog.class), "Run");
        Gui.await(handler);

        File run = new File(dest, "SubSurf_membranes/SubSurf_membranes_1");
        assertArrayEquals(new String[]{"emb_t000_ch01.vtk", "emb_t001_ch01.vtk"}, list(run));
        // The segmentation is recorded in the existing DoG lineage; no new lineage is created for
        // it.
        List<String> slots = lineage("DoG_1_");
        assertEquals(rawSlot("ch00"), slots.get(0));
        assertEquals(rawSlot("ch01"), slots.get(2));
        // Slot 30 holds the membrane segmentation run, the same index RawPathFileTest checks for
        // membranes.
        assertTrue(slots.get(30).startsWith(run.getAbsolutePath() + ";emb_t;_ch01.vtk;"));
    }

    @Test
    public void movitOutputReachesTheWaitingConsoleAndTheLog() throws Exception {
        prepare(null);
        run("DoG");
        Gui.await(Gui.click(gui, "movit"));

        // The waiting dialog keeps its console output after it closes, and that output must equal
        // the MovIT log.
        String output = Gui.<Waiting>field(gui, "waitingDialog").getOutputBeforeClosed();
        assertTrue(output, output.contains("Lineage DoG_1_"));
        assertTrue(output, output.contains("slot 1: " + rawSlot("ch00")));
        assertEquals(output, log("MovIT"));
    }

    @Test
    public void theWarningBannerCloses() throws Exception {
        open();
        Gui.await(Gui.click(gui, "closeWarning"));
        assertFalse(Gui.<JPanel>field(gui, "warningPanel").isVisible());
    }

    @Test
    public void anAvailableUpdateIsOffered() throws Exception {
        // The update.available file makes the window offer an update after it opens.
        File available = new File(root, "update.available");
        available.createNewFile();
        open();
        assertTrue(Gui.answer("No").startsWith("An update is available."));
        // Answering No leaves the file where it is.
        assertTrue(available.exists());
    }

    @Test
    public void anExistingRunNameIsOnlyReplacedAfterAsking() throws Exception {
        prepare(null);
        run("GMCF");
        FutureTask<Object> handler = Gui.click(gui, "GMCF");
        GenericDialog gd = Gui.find(GenericDialog.class);
        edit(gd, d -> runName(d, "GMCF_1"));
        Gui.press(gd, "Run");
        assertEquals("The run name \"GMCF_1\" already exists. Do you want to remove it and continue?", Gui.answer("No"));
        // This empty task runs only after the answer has been handled on the event thread, so the
        // assertions below see the dialog as it was left.
        Gui.await(Gui.later(() -> null));
        assertTrue(gd.isShowing());
        assertFalse(handler.isDone());

        // an empty name would make the GMCF folder itself the run folder
        edit(gd, d -> runName(d, ""));
        Gui.press(gd, "Run");
        assertEquals("Please enter a run name.", Gui.answer("OK"));
        Gui.await(Gui.later(() -> null));
        assertTrue(gd.isShowing());

        Gui.press(gd, "Cancel");
        Gui.await(handler);
        // The four files are still in GMCF_1, so the answer No removed nothing.
        assertEquals(4, new File(dest, "GMCF/GMCF_1").list().length);
        // log asserts exactly one GMCF log, so the cancelled attempt wrote none.
        log("GMCF");
    }

    @Test
    public void workflowButtonsSayWhatIsMissing() throws Exception {
        open();
        FutureTask<Object> handler = Gui.click(gui, "GMCF");
        assertEquals(MISSING, Gui.answer("OK"));
        Gui.await(handler);

        // Choosing the VTK folder and nucleus channel without a destination still gives the same
        // message, and nothing is written into dest.
        chooseVtkAndNucleus();
        handler = Gui.click(gui, "DoG");
        assertEquals(MISSING, Gui.answer("OK"));
        Gui.await(handler);
        assertEquals(0, dest.list().length);
    }

    @Test
    public void laterStepsNeedTheNucleusChannelToo() throws Exception {
        // Existing run folders with a one-byte file give the later steps inputs to offer. Since
        // only the destination is chosen, the missing nucleus channel alone must stop them.
        for (String run : new String[]{"GMCF/GMCF_1", "DoG/DoG_1"}) {
            new File(dest, run).mkdirs();
            Files.write(new File(dest, run + "/emb_t000_ch00.vtk").toPath(), new byte[1]);
        }
        open();
        chooseDestination();
        for (String button : new String[]{"FBLS", "subsurf", "simann"}) {
            FutureTask<Object> handler = Gui.click(gui, button);
            assertEquals(button, MISSING, Gui.answer("OK"));
            Gui.await(handler);
        }
    }

    @Test
    public void aFailingAlgorithmShowsItsExitCode() throws Exception {
        prepare(null);
        // a raw copy that is already there is not made again, and it lacks the nucleus channel
        File raw = new File(dest, "VTK");
        // The raw copy holds only a ch01 file, so DoG finds no nucleus input and its script exits
        // with the code shown in the message.
        raw.mkdir();
        Files.write(new File(raw, "emb_t000_ch01.vtk").toPath(), new byte[1]);

        FutureTask<Object> handler = settings("DoG", null);
        assertEquals("An error occured (4)", Gui.answer("OK"));
        Gui.await(handler);
        // The failed run leaves no MovIT folder, so no lineage was written.
        assertFalse(new File(root, "MovIT").exists());
    }
}
