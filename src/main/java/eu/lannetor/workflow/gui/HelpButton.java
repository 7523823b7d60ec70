package eu.lannetor.workflow.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * A button that always opens a popup to display a help text
 * @see javax.swing.JButton
 * @see java.awt.event.ActionListener
 */
public class HelpButton extends JButton implements ActionListener{

    
    String help="No help found for this item";
    /**
     * The only way to create a HelpButton. @Note After creating it, it needs to be added to another component.
     * @param helpText
     * The help text that must be shown to the user.
     */
    public HelpButton(String helpText){
        // The argument always replaces the default text, even when it is null.
        help=helpText;
        init();
    }
    
    private void init(){
        // The icon is loaded from the classpath, so /resources/help.png must be packaged with the
        // classes.
        setIcon(new ImageIcon(getClass().getResource("/resources/help.png")));
        setBorderPainted(false);
	    setContentAreaFilled(false);
	        
	    addActionListener(this);
    }
    
    /**
     * A JOptionPane dialog opens with the provided help message.
     * @param e
     * The event that has occurred.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	    // With a null parent, the dialog is not tied to the button's window.
	    JOptionPane.showMessageDialog(null,help,"Help",JOptionPane.QUESTION_MESSAGE);
    }

}
