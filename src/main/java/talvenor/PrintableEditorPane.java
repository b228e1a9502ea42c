package talvenor;

import java.awt.print.PrinterException;

import javax.swing.JEditorPane;

/**
 *  Editor pane whose content can be printed.
 */
public class PrintableEditorPane
    extends JEditorPane
{
    /**
     * Shows the print dialog and prints the content on the printer chosen there.
     */
    public void doPrintActions()
    {
        try
        {
            print();
        }
        catch (PrinterException e)
        {
            e.printStackTrace();
        }
    }
}
