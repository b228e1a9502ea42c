/*
 * Relays each action event this listener receives to the main frame's jButtonPrint_actionPerformed
 * handler, passing the event unchanged.
 */
package talvenor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TalveNor_MainFrame_jButtonPrint_actionAdapter
    implements ActionListener
{
    /**
     * Frame that handles every forwarded event; set only by the constructor.
     */
    private TalveNor_MainFrame adaptee;
    TalveNor_MainFrame_jButtonPrint_actionAdapter(TalveNor_MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jButtonPrint_actionPerformed(e);
    }
}
