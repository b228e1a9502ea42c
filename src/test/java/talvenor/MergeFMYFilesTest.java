/*
 * Runs MergeFMYFiles.mergeFiles and the console entry point on pairs of files that FmyFiles builds
 * in a temporary folder. It checks both the merged file and the errors and messages in the
 * returned bean. The first file holds a1 and a2, and the second holds b1, b2 and b3. Each test
 * chooses the second file's declarant, year, encoding and gross offset to drive the valid,
 * rejected and warning paths.
 */
package talvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static talvenor.FmyFiles.*;

import talvenor.dtos.FmyMergeMessagesBean;
import talvenor.service.MergeFMYConsole;
import talvenor.service.MergeFMYFiles;
import talvenor.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MergeFMYFilesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * a1 and b1 share an AFM and kind 10, so the merge joins them. b3 has the same AFM but kind
     * 11, so it stays a line of its own.
     */
    String a1 = line("123456783", "ΠΑΠΑΔΟΠΟΥΛΟΣ ΝΙΚΟΣ", "10", 100000, 10000, 4000);
    String a2 = line("234567897", "ΓΕΩΡΓΙΟΥ ΜΑΡΙΑ", "10", 200000, 20000, 7000);
    String b1 = line("123456783", "ΠΑΠΑΔΟΠΟΥΛΟΣ ΝΙΚΟΣ", "10", 50000, 5000, 2000);
    String b2 = line("345678902", "ΔΗΜΗΤΡΙΟΥ ΕΛΕΝΗ", "11", 30000, 3000, 900);
    String b3 = line("123456783", "ΠΑΠΑΔΟΠΟΥΛΟΣ ΝΙΚΟΣ", "11", 8000, 800, 300);

    File first() throws Exception
    {
        return write(folder.newFile(), "ISO-8859-7", file(DECLARANT, "2025", totals(0, a1, a2), a1, a2));
    }

    File second(String declarant, String year, long grossOffset, String encoding) throws Exception
    {
        return write(folder.newFile(), encoding, file(declarant, year, totals(grossOffset, b1, b2, b3), b1, b2, b3));
    }

    String read(File file) throws Exception
    {
        // The merged file is read as ISO-8859-7, whatever the encoding of the inputs.
        return new String(Files.readAllBytes(file.toPath()), "ISO-8859-7");
    }

    @Test
    public void mergeSumsCoincidingLinesAndTotalsAndAppendsTheRest() throws Exception
    {
        File result = new File(folder.getRoot(), "result.txt");
        FmyMergeMessagesBean bean = new MergeFMYFiles().mergeFiles(first().getPath(),
            second(DECLARANT, "2025", 0, "ISO-8859-7").getPath(), result.getPath(), "PUB");

        assertNull(bean.getFirstErrorsVector());
        assertNull(bean.getSecondErrorsVector());
        assertTrue(bean.getMessagesList().isEmpty());
        assertEquals(merged(), read(result));
        // The file holds seven records of 120 characters plus CRLF, at one byte per character.
        assertEquals(7 * 122, result.length());
    }

    String merged()
    {
        // This is a1 plus b1, field by field: gross 100000+50000, deductions 10000+5000, net
        // 135000, tax due 4100+2100=6200, withheld 4000+2000 and contribution 10+10.
        String merged = line("123456783", "ΠΑΠΑΔΟΠΟΥΛΟΣ ΝΙΚΟΣ", "", "10", 150000, 15000, 135000, 6200, 6000, 20);
        // The joined line takes a1's place and the other lines follow in input order. Record 2
        // holds the sums over all five input lines, which equal the sums over the four output
        // lines.
        String[] expected = {rec0(), rec1(DECLARANT, "2025"), totals(0, a1, a2, b1, b2, b3), merged, a2, b2, b3};
        return String.join("\r\n", expected) + "\r\n";
    }

    @Test
    public void fileOfOneLineIsSplitInto120CharacterRecords() throws Exception
    {
        File second = folder.newFile();
        // The records are joined with no line breaks, so the second file is one long line that
        // mergeFiles must cut every 120 characters.
        Files.write(second.toPath(), String.join("", file(DECLARANT, "2025", totals(0, b1, b2, b3), b1, b2, b3)).getBytes("ISO-8859-7"));
        File result = new File(folder.getRoot(), "result.txt");
        FmyMergeMessagesBean bean = new MergeFMYFiles().mergeFiles(first().getPath(), second.getPath(), result.getPath(), "PUB");

        assertNull(bean.getSecondErrorsVector());
        assertEquals(merged(), read(result));
    }

    @Test
    public void emptyOrMissingFileIsReportedAndNotMerged() throws Exception
    {
        File empty = folder.newFile();
        // makeFmyMultipleLines names its output after its input with _aux added. Deleting that
        // file here lets the folder count below see only what mergeFiles leaves behind.
        assertEquals(empty.getPath() + "_aux", new Utils().makeFmyMultipleLines(empty.getPath()));
        new File(empty.getPath() + "_aux").delete();
        File result = new File(folder.getRoot(), "result.txt");
        File first = first();

        FmyMergeMessagesBean bean = new MergeFMYFiles().mergeFiles(first.getPath(), empty.getPath(), result.getPath(), "PUB");
        assertTrue(bean.getSecondErrorsVector().contains("ΔΕΝ ΥΠΑΡΧΟΥΝ ΑΝΑΛΥΤΙΚΕΣ ΓΡΑΜΜΕΣ\n"));

        String missing = new File(folder.getRoot(), "missing.txt").getPath();
        bean = new MergeFMYFiles().mergeFiles(first.getPath(), missing, result.getPath(), "PUB");
        assertNull(bean.getFirstErrorsVector());
        // A missing second file gives an empty, not null, error vector for that file, while the
        // first file's vector stays null.
        assertTrue(bean.getSecondErrorsVector().isEmpty());
        assertTrue(bean.getMessagesList().toString().contains("ΤΟ ΑΡΧΕΙΟ " + missing + " ΔΕΝ ΕΙΝΑΙ ΣΩΣΤΟ"));
        assertFalse(result.exists());
        // Only the empty file and the first file remain, so the failed merges leave no result or
        // other file behind.
        assertEquals(2, folder.getRoot().list().length);
    }

    @Test
    public void fileWithWrongTotalIsRefused() throws Exception
    {
        File result = new File(folder.getRoot(), "result.txt");
        // A gross offset of 1 makes record 2's gross total one more than the sum over the lines.
        File second = second(DECLARANT, "2025", 1, "ISO-8859-7");
        FmyMergeMessagesBean bean = new MergeFMYFiles().mergeFiles(first().getPath(), second.getPath(), result.getPath(), "PUB");

        assertNull(bean.getFirstErrorsVector());
        assertTrue(bean.getSecondErrorsVector().contains("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ\n"));
        assertTrue(bean.getMessagesList().toString().contains("ΤΟ ΑΡΧΕΙΟ " + second.getPath() + " ΔΕΝ ΕΙΝΑΙ ΣΩΣΤΟ"));
        assertFalse(result.exists());
    }

    @Test
    public void cp737FileIsDetectedAndMergedAsGreek() throws Exception
    {
        File first = first();
        File second = second(DECLARANT, "2025", 0, "Cp737");
        File result = new File(folder.getRoot(), "result.txt");
        // fileEncoding names the encoding it detects: 8859_7 for the first file and Cp737 for the
        // second.
        assertEquals("8859_7", new Utils().fileEncoding(first.getPath()));
        assertEquals("Cp737", new Utils().fileEncoding(second.getPath()));

        new MergeFMYFiles().mergeFiles(first.getPath(), second.getPath(), result.getPath(), "PUB");
        // b2 is appended unchanged. Finding it whole between line breaks shows that its Greek name
        // was decoded from Cp737 and written back as ISO-8859-7.
        assertTrue(read(result).contains("\r\n" + b2 + "\r\n"));
    }

    @Test
    public void consoleMergesAndWarnsOfOtherDeclarantAndYear() throws Exception
    {
        File result = new File(folder.getRoot(), "result.txt");
        String[] args = {first().getPath(), second("090000045", "2024", 0, "ISO-8859-7").getPath(), result.getPath(), "PUB"};
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Standard output is swapped for a UTF-8 stream so the Greek text the console prints can
        // be compared. The finally block restores it even if main throws.
        System.setOut(new PrintStream(output, true, "UTF-8"));
        try
        {
            MergeFMYConsole.main(args);
        }
        finally
        {
            System.setOut(out);
        }

        String printed = output.toString("UTF-8");
        assertTrue(printed.contains("Τα αρχεία συγχωνεύθηκαν επιτυχώς στο αρχείο " + result.getPath()));
        assertTrue(printed.contains("Οι Α.Φ.Μ. Δηλούντος στα αρχεία πρός συγχώνευση διαφέρουν"));
        assertTrue(printed.contains("Τα έτη μισθοδοσίας (χρήσεις) στα αρχεία πρός συγχώνευση διαφέρουν"));
        // A different declarant and year only produce warnings; the merge still writes the result.
        assertTrue(result.exists());
    }
}
