/*
 * Drives the main frame and its dialogs through Swing the way a user would and checks what they
 * show. onEdt runs code on the event dispatch thread and waits for its result. showing polls the
 * open windows until one of the requested type appears. Clicks that open modal dialogs are queued
 * with invokeLater so the test thread stays free to find and answer those dialogs. Clicks that
 * return at once run through onEdt.
 */
package talvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static talvenor.FmyFiles.*;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 *  The window's jobs, run under a display (xvfb-run).
 */
public class TalveNor_MainFrameTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static <T> T onEdt(Callable<T> call) throws Exception
    {
        FutureTask<T> task = new FutureTask<T>(call);
        // invokeAndWait blocks until the task has run. get then returns its result, or throws what
        // the call threw wrapped in an ExecutionException.
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Waits for a showing window of this type, or for a showing dialog that holds one such component. */
    static <T> T showing(final Class<T> type) throws Exception
    {
        // There are up to 300 tries, 100 ms apart, which is about 30 seconds before the test
        // fails.
        for (int i = 0; i < 300; i++)
        {
            Object found = onEdt(new Callable<Object>()
            {
                public Object call()
                {
                    for (Window w : Window.getWindows())
                    {
                        if (w.isShowing() && type.isInstance(w))
                        {
                            return w;
                        }
                        // A JFileChooser is not a window but the first component of the dialog
                        // that shows it, so dialogs are searched by their content too.
                        if (w.isShowing() && w instanceof JDialog && type.isInstance(((JDialog) w).getContentPane().getComponent(0)))
                        {
                            return ((JDialog) w).getContentPane().getComponent(0);
                        }
                    }
                    return null;
                }
            });
            if (found != null)
            {
                return type.cast(found);
            }
            Thread.sleep(100);
        }
        fail("no " + type.getSimpleName() + " is showing");
        // fail throws, so this line only satisfies the method's return type.
        return null;
    }

    /** The text that a pane shows. */
    static String shown(final PrintableEditorPane pane) throws Exception
    {
        return onEdt(new Callable<String>()
        {
            public String call() throws Exception
            {
                // The document is read on the event thread, where Swing makes its changes.
                return pane.getDocument().getText(0, pane.getDocument().getLength());
            }
        });
    }

    static void choose(final String title, final File file) throws Exception
    {
        final JFileChooser chooser = showing(JFileChooser.class);
        // The title tells which of the three dialogs is open, so a dialog shown out of order fails
        // here.
        assertEquals(title, chooser.getDialogTitle());
        onEdt(new Callable<Void>()
        {
            public Void call()
            {
                chooser.setSelectedFile(file);
                // approveSelection closes the chooser as if the user had approved the file, which
                // lets the frame go on to its next step.
                chooser.approveSelection();
                return null;
            }
        });
    }

    @Test
    public void startShowsTheFrame() throws Exception
    {
        TalveNor.main(new String[0]);
        TalveNor_MainFrame frame = showing(TalveNor_MainFrame.class);
        assertEquals("Συνένωση αρχείων ΦΜΥ", frame.getTitle());
        assertEquals("Επιλογή Αρχείων", frame.jButtonOpen.getText());
        assertEquals("Εκτύπωση Αποτελεσμάτων", frame.jButtonPrint.getText());
        assertEquals("Αρχείο", frame.getJMenuBar().getMenu(0).getText());
        assertEquals("Βοήθεια", frame.getJMenuBar().getMenu(1).getText());
        assertTrue(shown(frame.jEditorPane2).contains("Μηνύματα διαδικασίας συνένωσης"));
        frame.dispose();
    }

    @Test
    public void chooseFilesMergesAndShowsTheMessages() throws Exception
    {
        String a = line("123456783", "ΠΑΠΑΔΟΠΟΥΛΟΣ ΝΙΚΟΣ", "10", 1000, 100, 50);
        File first = write(folder.newFile(), "ISO-8859-7", file(DECLARANT, "2025", totals(0, a), a));
        File second = write(folder.newFile(), "ISO-8859-7", file("090000045", "2025", totals(0, a), a));
        File result = new File(folder.getRoot(), "result.txt");
        final TalveNor_MainFrame frame = new TalveNor_MainFrame();
        // The click does not return until the modal choosers close, so it is queued and the test
        // thread goes on to answer them.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                frame.jButtonOpen.doClick();
            }
        });
        // The frame asks for the two input files first and then for the name of the result, in
        // that order.
        choose("Επιλογή 1ου Αρχείου για συνένωση:", first);
        choose("Επιλογή 2ου Αρχείου για συνένωση:", second);
        choose("Όνομα αρχείου που θα προκύψει από τη συγχώνευση:", result);

        // jEditorPane1 lists the chosen paths and jEditorPane2 shows the merge messages.
        String files = shown(frame.jEditorPane1);
        String messages = shown(frame.jEditorPane2);
        assertTrue(files.contains(first.getPath()) && files.contains(second.getPath()) && files.contains(result.getPath()));
        assertTrue(messages, messages.contains("Τα αρχεία συγχωνεύθηκαν επιτυχώς στο αρχείο " + result.getPath()));
        // The second file has another declarant, so a warning appears alongside the success
        // message.
        assertTrue(messages.contains("Οι Α.Φ.Μ. Δηλούντος στα αρχεία πρός συγχώνευση διαφέρουν"));
        assertTrue(result.exists());
        frame.dispose();
    }

    @Test
    public void userManualShowsItsPageAndIcon() throws Exception
    {
        final TalveNor_MainFrame frame = new TalveNor_MainFrame();
        onEdt(new Callable<Void>()
        {
            public Void call()
            {
                // Unlike the modal choosers, this click returns at once, so it can run inside
                // onEdt.
                frame.jMenuItem2.doClick();
                return null;
            }
        });
        UserManual manual = showing(UserManual.class);
        assertSame(frame.dlg2, manual);
        assertTrue(manual.jEditorPane1.getPage().toString().endsWith("talvenor/UserManual.htm"));
        assertTrue(manual.getIconImage().getWidth(null) > 0);
        // The page fills in after the dialog shows, so the test waits up to five seconds for the
        // text to contain MergeFMYConsole before checking its content.
        for (int i = 0; i < 50 && !shown(manual.jEditorPane1).contains("MergeFMYConsole"); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(shown(manual.jEditorPane1).contains("Πατήστε το κουμπί Επιλογή Αρχείων"));
        manual.dispose();
        frame.dispose();
    }

    @Test
    public void aboutBoxIsModalOverTheFrameAndCloses() throws Exception
    {
        final TalveNor_MainFrame frame = new TalveNor_MainFrame();
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // The about box is modal, so the click is queued for the same reason as the file
                // choosers.
                frame.jMenuItem3.doClick();
            }
        });
        final TalveNor_MainFrame_AboutBox about = showing(TalveNor_MainFrame_AboutBox.class);
        assertTrue(about.isModal());
        assertSame(frame, about.getOwner());
        assertEquals("Συνένωση αρχείων ΦΜΥ", about.label1.getText());
        boolean shown = onEdt(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The button is pressed and isShowing is read in one event-thread call, so the
                // result shows whether the click itself hid the box.
                about.button1.doClick();
                return about.isShowing();
            }
        });
        assertFalse(shown);
        frame.dispose();
    }
}
