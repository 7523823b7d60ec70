/*
 * Drives an image-processing workflow from one Swing window. The user picks VTK input (or first
 * converts a microscope file to VTK), a nucleus channel, an optional membrane channel and a
 * destination folder, then launches external executables through Algorithm objects. Each workflow
 * handler loads stored parameters, edits them in a GenericDialog, stores them, replaces a run
 * folder under destinationFolder/<short name>/<run name> and calls run(). run() blocks behind a
 * modal Waiting dialog until algorithmFullyComplete disposes it, then writes a log under
 * destinationFolder/logs. Later stages find earlier results by listing non-empty run folders: GMCF
 * feeds FBLS, DoG or FBLS feed tracking, and any of those three feed segmentation, while detection
 * and tracking results are also copied as lineages whose paths are set through RawPathFile.
 */
package eu.lannetor.workflow.gui;

import eu.lannetor.workflow.application.Algorithm;
import eu.lannetor.workflow.application.AlgorithmEvent;
import eu.lannetor.workflow.application.AlgorithmHelp;
import eu.lannetor.workflow.application.AlgorithmListener;
import eu.lannetor.workflow.application.AlgorithmParameters;
import eu.lannetor.workflow.application.Channel;
import eu.lannetor.workflow.application.ParametersHelp;
import eu.lannetor.workflow.application.RawPathFile;
import eu.lannetor.workflow.utils.GenericDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import loci2vtk.Application;
import loci2vtk.Parameters;

/**
 * The frame is also the AlgorithmListener of every Algorithm it launches and the ActionListener of
 * every run-settings dialog. Process completions and Run presses therefore both come back into
 * this one instance and its shared fields.
 */
public class LanneTorGUI extends javax.swing.JFrame implements ActionListener, AlgorithmListener {

    /**
     * Colors for the three button groups plus the disabled state; highlightButton, idlelightButton
     * and darklightButton pick one by the button's group. The acquisition, processing and
     * analyzing triples equal the backgrounds that initComponents first gives those buttons.
     */
    private final ButtonColor acquisitionColor = new ButtonColor(180, 208, 144);
    private final ButtonColor processingColor = new ButtonColor(168, 194, 228);
    private final ButtonColor analyzingColor = new ButtonColor(239, 191, 45);
    private final ButtonColor disabledColor = new ButtonColor(220, 220, 220);
    /**
     * Foreground for every enabled button; a disabled button takes disabledColor.darklight()
     * instead.
     */
    private final Color textColor = new Color(76, 76, 76);
    /**
     * The dialog of the launch in progress, replaced by run() and by
     * selectMicroscopyFileActionPerformed on each launch. algorithmFullyComplete reads it from a
     * completion callback and closes it only when its UUID matches the finishing algorithm.
     */
    Waiting waitingDialog = null;
    /**
     * Folder holding the input VTK files, set by selectVTKFilesActionPerformed or after a
     * conversion with status 0; null until then. detectChannels lists it and prepareRawData copies
     * from it.
     */
    private File vtkFolder = null;
    /**
     * Root of all output: algorithm folders, the raw-data copy and the logs are created under it.
     * Null until selectDestinationActionPerformed accepts a readable and writable directory, and
     * isReady refuses every workflow button while it is null.
     */
    private File destinationFolder = null;
    /**
     * Channels found among the first-timestep files of vtkFolder, in file-name order; rebuilt by
     * each detectChannels call and offered in both channel selection dialogs.
     */
    private final List<Channel> channels = new ArrayList<>();
    /**
     * Channel id chosen for nuclei, stored as the "channel" parameter and matched in file names as
     * ".*_<id>.*". detectChannels clears it whenever vtkFolder changes, so a non-null value always
     * comes from the current folder's channels.
     */
    private String nucleusChannel = null;
    /**
     * Optional membrane channel. While it is null, subsurf runs SUBSURF_NUCLEI without asking, and
     * lineage copies get no membrane raw-data path.
     */
    private String membraneChannel = null;
    /**
     * Held as a field so the worker thread in selectMicroscopyFileActionPerformed and the event
     * thread that later reads getExitStatus use the same conversion object.
     */
    private Application convertionApplication;

    /**
     * Components come first because checkPaths disables and recolors the buttons that
     * initComponents creates; the update check starts last, and its answer arrives later through
     * algorithmFullyComplete.
     */
    public LanneTorGUI(File runningPath) {
        initComponents();
        checkPaths(runningPath);
        checkUpdate();
    }

    /**
     * Creates and shows the frame on the Swing event thread. The working directory becomes
     * runningPath, the folder from which AlgorithmHelp.findRootFolder looks for the executables.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new LanneTorGUI(new File(System.getProperty("user.dir"))).setVisible(true);
            }
        });
    }

    /**
     * Disables the buttons whose executables were not found, warns once if any were missing, and
     * then paints every input and workflow button in its starting color.
     */
    private void checkPaths(File runningPath) {

        // The result is a bit mask of executables that were not found. Each algorithm flag disables
        // one button: GMCF, FBLS, DOG, SUBSURF_NUCLEI or SUBSURF_MEMBRANES (subsurf), SIMANN, MOVIT.
        // Example: FBLS | SUBSURF_MEMBRANES disables FBLS and subsurf.
        int disabled = AlgorithmHelp.findRootFolder(runningPath);

        if ((disabled & AlgorithmHelp.GMCF) == AlgorithmHelp.GMCF) {
            GMCF.setEnabled(false);
        }
        if ((disabled & AlgorithmHelp.FBLS) == AlgorithmHelp.FBLS) {
            FBLS.setEnabled(false);
        }
        if ((disabled & AlgorithmHelp.DOG) == AlgorithmHelp.DOG) {
            DoG.setEnabled(false);
        }
        // subsurf has two checks because the button runs either SUBSURF_NUCLEI (nuclei) or
        // SUBSURF_MEMBRANES (membranes), as chosen in subsurfActionPerformed. If either bit is set,
        // the button is greyed for both modes.
        if ((disabled & AlgorithmHelp.SUBSURF_NUCLEI) == AlgorithmHelp.SUBSURF_NUCLEI) {
            subsurf.setEnabled(false);
        }
        if ((disabled & AlgorithmHelp.SUBSURF_MEMBRANES) == AlgorithmHelp.SUBSURF_MEMBRANES) {
            subsurf.setEnabled(false);
        }
        if ((disabled & AlgorithmHelp.SIMANN) == AlgorithmHelp.SIMANN) {
            simann.setEnabled(false);
        }
        if ((disabled & AlgorithmHelp.MOVIT) == AlgorithmHelp.MOVIT) {
            movit.setEnabled(false);
        }

        // One message covers any number of missing algorithms; a mask of 0 means every executable
        // was found and no dialog appears.
        if (disabled != 0) {
            JOptionPane.showMessageDialog(null, "One or more algorithms were not found and were disabled.", "Error", JOptionPane.ERROR_MESSAGE);
        }

        // Painting comes after the setEnabled calls so buttons disabled above get the disabled
        // colors and the rest their group's idle color, instead of the backgrounds initComponents
        // set.
        idlelightButton(selectMicroscopyFile);
        idlelightButton(selectVTKFiles);
        idlelightButton(selectNucleusChannel);
        idlelightButton(selectMembraneChannel);
        idlelightButton(selectDestination);
        idlelightButton(GMCF);
        idlelightButton(FBLS);
        idlelightButton(DoG);
        idlelightButton(subsurf);
        idlelightButton(simann);
        idlelightButton(movit);
    }

    /**
     * Asks the UPDATE executable, with --dry, whether a newer version exists. No Waiting dialog is
     * made for this launch; algorithmFullyComplete recognises the update run by its executable
     * path and acts on its exit value.
     */
    private void checkUpdate() {
        Algorithm a = new Algorithm(AlgorithmHelp.getExecutablePath(AlgorithmHelp.UPDATE));
        a.addAlgorithmListener(this);
        a.run(new String[]{"--dry"}, 10);
    }

    /**
     * Called when a launched Algorithm finishes. Update runs are told apart from workflow runs by
     * their executable path; any other completion only closes the Waiting dialog that run() is
     * blocked on.
     */
    @Override
    public void algorithmFullyComplete(AlgorithmEvent ae) {
        final Algorithm source = ae.getSource();
        System.out.println("Algorithm finished");

        // String equality on paths, so both this line and checkUpdate obtain the path through
        // getExecutablePath(UPDATE). An update run that exits with anything but 1 needs no action.
        if (source.getExecutable().equals(AlgorithmHelp.getExecutablePath(AlgorithmHelp.UPDATE))) {
            if (ae.exitValue() == 1) { // new version available
                int con = JOptionPane.showConfirmDialog(null, "An update is available. Do you want to install it now?\n"
                        + "If you choose Yes, the application will quit and automatically restart once updated.", "Update",
                        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                if (con == JOptionPane.YES_OPTION) {
                    Algorithm a = new Algorithm(AlgorithmHelp.getExecutablePath(AlgorithmHelp.UPDATE));
                    a.addAlgorithmListener(this);
                    // The installer starts with --restart through runJVMFree. Only when it has
                    // started does the application exit with status 0, as the prompt announced; if
                    // it did not start, an error is shown and the program keeps running.
                    boolean started = a.runJVMFree(new String[]{"--restart"}, 0);
                    if (!started) {
                        JOptionPane.showMessageDialog(this, "An error occured while trying to run the update.\n"
                                + "Please, try again later or use the command line tool.", "Error", JOptionPane.ERROR_MESSAGE);
                    } else {
                        System.exit(0);
                    }
                }
            }
        } else {
            // The UUID is copied to a final local so the Runnable can compare it later on the
            // event thread.
            final String algoUUID = source.getUUID();

            // The dispose is queued to the event thread, where run() sits in the modal
            // setVisible(true) call; once the dialog is disposed that call returns, and run() goes
            // on to read the exit value and write the log.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // The match keeps a completion of another launched algorithm from closing the
                    // dialog of the current one.
                    if (waitingDialog.getAlgorithmUUID().equals(algoUUID)) {
                        waitingDialog.dispose();
                    }
                }
            });
        }
    }

    /**
     * No action here; the dialogs and the update prompt depend only on algorithmFullyComplete.
     */
    @Override
    public void algorithmComplete(AlgorithmEvent ae) {
    }

    /**
     * Rebuilds channels from vtkFolder and clears both channel choices with their labels, since a
     * choice made in an earlier folder may not exist in the new one. With a null vtkFolder it
     * returns early with an empty list.
     */
    private void detectChannels() {
        channels.clear();
        if (vtkFolder == null) {
            return;
        }

        String[] firstTimestep = vtkFolder.list(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                // Only the first timestep is kept, one file per channel: "_t" followed only by
                // zeros, then "_ch" and two or more digits, ending in .vtk or .vtk.gz. Example:
                // "emb_t000_ch01.vtk" and "emb_t0_ch02.vtk.gz" match, while "emb_t001_ch01.vtk"
                // does not, because the 1 breaks the run of zeros before "_ch".
                return name.matches("^.*_t0*_ch[0-9]{2,}.*\\.vtk(\\.gz)?$");
            }
        });
        // Sorting by name gives a stable choice order; with equal prefixes "_ch01" comes before
        // "_ch02".
        Arrays.sort(firstTimestep);
        for (String f : firstTimestep) {
            channels.add(new Channel(f));
        }

        // With both choices cleared, isReady fails until a nucleus channel is picked again from
        // the new folder.
        nucleusChannel = null;
        membraneChannel = null;
        reset(selectNucleusChannel);
        reset(selectMembraneChannel);
    }

    /**
     * A membrane channel is optional. vtkFolder is not tested here, but nucleusChannel can only be
     * non-null after a channel of the current vtkFolder was picked, so readiness also means a VTK
     * folder is set, which prepareRawData relies on.
     */
    private boolean isReady() {
        return !(nucleusChannel == null || destinationFolder == null);
    }

    /**
     * isReady for the workflow buttons: when it fails, the user is told what to select first.
     */
    private boolean checkReady() {
        if (!isReady()) {
            JOptionPane.showMessageDialog(this, "Select a channel containing nucleus information first,\n"
                    + "and a destination directory for output data.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Proposes the default run name "<short name>_<n>" with the smallest n from 1 upward that
     * runExists(String) does not report. That check spans every algorithm folder and ignores empty
     * folders: with non-empty runs "<short>_1" and "<short>_2" the result is
     * destinationFolder/<short>/<short>_3, while an empty leftover "<short>_1" is proposed again.
     */
    private File getNewDestinationFolderFor(int algo) {
        String prefix = AlgorithmHelp.getShortName(algo) + "_";
        int n = 1;

        // find the first unused run name
        while (runExists(prefix + n)) {
            n++;
        }

        // Callers use only getName() of this path, as the text in the run-name field; no folder is
        // created here.
        return new File(new File(destinationFolder, AlgorithmHelp.getShortName(algo)), prefix + n);
    }

    private boolean runExists(int algo, String name) {
        File parent = new File(destinationFolder, AlgorithmHelp.getShortName(algo));
        return new File(parent, name).exists();
    }

    /**
     * A name exists if any algorithm folder, searched in the order of getRuns(boolean), holds
     * a non-empty subdirectory with exactly that name. The names are compared without the "<short
     * name>: " prefix.
     */
    private boolean runExists(String name) {
        String[] runs = getRuns(false);
        return Arrays.asList(runs).contains(name);
    }

    /**
     * Lists one algorithm's runs: subdirectories of destinationFolder/<short name> holding at
     * least one entry, in string order. A missing folder or a failed listing gives an empty array.
     * Example with prependName true and folders "X_1", "X_10", "X_2": "X: X_1", "X: X_10", "X:
     * X_2", because the sort compares characters, not numbers.
     */
    private String[] getRuns(int algoid, boolean prependName) {
        String algo = AlgorithmHelp.getShortName(algoid);
        File folder = new File(destinationFolder, algo);
        if (!folder.exists()) {
            return new String[0];
        }

        File[] list = folder.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                // Empty folders are skipped, so a run folder made for a run that left nothing
                // inside is neither offered as input nor counted as a taken name.
                return pathname.isDirectory() && pathname.list().length > 0;
            }
        });
        if (list == null) {
            return new String[0];
        }
        String[] ret = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            // The "<short name>: " prefix is what subsurf and simann split on to rebuild the input
            // path. formatRunName turns whitespace into underscores, so run names made through
            // this window cannot contain ": " themselves.
            ret[i] = (prependName ? algo + ": " : "") + list[i].getName();
        }
        Arrays.sort(ret);
        return ret;
    }

    /**
     * Bare names; FBLS resolves the chosen one directly under the GMCF folder.
     */
    private String[] getRuns(int algo) {
        return getRuns(algo, false);
    }

    /**
     * Prefixed names, for lists that mix several algorithms and must be split back into folder and
     * run.
     */
    private String[] getRuns(int[] algos) {
        return getRuns(algos, true);
    }

    /**
     * Concatenates the per-algorithm lists in the order of algos. Each block is sorted on its own,
     * but the whole list is not. Example: {DOG, FBLS} gives every DoG run in name order, followed
     * by every FBLS run in name order.
     */
    private String[] getRuns(int[] algos, boolean prependName) {
        // Each round appends one algorithm's block. arrayConcat returns Object[], and copyOf with
        // String[].class turns it back into a String[] of the same length for the next round and
        // for the caller.
        String[] ret = new String[0];
        for (int algoid : algos) {
            Object[] concated = arrayConcat(ret, getRuns(algoid, prependName));
            ret = Arrays.copyOf(concated, concated.length, String[].class);
        }

        return ret;
    }

    /**
     * Every run of the seven listed ids, prefixed; the order of the ids sets the order of the
     * blocks.
     */
    private String[] getRuns() {
        return getRuns(new int[]{AlgorithmHelp.COPY_RAWDATA, AlgorithmHelp.DOG, AlgorithmHelp.FBLS, AlgorithmHelp.GMCF, AlgorithmHelp.SIMANN, AlgorithmHelp.SUBSURF_MEMBRANES, AlgorithmHelp.SUBSURF_NUCLEI}, true);
    }

    /**
     * Same id list as getRuns(), with the prefix chosen by the caller. runExists(String) asks for
     * bare names so they can be compared with a typed run name.
     */
    private String[] getRuns(boolean prepend) {
        return getRuns(new int[]{AlgorithmHelp.COPY_RAWDATA, AlgorithmHelp.DOG, AlgorithmHelp.FBLS, AlgorithmHelp.GMCF, AlgorithmHelp.SIMANN, AlgorithmHelp.SUBSURF_MEMBRANES, AlgorithmHelp.SUBSURF_NUCLEI}, prepend);
    }

    /**
     * Restores the starting label of the four input buttons whose text changes after a selection;
     * any other button, selectDestination included, keeps its current text.
     */
    private void reset(JButton b) {
        if (b.equals(selectMicroscopyFile)) {
            b.setText("Microscope files");
        } else if (b.equals(selectVTKFiles)) {
            b.setText("VTK files");
        } else if (b.equals(selectNucleusChannel)) {
            b.setText("<html><center>Select nucleus channel</center></html>");
        } else if (b.equals(selectMembraneChannel)) {
            b.setText("<html><center>Select membrane channel</center></html>");
        }
    }

    /**
     * Copies the raw VTK files from the source VTK folder to the destination
     * folder, unless VTK files are already present there.
     */
    private boolean prepareRawData() {

        // The raw copy lives in destinationFolder/<COPY_RAWDATA short name>. Every user of the
        // raw data, and every lineage copy, points at this folder rather than at vtkFolder.
        File destination = new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA));

        // Only names ending exactly in ".vtk" count as an existing copy. A missing folder, or one
        // holding only ".vtk.gz" files, leads to a new COPY_RAWDATA run.
        if (destination.exists() && destination.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".vtk");
            }
        }).length > 0) {
            return true;
        }

        // The copy goes through run(), with its own Waiting dialog and log, from vtkFolder into
        // the raw-data folder. vtkFolder is set here because every caller first passes checkReady.
        int ret = run(AlgorithmHelp.COPY_RAWDATA, null, new String[]{
            vtkFolder.getAbsolutePath(),
            destination.getAbsolutePath()
        });

        // Positive exit values are reported here as copy errors and 0 is success. -1 comes from
        // run() either when the process did not start, where run() already showed a message, or
        // when no exit value was read.
        if (ret > 0) {
            JOptionPane.showMessageDialog(this, "Unable to copy (and decompress) raw data to the destination folder (error " + ret + ").", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return (ret != -1); // -1 means no exit value was obtained
    }

    /**
     * Launches one executable and blocks the calling handler until it finishes, then returns its
     * exit value or -1. A modal Waiting dialog is made first and receives the process output; its
     * setVisible(true) blocks until algorithmFullyComplete disposes it. The captured output is
     * then written to destinationFolder/logs/<short name>-<yyMMdd>-<HHmmss>.log. Example: a run
     * that exits with 0 returns 0, and its log holds what the dialog collected before it closed.
     */
    private int run(int algo, AlgorithmParameters parameters, String[] args) {
        waitingDialog = new Waiting(this, true);
        waitingDialog.setRunningAlgorithm(algo);

        Algorithm ag = new Algorithm(AlgorithmHelp.getExecutablePath(algo));
        // Both listeners are attached before the process starts, so its output and its completion
        // both reach this frame and the dialog; the UUID stored in the dialog is what
        // algorithmFullyComplete matches.
        ag.addAlgorithmListener(this);
        ag.addInputStreamSinkListener(waitingDialog);
        waitingDialog.setAlgorithmUUID(ag.getUUID());

        // The parameters the handler edited and stored are copied into the Algorithm's own
        // parameter object. COPY_RAWDATA, COPY_LINEAGE and MOVIT pass null and skip the copy.
        if (parameters != null) {
            ag.parameters.copy(parameters);
        }
        boolean started = ag.run(args, 0);

        // A failed start returns -1 before any dialog appears; the handlers test ret > 0 and ret
        // == 0, so they add no further message for -1.
        if (!started) {
            JOptionPane.showMessageDialog(this, "Unable to run the algorithm.", "Error", JOptionPane.ERROR_MESSAGE);
            return -1;
        }

        waitingDialog.setLocationRelativeTo(this);

        // The dialog is set up only after a successful start, with title and message taken from
        // the algorithm's long name.
        waitingDialog.setIndeterminate(true);
        waitingDialog.setMessage(AlgorithmHelp.getLongName(algo) + " in progress, please wait...");
        waitingDialog.setTitle(AlgorithmHelp.getLongName(algo));
        // Modal: this call returns once the dialog is disposed, normally by the queued dispose
        // from algorithmFullyComplete.
        waitingDialog.setVisible(true);

        int ret = -1;
        // kill() is asked first; the exit value is read only when kill() reports false, otherwise
        // -1 is returned as "no exit value".
        if (!ag.kill()) {
            ret = ag.exitValue();
        }

        // Logs share one "logs" folder under destinationFolder, named by the algorithm's short
        // name and the time to the second, e.g. "<short>-<yyMMdd>-<HHmmss>.log"; the folder is
        // created on first use.
        File logfile = new File(new File(destinationFolder, "logs"), AlgorithmHelp.getShortName(algo) + "-"
                + new SimpleDateFormat("yyMMdd-HHmmss").format(new Date()) + ".log");
        if (!logfile.getParentFile().exists()) {
            logfile.getParentFile().mkdirs();
        }
        // A failure to write the log is printed to standard output and does not change the
        // returned exit value.
        try (FileWriter fw = new FileWriter(logfile)) {
            fw.write(waitingDialog.getOutputBeforeClosed());
        } catch (Exception e) {
            System.out.println("Unable to write output log to " + logfile.getAbsolutePath());
        }

        return ret;
    }

    /**
     * Builds the window: a scroll pane around panelMain, whose GridBagLayout stacks header,
     * warning strip, input panel, acquisition panel, center detection, then segmentation beside
     * tracking, and the MOVIT panel last, with arrow labels between stages. Each input and
     * workflow button gets the mouse listener that swaps its background among three shades and an
     * action listener that calls its handler.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        scrollPane = new javax.swing.JScrollPane();
        panelMain = new javax.swing.JPanel();
        panelHeader = new javax.swing.JPanel();
        labelLogo = new javax.swing.JLabel();
        labelVersion = new javax.swing.JLabel();
        warningPanel = new javax.swing.JPanel();
        labelWarning = new javax.swing.JLabel();
        closeWarning = new javax.swing.JButton();
        panelInputData = new javax.swing.JPanel();
        labelInputData = new javax.swing.JLabel();
        selectMicroscopyFile = new javax.swing.JButton();
        selectVTKFiles = new javax.swing.JButton();
        arrow1 = new javax.swing.JLabel();
        panelImageAcquisition = new javax.swing.JPanel();
        labelImageAcquisition = new javax.swing.JLabel();
        selectNucleusChannel = new javax.swing.JButton();
        selectMembraneChannel = new javax.swing.JButton();
        selectDestination = new javax.swing.JButton();
        arrow2 = new javax.swing.JLabel();
        panelCenterDetection = new javax.swing.JPanel();
        labelFiltering = new javax.swing.JLabel();
        GMCF = new javax.swing.JButton();
        labelCenterDetection = new javax.swing.JLabel();
        FBLS = new javax.swing.JButton();
        DoG = new javax.swing.JButton();
        arrowCenterDetection1 = new javax.swing.JLabel();
        arrow3a = new javax.swing.JLabel();
        arrow3b = new javax.swing.JLabel();
        panelSegmentation = new javax.swing.JPanel();
        labelSegmentation = new javax.swing.JLabel();
        subsurf = new javax.swing.JButton();
        panelTracking = new javax.swing.JPanel();
        labelTracking = new javax.swing.JLabel();
        simann = new javax.swing.JButton();
        panelMovit = new javax.swing.JPanel();
        movit = new javax.swing.JButton();
        labelMovit = new javax.swing.JLabel();

        // Closing the window ends the whole application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("LanneTor Workflow");
        setIconImages(null);

        scrollPane.setBorder(null);

        panelMain.setBackground(new java.awt.Color(255, 255, 255));
        panelMain.setMinimumSize(new java.awt.Dimension(600, 250));

        // Two columns of equal weight share extra width evenly. Most panels span both with
        // gridwidth 2; row 8 puts segmentation in column 0 and tracking in column 1.
        java.awt.GridBagLayout panelMainLayout = new java.awt.GridBagLayout();
        panelMainLayout.columnWeights = new double[] {1.0, 1.0};
        panelMainLayout.rowWeights = new double[] {1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
        panelMain.setLayout(panelMainLayout);

        panelHeader.setBackground(panelMain.getBackground());
        panelHeader.setMinimumSize(new java.awt.Dimension(299, 100));
        panelHeader.setPreferredSize(new java.awt.Dimension(600, 100));

        labelLogo.setBackground(panelMain.getBackground());
        labelLogo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Images are loaded from the /resources folder on the classpath through getResource.
        labelLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/logo.png"))); // NOI18N
        labelLogo.setPreferredSize(new java.awt.Dimension(626, 100));

        labelVersion.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        labelVersion.setText("v. 1.10");
        labelVersion.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        javax.swing.GroupLayout panelHeaderLayout = new javax.swing.GroupLayout(panelHeader);
        panelHeader.setLayout(panelHeaderLayout);
        panelHeaderLayout.setHorizontalGroup(
            panelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelHeaderLayout.createSequentialGroup()
                .addContainerGap(127, Short.MAX_VALUE)
                .addComponent(labelLogo, javax.swing.GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(labelVersion, javax.swing.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        panelHeaderLayout.setVerticalGroup(
            panelHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelLogo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(labelVersion, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Header goes to row 0 across both columns with 12-pixel insets on top and sides. Each
        // later component gets a fresh GridBagConstraints, so no setting carries over from the one
        // before.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 0, 12);
        panelMain.add(panelHeader, gridBagConstraints);

        // Warning strip in row 1; closeWarning hides it, and GridBagLayout lays out only visible
        // components, so the rows below move up.
        warningPanel.setBackground(new java.awt.Color(255, 100, 0));
        warningPanel.setMinimumSize(new java.awt.Dimension(380, 41));
        warningPanel.setPreferredSize(new java.awt.Dimension(600, 41));

        labelWarning.setForeground(new java.awt.Color(255, 255, 255));
        labelWarning.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/warning.png"))); // NOI18N
        labelWarning.setText("<html>Data processing is resource consuming and may slow down your computer<br>We suggest that you first try a limited number of timesteps</html>");
        labelWarning.setIconTextGap(8);
        labelWarning.setMaximumSize(new java.awt.Dimension(32767, 32767));

        closeWarning.setForeground(new java.awt.Color(255, 255, 255));
        closeWarning.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/close-idle.png"))); // NOI18N
        closeWarning.setBorderPainted(false);
        closeWarning.setContentAreaFilled(false);
        closeWarning.setFocusPainted(false);
        closeWarning.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/close-over.png"))); // NOI18N
        closeWarning.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeWarningActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout warningPanelLayout = new javax.swing.GroupLayout(warningPanel);
        warningPanel.setLayout(warningPanelLayout);
        warningPanelLayout.setHorizontalGroup(
            warningPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(warningPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelWarning, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(closeWarning))
        );
        warningPanelLayout.setVerticalGroup(
            warningPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelWarning, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(closeWarning, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 0, 12);
        panelMain.add(warningPanel, gridBagConstraints);

        panelInputData.setBackground(new java.awt.Color(229, 239, 217));
        panelInputData.setMinimumSize(new java.awt.Dimension(457, 50));
        panelInputData.setPreferredSize(new java.awt.Dimension(600, 54));

        labelInputData.setText("Select input data");
        labelInputData.setMaximumSize(new java.awt.Dimension(32767, 32767));
        labelInputData.setPreferredSize(new java.awt.Dimension(136, 17));

        // The colored look comes from opaque background painting: the content area is not filled,
        // borders and focus painting are off and rollover is disabled, so the background set by
        // the mouse handlers is the only visual state.
        selectMicroscopyFile.setBackground(new java.awt.Color(180, 208, 144));
        selectMicroscopyFile.setFont(new java.awt.Font("Ubuntu", java.awt.Font.PLAIN, 15)); // NOI18N
        selectMicroscopyFile.setText("Microscope files");
        selectMicroscopyFile.setBorderPainted(false);
        selectMicroscopyFile.setContentAreaFilled(false);
        selectMicroscopyFile.setFocusPainted(false);
        selectMicroscopyFile.setMaximumSize(new java.awt.Dimension(32767, 32767));
        selectMicroscopyFile.setMinimumSize(new java.awt.Dimension(133, 30));
        selectMicroscopyFile.setOpaque(true);
        selectMicroscopyFile.setPreferredSize(new java.awt.Dimension(208, 30));
        selectMicroscopyFile.setRolloverEnabled(false);
        // Pressed darkens, released and entered highlight, exited returns to idle; the same four
        // handlers are attached to every input and workflow button.
        selectMicroscopyFile.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                darklightButton(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                idlelightButton(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
        });
        selectMicroscopyFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectMicroscopyFileActionPerformed(evt);
            }
        });

        selectVTKFiles.setBackground(new java.awt.Color(180, 208, 144));
        selectVTKFiles.setFont(new java.awt.Font("Ubuntu", java.awt.Font.PLAIN, 15)); // NOI18N
        selectVTKFiles.setText("VTK files");
        selectVTKFiles.setBorderPainted(false);
        selectVTKFiles.setContentAreaFilled(false);
        selectVTKFiles.setFocusPainted(false);
        selectVTKFiles.setMaximumSize(new java.awt.Dimension(32767, 32767));
        selectVTKFiles.setOpaque(true);
        selectVTKFiles.setPreferredSize(new java.awt.Dimension(208, 30));
        selectVTKFiles.setRolloverEnabled(false);
        selectVTKFiles.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                darklightButton(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                idlelightButton(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
        });
        selectVTKFiles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectVTKFilesActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelInputDataLayout = new javax.swing.GroupLayout(panelInputData);
        panelInputData.setLayout(panelInputDataLayout);
        panelInputDataLayout.setHorizontalGroup(
            panelInputDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelInputDataLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelInputData, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(selectMicroscopyFile, javax.swing.GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(selectVTKFiles, javax.swing.GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelInputDataLayout.setVerticalGroup(
            panelInputDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelInputData, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelInputDataLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelInputDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(selectVTKFiles, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(selectMicroscopyFile, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 0, 12);
        panelMain.add(panelInputData, gridBagConstraints);

        // Arrow images sit in rows of their own between the stage panels.
        arrow1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        arrow1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/triangle.png"))); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 12, 6, 12);
        panelMain.add(arrow1, gridBagConstraints);

        panelImageAcquisition.setBackground(new java.awt.Color(229, 239, 217));
        panelImageAcquisition.setMinimumSize(new java.awt.Dimension(576, 100));
        panelImageAcquisition.setPreferredSize(new java.awt.Dimension(600, 94));

        labelImageAcquisition.setText("Image acquisition");
        labelImageAcquisition.setMaximumSize(new java.awt.Dimension(32767, 32767));
        labelImageAcquisition.setPreferredSize(new java.awt.Dimension(136, 54));

        selectNucleusChannel.setBackground(new java.awt.Color(180, 208, 144));
        selectNucleusChannel.setFont(new java.awt.Font("Ubuntu", java.awt.Font.PLAIN, 15)); // NOI18N
        selectNucleusChannel.setText("<html><center>Select nucleus channel</center></html>");
        selectNucleusChannel.setBorderPainted(false);
        selectNucleusChannel.setContentAreaFilled(false);
        selectNucleusChannel.setFocusPainted(false);
        selectNucleusChannel.setMaximumSize(new java.awt.Dimension(32767, 32767));
        selectNucleusChannel.setMinimumSize(new java.awt.Dimension(80, 70));
        selectNucleusChannel.setOpaque(true);
        selectNucleusChannel.setPreferredSize(new java.awt.Dimension(135, 30));
        selectNucleusChannel.setRolloverEnabled(false);
        selectNucleusChannel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                darklightButton(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                idlelightButton(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
        });
        selectNucleusChannel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectNucleusChannelActionPerformed(evt);
            }
        });

        selectMembraneChannel.setBackground(new java.awt.Color(180, 208, 144));
        selectMembraneChannel.setFont(new java.awt.Font("Ubuntu", java.awt.Font.PLAIN, 15)); // NOI18N
        selectMembraneChannel.setText("<html><center>Select membrane channel</center></html>");
        selectMembraneChannel.setBorderPainted(false);
        selectMembraneChannel.setContentAreaFilled(false);
        selectMembraneChannel.setFocusPainted(false);
        selectMembraneChannel.setMaximumSize(new java.awt.Dimension(32767, 32767));
        selectMembraneChannel.setMinimumSize(new java.awt.Dimension(90, 70));
        selectMembraneChannel.setOpaque(true);
        selectMembraneChannel.setPreferredSize(new java.awt.Dimension(135, 30));
        selectMembraneChannel.setRolloverEnabled(false);
        selectMembraneChannel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                darklightButton(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                idlelightButton(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
        });
        selectMembraneChannel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectMembraneChannelActionPerformed(evt);
            }
        });

        selectDestination.setBackground(new java.awt.Color(180, 208, 144));
        selectDestination.setFont(new java.awt.Font("Ubuntu", java.awt.Font.PLAIN, 15)); // NOI18N
        selectDestination.setText("<html><center>Select destination</center></html>");
        selectDestination.setBorderPainted(false);
        selectDestination.setContentAreaFilled(false);
        selectDestination.setFocusPainted(false);
        selectDestination.setMaximumSize(new java.awt.Dimension(32767, 32767));
        selectDestination.setMinimumSize(new java.awt.Dimension(90, 70));
        selectDestination.setOpaque(true);
        selectDestination.setPreferredSize(new java.awt.Dimension(134, 30));
        selectDestination.setRolloverEnabled(false);
        selectDestination.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                darklightButton(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                idlelightButton(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
        });
        selectDestination.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectDestinationActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelImageAcquisitionLayout = new javax.swing.GroupLayout(panelImageAcquisition);
        panelImageAcquisition.setLayout(panelImageAcquisitionLayout);
        panelImageAcquisitionLayout.setHorizontalGroup(
            panelImageAcquisitionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelImageAcquisitionLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelImageAcquisition, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(selectNucleusChannel, javax.swing.GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(selectMembraneChannel, javax.swing.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(selectDestination, javax.swing.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelImageAcquisitionLayout.setVerticalGroup(
            panelImageAcquisitionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelImageAcquisition, javax.swing.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelImageAcquisitionLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelImageAcquisitionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(selectNucleusChannel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(selectMembraneChannel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(selectDestination, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 0, 12);
        panelMain.add(panelImageAcquisition, gridBagConstraints);

        arrow2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        arrow2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/triangle.png"))); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 12, 6, 12);
        panelMain.add(arrow2, gridBagConstraints);

        panelCenterDetection.setBackground(new java.awt.Color(225, 234, 246));
        panelCenterDetection.setMinimumSize(new java.awt.Dimension(576, 214));
        panelCenterDetection.setPreferredSize(new java.awt.Dimension(600, 214));

        labelFiltering.setText("Filtering");
        labelFiltering.setMaximumSize(new java.awt.Dimension(136, 32767));
        labelFiltering.setMinimumSize(new java.awt.Dimension(136, 17));
        labelFiltering.setPreferredSize(new java.awt.Dimension(136, 54));

        GMCF.setBackground(new java.awt.Color(168, 194, 228));
        GMCF.setFont(new java.awt.Font("Ubuntu", java.awt.Font.PLAIN, 15)); // NOI18N
        // Label text is centered HTML built from AlgorithmHelp: long name, then short name in
        // parentheses.
        GMCF.setText("<html><center>" + AlgorithmHelp.getLongName(AlgorithmHelp.GMCF) + " (" + AlgorithmHelp.getShortName(AlgorithmHelp.GMCF) + ")</center></html>");
        GMCF.setBorderPainted(false);
        GMCF.setContentAreaFilled(false);
        GMCF.setFocusPainted(false);
        GMCF.setMaximumSize(new java.awt.Dimension(32767, 32767));
        GMCF.setMinimumSize(new java.awt.Dimension(130, 70));
        GMCF.setOpaque(true);
        GMCF.setPreferredSize(new java.awt.Dimension(208, 30));
        GMCF.setRolloverEnabled(false);
        GMCF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                darklightButton(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                idlelightButton(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
        });
        GMCF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                GMCFActionPerformed(evt);
            }
        });

        labelCenterDetection.setText("Center Detection");
        labelCenterDetection.setMaximumSize(new java.awt.Dimension(136, 32767));
        labelCenterDetection.setMinimumSize(new java.awt.Dimension(136, 17));
        labelCenterDetection.setPreferredSize(new java.awt.Dimension(136, 54));

        FBLS.setBackground(new java.awt.Color(168, 194, 228));
        FBLS.setFont(new java.awt.Font("Ubuntu", java.awt.Font.PLAIN, 15)); // NOI18N
        FBLS.setText("<html><center>" + AlgorithmHelp.getLongName(AlgorithmHelp.FBLS) + " (" + AlgorithmHelp.getShortName(AlgorithmHelp.FBLS) + ")</center></html>");
        FBLS.setBorderPainted(false);
        FBLS.setContentAreaFilled(false);
        FBLS.setFocusPainted(false);
        FBLS.setMaximumSize(new java.awt.Dimension(32767, 32767));
        FBLS.setMinimumSize(new java.awt.Dimension(130, 70));
        FBLS.setOpaque(true);
        FBLS.setPreferredSize(new java.awt.Dimension(208, 30));
        FBLS.setRolloverEnabled(false);
        FBLS.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                darklightButton(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                idlelightButton(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
        });
        FBLS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FBLSActionPerformed(evt);
            }
        });

        DoG.setBackground(new java.awt.Color(168, 194, 228));
        DoG.setFont(new java.awt.Font("Ubuntu", java.awt.Font.PLAIN, 15)); // NOI18N
        DoG.setText("<html><center>" + AlgorithmHelp.getLongName(AlgorithmHelp.DOG) + " (" + AlgorithmHelp.getShortName(AlgorithmHelp.DOG) + ")</center></html>");
        DoG.setBorderPainted(false);
        DoG.setContentAreaFilled(false);
        DoG.setFocusPainted(false);
        DoG.setMaximumSize(new java.awt.Dimension(32767, 32767));
        DoG.setOpaque(true);
        DoG.setPreferredSize(new java.awt.Dimension(208, 30));
        DoG.setRolloverEnabled(false);
        DoG.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                darklightButton(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                idlelightButton(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
        });
        DoG.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DoGActionPerformed(evt);
            }
        });

        arrowCenterDetection1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        arrowCenterDetection1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/arrow.png"))); // NOI18N
        arrowCenterDetection1.setMaximumSize(new java.awt.Dimension(32767, 50));
        arrowCenterDetection1.setPreferredSize(new java.awt.Dimension(208, 50));

        javax.swing.GroupLayout panelCenterDetectionLayout = new javax.swing.GroupLayout(panelCenterDetection);
        panelCenterDetection.setLayout(panelCenterDetectionLayout);
        // The middle column stacks GMCF, an arrow image and FBLS at one width; DoG stands alone in
        // the right column and, in the vertical group, spans the height of that whole stack.
        panelCenterDetectionLayout.setHorizontalGroup(
            panelCenterDetectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelCenterDetectionLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelCenterDetectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(labelCenterDetection, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(labelFiltering, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelCenterDetectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(arrowCenterDetection1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                    .addComponent(FBLS, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(GMCF, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(DoG, javax.swing.GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelCenterDetectionLayout.setVerticalGroup(
            panelCenterDetectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelCenterDetectionLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelCenterDetectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(DoG, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(panelCenterDetectionLayout.createSequentialGroup()
                        .addGroup(panelCenterDetectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(labelFiltering, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                            .addComponent(GMCF, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(0, 0, 0)
                        .addComponent(arrowCenterDetection1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(panelCenterDetectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(labelCenterDetection, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                            .addComponent(FBLS, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 0, 12);
        panelMain.add(panelCenterDetection, gridBagConstraints);

        // Two arrows in row 7, one per column, lead to segmentation and tracking in row 8.
        arrow3a.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        arrow3a.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/triangle.png"))); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 12, 6, 12);
        panelMain.add(arrow3a, gridBagConstraints);

        arrow3b.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        arrow3b.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/triangle.png"))); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 12, 6, 12);
        panelMain.add(arrow3b, gridBagConstraints);

        panelSegmentation.setBackground(new java.awt.Color(225, 234, 246));
        panelSegmentation.setMinimumSize(new java.awt.Dimension(282, 100));
        panelSegmentation.setPreferredSize(new java.awt.Dimension(282, 100));

        labelSegmentation.setText("Segmentation");
        labelSegmentation.setMaximumSize(new java.awt.Dimension(32767, 32767));
        labelSegmentation.setMinimumSize(new java.awt.Dimension(136, 17));
        labelSegmentation.setPreferredSize(new java.awt.Dimension(136, 54));

        subsurf.setBackground(new java.awt.Color(168, 194, 228));
        subsurf.setFont(new java.awt.Font("Ubuntu", java.awt.Font.PLAIN, 15)); // NOI18N
        // The label uses the SUBSURF id, while the handler runs SUBSURF_NUCLEI or
        // SUBSURF_MEMBRANES.
        subsurf.setText("<html><center>" + AlgorithmHelp.getLongName(AlgorithmHelp.SUBSURF) + " (" + AlgorithmHelp.getShortName(AlgorithmHelp.SUBSURF) + ")</center></html>");
        subsurf.setBorderPainted(false);
        subsurf.setContentAreaFilled(false);
        subsurf.setFocusPainted(false);
        subsurf.setMaximumSize(new java.awt.Dimension(32767, 32767));
        subsurf.setMinimumSize(new java.awt.Dimension(85, 70));
        subsurf.setOpaque(true);
        subsurf.setPreferredSize(new java.awt.Dimension(110, 30));
        subsurf.setRolloverEnabled(false);
        subsurf.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                darklightButton(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                idlelightButton(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
        });
        subsurf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subsurfActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelSegmentationLayout = new javax.swing.GroupLayout(panelSegmentation);
        panelSegmentation.setLayout(panelSegmentationLayout);
        panelSegmentationLayout.setHorizontalGroup(
            panelSegmentationLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelSegmentationLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelSegmentation, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(subsurf, javax.swing.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelSegmentationLayout.setVerticalGroup(
            panelSegmentationLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelSegmentationLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelSegmentationLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelSegmentation, javax.swing.GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE)
                    .addComponent(subsurf, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 0, 12);
        panelMain.add(panelSegmentation, gridBagConstraints);

        panelTracking.setBackground(new java.awt.Color(225, 234, 246));
        panelTracking.setMinimumSize(new java.awt.Dimension(282, 100));
        panelTracking.setPreferredSize(new java.awt.Dimension(282, 100));

        labelTracking.setText("Tracking");
        labelTracking.setMaximumSize(new java.awt.Dimension(32767, 32767));
        labelTracking.setMinimumSize(new java.awt.Dimension(136, 17));
        labelTracking.setPreferredSize(new java.awt.Dimension(136, 54));

        simann.setBackground(new java.awt.Color(168, 194, 228));
        simann.setFont(new java.awt.Font("Ubuntu", java.awt.Font.PLAIN, 15)); // NOI18N
        simann.setText("<html><center>" + AlgorithmHelp.getLongName(AlgorithmHelp.SIMANN) + " (" + AlgorithmHelp.getShortName(AlgorithmHelp.SIMANN) + ")</center></html>");
        simann.setToolTipText("");
        simann.setBorderPainted(false);
        simann.setContentAreaFilled(false);
        simann.setFocusPainted(false);
        simann.setMaximumSize(new java.awt.Dimension(32767, 32767));
        simann.setMinimumSize(new java.awt.Dimension(90, 70));
        simann.setOpaque(true);
        simann.setPreferredSize(new java.awt.Dimension(110, 30));
        simann.setRolloverEnabled(false);
        simann.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                darklightButton(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                idlelightButton(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
        });
        simann.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                simannActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelTrackingLayout = new javax.swing.GroupLayout(panelTracking);
        panelTracking.setLayout(panelTrackingLayout);
        panelTrackingLayout.setHorizontalGroup(
            panelTrackingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelTrackingLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelTracking, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(simann, javax.swing.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelTrackingLayout.setVerticalGroup(
            panelTrackingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelTracking, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelTrackingLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(simann, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 0, 12);
        panelMain.add(panelTracking, gridBagConstraints);

        // MOVIT panel in row 9, the only panel with a 12-pixel inset at the bottom as well.
        panelMovit.setBackground(new java.awt.Color(250, 235, 179));
        panelMovit.setMinimumSize(new java.awt.Dimension(576, 50));
        panelMovit.setPreferredSize(new java.awt.Dimension(600, 54));

        movit.setBackground(new java.awt.Color(239, 191, 45));
        movit.setFont(new java.awt.Font("Ubuntu", java.awt.Font.PLAIN, 15)); // NOI18N
        // Plain text, unlike the HTML labels of the processing buttons.
        movit.setText(AlgorithmHelp.getLongName(AlgorithmHelp.MOVIT));
        movit.setBorderPainted(false);
        movit.setContentAreaFilled(false);
        movit.setFocusPainted(false);
        movit.setMaximumSize(new java.awt.Dimension(32767, 32767));
        movit.setMinimumSize(new java.awt.Dimension(125, 30));
        movit.setOpaque(true);
        movit.setPreferredSize(new java.awt.Dimension(157, 30));
        movit.setRolloverEnabled(false);
        movit.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                darklightButton(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                idlelightButton(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightButton(evt);
            }
        });
        movit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                movitActionPerformed(evt);
            }
        });

        labelMovit.setText("Validation, Exploration, Correction, Annotation & Analysis");
        labelMovit.setMaximumSize(new java.awt.Dimension(32767, 32767));

        javax.swing.GroupLayout panelMovitLayout = new javax.swing.GroupLayout(panelMovit);
        panelMovit.setLayout(panelMovitLayout);
        panelMovitLayout.setHorizontalGroup(
            panelMovitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelMovitLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelMovit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(movit, javax.swing.GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelMovitLayout.setVerticalGroup(
            panelMovitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelMovitLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(movit, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(labelMovit, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 12, 12);
        panelMain.add(panelMovit, gridBagConstraints);

        // panelMain sits inside a scroll pane, so a window smaller than panelMain's minimum size
        // shows scroll bars instead of squeezing the panels.
        scrollPane.setViewportView(panelMain);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hover and release color. A disabled button gets the disabled pair and returns early, so a
     * greyed button does not react to the mouse. For enabled buttons the group is found by equals
     * against the button fields, which for JButton compares identity; a button in none of the
     * lists keeps its background but gets textColor.
     */
    private void highlightButton(JButton source) {
        if (!source.isEnabled()) {
            source.setBackground(disabledColor.idlelight());
            source.setForeground(disabledColor.darklight());
            return;
        }

        source.setForeground(textColor);
        if (source.equals(selectMicroscopyFile) || source.equals(selectVTKFiles) || source.equals(selectNucleusChannel) || source.equals(selectMembraneChannel) || source.equals(selectDestination)) {
            source.setBackground(acquisitionColor.highlight());
        } else if (source.equals(GMCF) || source.equals(FBLS) || source.equals(DoG) || source.equals(subsurf) || source.equals(simann)) {
            source.setBackground(processingColor.highlight());
        } else if (source.equals(movit)) {
            source.setBackground(analyzingColor.highlight());
        }
    }

    /**
     * Resting color, used on mouse exit and by checkPaths at start; same disabled and group rules
     * as highlightButton.
     */
    private void idlelightButton(JButton source) {
        if (!source.isEnabled()) {
            source.setBackground(disabledColor.idlelight());
            source.setForeground(disabledColor.darklight());
            return;
        }

        source.setForeground(textColor);
        if (source.equals(selectMicroscopyFile) || source.equals(selectVTKFiles) || source.equals(selectNucleusChannel) || source.equals(selectMembraneChannel) || source.equals(selectDestination)) {
            source.setBackground(acquisitionColor.idlelight());
        } else if (source.equals(GMCF) || source.equals(FBLS) || source.equals(DoG) || source.equals(subsurf) || source.equals(simann)) {
            source.setBackground(processingColor.idlelight());
        } else if (source.equals(movit)) {
            source.setBackground(analyzingColor.idlelight());
        }
    }

    /**
     * Pressed color; same disabled and group rules as highlightButton.
     */
    private void darklightButton(JButton source) {
        if (!source.isEnabled()) {
            source.setBackground(disabledColor.idlelight());
            source.setForeground(disabledColor.darklight());
            return;
        }

        source.setForeground(textColor);
        if (source.equals(selectMicroscopyFile) || source.equals(selectVTKFiles) || source.equals(selectNucleusChannel) || source.equals(selectMembraneChannel) || source.equals(selectDestination)) {
            source.setBackground(acquisitionColor.darklight());
        } else if (source.equals(GMCF) || source.equals(FBLS) || source.equals(DoG) || source.equals(subsurf) || source.equals(simann)) {
            source.setBackground(processingColor.darklight());
        } else if (source.equals(movit)) {
            source.setBackground(analyzingColor.darklight());
        }
    }

    /**
     * The cast holds because these adapters are attached only to JButtons in initComponents.
     */
    private void highlightButton(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_highlightButton
        highlightButton((JButton) evt.getSource());
    }//GEN-LAST:event_highlightButton

    private void idlelightButton(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_idlelightButton
        idlelightButton((JButton) evt.getSource());
    }//GEN-LAST:event_idlelightButton

    private void darklightButton(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_darklightButton
        darklightButton((JButton) evt.getSource());
    }//GEN-LAST:event_darklightButton

    /**
     * Converts a microscope file into VTK with the imported Application, then takes the output
     * directory as vtkFolder. Steps: confirm, choose the input file, choose a destination
     * directory, run the conversion on a worker thread behind a modal Waiting dialog, then read
     * the exit status. Status 0 labels both input buttons and detects channels; any other status
     * resets both labels, and most statuses also show a message.
     */
    private void selectMicroscopyFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectMicroscopyFileActionPerformed
        int res = JOptionPane.showConfirmDialog(this, "Microscope files must be converted to VTK files in order to proceed. Do you want to continue?", "Convertion to VTK", JOptionPane.YES_NO_OPTION);
        // Only an explicit No stops here; closing the confirm dialog continues to the file
        // chooser.
        if (res == JOptionPane.NO_OPTION) {
            return;
        }

        JFileChooser jfc = new JFileChooser();
        res = jfc.showOpenDialog(this);
        if (res != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File inputfile = jfc.getSelectedFile();
        // Readability is checked before the second chooser, so an unreadable file ends the flow
        // without asking for a destination.
        if (!inputfile.canRead()) {
            JOptionPane.showMessageDialog(this, "Unable to read the input file", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        JOptionPane.showMessageDialog(this, "Please select a destination directory to store the VTK files", "Convertion to VTK", JOptionPane.INFORMATION_MESSAGE);
        // The destination chooser opens in the input file's folder.
        jfc = new JFileChooser(inputfile.getParentFile());
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        res = jfc.showOpenDialog(this);
        if (res != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File destination = jfc.getSelectedFile();
        // Both read and write access are required, because the converter writes the VTK files here
        // and later steps read them back.
        if (!destination.canRead() || !destination.canWrite()) {
            JOptionPane.showMessageDialog(this, "Unable to read/write in the destination directory", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Converter options: -d with the destination directory and -f with the input file.
        Parameters convertionParams = new Parameters(new String[]{
            "-d", destination.getAbsolutePath(),
            "-f", inputfile.getAbsolutePath()
        });
        convertionApplication = new Application(convertionParams);
        // A new Waiting dialog replaces the previous one in waitingDialog; this one is closed by
        // the worker's queued dispose below.
        waitingDialog = new Waiting(this, true);
        waitingDialog.setLocationRelativeTo(this);
        waitingDialog.setIndeterminate(true);
        waitingDialog.setMessage("Convertion in progress, please wait...");
        // The conversion runs off the event thread so the modal dialog can be shown. When run
        // returns or throws, the worker queues the dispose on the event thread, where it runs only
        // once setVisible below is showing the dialog, and then unblocks it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    System.out.println("Working");
                    // An exception from the conversion is dropped here; the outcome is read
                    // afterwards through getExitStatus, and the finally block still closes the
                    // dialog.
                    convertionApplication.run(true);
                } catch (Exception ex) {
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            waitingDialog.dispose();
                        }
                    });
                }
            }
        }).start();
        // Blocks on the event thread until the worker's queued dispose closes the dialog; only
        // then is the exit status read.
        waitingDialog.setVisible(true, false);

        int ret = convertionApplication.getExitStatus();

        // Status 0 is the only success path: vtkFolder switches to the new directory, and
        // detectChannels clears any earlier channel choice.
        if (ret == 0) {
            selectMicroscopyFile.setText(inputfile.getName());
            selectVTKFiles.setText(destination.getAbsolutePath());
            vtkFolder = destination;
            detectChannels();
        } else {
            reset(selectMicroscopyFile);
            reset(selectVTKFiles);
        }
        // Status 99 shares the 0 branch and shows no message, yet the labels were already reset
        // above because 99 is not 0. Statuses 3 and 4 and any unlisted value reach the default
        // message.
        switch (ret) {
            case 0: // all ok
            case 99:
                break;
            case 1:
                JOptionPane.showMessageDialog(this, "The source file is not correctly define and cannot be read", "Error", JOptionPane.ERROR_MESSAGE);
                break;
            case 2:
                JOptionPane.showMessageDialog(this, "Unable to detect z-step size. Please use the standalone version of \"Loci to VTK\" in order to manually set spatial resolution", "Error", JOptionPane.ERROR_MESSAGE);
                break;
            case 5:
                JOptionPane.showMessageDialog(this, "The source file does not exist or is not readable", "Error", JOptionPane.ERROR_MESSAGE);
                break;
            case 6:
                JOptionPane.showMessageDialog(this, "The destination directory does not exist or is not readable/writable", "Error", JOptionPane.ERROR_MESSAGE);
                break;
            case 7:
                JOptionPane.showMessageDialog(this, "Experiment name is not valid. Experiment name must start with 6 digits indicating the experiment date (yymmdd), "
                        + "follow by one lower-case letter and an optional upper-case letter to specify the microscope in use", "Error", JOptionPane.ERROR_MESSAGE);
                break;
            case 8:
                JOptionPane.showMessageDialog(this, "Experiment name is valid, but the date defined by the first six digits does not exist (e.g. 130230: february, 30th 2013)", "Error", JOptionPane.ERROR_MESSAGE);
                break;
            case 9:
                JOptionPane.showMessageDialog(this, "The lateral resolution (x and y resolution) cannot be detected. Please use the standalone version of \"Loci to VTK\" in order to manually set spatial resolution", "Error", JOptionPane.ERROR_MESSAGE);
                break;
            default:
                JOptionPane.showMessageDialog(this, "An unknown error occured. Please check file permissions and try again later. If the problem still occur, use the standalone version of \"Loci to VTK\"", "Error", JOptionPane.ERROR_MESSAGE);
                break;
        }
    }//GEN-LAST:event_selectMicroscopyFileActionPerformed

    /**
     * Accepts an existing directory of VTK files as input. The microscope label is reset because
     * this folder does not come from a conversion, and detectChannels clears both channel choices;
     * destinationFolder stays as it is.
     */
    private void selectVTKFilesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectVTKFilesActionPerformed
        JOptionPane.showMessageDialog(this, "Please select a directory containing all the VTK files", "", JOptionPane.INFORMATION_MESSAGE);
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int res = jfc.showOpenDialog(this);
        if (res != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File vtkSource = jfc.getSelectedFile();
        // Only read access is checked; the workflow copies from this folder into
        // destinationFolder.
        if (!vtkSource.canRead()) {
            JOptionPane.showMessageDialog(this, "Unable to read the source directory", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        selectVTKFiles.setText(vtkSource.getAbsolutePath());
        reset(selectMicroscopyFile);
        vtkFolder = vtkSource;
        detectChannels();
    }//GEN-LAST:event_selectVTKFilesActionPerformed

    /**
     * Lets the user pick the nucleus channel among the detected channels. The two guards separate
     * a missing folder from a folder with no first-timestep channel files.
     */
    private void selectNucleusChannelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectNucleusChannelActionPerformed
        // channel selection
        if (vtkFolder == null) {
            JOptionPane.showMessageDialog(this, "Please choose a folder containing VTK files first", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Empty means no file of vtkFolder matched the first-timestep pattern in detectChannels.
        if (channels.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No channel were found in the VTK folder or timesteps do not start à t0.\n"
                    + "Please check VTK filenames or select a different folder.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        GenericDialog gd = new GenericDialog(this, true);
        // The channels go in as objects, so the choice comes back as the Channel instance itself,
        // and getChannel gives the id to keep.
        gd.addChoices("Select nucleus channel:", null, channels.toArray(), null);
        gd.showDialog();

        if (gd.wasCanceled()) {
            return;
        }

        // This id is later stored as the "channel" parameter and matched in raw file names as
        // ".*_<id>.*".
        nucleusChannel = ((Channel) gd.getNextChoice()).getChannel();
        selectNucleusChannel.setText("<html><center>Selected nucleus channel: <b>" + nucleusChannel + "</b></center></html>");
    }//GEN-LAST:event_selectNucleusChannelActionPerformed

    /**
     * Same flow as the nucleus selection, for the optional membrane channel; once set, subsurf
     * asks which of the two to segment, and lineage copies also receive a membrane raw-data path.
     */
    private void selectMembraneChannelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectMembraneChannelActionPerformed
        if (vtkFolder == null) {
            JOptionPane.showMessageDialog(this, "Please choose a folder containing VTK files first", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (channels.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No channel were found in the VTK folder or timesteps do not start à t0.\n"
                    + "Please check VTK filenames or select a different folder.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        GenericDialog gd = new GenericDialog(this, true);
        gd.addChoices("Select membrane channel:", null, channels.toArray(), null);
        gd.showDialog();

        if (gd.wasCanceled()) {
            return;
        }

        membraneChannel = ((Channel) gd.getNextChoice()).getChannel();
        selectMembraneChannel.setText("<html><center>Selected membrane channel: <b>" + membraneChannel + "</b></center></html>");
    }//GEN-LAST:event_selectMembraneChannelActionPerformed

    /**
     * Sets the output root. Algorithm folders, the raw-data copy and logs are created under it
     * later; nothing is created here.
     */
    private void selectDestinationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectDestinationActionPerformed
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int res = jfc.showOpenDialog(this);
        if (res != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File destination = jfc.getSelectedFile();
        // Write access is required because every run creates folders and log files under this
        // directory.
        if (!destination.canRead() || !destination.canWrite()) {
            JOptionPane.showMessageDialog(this, "Unable to read/write the destination directory", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        selectDestination.setText(destination.getAbsolutePath());
        destinationFolder = destination;
    }//GEN-LAST:event_selectDestinationActionPerformed

    /**
     * Runs GMCF on the raw-data copy, following the pattern the workflow buttons share:
     * checkReady, load stored parameters, show them with a default run name, read values back in
     * the order they were added, store them, replace the run folder, make sure raw data is copied,
     * call run() and map the exit value to a message.
     */
    private void GMCFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_GMCFActionPerformed
        if (!checkReady()) {
            return;
        }

        // Parameters come from the file AlgorithmHelp names for GMCF; the second argument of each
        // getNumber call is the ParametersHelp default shown with it.
        AlgorithmParameters params = new AlgorithmParameters(AlgorithmHelp.getParameterPath(AlgorithmHelp.GMCF));
        GenericDialog gd = new GenericDialog(this, true);
        // The last numeric argument of each addNumber call equals the third argument of the
        // matching setNumber below: 0, 1, 4, 4 and 4 for iter, K, tau, sigma and epsilon.
        gd.addNumber("Iterations:", params.getNumber("iter", ParametersHelp.DEFAULT_GMCF_ITER), 1, Double.MAX_VALUE, 1, 0,
                ParametersHelp.GMCF_ITER);
        gd.addNumber("K:", params.getNumber("K", ParametersHelp.DEFAULT_GMCF_K), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.GMCF_K);
        gd.addNumber("τ:", params.getNumber("tau", ParametersHelp.DEFAULT_GMCF_TAU), 0, Double.MAX_VALUE, 0.0001, 4,
                ParametersHelp.GMCF_TAU);
        gd.addNumber("σ:", params.getNumber("sigma", ParametersHelp.DEFAULT_GMCF_SIGMA), 0, Double.MAX_VALUE, 0.0001, 4,
                ParametersHelp.GMCF_SIGMA);
        gd.addNumber("ε:", params.getNumber("epsilon", ParametersHelp.DEFAULT_GMCF_EPSILON), 0, Double.MAX_VALUE, 0.0001, 4,
                ParametersHelp.GMCF_EPSILON);
        // The proposed name comes from getNewDestinationFolderFor; the user may edit it, and
        // actionPerformed checks it when Run is pressed.
        gd.addString("Run name:", getNewDestinationFolderFor(AlgorithmHelp.GMCF).getName(),
                ParametersHelp.RUN_NAME);
        if (ParametersHelp.GMCF_ARTICLE != null) {
            gd.addSmallMessage("<html>Interested reader can find detailed discussion about<br/>the meaning and choice of parameters in:<br/><html>Smith et al., Medical Image Analysis (2010), 14(4):510-526</html></html>");
        }
        // With this frame as the dialog's action listener, actionPerformed can reject an empty
        // name or a declined overwrite by interrupting the Run action.
        gd.addActionListener(this);
        gd.setTitle(AlgorithmHelp.getLongName(AlgorithmHelp.GMCF) + " Settings...");
        gd.showDialog("Cancel", "Run");

        if (gd.wasCanceled()) {
            return;
        }

        // getNextNumber reads the fields in the order they were added, so these five lines must
        // keep the addNumber order.
        params.setNumber("iter", gd.getNextNumber(), 0);
        params.setNumber("K", gd.getNextNumber(), 1);
        params.setNumber("tau", gd.getNextNumber(), 4);
        params.setNumber("sigma", gd.getNextNumber(), 4);
        params.setNumber("epsilon", gd.getNextNumber(), 4);

        // If storing fails, the handler returns before any folder is touched.
        if (!params.store()) {
            return;
        }

        File algopath = new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.GMCF));
        // formatRunName is applied again, matching the name actionPerformed checked. Example:
        // "test run" becomes destinationFolder/<GMCF short name>/test_run.
        File runpath = new File(algopath, formatRunName(gd.getNextString()));

        // An existing folder of this name is deleted with its contents; if it held anything,
        // actionPerformed asked the user first. The folder is then recreated empty.
        if (runpath.exists()) {
            recursiveDelete(runpath);
        }

        runpath.mkdirs();

        // prepareRawData runs after the run folder is made; if it fails, the empty run folder
        // remains, and getRuns ignores it because it is empty.
        if (!prepareRawData()) {
            return;
        }

        // Arguments: the raw-data copy, the run folder, and "1".
        int ret = run(AlgorithmHelp.GMCF, params, new String[]{
            new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)).getAbsolutePath(),
            runpath.getAbsolutePath(),
            "1"
        });

        // Exit values 1 to 4 each have their own message and larger values a generic one; 0 and -1
        // show nothing.
        if (ret == 1) {
            JOptionPane.showMessageDialog(this, "Input path is not a directory", "Error", JOptionPane.ERROR_MESSAGE);
        } else if (ret == 2) {
            JOptionPane.showMessageDialog(this, "No output directory defined", "Error", JOptionPane.ERROR_MESSAGE);
        } else if (ret == 3) {
            JOptionPane.showMessageDialog(this, "This machine does not have enough memory to run " + AlgorithmHelp.getShortName(AlgorithmHelp.GMCF) + " algorithm. See log for more details.", "Error", JOptionPane.ERROR_MESSAGE);
        } else if (ret == 4) {
            JOptionPane.showMessageDialog(this, "No output was found due to an unknown internal error. See log for more details.", "Error", JOptionPane.ERROR_MESSAGE);
        } else if (ret > 4) {
            JOptionPane.showMessageDialog(this, "An unknown error occured (" + ret + "). See log for more details.", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_GMCFActionPerformed

    /**
     * Same flow as GMCF, with the nucleus channel added to the parameters. After a successful run,
     * the run is copied as a lineage with COPY_LINEAGE, and the lineage's raw-data paths are set.
     */
    private void DoGActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DoGActionPerformed

        if (!checkReady()) {
            return;
        }

        // DoG reads the raw-data copy directly, so it needs no earlier run, only checkReady and
        // the stored DOG parameters.
        AlgorithmParameters params = new AlgorithmParameters(AlgorithmHelp.getParameterPath(AlgorithmHelp.DOG));
        GenericDialog gd = new GenericDialog(this, true);

        gd.addNumber("stdSmall:", params.getNumber("stdSmall", ParametersHelp.DEFAULT_DOG_STDSMALL), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.DOG_STDSMALL);
        gd.addNumber("stdBig:", params.getNumber("stdBig", ParametersHelp.DEFAULT_DOG_STDBIG), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.DOG_STDBIG);
        gd.addNumber("threshold:", params.getNumber("threshold", ParametersHelp.DEFAULT_DOG_THRESHOLD), 0.001, Double.MAX_VALUE, 0.001, 3,
                ParametersHelp.DOG_THRESHOLD);
        gd.addString("Run name:", getNewDestinationFolderFor(AlgorithmHelp.DOG).getName(),
                ParametersHelp.RUN_NAME);
        if (ParametersHelp.DOG_ARTICLE != null) {
            gd.addSmallMessage("<html>Interested reader can find detailed discussion about<br/>the meaning and choice of parameters in:" + ParametersHelp.DOG_ARTICLE_REF + "</html>");
        }
        gd.addActionListener(this);
        gd.setTitle(AlgorithmHelp.getLongName(AlgorithmHelp.DOG) + " Settings...");
        gd.showDialog("Cancel", "Run");

        if (gd.wasCanceled()) {
            return;
        }

        params.setNumber("stdSmall", gd.getNextNumber(), 1);
        params.setNumber("stdBig", gd.getNextNumber(), 1);
        params.setNumber("threshold", gd.getNextNumber(), 3);
        // The nucleus channel id is stored with the three numbers in the DOG parameter file.
        params.setString("channel", nucleusChannel);

        if (!params.store()) {
            return;
        }

        File algopath = new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.DOG));
        File runpath = new File(algopath, formatRunName(gd.getNextString()));

        if (runpath.exists()) {
            recursiveDelete(runpath);
        }

        runpath.mkdirs();

        if (!prepareRawData()) {
            return;
        }

        // Arguments: the raw-data copy and the run folder.
        int ret = run(AlgorithmHelp.DOG, params, new String[]{
            new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)).getAbsolutePath(),
            runpath.getAbsolutePath()
        });

        // -1 gives neither a message nor a lineage; only exit 0 goes on to the copy.
        if (ret > 0) {
            JOptionPane.showMessageDialog(this, "An error occured (" + ret + ")", "Error", JOptionPane.ERROR_MESSAGE);
        } else if (ret == 0) {

            // The lineage name is the run folder name, a time stamp and "_notracking", e.g.
            // "<run>_<yyyy-MM-dd_HH.mm.ss>_notracking"; the same string goes to COPY_LINEAGE and
            // then to RawPathFile.load, so both must see it unchanged.
            String lineageName = runpath.getName() + "_" + new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date()) + "_notracking";
            // A second launch, with its own Waiting dialog and log, copies the run folder,
            // together with the raw-data folder path, under the lineage name.
            int copyret = run(AlgorithmHelp.COPY_LINEAGE, null, new String[]{
                runpath.getAbsolutePath(),
                new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)).getAbsolutePath(),
                lineageName
            });

            if (copyret > 0) {
                JOptionPane.showMessageDialog(this, "An error occured. You may not be able to see the data in MovIT (" + copyret + ").", "Error", JOptionPane.ERROR_MESSAGE);
            } else if (copyret == 0) {
                RawPathFile rawPaths = new RawPathFile();
                // Raw-data paths are updated only when the lineage's path file loads; a failed
                // load skips both updates without a message.
                if (rawPaths.load(lineageName)) {
                    // The first raw file whose name contains "_<nucleus channel>" becomes the
                    // nucleus raw-data path; firstFile takes the first entry in File.listFiles
                    // order, which is not sorted.
                    File firstNucleus = firstFile(new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)), ".*_" + nucleusChannel + ".*");
                    if (firstNucleus != null) {
                        rawPaths.updateNucleusRawdata(firstNucleus);
                    }
                    // A membrane raw-data path is set only when a membrane channel was chosen.
                    if (membraneChannel != null) {
                        File firstMembrane = firstFile(new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)), ".*_" + membraneChannel + ".*");
                        if (firstMembrane != null) {
                            rawPaths.updateMembraneRawdata(firstMembrane);
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_DoGActionPerformed

    /**
     * Runs FBLS on a chosen GMCF run. The GMCF run folder is the only input argument; the raw-data
     * folder appears only in the lineage copy that follows a successful run. Without any non-empty
     * GMCF run the handler stops with a message before showing settings.
     */
    private void FBLSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FBLSActionPerformed
        if (!checkReady()) {
            return;
        }

        AlgorithmParameters params = new AlgorithmParameters(AlgorithmHelp.getParameterPath(AlgorithmHelp.FBLS));

        // Names come without a prefix (getRuns(GMCF)), so the chosen entry is resolved directly under
        // the GMCF folder.
        String[] gmcfruns = getRuns(AlgorithmHelp.GMCF);
        if (gmcfruns.length == 0) {
            JOptionPane.showMessageDialog(this, "<html>Unable to find <i>" + AlgorithmHelp.getLongName(AlgorithmHelp.GMCF) + "</i> output.<br/>"
                    + "Please, run " + AlgorithmHelp.getShortName(AlgorithmHelp.GMCF) + " to enable the <i>" + AlgorithmHelp.getLongName(AlgorithmHelp.FBLS) + "</i> algorithm.</html>", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        GenericDialog gd = new GenericDialog(this, true);
        // The GMCF run is the dialog's first and only choice, read back with getNextChoice after
        // the numbers are stored.
        gd.addChoices("GMCF output:", null, gmcfruns, null);
        gd.addNumber("Iterations:", params.getNumber("iter", ParametersHelp.DEFAULT_FBLS_ITER), 1, Double.MAX_VALUE, 1, 0,
                ParametersHelp.FBLS_ITER);
        gd.addNumber("F:", params.getNumber("F", ParametersHelp.DEFAULT_FBLS_F), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.FBLS_F);
        gd.addNumber("D:", params.getNumber("D", ParametersHelp.DEFAULT_FBLS_D), 0, Double.MAX_VALUE, 0.00001, 5,
                ParametersHelp.FBLS_D);
        gd.addNumber("εD:", params.getNumber("epsilonD", ParametersHelp.DEFAULT_FBLS_EPSILOND), 0, Double.MAX_VALUE, 0.000001, 6,
                ParametersHelp.FBLS_EPSILOND);
        gd.addNumber("εF:", params.getNumber("epsilonF", ParametersHelp.DEFAULT_FBLS_EPSILONF), 0, Double.MAX_VALUE, 0.000001, 6,
                ParametersHelp.FBLS_EPSILONF);
        // "treshold" is the key as it is stored; getNumber and setNumber must use the same
        // spelling to find the value again.
        gd.addNumber("Threshold:", params.getNumber("treshold", ParametersHelp.DEFAULT_FBLS_THRESHOLD), 0, Double.MAX_VALUE, 0.01, 2,
                ParametersHelp.FBLS_THRESHOLD);
        gd.addNumber("τ:", params.getNumber("tau", ParametersHelp.DEFAULT_FBLS_TAU), 0, Double.MAX_VALUE, 0.0001, 4,
                ParametersHelp.FBLS_TAU);
        gd.addString("Run name:", getNewDestinationFolderFor(AlgorithmHelp.FBLS).getName(),
                ParametersHelp.RUN_NAME);
        if (ParametersHelp.FBLS_ARTICLE != null) {
            gd.addSmallMessage("<html>Interested reader can find detailed discussion about<br/>the meaning and choice of parameters in:<br/><html>Jones et al., Kybernetika (2007), 43(6):817-829</html></html>");
        }
        gd.addActionListener(this);
        gd.setTitle(AlgorithmHelp.getLongName(AlgorithmHelp.FBLS) + " Settings...");
        gd.showDialog("Cancel", "Run");

        if (gd.wasCanceled()) {
            return;
        }

        params.setNumber("iter", gd.getNextNumber(), 0);
        params.setNumber("F", gd.getNextNumber(), 1);
        params.setNumber("D", gd.getNextNumber(), 5);
        params.setNumber("epsilonD", gd.getNextNumber(), 6);
        params.setNumber("epsilonF", gd.getNextNumber(), 6);
        params.setNumber("treshold", gd.getNextNumber(), 2);
        params.setNumber("tau", gd.getNextNumber(), 4);
        params.setString("channel", nucleusChannel);

        if (!params.store()) {
            return;
        }

        File inputalgo = new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.GMCF));
        // getNextChoice returns the chosen String, since the choices were given as a String array.
        File inputrun = new File(inputalgo, (String) gd.getNextChoice());

        File algopath = new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.FBLS));
        File runpath = new File(algopath, formatRunName(gd.getNextString()));

        if (runpath.exists()) {
            recursiveDelete(runpath);
        }

        runpath.mkdirs();

        // Arguments: the GMCF run folder as input and the new run folder.
        int ret = run(AlgorithmHelp.FBLS, params, new String[]{
            inputrun.getAbsolutePath(),
            runpath.getAbsolutePath()
        });

        if (ret > 0) {
            JOptionPane.showMessageDialog(this, "An error occured (" + ret + ")", "Error", JOptionPane.ERROR_MESSAGE);
        } else if (ret == 0) {

            // Same lineage and raw-path steps as in DoG, with the same "_notracking" suffix.
            String lineageName = runpath.getName() + "_" + new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date()) + "_notracking";
            int copyret = run(AlgorithmHelp.COPY_LINEAGE, null, new String[]{
                runpath.getAbsolutePath(),
                new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)).getAbsolutePath(),
                lineageName
            });

            if (copyret > 0) {
                JOptionPane.showMessageDialog(this, "An error occured. You may not be able to see the data in MovIT (" + copyret + ").", "Error", JOptionPane.ERROR_MESSAGE);
            } else if (copyret == 0) {
                RawPathFile rawPaths = new RawPathFile();
                if (rawPaths.load(lineageName)) {
                    File firstNucleus = firstFile(new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)), ".*_" + nucleusChannel + ".*");
                    if (firstNucleus != null) {
                        rawPaths.updateNucleusRawdata(firstNucleus);
                    }
                    if (membraneChannel != null) {
                        File firstMembrane = firstFile(new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)), ".*_" + membraneChannel + ".*");
                        if (firstMembrane != null) {
                            rawPaths.updateMembraneRawdata(firstMembrane);
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_FBLSActionPerformed

    /**
     * Segments from a center-detection or tracking run. SUBSURF_NUCLEI handles nuclei and is the
     * default; SUBSURF_MEMBRANES handles membranes.
     */
    private void subsurfActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_subsurfActionPerformed
        if (!checkReady()) {
            return;
        }

        // Nuclei by default; changed only when a membrane channel exists and the user picks
        // Membranes.
        int algoid = AlgorithmHelp.SUBSURF_NUCLEI;
        AlgorithmParameters params;
        // The nuclei/membranes question is asked only when a membrane channel is selected. Without
        // one, SUBSURF_NUCLEI is used with no prompt.
        if (membraneChannel == null) {
            params = new AlgorithmParameters(AlgorithmHelp.getParameterPath(algoid));
        } else {
            GenericDialog algotype = new GenericDialog(this, true);
            algotype.addChoices("Segmentation of:", null, new String[]{"Nuclei", "Membranes"}, null);
            algotype.setLocationRelativeTo(null);
            algotype.setTitle("Select a segmentation algorithm");
            algotype.showDialog();

            if (algotype.wasCanceled()) {
                return;
            }

            // Parameters are loaded after the choice, because the two ids keep separate
            // parameter files.
            if (algotype.getNextChoice().toString().equals("Membranes")) {
                algoid = AlgorithmHelp.SUBSURF_MEMBRANES;
            }
            params = new AlgorithmParameters(AlgorithmHelp.getParameterPath(algoid));
        }

        // Entries look like "<short name>: <run>" for DOG, FBLS and SIMANN, and are split below into
        // folder and run name.
        String[] runs = getRuns(new int[]{AlgorithmHelp.DOG, AlgorithmHelp.FBLS, AlgorithmHelp.SIMANN});
        if (runs.length == 0) {
            JOptionPane.showMessageDialog(this, "<html>Unable to find <i>" + AlgorithmHelp.getLongName(AlgorithmHelp.DOG) + "</i> output, <i>" + AlgorithmHelp.getLongName(AlgorithmHelp.FBLS) + "</i> output<br/>or <i>" + AlgorithmHelp.getLongName(AlgorithmHelp.SIMANN) + "</i> output."
                    + "Please, run one of the center detection algorithms<br/>or the tracking algorithm to enable the <i>" + AlgorithmHelp.getLongName(algoid) + "</i> algorithm.</html>", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        JOptionPane.showMessageDialog(this, ParametersHelp.SUBSURF_WARNING_CENTERS, "Tips", JOptionPane.INFORMATION_MESSAGE);

        GenericDialog gd = new GenericDialog(this, true, 8, true);
        gd.addChoices("Centers:",
                null,
                runs,
                ParametersHelp.SUBSURF_CENTERS
        );
        // A stored embryoType of 1 preselects "Big cells", any other number "Small packed cells";
        // with no stored value the default 1 applies. The choice is stored back below as "1" or
        // "2".
        gd.addChoices("Embryo type:",
                (params.getNumber("embryoType", 1) == 1 ? "Big cells" : "Small packed cells"),
                new String[]{"Small packed cells", "Big cells"},
                ParametersHelp.SUBSURF_EMBRYOTYPE);

        // Nuclei and membranes have different default iteration counts, but each keeps the key
        // "iter" in its own parameter file.
        if (algoid == AlgorithmHelp.SUBSURF_MEMBRANES) {
            gd.addNumber("Iterations:", params.getNumber("iter", ParametersHelp.DEFAULT_SUBSURF_ITER_MEMBRANES), 1, Integer.MAX_VALUE, 1, 0,
                    ParametersHelp.SUBSURF_ITER);
        } else {
            gd.addNumber("Iterations:", params.getNumber("iter", ParametersHelp.DEFAULT_SUBSURF_ITER_NUCLEI), 1, Integer.MAX_VALUE, 1, 0,
                    ParametersHelp.SUBSURF_ITER);
        }
        gd.addNumber("K:", params.getNumber("K", ParametersHelp.DEFAULT_SUBSURF_K), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SUBSURF_K);
        gd.addNumber("τ:", params.getNumber("tau", ParametersHelp.DEFAULT_SUBSURF_TAU), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SUBSURF_TAU);
        gd.addNumber("σ:", params.getNumber("sigma", ParametersHelp.DEFAULT_SUBSURF_SIGMA), 0, Double.MAX_VALUE, 1e-4, 4,
                ParametersHelp.SUBSURF_SIGMA);
        gd.addNumber("Vadv:", params.getNumber("Vadv", ParametersHelp.DEFAULT_SUBSURF_VADV), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SUBSURF_VADV);
        gd.addNumber("Vcurv:", params.getNumber("Vcurv", ParametersHelp.DEFAULT_SUBSURF_VCURV), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SUBSURF_VCURV);
        gd.addNumber("ε:", params.getNumber("epsilon", ParametersHelp.DEFAULT_SUBSURF_EPSILON), 0, Double.MAX_VALUE, 1e-6, 6,
                ParametersHelp.SUBSURF_EPSILON);
        gd.addNumber("Edge power:", params.getNumber("edgePower", ParametersHelp.DEFAULT_SUBSURF_EDGEPOWER), 0, Double.MAX_VALUE, 1, 0,
                ParametersHelp.SUBSURF_EDGEPOWER);
        gd.addBoolean("Apply convolution U", params.getBoolean("convolutionU", ParametersHelp.DEFAULT_SUBSURF_CONVOLUTIONU),
                ParametersHelp.SUBSURF_CONVOLUTIONU);
        gd.addBoolean("Apply convolution PMC", params.getBoolean("convolutionPMC", ParametersHelp.DEFAULT_SUBSURF_CONVOLUTIONPMC),
                ParametersHelp.SUBSURF_CONVOLUTIONPMC);
        // The default name uses the chosen id, so nuclei and membrane runs are numbered within
        // their own short name and folder.
        gd.addString("Run name:", getNewDestinationFolderFor(algoid).getName(),
                ParametersHelp.RUN_NAME);
        if (ParametersHelp.SUBSURF_ARTICLE != null) {
            gd.addSmallMessage("<html>Interested reader can find detailed discussion about<br/>the meaning and choice of parameters in:<br/><html>Brown et al., Comp. Bio. Med. (2010), 41(6):326-339</html></html>");
        }
        gd.addActionListener(this);
        gd.setTitle(AlgorithmHelp.getLongName(algoid) + " Settings...");
        gd.showDialog("Cancel", "Run");

        if (gd.wasCanceled()) {
            return;
        }

        // The first choice is split into folder and run: "X: X_2" gives ["X", "X_2"]. The embryo
        // type is the second choice, read after the channel is settled.
        String[] runInput = ((String) gd.getNextChoice()).split(": ");
        String channel;
        if (algoid == AlgorithmHelp.SUBSURF_NUCLEI) {
            channel = nucleusChannel;
        } else if (algoid == AlgorithmHelp.SUBSURF_MEMBRANES) {
            channel = membraneChannel;
        } else {
            JOptionPane.showMessageDialog(this, "Unable to determine the data type", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Reads continue in the order the fields were added: the embryo choice, eight numbers, two
        // booleans, and the run name last.
        params.setString("embryoType", ((String) gd.getNextChoice()).equals("Big cells") ? "1" : "2");
        params.setNumber("iter", gd.getNextNumber(), 0);
        params.setNumber("K", gd.getNextNumber(), 1);
        params.setNumber("tau", gd.getNextNumber(), 1);
        params.setNumber("sigma", gd.getNextNumber(), 4);
        params.setNumber("Vadv", gd.getNextNumber(), 1);
        params.setNumber("Vcurv", gd.getNextNumber(), 1);
        params.setNumber("epsilon", gd.getNextNumber(), 6);
        params.setNumber("edgePower", gd.getNextNumber(), 0);
        params.setBoolean("convolutionU", gd.getNextBoolean());
        params.setBoolean("convolutionPMC", gd.getNextBoolean());
        params.setString("channel", channel);

        if (!params.store()) {
            return;
        }

        // The input path is rebuilt from the split entry as destinationFolder/<short name>/<run>.
        File inputalgo = new File(destinationFolder, runInput[0]);
        File inputrun = new File(inputalgo, runInput[1]);

        File algopath = new File(destinationFolder, AlgorithmHelp.getShortName(algoid));
        File runpath = new File(algopath, formatRunName(gd.getNextString()));

        if (runpath.exists()) {
            recursiveDelete(runpath);
        }

        runpath.mkdirs();

        // Arguments: the raw-data copy, the chosen center or tracking run, and the new run folder.
        int ret = run(algoid, params, new String[]{
            new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)).getAbsolutePath(),
            inputrun.getAbsolutePath(),
            runpath.getAbsolutePath()
        });

        if (ret > 0) {
            JOptionPane.showMessageDialog(this, "An error occured (" + ret + ")", "Error", JOptionPane.ERROR_MESSAGE);
        } else if (ret == 0) {
            RawPathFile rawPaths = new RawPathFile();
            // The path file is loaded by the input run's folder name, not by a lineage name; on
            // success, its nucleus or membrane segmentation path is set according to the chosen
            // id.
            if (rawPaths.load(inputrun.getName())) {
                // ".*" accepts any name, so the first listed entry of the new run folder is taken,
                // whatever it is.
                File firstFile = firstFile(runpath, ".*");
                if (firstFile != null) {
                    if (algoid == AlgorithmHelp.SUBSURF_NUCLEI) {
                        rawPaths.updateNucleusSegmentation(firstFile);
                    } else {
                        rawPaths.updateMembraneSegmentation(firstFile);
                    }
                }
            }
        }
    }//GEN-LAST:event_subsurfActionPerformed

    /**
     * Runs SIMANN tracking on a DoG or FBLS run, then copies the result as a lineage and sets its
     * raw-data paths.
     */
    private void simannActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_simannActionPerformed
        if (!checkReady()) {
            return;
        }

        AlgorithmParameters params = new AlgorithmParameters(AlgorithmHelp.getParameterPath(AlgorithmHelp.SIMANN));

        // Entries are "<short name>: <run>" for DOG and FBLS, split below.
        String[] centerruns = getRuns(new int[]{AlgorithmHelp.DOG, AlgorithmHelp.FBLS});
        if (centerruns.length == 0) {
            JOptionPane.showMessageDialog(this, "<html>Unable to find <i>" + AlgorithmHelp.getLongName(AlgorithmHelp.FBLS) + "</i> output or <i>" + AlgorithmHelp.getLongName(AlgorithmHelp.DOG) + "</i> output."
                    + "<br/>Please, run one of the center detection algorithms to enable the <i>" + AlgorithmHelp.getLongName(AlgorithmHelp.SIMANN) + "</i> algorithm.</html>", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        GenericDialog gd = new GenericDialog(this, true, 2);
        gd.addChoices("Center detection output:", null, centerruns, null);
        // Each field reads its default from the same key that setNumber writes below, so keys and
        // order must stay paired; "Proportion" is kept under "tracking.simAnnIterations" with two
        // decimals.
        gd.addNumber("Proportion:", params.getNumber("tracking.simAnnIterations", ParametersHelp.DEFAULT_SIMANN_P1), 0, 1, 0.01, 2,
                ParametersHelp.SIMANN_P1);
        gd.addNumber("Repetitions:", params.getNumber("tracking.repeat", ParametersHelp.DEFAULT_SIMANN_P2), 1, Integer.MAX_VALUE, 1, 0,
                ParametersHelp.SIMANN_P2);
        gd.addNumber("Nearest cells number:", params.getNumber("tracking.NumberNearestCells", ParametersHelp.DEFAULT_SIMANN_P3), 0, Integer.MAX_VALUE, 1, 0,
                ParametersHelp.SIMANN_P3);
        gd.addNumber("Iterations by cell:", params.getNumber("tracking.IterationByCell", ParametersHelp.DEFAULT_SIMANN_P4), 1, Integer.MAX_VALUE, 1, 0,
                ParametersHelp.SIMANN_P4);
        gd.addNumber("Initial probability:", params.getNumber("tracking.ProbabilityStart", ParametersHelp.DEFAULT_SIMANN_P5), 0, 1, 0.0001, 4,
                ParametersHelp.SIMANN_P5);
        gd.addNumber("Final probability:", params.getNumber("tracking.ProbabilityEnd", ParametersHelp.DEFAULT_SIMANN_P6), 0, 1, 0.0001, 4,
                ParametersHelp.SIMANN_P6);
        gd.addNumber("Elastic energy:", params.getNumber("energy.Value0", ParametersHelp.DEFAULT_SIMANN_P7), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SIMANN_P7);
        gd.addNumber("Symetric daugthers:", params.getNumber("energy.Value1", ParametersHelp.DEFAULT_SIMANN_P8), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SIMANN_P8);
        gd.addNumber("Inertial energy:", params.getNumber("energy.Value2", ParametersHelp.DEFAULT_SIMANN_P9), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SIMANN_P9);
        gd.addNumber("Successor energy:", params.getNumber("energy.Value3", ParametersHelp.DEFAULT_SIMANN_P10), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SIMANN_P10);
        gd.addNumber("Predecessor energy:", params.getNumber("energy.Value4", ParametersHelp.DEFAULT_SIMANN_P11), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SIMANN_P11);
        gd.addNumber("Age energy:", params.getNumber("energy.Value5", ParametersHelp.DEFAULT_SIMANN_P12), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SIMANN_P12);
        gd.addNumber("Acceleration energy:", params.getNumber("energy.Value6", ParametersHelp.DEFAULT_SIMANN_P13), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SIMANN_P13);
        gd.addNumber("Max speed:", params.getNumber("energy.Value7", ParametersHelp.DEFAULT_SIMANN_P14), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SIMANN_P14);
        gd.addNumber("Distance energy:", params.getNumber("energy.Value8", ParametersHelp.DEFAULT_SIMANN_P15), 0, Double.MAX_VALUE, 1, 0,
                ParametersHelp.SIMANN_P15);
        gd.addNumber("New Bourne's energy:", params.getNumber("energy.Value9", ParametersHelp.DEFAULT_SIMANN_P16), 0, Double.MAX_VALUE, 0.1, 1,
                ParametersHelp.SIMANN_P16);
        gd.addString("Run name:", getNewDestinationFolderFor(AlgorithmHelp.SIMANN).getName(),
                ParametersHelp.RUN_NAME);
        if (ParametersHelp.SIMANN_ARTICLE != null) {
            gd.addSmallMessage("<html>Interested reader can find detailed discussion about<br/>the meaning and choice of parameters in:" + ParametersHelp.SIMANN_ARTICLE_REF + "</html>");
        }
        gd.addActionListener(this);
        gd.setTitle(AlgorithmHelp.getLongName(AlgorithmHelp.SIMANN) + " Settings...");
        gd.showDialog("Cancel", "Run");

        if (gd.wasCanceled()) {
            return;
        }

        // Sixteen reads follow the sixteen addNumber calls in order, each third argument repeating
        // the decimals given to that field.
        params.setNumber("tracking.simAnnIterations", gd.getNextNumber(), 2);
        params.setNumber("tracking.repeat", gd.getNextNumber(), 0);
        params.setNumber("tracking.NumberNearestCells", gd.getNextNumber(), 0);
        params.setNumber("tracking.IterationByCell", gd.getNextNumber(), 0);
        params.setNumber("tracking.ProbabilityStart", gd.getNextNumber(), 4);
        params.setNumber("tracking.ProbabilityEnd", gd.getNextNumber(), 4);
        params.setNumber("energy.Value0", gd.getNextNumber(), 1);
        params.setNumber("energy.Value1", gd.getNextNumber(), 1);
        params.setNumber("energy.Value2", gd.getNextNumber(), 1);
        params.setNumber("energy.Value3", gd.getNextNumber(), 1);
        params.setNumber("energy.Value4", gd.getNextNumber(), 1);
        params.setNumber("energy.Value5", gd.getNextNumber(), 1);
        params.setNumber("energy.Value6", gd.getNextNumber(), 1);
        params.setNumber("energy.Value7", gd.getNextNumber(), 1);
        params.setNumber("energy.Value8", gd.getNextNumber(), 0);
        params.setNumber("energy.Value9", gd.getNextNumber(), 1);
        params.setString("channel", nucleusChannel);

        if (!params.store()) {
            return;
        }

        // Split as in subsurf: the prefix names the DoG or FBLS folder and the rest the run inside
        // it.
        String[] input = ((String) gd.getNextChoice()).split(": ");
        File inputalgo = new File(destinationFolder, input[0]);
        File inputrun = new File(inputalgo, input[1]);

        File algopath = new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.SIMANN));
        File runpath = new File(algopath, formatRunName(gd.getNextString()));

        if (runpath.exists()) {
            recursiveDelete(runpath);
        }

        runpath.mkdirs();

        // Raw data is prepared after the input is resolved and the run folder created.
        if (!prepareRawData()) {
            return;
        }

        int ret = run(AlgorithmHelp.SIMANN, params, new String[]{
            new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)).getAbsolutePath(),
            inputrun.getAbsolutePath(),
            runpath.getAbsolutePath()
        });

        if (ret > 0) {
            JOptionPane.showMessageDialog(this, "An error occured (" + ret + ")", "Error", JOptionPane.ERROR_MESSAGE);
        } else if (ret == 0) {
            // Same lineage steps as DoG and FBLS, but the name ends with the time stamp, without
            // "_notracking".
            String lineageName = runpath.getName() + "_" + new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
            int copyret = run(AlgorithmHelp.COPY_LINEAGE, null, new String[]{
                runpath.getAbsolutePath(),
                new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)).getAbsolutePath(),
                lineageName
            });
            if (copyret > 0) {
                JOptionPane.showMessageDialog(this, "An error occured while copying the lineage to MovIT (" + copyret + ")", "Error", JOptionPane.ERROR_MESSAGE);
            } else if (copyret == 0) {
                RawPathFile rawPaths = new RawPathFile();
                if (rawPaths.load(lineageName)) {
                    File firstNucleus = firstFile(new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)), ".*_" + nucleusChannel + ".*");
                    if (firstNucleus != null) {
                        rawPaths.updateNucleusRawdata(firstNucleus);
                    }
                    if (membraneChannel != null) {
                        File firstMembrane = firstFile(new File(destinationFolder, AlgorithmHelp.getShortName(AlgorithmHelp.COPY_RAWDATA)), ".*_" + membraneChannel + ".*");
                        if (firstMembrane != null) {
                            rawPaths.updateMembraneRawdata(firstMembrane);
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_simannActionPerformed

    /**
     * Starts MOVIT with no arguments and no parameters. It goes through run(), so it also waits
     * behind a Waiting dialog and writes a log.
     */
    private void movitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_movitActionPerformed
        // The exit value is discarded, so only a failed start produces a message.
        run(AlgorithmHelp.MOVIT, null, null);
    }//GEN-LAST:event_movitActionPerformed

    /**
     * The strip stays hidden for the rest of the session; nothing in this class shows it again.
     */
    private void closeWarningActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeWarningActionPerformed
        warningPanel.setVisible(false);
    }//GEN-LAST:event_closeWarningActionPerformed

    /**
     * Returns the first entry of folder whose whole name matches pattern, or null when none does.
     * String.matches needs the full name to match, so ".*_ch01.*" finds "emb_t000_ch01.vtk" while
     * "_ch01" alone would match nothing. "First" follows File.listFiles order, which is not
     * sorted.
     */
    private File firstFile(File folder, final String pattern) {
        File[] vtks = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.matches(pattern);
            }
        });
        if (vtks.length == 0) {
            return null;
        }
        return vtks[0];
    }

    /**
     * Called by a run-settings dialog when Run is pressed. It returns quietly when the dialog was
     * canceled or when the formatted name is free. An empty name, "." or ".." keeps the dialog
     * open. When the name exists in any algorithm folder, it asks before continuing, and answering
     * No interrupts the dialog's action so the user can change the name.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // The cast holds because the handlers register this listener only on GenericDialog
        // instances.
        GenericDialog gd = (GenericDialog) ae.getSource();

        if (gd.wasCanceled()) {
            return;
        }

        // The name is formatted exactly as the handler will format it, so the checks see the
        // folder name that would be created; "run 2" is checked as "run_2".
        String name = formatRunName(gd.getNextString());
        // The string fields are reset after this read, and the handler reads the same field again
        // with getNextString once the dialog closes.
        gd.resetStrings();

        // An empty name, "." or ".." would make the run folder the algorithm folder itself or its
        // parent, which the handler would then delete with every earlier run.
        if (name.matches("\\.{0,2}")) {
            JOptionPane.showMessageDialog(this, "Please enter a run name.", "Error", JOptionPane.ERROR_MESSAGE);
            gd.interruptActionEvent();
            return;
        }

        // runExists searches every algorithm folder, so a name used by another algorithm also
        // prompts, while the handler deletes only inside its own algorithm folder.
        if (!runExists(name)) {
            return;
        }

        int ret = JOptionPane.showConfirmDialog(this, "The run name \"" + name + "\" already exists. Do you want to remove it and continue?", "Destination directory already exists", JOptionPane.YES_NO_OPTION);
        // Any answer but Yes, closing the prompt included, keeps the dialog open for another name.
        if (ret != JOptionPane.YES_OPTION) {
            gd.interruptActionEvent();
        }
    }

    /**
     * Deletes depth-first: children go before their folder, because File.delete removes only empty
     * directories. The results of delete are not checked.
     */
    private void recursiveDelete(File f) {
        if (f.isDirectory()) {
            for (File c : f.listFiles()) {
                recursiveDelete(c);
            }
        }
        f.delete();
    }

    /**
     * Turns typed text into one folder name: each whitespace character becomes "_", then every
     * file separator and path separator is removed. Example with "/" and ":": "my run/2:a" becomes
     * "my_run/2:a", then "my_run2:a", then "my_run2a".
     */
    private String formatRunName(String name) {
        name = name.replaceAll("[\\s]", "_");
        return name.replace(File.separator, "").replace(File.pathSeparator, "");
    }

    /**
     * Joins two arrays into a new Object[], with first's elements followed by second's; callers
     * convert the result back to String[].
     */
    private Object[] arrayConcat(Object[] first, Object[] second) {
        int firstLength = first.length;
        int secondLength = second.length;

        Object[] joined = new Object[firstLength + secondLength];
        System.arraycopy(first, 0, joined, 0, firstLength);
        System.arraycopy(second, 0, joined, firstLength, secondLength);

        return joined;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton DoG;
    private javax.swing.JButton FBLS;
    private javax.swing.JButton GMCF;
    private javax.swing.JLabel arrow1;
    private javax.swing.JLabel arrow2;
    private javax.swing.JLabel arrow3a;
    private javax.swing.JLabel arrow3b;
    private javax.swing.JLabel arrowCenterDetection1;
    private javax.swing.JButton closeWarning;
    private javax.swing.JLabel labelLogo;
    private javax.swing.JLabel labelVersion;
    private javax.swing.JLabel labelWarning;
    private javax.swing.JPanel panelMain;
    private javax.swing.JPanel panelHeader;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JLabel labelCenterDetection;
    private javax.swing.JLabel labelFiltering;
    private javax.swing.JLabel labelImageAcquisition;
    private javax.swing.JLabel labelInputData;
    private javax.swing.JLabel labelMovit;
    private javax.swing.JLabel labelSegmentation;
    private javax.swing.JLabel labelTracking;
    private javax.swing.JButton movit;
    private javax.swing.JPanel panelCenterDetection;
    private javax.swing.JPanel panelImageAcquisition;
    private javax.swing.JPanel panelInputData;
    private javax.swing.JPanel panelMovit;
    private javax.swing.JPanel panelSegmentation;
    private javax.swing.JPanel panelTracking;
    private javax.swing.JButton selectDestination;
    private javax.swing.JButton selectMembraneChannel;
    private javax.swing.JButton selectMicroscopyFile;
    private javax.swing.JButton selectNucleusChannel;
    private javax.swing.JButton selectVTKFiles;
    private javax.swing.JButton simann;
    private javax.swing.JButton subsurf;
    private javax.swing.JPanel warningPanel;
    // End of variables declaration//GEN-END:variables
}
