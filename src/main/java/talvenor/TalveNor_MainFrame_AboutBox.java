/*
 * Non-resizable dialog owned by the given frame that shows a fixed Greek title, a label and an OK
 * button. The constructor sets dispose-on-close and then builds the layout through jbInit. The
 * dialog registers itself as the button's listener, so pressing OK disposes it.
 */
package talvenor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  About box of the main frame.
 */
public class TalveNor_MainFrame_AboutBox
    extends JDialog
    implements ActionListener
{
    /**
     * panel1 holds the label in its center and panel2 at its south edge, and panel2 holds the
     * button.
     */
    JPanel panel1 = new JPanel();
    JPanel panel2 = new JPanel();
    JLabel label1 = new JLabel();
    JButton button1 = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();

    public TalveNor_MainFrame_AboutBox(Frame parent)
    {
        super(parent);
        try
        {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // Any exception while building the layout is only printed, so the dialog may be left
            // partly built.
            jbInit();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Component initialization.
     *
     * @exception java.lang.Exception
     */
    private void jbInit()
        throws Exception
    {
        this.setTitle("Σχετικά");
        this.setResizable(false);
        panel1.setLayout(borderLayout1);
        // Insets are 20 pixels at the top, left and right, and 10 at the bottom.
        panel1.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
        label1.setText("Συνένωση αρχείων ΦΜΥ");
        button1.setText("OK");
        button1.addActionListener(this);
        panel1.add(label1, BorderLayout.CENTER);
        panel1.add(panel2, BorderLayout.SOUTH);
        panel2.add(button1, null);
        this.getContentPane().add(panel1, null);
    }

    /**
     * Close the dialog on a button event.
     *
     * @param actionEvent ActionEvent
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        // Events from any other source are ignored.
        if (actionEvent.getSource() == button1)
        {
            // Pressing OK has the same effect as closing the window, since both dispose the
            // dialog.
            dispose();
        }
    }
}
