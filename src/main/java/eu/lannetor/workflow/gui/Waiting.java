package eu.lannetor.workflow.gui;

import eu.lannetor.workflow.application.AlgorithmHelp;
import eu.lannetor.workflow.utils.InputStreamSinkEvent;
import eu.lannetor.workflow.utils.InputStreamSinkListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * The Waiting object is a JDialog that reflects ongoing system events.
 * It is usually used with {@link AlgorithmHelp} and shows standard console output.
 */
public class Waiting extends JDialog implements InputStreamSinkListener {

    /**
     * NONE means no algorithm is set, and progress is then shown as indeterminate.
     */
    private int algo=AlgorithmHelp.NONE;
    private boolean more=true;
    /**
     * Snapshot of the console text taken in dispose. It is empty until then.
     */
    private String output="";
    private String algoUUID = null;
    private final StyleContext sc = new StyleContext();
    private final DefaultStyledDocument doc = new DefaultStyledDocument(sc);
    private final SimpleAttributeSet normal = new SimpleAttributeSet();
    private final SimpleAttributeSet errors = new SimpleAttributeSet();
    private JTextPane console;
    private JProgressBar progression;
    private JScrollPane scrollPane;
    private JLabel showLabel;
    private JLabel titleLabel;


    /**
     * Constructor. Displays a JDialog which gives information on a running process start by {@link AlgorithmHelp}.
     *
     * @param parent
     * The parent Frame.
     * @param modal
     * If true, the waiting dialog is modal, blocking other windows.
     */
    public Waiting(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // This is flipped in advance so that switchView's own toggle sets more back to true. The
        // dialog therefore opens with the console expanded and labelled "show less".
        more=!more;
        switchView(null);
        // These colours apply to text written later through print and error.
        StyleConstants.setForeground(normal, Color.WHITE);
        StyleConstants.setForeground(errors, Color.RED);
         this.pack();
    }

    /**
     * Sets the algorithm being observed by this waiting window.
     * The window follows up this algorithm progression using the {@link AlgorithmHelp#getProgression(int)}
     * method.
     *
     * @param algorithm The algorithm being observed by this {@code Waiting} object.
     */
    public void setRunningAlgorithm(int algorithm){
        this.algo=algorithm;
    }

    /**
     * Specify whether the progression bar is to be shown as indeterminate.
     * This should only be used when no feedback from the process is given.
     *
     * @param indeterminate
     * If true, the progression bar shows that an unknown amount of time is remaining for the process
     * Otherwise, it shows a specific value up to 100%. The progression value is the percentage shown.
     */
    public void setIndeterminate(boolean indeterminate){
        progression.setIndeterminate(indeterminate);
    }

    /**
     * Sets the UUID of the algorithm being observed by this waiting window.
     *
     * @param uuid The algorithm's UUID.
     */
    public void setAlgorithmUUID(String uuid) {
        this.algoUUID=uuid;
    }

    /**
     * Returns the UUID of the algorithm being observed by this waiting window.
     *
     * @return the UUID of the algorithm being observed by this waiting window.
     */
    public String getAlgorithmUUID() {
        return this.algoUUID;
    }

    /**
     * Set the current progress of the operation, enabling progress information if needed
     *
     * @param progress The new progress value. Between 0 and 100.
     */
    public void setProgress(int progress){
        // Values outside 1 to 99 switch to an indeterminate bar: 0 or below shows no text, and 100
        // or above shows "Finalizing...". Only 1 to 99 sets the value, so 42 shows "42%".
        if(progress<=0){
            progression.setString("");
            setIndeterminate(true);
        }
        else if(progress>=100){
            progression.setString("Finalizing...");
            setIndeterminate(true);
        }
        else{
            setIndeterminate(false);
            progression.setString(progress+"%");
            progression.setValue(progress);
        }
    }

    private void updateProgressionStatus(){
        if(algo==AlgorithmHelp.NONE){setIndeterminate(true);}//If the algorithm is not defined, do not display the elements depending of its status
        else{
            setProgress(AlgorithmHelp.getProgression(algo));
        }
    }
    /**
     * Lets the shown message be changed. The message must be very short, otherwise the window size must be
     * manually modified. This method should only be used when absolutely necessary.
     *
     * @param text The message to be displayed
     */
    public void setMessage(String text){
        this.titleLabel.setText(text);
        this.pack();
    }

    /**
     * Prints a very simple message to the console.
     *
     * @param text The message being printed to the console
     */
    public void print(String text){
        insert(text,normal);
    }

    /**
     * Prints a console error to the console.
     *
     * @param text The message being printed to the console.
     */
    public void error(String text){
        insert(text,errors);
    }

    /**
     * Prints a string into the console, using a certain format.
     *
     * @param text The text to be printed.
     * @param set The format used to print the text.
     */
    public void insert(String text, SimpleAttributeSet set){
        // Progress is only polled here, so the bar refreshes only when new console text arrives.
        this.updateProgressionStatus();
        try {
            // Appends at the end of the document. Any exception from inserting or scrolling is
            // discarded.
            this.doc.insertString(doc.getLength(), text, set);
            this.scrollDown();
        } catch (Exception ex) {}
    }

    /**
     * Returns the console output.
     *
     * @return the standard output from the bioemergence algorithm, captured as a single String that
     * contains carriage returns.
     */
    public String getOutput(){
        // Reads the live pane, which dispose clears. After closing, use getOutputBeforeClosed
        // instead.
        return this.console.getText();
    }

    /**
     * Returns the console output that was displayed inside the console.
     *
     * @return the standard output from the bioemergence algorithm, captured as a single String that
     * contains carriage returns.
     */
    public String getOutputBeforeClosed(){
        return this.output;
    }

    private void scrollDown()  {
        JScrollBar vertical = this.scrollPane.getVerticalScrollBar();
        // Scrolling to the maximum keeps the latest line in view.
        vertical.setValue(vertical.getMaximum());
    }

    @Override
    public void dispose() {
        // The text is copied before the pane is cleared, so getOutputBeforeClosed still returns it
        // afterwards.
        this.output=this.console.getText();
        this.console.setText("");
        super.dispose();
    }



    /**
     * Changes the visibility of this waiting window.
     * This method can be used to show the underlying console while directly changing
     * the visibility of the window.
     *
     * @param visible The new visibility of the window.
     * @param showDetails Show more details in the console (using the processes's standard output) if visible is at <code>true</code>.
     */
    public void setVisible(boolean visible, boolean showDetails){
        // Only the text pane and the label are toggled. The scroll pane's visibility stays under
        // switchView.
        this.console.setVisible(showDetails);
        this.showLabel.setVisible(showDetails);
        super.setVisible(visible);
    }

    @Override
    public void setVisible(boolean bln) {
        // The single-argument form always shows details.
        setVisible(bln,true);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        progression = new JProgressBar();
        titleLabel = new JLabel();
        showLabel = new JLabel();
        scrollPane = new JScrollPane();
        console = new JTextPane();

        // Closing the window disposes it, which runs the dispose override and keeps the output.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        progression.setString("");
        progression.setStringPainted(true);

        titleLabel.setText("Work in progress. Please wait...");

        showLabel.setText("\u25b8 show more");
        showLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                switchView(evt);
            }
        });

        console.setEditable(false);
        console.setBackground(new Color(0, 0, 0));
        // The pane shares doc, so insert writes straight into it.
        console.setDocument(doc);
        console.setFont(new Font("Monospaced", Font.PLAIN, 12));
        console.setForeground(new Color(255, 255, 255));
        scrollPane.setViewportView(console);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(scrollPane)
                    .addComponent(progression, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(titleLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(showLabel)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addGap(7, 7, 7)
                .addComponent(progression, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(showLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }

    /**
     * The event argument is unused, which is why the constructor can pass null.
     */
    private void switchView(MouseEvent e){
        more=!more;
        if(more){
            showLabel.setText("\u25be show less");
        }
        else{
            showLabel.setText("\u25b8 show more");
        }
        // Visibility and resizing are deferred to the event dispatch thread, after pending events.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                    scrollPane.setVisible(more);
                    pack();
            }
        });

    }

    @Override
    public void printOut(final String message) {
        // This may be called from the thread reading the process output. invokeLater moves the
        // document update onto the event dispatch thread, in call order.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                print(message);
            }
        });
    }

    @Override
    public void printErr(final String error) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Same hand-off as printOut, using the red attribute set.
                error(error);
            }
        });
    }

    @Override
    public void closed(InputStreamSinkEvent evt) {}

}
