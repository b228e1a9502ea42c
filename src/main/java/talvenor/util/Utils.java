/*
 * Validates an eleven-digit AMKA string, replaces substrings, and handles text files whose content
 * may be in ISO-8859-7 or Cp737. fileEncoding guesses a file's charset from its first lines, and
 * makeFmyMultipleLines uses that guess to read a file and write it to a fresh _aux file in
 * ISO-8859-7. The conversion methods reinterpret a string's bytes in one charset as another. No
 * state is shared, and only checkAMKA is static.
 */
package talvenor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class Utils {
	
	/**
	 * Each flag starts true and is cleared by one failed test, and the result is their
	 * conjunction. A wrong length or a non-digit character fails before any digit is parsed.
	 */
	public static boolean checkAMKA(String amka) {
		
		// erwartet einen String mit genau 11 Ziffern
		// liefert TRUE, wenn AMKA korrekt, FALSE wenn nicht
		
		// keine NullPointerException erwünscht
		if (amka == null) {
			return false;
		}
			
		int[] amkadigits = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		boolean amkachk = true;
		boolean amkachkletter = true;
		boolean amkachkday = true;
		boolean amkachkmonth = true;
		int checkDigit, sum = 0;

		// prüfen, ob anstatt Ziffer ein Buchstabe vorkommt
		for (int i = 0; i < amka.length(); i++) {
			if (Character.isDigit(amka.charAt(i)) == false) {
				amkachkletter = false;
			}
		}
		
		if (amkachkletter) {
		
			if (amka.length()!=11 || amka.equals("")){
				amkachk = false;
				amkachkletter = false;
			} else {
		
				// checksum bestimmen
				
				for (int i = 0; i < 10; i++) {
					amkadigits[i] = Integer.valueOf(amka.substring(i, i + 1));
					if (i % 2 == 1) {
						if (amkadigits[i] < 5) {
							sum = sum + (2 * amkadigits[i]);
						} else {
							// For digits 5 to 9 the doubled value is 10 to 18, so 1 plus its last
							// digit is its digit sum, as in the Luhn scheme. For example, 7
							// doubles to 14, which counts as 1 + 4 = 5.
							sum = 1 + sum + (2 * amkadigits[i]) % 10;
						}
					} else {
						sum = sum + amkadigits[i];
					}
		
				}
				checkDigit = Integer.valueOf(amka.substring(10, 11));
				// ypol is the check digit the first ten digits require, with 10 standing for 0.
				// For example, 0102030405 sums to 0+2+0+4+0+6+0+8+0+1 = 21, so ypol is 9 and
				// 01020304059 passes.
				int ypol = 10 - sum % 10;
		
				// Prüfziffer angeschaut
				if ((ypol == 10 && checkDigit != 0) || (ypol != 10 && ypol != checkDigit)) {
					amkachk = false;
				}
				
			}
		
			// nur wenn bisher OK, Monatstag und Monat prüfen
			if (amkachk && amkachkletter) {
				int day, month = 0;
				// The first four digits are read as day then month. The day only has to lie in 0
				// to 31 and the month in 1 to 12, checked independently.
				day = Integer.valueOf(amka.substring(0, 2));
				if (day > 31 || day < 0) {
					amkachkday = false;
				}
				month = Integer.valueOf(amka.substring(2, 4));
				if (month > 12 || month < 1) {
					amkachkmonth = false;
				}
		
				// keine Schaltjahrprüfung!
			}
		}
		
		boolean result = (amkachk && amkachkletter && amkachkday && amkachkmonth); 
		return result;
	}
	
	public String substituteString(String texttbp, String stbefore, String stafter) {
	    // if the string to be replaced is equal to the substituted string 
	    // just return the original text
	    if (stbefore.equals(stafter)) {
	        return texttbp;
	    }

	    String tbptext=texttbp;
	    int i=0, j=0;
	    // j marks where the search continues, behind the inserted text
	    while ((i = tbptext.indexOf(stbefore, j)) != -1)  {
	        String part1=tbptext.substring(0,i);
	        String part2=tbptext.substring(i+stbefore.length(), tbptext.length());

	        tbptext=part1 + stafter + part2;
	        // The search resumes after the inserted text, so a replacement that contains the
	        // searched text is not matched again. Replacing "a" with "aa" in "aa" gives "aaaa"
	        // after two passes.
	        j = i + stafter.length();
	    }
	    
	    // at this point substitution of the text has been performed
	    return tbptext;
	}
	
	/**
	 * Returns null when the file cannot be opened or when reading or decoding fails. The whole
	 * file is read into one byte array sized from its length.
	 */
	public String readFile(String filename, String encoding){
		RandomAccessFile fileTBP = null;
		String fileTBPString = null;
				
		byte[] bs = null;
		try {
			fileTBP = new RandomAccessFile(filename, "r");
		} catch (IOException e) {			
		}
		if (fileTBP == null) {
			return fileTBPString;
		}
		try {
			long filelength = fileTBP.length();
			bs = new byte[(int) filelength];
			fileTBP.readFully(bs);
			fileTBPString = new String(bs, encoding);
			fileTBP.close();
		} catch (IOException e) {
		}
		
		return fileTBPString;
	}
	
	/**
	 * Returns the name of the copy, or "X" if an exception occurs before that name is chosen.
	 */
	public String makeFmyMultipleLines(String filename){
		 
		int i = 0, j = 0;
		String outputFilename = "X";
		String stringOut = null;

		try {
			// HERAUS FINDEN, WIE DER CHARSET EINES FILES IST
			String file_encoding = fileEncoding(filename);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(filename), file_encoding));

			String firstLine = br.readLine();
			StringBuffer sb = firstLine == null ? null : new StringBuffer(firstLine);
			// EINZEILIGES FILE IN RECORDS ZU 120 ZEICHEN AUFTRENNEN
			if (br.readLine() == null && sb != null) {
				if (sb.length() >= 120) {
					// Only a file with exactly one line gets a CRLF after every 120 characters.
					// Each earlier insertion shifts the text by two, so break i goes at
					// 122*(i-1)+120; for 250 characters the breaks land at 120 and 242.
					j = sb.length() / 120;
					for (i = 1; i <= j; i++) {
						sb = sb.insert(
								120 + 2 + ((120 + 2) * (i - 1)) - 2, "\r\n");
					}
				}
				stringOut = sb.toString();
			} else {
				// Empty or multi-line files are copied unchanged through readFile, using a freshly
				// detected encoding.
				stringOut = readFile(filename, fileEncoding(filename));
			}
			
			outputFilename = filename + "_aux";
			// Zeros are appended until the name is unused, so no existing file is overwritten.
			while (new File(outputFilename).exists()) {
				outputFilename = outputFilename + "0";
			}
			br.close(); // BufferedReader Stream schließen
			OutputStreamWriter out = new OutputStreamWriter(
					new FileOutputStream(outputFilename), "8859_7");
			out.write(stringOut);
			
			out.flush();
			out.close();// FLUSH UND CLOSE
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return outputFilename;
	}
	
	/**
	 * Starts from ISO-8859-7 and switches to Cp737 at the first character, decoded as ISO-8859-7,
	 * that lies outside the Greek and Basic Latin blocks. An empty or unreadable file keeps the
	 * default.
	 */
	public String fileEncoding(String infilename) {

		String encoding = "8859_7";
		String enc = "";
		char har = 'a';
		String lineread = null;

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(infilename), "8859_7"));
			// die ersten drei Zeilen zum Testen verwenden..
			if ((lineread = br.readLine()) != null) {
				// Only the first three lines are tested, joined without their line breaks.
				lineread += br.readLine();
				lineread += br.readLine();

				for (int i = 0; i < lineread.length(); i++) {
					har = lineread.charAt(i);
					enc = "" + Character.UnicodeBlock.of(har);
					if (enc.equals("GREEK") || enc.equals("BASIC_LATIN")) {
						// Zeichen passt zu 8859_7
					} else {
						encoding = "Cp737";
						break;
					}
				}
			}// inputfile zwar da, aber kein Input
			br.close();

		} catch (Exception e) {
			// catch Exceptions and report them..
			System.out.println("EXCEPTION IN FILE ENCODING");
		}

		return (encoding);
	}

	/**
	 * Encodes as Cp737 and decodes those bytes as ISO-8859-7, so each character keeps its byte
	 * value under the other charset. If either step throws, the message is printed and null is
	 * returned.
	 */
	public String convCharset737to928(String instring) {
		byte[] bs = null;
		String outstring = null;
		try {
			bs = instring.getBytes("Cp737");
			outstring = new String(bs, "8859_7");

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return outstring;
	}
	
	/**
	 * Performs the same byte reinterpretation, mapping ISO-8859-1 characters to the ISO-8859-7
	 * characters with the same codes.
	 */
	public String convCharset8859_1to928(String instring) {
		byte[] bs = null;
		String outstring = null;
		try {
			bs = instring.getBytes("8859_1");
			outstring = new String(bs, "8859_7");

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return outstring;
	}


}
