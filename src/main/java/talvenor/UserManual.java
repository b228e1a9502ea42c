/*
 * Builds a non-resizable Swing window that shows an HTML help page from the classpath in a
 * PrintableEditorPane, with a single print button along the bottom. The constructor runs Init and
 * then jbInit, each in its own try block, so a failure in one is printed and the other still runs.
 * Pressing the button goes through UserManual_jButton1_actionAdapter back to
 * jButton1_actionPerformed, which hands printing to the editor pane.
 */
package talvenor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UserManual extends JFrame
{
    public UserManual() {
        try {
            Init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try    {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public static void main(String[] args)
    {
        UserManual userManual1 = new UserManual();
    }
    
    private void Init() throws Exception    {
        // getResource resolves the name relative to this class's package; if the image is absent,
        // the ImageIcon constructor fails on the null URL. The rest of Init is then skipped and
        // the constructor prints the stack trace.
        ImageIcon imageicon=new ImageIcon(this.getClass().getResource("help1.jpg"));
        this.setIconImage(imageicon.getImage());
        this.setTitle("Οδηγίες Χρήσης");
        this.setResizable(false);
        jPanel1.setMinimumSize(new Dimension(50, 50));
        jPanel1.setPreferredSize(new Dimension(500, 50));
        this.getContentPane().setLayout( borderLayout1 );
        jButton1.setText("Εκτύπωση");
        jButton1.addActionListener(new UserManual_jButton1_actionAdapter(this));
        
        jScrollPane1.getViewport().add(jEditorPane1);
        this.getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        this.getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
        jPanel1.add(jButton1, null);
        // A missing page or a read failure is only reported on standard error, and the pane is
        // left empty.
        java.net.URL helpURL = this.getClass().getResource("UserManual.htm");
        if (helpURL != null) {
            try {
                jEditorPane1.setPage(helpURL);
            } catch (IOException e2) {
                System.err.println(e2.getMessage() + 
                                   "Attempted to read a bad URL: " + helpURL);
            }
        } else {
            System.err.println("Couldn't find file: UserManual.htm");
        }
    }
    
    JScrollPane jScrollPane1 = new JScrollPane();
    PrintableEditorPane  jEditorPane1 = new PrintableEditorPane();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JButton jButton1 = new JButton();
    
    public void jButton1_actionPerformed(ActionEvent e)
    {
        jEditorPane1.doPrintActions();
    }
    private void jbInit() throws Exception
    {
    }
    
}
