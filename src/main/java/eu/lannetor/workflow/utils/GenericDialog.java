package eu.lannetor.workflow.utils;

import eu.lannetor.workflow.gui.HelpButton;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.text.InternationalFormatter;

/**
 * A quick setting dialog for simple BioEmergence algorithms
 * or applications.
 */
public class GenericDialog extends JDialog implements ActionListener {

    private final ArrayList<JSpinner> numbers;
    private final ArrayList<JComboBox> comboboxes;
    private final ArrayList<JCheckBox> checkboxes;
    private final ArrayList<JTextField> textfields;

    /**
     * All four stay null until a button is clicked.
     */
    private Iterator<JSpinner> numberIterator = null;
    private Iterator<JComboBox> comboboxIterator = null;
    private Iterator<JCheckBox> checkboxIterator = null;
    private Iterator<JTextField> textfieldIterator = null;

    /**
     * Positions per line. currentRowCol is the index within the line, and currentAlt is the line
     * index.
     */
    private int rowcols = 1;
    private int currentRowCol = 0;
    private int currentAlt = 0;
    private boolean incolumn=false;
    private int columnPixelWidth=150;

    private final JButton cancel=new JButton();
    private final JButton run=new JButton();
    /**
     * Stays true when the window is closed without using a button.
     */
    private boolean wasCanceled=true;

    private boolean interruptActionEvent=false;
    private final ArrayList<ActionListener> actionListeners;
    
    /**
     * To create a GenericDialog with a single column.
     * @param parent
     * The parent of this dialog.
     * @param modal
     * If true, blocks the user access to other program windows.
     */
    public GenericDialog(Frame parent, boolean modal) {
        this(parent,modal,1,false);
    }

    /**
     * To create a GenericDialog with a desired number of rows and columns.
     * @param parent
     * The parent of this dialog.
     * @param modal
     * If true, blocks the user access to other program windows.
     * @param rowcol
     * The number of rows or columns this dialog will have.
     */
    public GenericDialog(Frame parent, boolean modal,int rowcol) {
        this(parent,modal,rowcol,false);
    }

    /**
     * To create a GenericDialog with a desired number of rows or columns
     * @param parent
     * The parent of this dialog.
     * @param modal
     * If true, blocks the user access to other program windows.
     * @param rowcol
     * The number of rows or columns this dialog will have.
     * @param incol
     * If true, the given number applies to columns. If false, the number applies to rows.
     */
    public GenericDialog(Frame parent, boolean modal, int rowcol, boolean incol) {
        super(parent, modal);
        this.rowcols=rowcol;
        this.incolumn=incol;
        this.numbers = new ArrayList<JSpinner>();
        this.comboboxes = new ArrayList<JComboBox>();
        this.checkboxes = new ArrayList<JCheckBox>();
        this.textfields = new ArrayList<JTextField>();
        this.actionListeners=new ArrayList<ActionListener>();
        initComponents();
    }

    /**
     * Changes the width of the future columns. Default is 150.
     * Please note that the height cannot be defined in this dialog.
     * <p>
     * This method must be called before using any of the add methods.
     *
     * @param width
     * The new width, in pixels of the future columns.
     */
    public void setColumnWidth(int width){
        this.columnPixelWidth=width;
    }

    /**
     * Add a new dropdown list.
     *
     * @param label
     * The JLabel associated with this list.
     * @param value
     * The initial selected item of this list.
     * If this parameter is null, the first value in the list will be selected.
     * @see javax.swing.DefaultComboBoxModel
     * @param choices
     * The array of possible choices for this list.
     * @param help
     * The help text displayed when clicking the HelpButton.
     * @return
     * The JComboBox added to the content pane and to the internal registry.
     */
    public JComboBox addChoices(String label, Object value, Object[] choices, String help) {
        DefaultComboBoxModel model = new DefaultComboBoxModel(choices);
        JComboBox combobox = new JComboBox(model);
        // The width is read when the control is added, so later setColumnWidth calls do not resize
        // it.
        combobox.setPreferredSize(new Dimension(columnPixelWidth, 28));
        // A value not among the choices leaves the first item selected, since the box is not
        // editable. An empty array leaves no selection.
        if (value != null) {
            combobox.setSelectedItem(value);
        }
        this.addRowCol(label, combobox, help);
        // getConstraints returns a copy, so changes only apply once written back with
        // setConstraints.
        GridBagConstraints gbc = ((GridBagLayout) this.getContentPane().getLayout()).getConstraints(combobox);
        gbc.fill=GridBagConstraints.HORIZONTAL;
        ((GridBagLayout) this.getContentPane().getLayout()).setConstraints(combobox, gbc);
        this.comboboxes.add(combobox);
        return combobox;
    }

    /**
     * Add a new spinner number selection.
     *
     * @param label
     * The JLabel associated with this spinner.
     * @param value
     * The initial value of this number.
     * @param from
     * The lowest accepted value.
     * @param to
     * The highest accepted value.
     * @param by
     * The increment step.
     * @param decimal
     * The number of significant decimal digits.
     * @param help
     * The help text that will be displayed when clicking on the HelpButton object.
     * @return
     * The JSpinner added to the content pane and the internal registry.
     */
    public JSpinner addNumber(String label, final double value,final double from, final double to,double by, final int decimal, String help) {
        // All four arguments are doubles, so the model holds Double values, which getNextNumber
        // relies on when casting.
        SpinnerNumberModel model = new SpinnerNumberModel(value, from, to, by);
        JSpinner spinner = new JSpinner(model);
        ((JSpinner.NumberEditor) spinner.getEditor()).getTextField().setFormatterFactory(new JFormattedTextField.AbstractFormatterFactory() {
            @Override
            public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
                // A new format is built per text field, showing at least decimal fraction digits.
                // setAllowsInvalid lets partial text be typed, while the minimum and maximum bound
                // committed values.
                NumberFormat numberFormat = DecimalFormat.getInstance();
                numberFormat.setMinimumFractionDigits(decimal);
                InternationalFormatter formatter = new InternationalFormatter(numberFormat);
                formatter.setAllowsInvalid(true);
                formatter.setMinimum(from);
                formatter.setMaximum(to);
                return formatter;
            }
        });
        spinner.setPreferredSize(new Dimension(columnPixelWidth, 28));
        spinner.setValue(value);
        this.addRowCol(label, spinner, help);
        this.numbers.add(spinner);
        return spinner;
    }

    /**
     * Add a new checkbox.
     *
     * @param label
     * The text associated with the new checkbox.
     * @param value
     * The state of the checkbox.
     * @param help
     * The help text that will be displayed when clicking the HelpButton.
     * @return
     * The JCheckBox that was created.
     */
    public JCheckBox addBoolean(String label, boolean value, String help) {
        JCheckBox checkbox = new JCheckBox(label, value);
        this.addRowCol(checkbox, help);
        this.checkboxes.add(checkbox);
        return checkbox;
    }

    /**
     * Add a new text input field to the content panel.
     *
     * @param label
     * The JLabel associated with this text field.
     * @param value
     * The default value.
     * @param help
     * The help text that will be displayed when clicking on the HelpButton
     * @return
     * The JTextField created.
     */
    public JTextField addString(String label, String value, String help) {
        JTextField textfield = new JTextField(value);
        textfield.setPreferredSize(new Dimension(columnPixelWidth, 28));
        this.addRowCol(label, textfield, help);
        this.textfields.add(textfield);
        return textfield;
    }

    /**
     * Adds a text message on the panel.
     * @param message
     * The message to display on the panel.
     * @return
     * The JLabel created.
     */
    public JLabel addMessage(String message) {
        JLabel label = new JLabel(message);
        this.addRowCol(label);
        return label;
    }

    /**
     * Adds a small text message on this panel.
     * @param message
     * The message to display on this panel.
     * @return
     * The JLabel created.
     */
    public JLabel addSmallMessage(String message) {
        JLabel label = this.addMessage(message);
        Font font = label.getFont();
        // For example, size 12 gives 9, and size 13 gives ceil(9.75)=10.
        label.setFont(new Font(font.getName(), font.getStyle(), (int) Math.ceil(font.getSize() * 0.75)));
        return label;
    }

    /**
     * Display this dialog with default button labels.
     */
    public void showDialog() {
        showDialog("Cancel","Ok");
    }

    /**
     * Display this dialog with custom button labels.
     * @param cancelText
     * The text on the cancel button.
     * @param runText
     * The text on the run button.
     */
    public void showDialog(String cancelText, String runText) {
        cancel.setText(cancelText);
        cancel.addActionListener(this);
        run.setText(runText);
        run.addActionListener(this);
        // In column mode, the buttons go one row below the last row of the current column. In row
        // mode, a partly filled line is closed first, then the buttons take the rightmost
        // position.
        if(incolumn){
            currentRowCol=rowcols;
        }
        else{
            if(currentRowCol!=0){ currentAlt++;}
            currentRowCol=rowcols-1;
        }
        // An empty label fills the label cell, cancel takes the component cell and run takes the
        // help cell.
        this.addRowCol(null, cancel, run);
        // Same write-back as in addChoices; cancel is pushed to the right of its cell.
        GridBagConstraints gbc = ((GridBagLayout) this.getContentPane().getLayout()).getConstraints(cancel);
        gbc.anchor=GridBagConstraints.EAST;
        ((GridBagLayout) this.getContentPane().getLayout()).setConstraints(cancel, gbc);
        gbc = ((GridBagLayout) this.getContentPane().getLayout()).getConstraints(run);
        gbc.fill=GridBagConstraints.HORIZONTAL;
        ((GridBagLayout) this.getContentPane().getLayout()).setConstraints(run, gbc);
        this.pack();
        this.setLocationRelativeTo(this.getParent());
        // For a modal dialog, this call blocks until the dialog is hidden or disposed.
        this.setVisible(true);
    }

    /**
     * Get the next JSpinner number.
     * The iterator must be reset if previous numbers were acquired using this methods.
     * @return A double value if there are more results, null otherwise
     */
    public Double getNextNumber() {
        // Each call advances the iterator, so values come back in the order their spinners were
        // added.
        if (this.numberIterator != null && this.numberIterator.hasNext()) {
            JSpinner next = this.numberIterator.next();
            return (Double) next.getValue();
        }
        return null;
    }

    /**
     * Gets the next selected string in line from a combobox.
     * The iterator must be reset if previous choices were acquired using this method.
     * @return
     * The next value, or null if there are no more available
     */
    public Object getNextChoice() {
        if (this.comboboxIterator != null && this.comboboxIterator.hasNext()) {
            JComboBox combobox = this.comboboxIterator.next();
            return combobox.getSelectedItem();
        }
        return null;
    }

    /**
     * Gets the next checked option from a checkbox.
     * The iterator must be reset if previous values were acquires using this method.
     * @return
     * The next boolean value, or null if there are no more available values.
     */
    public Boolean getNextBoolean() {
        if (this.checkboxIterator != null && this.checkboxIterator.hasNext()) {
            JCheckBox checkbox = this.checkboxIterator.next();
            return checkbox.isSelected();
        }
        return null;
    }

    /**
     * Gets the next JTextField content.
     * @return
     * A String if there is more, null otherwise.
     */
    public String getNextString() {
        if (this.textfieldIterator != null && this.textfieldIterator.hasNext()) {
            JTextField textfield = this.textfieldIterator.next();
            return textfield.getText();
        }
        return null;
    }

    /**
     * Resets the iterator for JSpinner number elements.
     * The iterator is ONLY intended to be used once.
     */
    public void resetNumbers(){
        // Has no effect before the first button click, while the iterator is still null.
        if(this.numberIterator !=null) this.numberIterator=this.numbers.iterator();
    }

    /**
     * Resets the iterator for JComboBox elements.
     * The iterator is ONLY intended to be used once.
     */
    public void resetChoices(){
        // Like resetNumbers, nothing happens before a button click.
        if(this.comboboxIterator !=null) this.comboboxIterator=this.comboboxes.iterator();
    }

    /**
     * Resets the iterator for JCheckBox elements.
     * The iterator is ONLY intended to be used once.
     */
    public void resetBooleans(){
        // Like resetNumbers, nothing happens before a button click.
        if(this.checkboxIterator!=null) this.checkboxIterator=this.checkboxes.iterator();
    }

    /**
     * Resets the iterator for JTextField elements.
     * The iterator is ONLY intended to be used once.
     */
    public void resetStrings(){
        // Like resetNumbers, nothing happens before a button click.
        if(this.textfieldIterator!=null) this.textfieldIterator=this.textfields.iterator();
    }

    /**
     * Checks whether this dialog was canceled or not.
     * @return
     * The boolean value of wasCanceled. True if the dialog is canceled.
     */
    public boolean wasCanceled(){
        return this.wasCanceled;
    }
    
    private void nextPosition(){
        // Cycles through 0..rowcols-1 and starts a new line on wrap; rowcols 3 gives 0,1,2,0 with
        // currentAlt increased. rowcols must be at least 1, as % 0 throws ArithmeticException.
        this.currentRowCol++;
        this.currentRowCol %=rowcols;
        if(this.currentRowCol==0){
            this.currentAlt++;
            if(this.incolumn){((GridBagLayout) this.getContentPane().getLayout()).columnWeights=this.getColumnWeights(this.currentAlt+1);}
        }
    }

    private void addRowCol(String label, JComponent component, String help){
        JLabel jlabel = new JLabel();
        jlabel.setText(label);
        jlabel.setHorizontalAlignment(SwingConstants.RIGHT);
        JComponent hb = null;
        // A missing help text leaves the help cell as an empty label.
        if(help!=null){
            hb= new HelpButton(help);
        }
        this.addRowCol(jlabel, component, hb);
    }

    private void addRowCol(JComponent component,String help){
        JComponent hb = null;
        if(help!=null){
            hb= new HelpButton(help);
        }
        this.addRowCol(component, hb);
    }

    /**
     * Inserts a single object to the grid, spanning the three cells of a position.
     * @param first
     * The component to insert.
     */
    private void addRowCol(JComponent first){
        GridBagConstraints gbc1 = new GridBagConstraints();
        // Each position takes three grid columns: label, component and help. In row mode positions
        // run across, so with rowcols 2 they go to (0,0), (3,0), (0,1), (3,1). In column mode they
        // run down rowcols rows before moving to the next column.
        gbc1.gridx = (this.incolumn ? this.currentAlt : this.currentRowCol)*3;
        gbc1.gridy = (this.incolumn ? this.currentRowCol : this.currentAlt);
        gbc1.gridwidth=3;
        gbc1.fill=GridBagConstraints.HORIZONTAL;
        gbc1.insets=new Insets(5, 10, 5, 10);
        // Constraints are taken from the current position before advancing, so the next add goes
        // to the following slot.
        this.nextPosition();
        // null becomes an empty label so the slot is still occupied.
        if (first == null) {
            first=new JLabel();
        }
        this.getContentPane().add(first, gbc1);
    }

    /**
     * Insert two objects to the grid.
     * @param first
     * @param second
     */
    private void addRowCol(JComponent first, JComponent second){
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = (this.incolumn ? this.currentAlt : this.currentRowCol)*3;
        gbc1.gridy = (this.incolumn ? this.currentRowCol : this.currentAlt);
        // first spans the label and component cells, so a checkbox lines up with them. second goes
        // in the help cell.
        gbc1.gridwidth=2;
        gbc1.fill=GridBagConstraints.HORIZONTAL;
        gbc1.insets=new Insets(5, 20, 5, 10);
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = (this.incolumn ? this.currentAlt : this.currentRowCol)*3+2;
        gbc2.gridy = (this.incolumn ? this.currentRowCol : this.currentAlt);
        gbc2.fill=GridBagConstraints.NONE;
        gbc2.insets=new Insets(5, 10, 5, 10);
        this.nextPosition();
        if (first == null) {
            first=new JLabel();
        }
        if (second == null) {
            second=new JLabel();
        }
        this.getContentPane().add(first, gbc1);
        this.getContentPane().add(second, gbc2);
    }

    private void addRowCol(JComponent first, JComponent second, JComponent third){
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = (this.incolumn ? this.currentAlt : this.currentRowCol)*3;
        gbc1.gridy = (this.incolumn ? this.currentRowCol : this.currentAlt);
        gbc1.fill=GridBagConstraints.HORIZONTAL;
        gbc1.insets=new Insets(5, 10, 5, 10);
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = (this.incolumn ? this.currentAlt : this.currentRowCol)*3+1;
        gbc2.gridy = (this.incolumn ? this.currentRowCol : this.currentAlt);
        gbc2.fill=GridBagConstraints.NONE;
        gbc2.insets=new Insets(5, 10, 5, 10);
        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.gridx = (this.incolumn ? this.currentAlt : this.currentRowCol)*3+2;
        gbc3.gridy = (this.incolumn ? this.currentRowCol : this.currentAlt);
        gbc3.fill=GridBagConstraints.NONE;
        gbc3.insets=new Insets(5, 10, 5, 10);
        this.nextPosition();
        if (first == null) {
            first=new JLabel();
        }
        if (second == null) {
            second=new JLabel();
        }
        if (third == null) {
            third = new JLabel();
        }
        this.getContentPane().add(first, gbc1);
        this.getContentPane().add(second, gbc2);
        this.getContentPane().add(third, gbc3);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        GridBagLayout layout = new GridBagLayout();
        // Row mode needs weights for all rowcols positions across, while column mode starts with
        // one.
        layout.columnWeights = this.getColumnWeights(this.incolumn ? 1 : this.rowcols);
        getContentPane().setLayout(layout);

        pack();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Iterators are created only on a button click, so the getNext methods return null until
        // then.
        this.numberIterator = this.numbers.iterator();
        this.comboboxIterator = this.comboboxes.iterator();
        this.checkboxIterator = this.checkboxes.iterator();
        this.textfieldIterator = this.textfields.iterator();
        // Only the run button clears the flag.
        this.wasCanceled=!e.getSource().equals(this.run);
        Iterator<ActionListener> i=this.actionListeners.iterator();
        while(i.hasNext()){
            // Listeners see the dialog as source and the button's text as command, such as "Ok"
            // with the default labels.
            i.next().actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,((JButton)e.getSource()).getText()));
        }
        // A listener may call interruptActionEvent to keep the dialog open. The flag is cleared
        // after every event, so it must be set again each time.
        if (!this.interruptActionEvent) {
            this.dispose();
        }
        this.interruptActionEvent=false;
    }

    private double[] getColumnWeights(int col){
        // Weights per position: label and component share extra width equally, while the help cell
        // gets little. col 2 gives {0.5, 0.5, 0.05, 0.5, 0.5, 0.05}.
        double[] ret=new double[col*3];
        for(int i=0;i<col;i++){
            ret[i*3]=0.5;
            ret[i*3+1]=0.5;
            ret[i*3+2]=0.05;
        }
        return ret;
    }

    /**
     * Adds an action listener to this Generic Dialog
     * @param actionListener
     * The intended actionListener to add to this dialog
     */
    public void addActionListener(ActionListener actionListener) {
        // Adding the same listener twice has no effect.
        if (!this.actionListeners.contains(actionListener)) {
            this.actionListeners.add(actionListener);
        }
    }

    /**
     * Keeps this dialog open after the current action event instead of disposing it.
     * This must be called inside an action listener added to this dialog.
     */
    public void interruptActionEvent(){
        this.interruptActionEvent=true;
    }
}
