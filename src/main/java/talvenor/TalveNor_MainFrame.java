/*
 * Builds a Swing window that asks for two input files and an output file, then passes the three
 * paths and the fixed type "PUB" to MergeFMYFiles.mergeFiles. The method then shows the returned
 * errors and messages as HTML in the lower pane. The upper pane lists the chosen paths, growing as
 * each dialog is approved. The lower pane holds the results and is what the print button sends to
 * doPrintActions. lastSelectedDir is shared by every chooser, so each dialog opens in the folder
 * of the previous selection, even across runs. Button and menu events reach the frame through
 * small adapter classes that call its public handlers.
 */
package talvenor;

import talvenor.dtos.FmyMergeMessagesBean;
import talvenor.service.MergeFMYFiles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *  Main Frame extends the JFrame.
 */
public class TalveNor_MainFrame
    extends JFrame
{
	/**
	 * Starting folder for every file chooser. After each approved selection it is replaced by the
	 * parent of the chosen file, and it keeps that value for the life of the frame.
	 */
	private String lastSelectedDir = "./";
	private String SaveDir = "./";
    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel statusBar = new JLabel();
    JPanel jPanelNorth = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JButton jButtonOpen = new JButton();
    JPanel jPanel1 = new JPanel();
    JButton jButtonPrint = new JButton();
    JScrollPane jScrollPaneCenter = new JScrollPane();
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPaneSouth = new JScrollPane();
    /**
     * The upper pane lists the selected paths. The lower pane below shows the merge results and is
     * the only pane printed.
     */
    PrintableEditorPane jEditorPane1 = new PrintableEditorPane();
    PrintableEditorPane jEditorPane2 = new PrintableEditorPane();
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenu1 = new JMenu();
    JMenuItem jMenuItem1 = new JMenuItem();
    JMenu jMenu2 = new JMenu();
    JMenuItem jMenuItem2 = new JMenuItem();
    JMenuItem jMenuItem3 = new JMenuItem();
    
    
    /**
     * Any exception thrown while building components is only printed, so the frame is still
     * returned even if it was left partly built.
     */
    public TalveNor_MainFrame()
    {
        try
        {
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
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
        // The layout puts a 3-slot bar in the north (open button, empty grey spacer, print
        // button), the path list in the center, results in the south and the status label in the
        // east. The west scroll pane is added but never given a view.
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setSize(new Dimension(800, 600));
        this.setTitle("Συνένωση αρχείων ΦΜΥ");
        statusBar.setText(" ");
        jPanelNorth.setBackground(Color.lightGray);
        jPanelNorth.setMinimumSize(new Dimension(100, 80));
        jPanelNorth.setPreferredSize(new Dimension(100, 80));
        jPanelNorth.setLayout(gridLayout1);
        // With the layout's default single row, the three components added later sit side by side,
        // one per slot.
        gridLayout1.setColumns(3);
        jButtonOpen.setText("Επιλογή Αρχείων");
        jButtonOpen.addActionListener(new TalveNor_MainFrame_jButtonOpen_actionAdapter(this));
        jPanel1.setBackground(Color.lightGray);
        jButtonPrint.setText("Εκτύπωση Αποτελεσμάτων");
        jButtonPrint.addActionListener(new TalveNor_MainFrame_jButtonPrint_actionAdapter(this));
        jScrollPaneSouth.getViewport().setBackground(Color.lightGray);
        jScrollPaneSouth.setMinimumSize(new Dimension(200, 200));
        jScrollPaneSouth.setPreferredSize(new Dimension(300, 300));
        jScrollPane1.setMinimumSize(new Dimension(80, 80));
        jScrollPane1.setPreferredSize(new Dimension(100, 100));
        // These placeholder texts do not last: initialize() at the end of this method replaces
        // both with empty headings.
        jEditorPane1.setText("jEditorPane1");
        jEditorPane2.setText("jEditorPane2");
        jEditorPane1.setContentType("text/html");
        jEditorPane2.setBackground(Color.lightGray);
        jEditorPane2.setContentType("text/html");
        jMenu1.setText("Αρχείο");
        jMenuItem1.setText("Έξοδος");
        jMenuItem1.addActionListener(new TalveNor_MainFrame_jMenuItem1_actionAdapter(this));
        jMenuItem2.setText("Οδηγίες Χρήσης");
        jMenuItem2.addActionListener(new TalveNor_MainFrame_jMenuItem2_actionAdapter(this));
        jMenuItem3.setText("Σχετικά");
        jMenuItem3.addActionListener(new TalveNor_MainFrame_jMenuItem3_actionAdapter(this));
        jMenu2.setText("Βοήθεια");
        jPanelNorth.add(jButtonOpen);
        jPanelNorth.add(jPanel1);
        jPanelNorth.add(jButtonPrint);
        contentPane.add(jScrollPaneCenter, BorderLayout.WEST);
        contentPane.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jEditorPane1);
        contentPane.add(jScrollPaneSouth, BorderLayout.SOUTH);
        jScrollPaneSouth.getViewport().add(jEditorPane2);
        contentPane.add(jPanelNorth, BorderLayout.NORTH);
        contentPane.add(statusBar, BorderLayout.EAST);
        jMenuBar1.add(jMenu1);
        jMenuBar1.add(jMenu2);
        jMenu1.add(jMenuItem1);
        jMenu2.add(jMenuItem2);
        jMenu2.addSeparator();
        jMenu2.add(jMenuItem3);
        this.setJMenuBar(jMenuBar1);
        // Runs last, so the panes open showing only their headings.
        this.initialize();
    }

    /**
     * jButtonOpen_actionPerformed
     * @param e ActionEvent
     */
    public void jButtonOpen_actionPerformed(ActionEvent e)
    {
    	// Three dialogs run one after another: first input, second input, output name. Cancelling
    	// any one ends the handler with no merge, and the panes keep whatever was written up to
    	// that point.
    	JFileChooser chooser = new JFileChooser(lastSelectedDir);
    	chooser.setDialogTitle("Επιλογή 1ου Αρχείου για συνένωση:");
    	chooser.setApproveButtonText("Άνοιγμα");
    	int returnVal = chooser.showOpenDialog(this);
    	if(returnVal == JFileChooser.APPROVE_OPTION) {
    		// getParent() is null only for a path with no parent, such as a root; in that case the
    		// previous folder is kept.
    		File fileToBeRead = new File(chooser.getSelectedFile().getAbsolutePath());
    		if (fileToBeRead.getParent()!=null)
    		{
    		    lastSelectedDir = fileToBeRead.getParent();
    		}
    	               // Runs only once the first file is approved, so a cancelled first dialog
    	               // leaves the previous run's results on screen.
    	               this.initialize();
	    	   String firstfilepath = fileToBeRead.getAbsolutePath();
	    	   jEditorPane1.setText("<html>"+"<B>Αρχεία για συνένωση:</b>"+"<BR>"+firstfilepath+  "</html>");
	           
              chooser = new JFileChooser(lastSelectedDir);
	       	   chooser.setDialogTitle("Επιλογή 2ου Αρχείου για συνένωση:");
	       	   chooser.setApproveButtonText("Άνοιγμα");
	       	   returnVal = chooser.showOpenDialog(this);
	       	   if(returnVal == JFileChooser.APPROVE_OPTION) {
		        	File fileToBeRead2 = new File(chooser.getSelectedFile().getAbsolutePath());
		        	if (fileToBeRead2.getParent()!=null)
		        	{
		        	    lastSelectedDir = fileToBeRead2.getParent();
		        	}
		        	String secondfilepath = fileToBeRead2.getAbsolutePath();
		           jEditorPane1.setText("<html>"+"<b>Αρχεία για συνένωση:</b>"+"<BR>"+firstfilepath+  "<BR>"+secondfilepath+"</html>");
		           
 	        	 chooser = new JFileChooser(lastSelectedDir);
 				   chooser.setDialogTitle("Όνομα αρχείου που θα προκύψει από τη συγχώνευση:");
 				   chooser.setApproveButtonText("Αποθήκευση");
 				   returnVal = chooser.showOpenDialog(this);
 				   if(returnVal == JFileChooser.APPROVE_OPTION) {
 					  
                         File fileToBeSaved = new File(chooser.getSelectedFile().getAbsolutePath());
                         if (fileToBeSaved.getParent()!=null)
                 		{
                 		    lastSelectedDir = fileToBeSaved.getParent();
                 		}
                         String filetobesavedpath = fileToBeSaved.getAbsolutePath();
 					     jEditorPane1.setText("<html>"+"<b>Αρχεία για συνένωση:</b>"+
 					            "<BR>"+firstfilepath+  "<BR>"+
 					            secondfilepath+"<BR>"+
 					            "<b>Όνομα αρχείου που θα προκύψει από τη συγχώνευση:</b>"+"<BR>"+
 					           		filetobesavedpath+"</html>");
		           // Defaults that stay in place if mergeFiles throws before they are replaced.
		           List messagesList = new LinkedList();
		           FmyMergeMessagesBean messagesBean = new FmyMergeMessagesBean();
 		                        // Every merge from this window uses the type "PUB" as the fourth
 		                        // argument.
 		                        String TypeOfDhlosi = "PUB";
 		                        System.out.println(TypeOfDhlosi);
 		                      String resultText = "";
                         try
                          {
	                          MergeFMYFiles mfmyf = new MergeFMYFiles();
	                           System.out.println("1");
 		                        messagesBean = mfmyf.mergeFiles(firstfilepath, 
 		                                secondfilepath, filetobesavedpath,TypeOfDhlosi);
 		                    
 		                              System.out.println(2);
 		                            Vector firstFileErrors = messagesBean.getFirstErrorsVector();
		                            Vector secondFileErrors = messagesBean.getSecondErrorsVector();
		                            System.out.println(3);
		                            messagesList = messagesBean.getMessagesList();
		                            // Success needs both error vectors to be null. A non-null but
		                            // empty vector still counts as failure. For example, if the
		                            // first vector is null and the second is empty, the text reads
		                            // "not merged", then "file 2 has the following errors", with
		                            // no lines after it.
		                            if (secondFileErrors == null && firstFileErrors == null)
		                            {
			                        resultText = resultText + "Τα αρχεία συγχωνεύθηκαν επιτυχώς στο αρχείο "+filetobesavedpath+ "<BR>";
			                        
			      		          // The message tells the user that the merged file's header
			      		          // (Record type 1) is the one from the first file.
			      		          resultText = resultText + "η επικεφαλιδα του αρχείου αυτού (Record τύπου 1) με τα στοιχεία δηλούντος, είναι αυτή του αρχείου "+firstfilepath+"<BR>";
 		                            }
		                            else
		                            {
			                        resultText = resultText + "Η συγχώνευση των αρχείων δεν έγινε διότι υπάρχουν λάθη στα αρχεία:"+"<BR>";
		                            }
		                            if (firstFileErrors != null)	
                                          {
 			                            resultText = resultText+"Το αρχείο "+firstfilepath+ " έχει τα παρακάτω λάθη"+
 			                                    "<BR>";
		                               for (int i = 0;i < firstFileErrors.size();i++)
 		                                {
			                           // Each element is cast to String. Any other type throws
			                           // ClassCastException, which the catch below turns into the
			                           // generic error text.
			                           String error = (String)firstFileErrors.elementAt(i);
			                           resultText = resultText + error + "<BR>";
 		                            }                            
	                               } 		                            
		                            if (secondFileErrors != null)	
                                          {
 			                            resultText = resultText+"Το αρχείο "+secondfilepath+ " έχει τα παρακάτω λάθη"+
 			                                    "<BR>";
		                               for (int i = 0;i < secondFileErrors.size();i++)
 		                                {
			                           String error = (String)secondFileErrors.elementAt(i);
			                           resultText = resultText + error + "<BR>";
                                }
	                               }
 		                            // The separator is always added when the try completes. The
 		                            // bean's general messages follow, one per line, each turned
 		                            // into text by concatenation.
 		                            resultText = resultText+"--------------------------------"+"<BR>";
 		                            
		                            if (messagesList != null)
					     {
					          Iterator itr = messagesList.iterator();
					          
					          while (itr.hasNext())
					          {
							  resultText = resultText + itr.next() + "<BR>";
					          }
			               }
 		             }
 		             catch(Exception e1)
 		                           	           {
	                         	          // Also catches the NullPointerException that occurs if
	                         	          // mergeFiles returns null. The generic text is appended
	                         	          // to whatever resultText already held, so a partial
	                         	          // report can come before it.
	                         	          resultText = resultText+"Παρουσιάστηκε κάποιο σφάλμα κατά τη διαδικασία:<BR>"+
	                         	        		  "Ελέγξτε αν τα αρχεία προς συγχώνευση είναι έγκυρα αρχεία ΦΜΥ";
	                         	          e1.printStackTrace();
	                                }
		                            	    // Reached after every approved third dialog, whether
		                            	    // the merge succeeded, reported errors or threw, so
		                            	    // the lower pane always shows an outcome.
		                            	    jEditorPane2.setText("<html>"+"<B>Μηνύματα διαδικασίας συνένωσης:</b>"+"<BR>"+resultText+  "</html>");
 			                       }
 					                       }
    	}
    }
    
    /**
     * Resets both panes to their headings. It is called once from jbInit and at the start of each
     * merge run.
     */
    public void initialize()
    {
    	jEditorPane1.setText("<html>"+"<B>Αρχεία για συνένωση:<b></html>");
    	jEditorPane2.setText("<html>"+"<B>Μηνύματα διαδικασίας συνένωσης:<b></html>");
    }

    /**
     * jButtonPrint_actionPerformed
     * @param e ActionEvent
     */
    public void jButtonPrint_actionPerformed(ActionEvent e)
    {
    	// Prints only the results pane, not the list of selected paths.
    	jEditorPane2.doPrintActions();
    }

    /**
     * jMenuItem1_actionPerformed, close application
     * @param e ActionEvent
     */
    public void jMenuItem1_actionPerformed(ActionEvent e)
    {
        // Ends the whole process at once with status 0.
        System.exit(0);
    }
    
   // user manual dialog
   UserManual dlg2 = new UserManual();
     
    public void jMenuItem2_actionPerformed(ActionEvent e)
    {
        dlg2.setSize(800, 600);
        Dimension dlgSize = dlg2.getSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();
        // Centers the window on the frame: x = (frameWidth - dialogWidth) / 2 + frameX. For a
        // frame of 1000x700 at (100,50) and a dialog of 800x600, this gives (200,100).
        dlg2.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg2.setVisible(true);
        // Brings the window back to normal state in case it was minimized after an earlier
        // opening.
        dlg2.setState(JFrame.NORMAL);
        dlg2.repaint();
    }

    public void jMenuItem3_actionPerformed(ActionEvent e)
    {
        // A new about box is built on every click. It is centered using its preferred size before
        // pack(), and because it is modal, show() blocks until it is closed.
        TalveNor_MainFrame_AboutBox dlg = new TalveNor_MainFrame_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.show();
    }
    
}// end main frame
