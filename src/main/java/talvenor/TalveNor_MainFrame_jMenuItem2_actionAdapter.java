/*
 * Relays each action event this listener receives to the main frame's jMenuItem2_actionPerformed
 * handler, passing the event unchanged.
 */
package talvenor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TalveNor_MainFrame_jMenuItem2_actionAdapter
    implements ActionListener
{
    /**
     * Frame that handles every forwarded event; set only by the constructor.
     */
    private TalveNor_MainFrame adaptee;
    TalveNor_MainFrame_jMenuItem2_actionAdapter(TalveNor_MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jMenuItem2_actionPerformed(e);
    }
}
