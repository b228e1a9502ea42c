/*
 * Runs MergeFMYParser.parseFile on single files written by FmyFiles and checks the text of the
 * error vector it returns. Each test starts from a file that gives no errors and changes one
 * thing. That may be the order or count of records, a check digit, an amount, a kind of earnings
 * or a duplicate line. The test then shows which message the parser adds and, where it matters, on
 * which line.
 */
package talvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvenor.FmyFiles.*;

import talvenor.util.MergeFMYParser;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MergeFMYParserTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    String a = line("123456783", "ΠΑΠΑΔΟΠΟΥΛΟΣ ΝΙΚΟΣ", "01018012342", "10", 100000, 10000, 90000, 5000, 4000, 10);

    /** The errors MergeFMYParser finds in a file of these records, as mergeFiles asks for them. */
    String errors(String... records) throws Exception
    {
        // An empty vector prints as [], so tests either compare the whole error list or search it
        // with contains.
        return new MergeFMYParser().parseFile(0, "X", write(folder.newFile(), "ISO-8859-7", records).getPath(),
            "X", "X", "X", "X", "PUB", null).getErrorVec().toString();
    }

    /** The errors of a valid file but for the one type-3 line given. */
    String errorsOfLine(String line) throws Exception
    {
        // Record 2 is summed over both lines, so any error that remains comes from the given line
        // itself.
        return errors(file(DECLARANT, "2025", totals(0, a, line), a, line));
    }

    @Test
    public void orderCountAndLengthOfRecords() throws Exception
    {
        String[] valid = file(DECLARANT, "2025", totals(0, a), a);
        // A file with one record of each of types 0, 1 and 2, correct totals and one line yields
        // no errors at all.
        assertEquals("[]", errors(valid));

        assertTrue(errors(valid[0], valid[2], valid[1], a).contains("ΕΧΕΙ ΕΙΣΑΧΘΕΙ RECORD ΤΥΠΟΥ 1 ΜΕΤΑ ΑΠΟ RECORD ΤΥΠΟΥ 2"));
        assertTrue(errors(valid[0], valid[1], valid[2], valid[2], a).contains("RECORDS ΤΥΠΟΥ 2 ΠΡΕΠΕΙ ΝΑ ΕΜΦΑΝΙΖΟΝΤΑΙ ΜΟΝΟ ΜΙΑ ΦΟΡΑ"));
        assertTrue(errors(valid[0], valid[1], valid[2]).contains("ΔΕΝ ΥΠΑΡΧΟΥΝ ΑΝΑΛΥΤΙΚΕΣ ΓΡΑΜΜΕΣ"));
        assertTrue(errors(valid[0], valid[1], valid[2], a.substring(0, 119)).contains("Γραμμή 4: ΤΟ ΜΗΚΟΣ ΤΗΣ ΓΡΑΜΜΗΣ ΔΕΝ  ΕΙΝΑΙ 120 ΧΑΡΑΚΤΗΡΕΣ"));
    }

    @Test
    public void checkDigitsAndKindOfEarnings() throws Exception
    {
        // Only the last digit differs from DECLARANT, and that alone makes the declarant AFM fail.
        // The employee AFM and the AMKA below are changed the same way.
        assertTrue(errors(file("094612306", "2025", totals(0, a), a)).contains("ΛΑΘΟΣ ΑΦΜ ΔΗΛΟΥΝΤΟΣ: 094612306"));
        assertTrue(errorsOfLine(line("123456784", "ΝΙΚΟΥ ΑΝΝΑ", "10", 1000, 0, 100)).contains("ΛΑΘΟΣ ΑΦΜ  ΜΙΣΘΩΤΟΥ / ΣΥΝΤΑΞΙΟΥΧΟΥ:   123456784"));
        assertTrue(errorsOfLine(line("234567897", "ΝΙΚΟΥ ΑΝΝΑ", "01018012343", "10", 1000, 0, 1000, 100, 100, 0)).contains("Ο ΑΜΚΑ ΔΕΝ ΕΙΝΑΙ ΕΓΚΥΡΟΣ"));
        assertTrue(errorsOfLine(line("234567897", "ΝΙΚΟΥ ΑΝΝΑ", "12", 1000, 0, 100)).contains("Ο ΚΩΔΙΚΟΣ ΕΙΔΟΥΣ ΑΠΟΔΟΧΩΝ ΔΕΝ ΕΙΝΑΙ ΣΩΣΤΟΣ"));
    }

    @Test
    public void amountsOfALine() throws Exception
    {
        // Net 901 differs from gross 1000 minus deductions 100.
        assertTrue(errorsOfLine(line("234567897", "ΝΙΚΟΥ ΑΝΝΑ", "", "10", 1000, 100, 901, 100, 100, 0))
            .contains("ΟΙ ΚΑΘΑΡΕΣ ΑΠΟΔΟΧΕΣ ΠΡΕΠΕΙ ΝΑ ΙΣΟΥΝΤΑΙ ΜΕ ΤΙΣ ΑΚΑΘΑΡΙΣΤΕΣ ΑΠΟΔΟΧΕΣ ΜΕΙΟΝ ΤΙΣ ΚΡΑΤΗΣΕΙΣ ΕΚΤΟΣ ΦΟΡΟΥ"));
        // Tax due, withheld tax and contribution of 1001 each exceed gross 1000, and each gets its
        // own message.
        String over = errorsOfLine(line("234567897", "ΝΙΚΟΥ ΑΝΝΑ", "", "10", 1000, 0, 1000, 1001, 1001, 1001));
        assertTrue(over.contains("ΤΟ ΠΟΣΟ ΦΟΡΟΥ ΠΟΥ ΑΝΑΛΟΓΕΙ ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΤΩΝ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ"));
        assertTrue(over.contains("ΤΟ ΠΟΣΟ ΦΟΡΟΥ ΠΟΥ ΠΑΡΑΚΡΑΤΗΘΗΚΕ ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΤΩΝ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ"));
        assertTrue(over.contains("ΤΟ ΠΟΣΟ ΕΚΤΑΚΤΗΣ ΕΙΣΦΟΡΑΣ ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΤΩΝ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ"));

        // a contribution that is not a number is the error of its own line only
        String noContribution = line("234567897", "ΝΙΚΟΥ ΑΝΝΑ", "", "10", 1000, 0, 1000, 100, 100, 0);
        // Characters 103 to 112 are the nine-character contribution field, which becomes 0000001X0
        // here. The totals are still built from the numeric version of the line.
        String notNumber = noContribution.substring(0, 103) + "0000001X0" + noContribution.substring(112);
        String next = line("345678902", "ΔΗΜΗΤΡΙΟΥ ΕΛΕΝΗ", "10", 2000, 0, 100);
        assertEquals("[Γραμμή 5: ΤΟ ΠΕΔΙΟ ΕΚΤΑΚΤΗ ΕΙΣΦΟΡΑ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  *\n]",
            errors(file(DECLARANT, "2025", totals(0, a, noContribution, next), a, notNumber, next)));
    }

    @Test
    public void totalsLeaveOutKinds15To27AndCountTheRest() throws Exception
    {
        // Record 2 leaves out each listed kind, yet the file gives no errors, so lines of these
        // kinds are not counted in the totals.
        for (String kind : Arrays.asList("15", "16", "17", "19", "27"))
        {
            String left = line("234567897", "ΝΙΚΟΥ ΑΝΝΑ", kind, 1000, 100, 50);
            assertEquals(kind, "[]", errors(file(DECLARANT, "2025", totals(0, a), a, left)));
        }
        String counted = line("234567897", "ΝΙΚΟΥ ΑΝΝΑ", "13", 1000, 100, 50);
        // Record 2 leaves out a kind 13 line, which makes all six totals wrong, so this kind is
        // counted.
        String wrong = errors(file(DECLARANT, "2025", totals(0, a), a, counted));
        for (String total : Arrays.asList("ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ", "ΚΡΑΤΗΣΕΩΝ", "ΚΑΘΑΡΩΝ ΑΠΟΔΟΧΩΝ", "ΠΑΡΑΚΡΑΤΗΘΕΝΤΟΣ ΦΟΡΟΥ", "ΦΟΡΟΥ ΠΟΥ ΑΝΑΛΟΓΕΙ", "ΕΚΤΑΚΤΗΣ ΕΙΣΦΟΡΑΣ"))
        {
            assertTrue(total, wrong.contains("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ " + total));
        }
    }

    @Test
    public void oneLinePerAfmAndKindOfEarnings() throws Exception
    {
        String otherKind = line("123456783", "ΠΑΠΑΔΟΠΟΥΛΟΣ ΝΙΚΟΣ", "11", 1000, 100, 50);
        // The same AFM under another kind of earnings is allowed.
        assertEquals("[]", errorsOfLine(otherKind));
        String sameKind = line("123456783", "ΠΑΠΑΔΟΠΟΥΛΟΣ ΝΙΚΟΣ", "10", 1000, 100, 50);
        assertTrue(errorsOfLine(sameKind).contains("Γραμμή 5: ΥΠΑΡΧΟΥΝ ΠΕΡΙΣΣΟΤΕΡΕΣ ΑΠΟ ΜΙΑ ΓΡΑΜΜΕΣ ΜΕ ΤΟΝ ΙΔΙΟ ΑΦΜ ΚΑΙ ΕΙΔΟΣ ΑΠΟΔΟΧΩΝ"));
    }
}
