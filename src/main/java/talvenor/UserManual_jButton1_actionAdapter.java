/*
 * Passes each action event it receives straight to the given UserManual's jButton1_actionPerformed
 * method, so that object handles the button's actions.
 */
package talvenor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserManual_jButton1_actionAdapter implements ActionListener{
  private UserManual adaptee;
  UserManual_jButton1_actionAdapter(UserManual adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
