/*
 * Builds the records of test files in the fixed-width layout the parser reads, and writes them to
 * disk. rec0, rec1 and totals give the first three records and line gives each type-3 line; file
 * puts them in that order, and write joins them with CRLF and encodes them. totals reads its sums
 * back from the column offsets that line writes, so the two must change together.
 */
package talvenor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *  Builds small JL10 files (records of 120 characters, CRLF) for the tests.
 */
final class FmyFiles
{
    static final String DECLARANT = "094612305";

    static String rec0()
    {
        return String.format("%-120s", "0JL10    20250131");
    }

    static String rec1(String declarant, String year)
    {
        return String.format("%-120s", String.format("1%s%-30s0%s%-47s10431", year, "ΕΤΑΙΡΕΙΑ", declarant, "ΕΜΠΟΡΙΟ"));
    }

    /** Record 2 with the sums of all the given type-3 lines, gross raised by grossOffset. */
    static String totals(long grossOffset, String... lines)
    {
        long[] sum = new long[6];
        // These are the field bounds in a type-3 line. 1+9+1+30+11+2+2 = 56 characters come before
        // gross (56-66), which is followed by deductions, net, tax due, withheld and contribution;
        // the last field ends at 112, before the eight trailing spaces.
        int[] from = {56, 66, 75, 85, 94, 103, 112};
        for (String line : lines)
        {
            for (int i = 0; i < 6; i++)
            {
                sum[i] += Long.parseLong(line.substring(from[i], from[i + 1]));
            }
        }
        // Record 2 is 1 + 3×15 + 3×14 + 32 = 120 characters long. grossOffset lets a test make the
        // gross total disagree with the lines.
        return String.format("2%015d%015d%015d%014d%014d%014d%32s", sum[0] + grossOffset, sum[1], sum[2], sum[3], sum[4], sum[5], "");
    }

    static String line(String afm, String name, String amka, String kind, long gross, long deductions, long net, long taxDue, long withheld, long contribution)
    {
        return String.format("3%s %-30s%-11s  %s%010d%09d%010d%09d%09d%09d        ", afm, name, amka, kind, gross, deductions, net, taxDue, withheld, contribution);
    }

    static String line(String afm, String name, String kind, long gross, long deductions, long withheld)
    {
        // Net is gross minus deductions and tax due is withheld plus 100, so the amounts of a line
        // agree with each other. For example, 100000, 10000, 4000 gives net 90000, tax due 4100
        // and contribution 10.
        return line(afm, name, "", kind, gross, deductions, gross - deductions, withheld + 100, withheld, 10);
    }

    static String[] file(String declarant, String year, String totals, String... lines)
    {
        String[] records = new String[3 + lines.length];
        records[0] = rec0();
        records[1] = rec1(declarant, year);
        records[2] = totals;
        System.arraycopy(lines, 0, records, 3, lines.length);
        return records;
    }

    static File write(File file, String encoding, String... records)
        throws IOException
    {
        StringBuilder text = new StringBuilder();
        for (String record : records)
        {
            text.append(record).append("\r\n");
        }
        FileOutputStream out = new FileOutputStream(file);
        // Each record gains two bytes of CRLF, so an ISO-8859-7 file of n records is n×122 bytes
        // long.
        out.write(text.toString().getBytes(encoding));
        out.close();
        return file;
    }
}
