/*
 * Combines two FMY files by adding up numeric fixed-width fields of records that share a key.
 * mergeFiles reads both files, turns each into line-per-record text, and parses each with
 * MergeFMYParser to get a key set and a key-to-line map. For every key of the second file that the
 * first file's map also holds, it calls mergeFmyLines with both texts and both line numbers.
 * mergeFmyLines reads the two records, adds ten numeric columns pairwise and writes the
 * zero-padded sums into a copy of the second file's record.
 */
package talvenor.service;

import talvenor.dtos.FMYParseBean;
import talvenor.util.MergeFMYParser;
import talvenor.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CopyOfMergeFMYFiles {

	
	
	public boolean mergeFiles(String firstFile, String secondFile, String resultingFile){
		
		boolean mergeDone = false;
		Utils utils = new Utils();
		// Each file's encoding is detected separately, so the two inputs may use different
		// character sets.
		String firstEncoding				= utils.fileEncoding(firstFile);
		String secondEncoding				= utils.fileEncoding(secondFile);
		String firstFileString                          = utils.readFile(firstFile, firstEncoding);
		String secondFileString                         = utils.readFile(secondFile, secondEncoding);
		String resultingFileString               	= null;
		
		// Text detected as Cp737 is passed through convCharset737to928 before use.
		if (utils.fileEncoding(firstFile).equals("Cp737")){
			firstFileString=utils.convCharset737to928(firstFileString);
		}
		if (utils.fileEncoding(secondFile).equals("Cp737")){
			secondFileString=utils.convCharset737to928(secondFileString);
		}
		// From here on, the texts are what makeFmyMultipleLines builds from each path, replacing
		// the strings read and converted above. mergeFmyLines counts lines in these texts, so
		// their line numbering has to agree with the numbers the parser stores.
		firstFileString = utils.makeFmyMultipleLines(firstFile);
		secondFileString = utils.makeFmyMultipleLines(secondFile);
		
		
		/*
		 * We now have two text Strings of the two files to be merged
		 * that should be correctly formatted (one Record Type per line)
		 * so as to start processing their content
		 */
      	MergeFMYParser 	parser = new MergeFMYParser();
      	FMYParseBean 	firstParseBean = null;
      	FMYParseBean 	secondParseBean = null;
      	
      	try {
      		// Both files are parsed with the same fixed arguments; any exception is printed and
      		// leaves that bean null.
      		firstParseBean = parser.parseFile(0,"X", firstFile, "X", "X", "X", "X", "PUB", null);
      		secondParseBean = parser.parseFile(0,"X", secondFile, "X", "X", "X", "X", "PUB", null);
		} catch (IOException e) {
			e.printStackTrace();
		} 
      	catch (Exception e) {
			e.printStackTrace();
		}
      	// Stops without merging when either file could not be parsed.
      	if (firstParseBean == null || secondParseBean == null) {
      		return mergeDone;
      	}
      	String firstAfm	= "";
      	String secondAfm = "";
      	String firstXrisi	= "";
      	String secondXrisi = "";
      	firstAfm	= firstParseBean.getAfm();
      	secondAfm = secondParseBean.getAfm();
      	firstXrisi	= firstParseBean.getXrisi();
      	secondXrisi = secondParseBean.getXrisi();
      	
        Set setAfmeidApodFirst = firstParseBean.getSetAfmEidapod();
        Set setAfmeidApodSecond = secondParseBean.getSetAfmEidapod();
        
        HashMap mapAfmeidapodFirst = firstParseBean.getMapAfmEidapod();
        HashMap mapAfmeidapodSecond = secondParseBean.getMapAfmEidapod();
        
        int valueSecond;
        int valueFirst;
        
        Iterator it = setAfmeidApodSecond.iterator();
        String keySecond = "";
        String mergerString = "";
        int mergeCounter = 0;
        // Only keys present in both files lead to a merge; keys found in just one file are not
        // touched here. mergeCounter is printed on each match, giving a running count on standard
        // output.
        while (it.hasNext()){
        	keySecond = (String) it.next();
        	if (mapAfmeidapodFirst.containsKey(keySecond)){
         		mergeCounter++;
        		System.out.println(mergeCounter);
        		// Map values are line numbers held as Strings; a non-numeric value throws
        		// NumberFormatException, which nothing in this method catches.
        		valueSecond = Integer.parseInt((String)mapAfmeidapodSecond.get(keySecond));
        		valueFirst = Integer.parseInt((String)mapAfmeidapodFirst.get(keySecond));
        		mergerString = this.mergeFmyLines(firstFileString, secondFileString, valueFirst, valueSecond);

        		
        	}
        	        	
        }

		return mergeDone;
	}
	
	private String mergeFmyLines(String firstFileString, String secondFileString, int firstFileLineNo, int secondFileLineNo){
		
		Utils utils = new Utils();
		String resultString = "";
		/*
		 *  First we get the lines stored into two Strings
		 */
		StringReader sr = new StringReader(firstFileString);
		BufferedReader br = new BufferedReader(sr);
		
		String firstFileLine = "";
		String secondFileLine = "";
		
		try {
			// Lines are counted from 1: reading firstFileLineNo lines leaves the last one read in
			// firstFileLine. A number past the end leaves it null, and the substring calls below
			// then throw NullPointerException.
			for (int i=1;i<=firstFileLineNo;i++){
				firstFileLine=br.readLine();
			}
			sr = new StringReader(secondFileString);
			br = new BufferedReader(sr);
			for (int i=1;i<=secondFileLineNo;i++){
				secondFileLine=br.readLine();
			}
			sr.close();
			br.close();
			/*
			 * First we get the VALUES of the input & update them as per the two input lines.
			 */
			long akathVAL_A 			= (Long.parseLong(firstFileLine.substring(79,89).trim()));
			long xartVAL_A				= (Long.parseLong(firstFileLine.substring(89,97).trim())); 
			long ogaXartVAL_A			= (Long.parseLong(firstFileLine.substring(97,104).trim())); 
			long kefVAL_A				= (Long.parseLong(firstFileLine.substring(104,113).trim()));
			long kathVAL_A				= (Long.parseLong(firstFileLine.substring(113,123).trim())); 
			long fparVAL_A				= (Long.parseLong(firstFileLine.substring(123,132).trim())); 
			long fanalVAL_A				= (Long.parseLong(firstFileLine.substring(132,141).trim())); 
			long hmerVAL_A				= (Long.parseLong(firstFileLine.substring(147,150).trim())); 
			long ogaFparVAL_A			= (Long.parseLong(firstFileLine.substring(150,158).trim())); 
			long ogaFanalVAL_A			= (Long.parseLong(firstFileLine.substring(158,166).trim())); 
			
			
			long akathVAL_B 			= (Long.parseLong(secondFileLine.substring(79,89).trim()));
			long xartVAL_B				= (Long.parseLong(secondFileLine.substring(89,97).trim())); 
			long ogaXartVAL_B			= (Long.parseLong(secondFileLine.substring(97,104).trim())); 
			long kefVAL_B					= (Long.parseLong(secondFileLine.substring(104,113).trim()));
			long kathVAL_B				= (Long.parseLong(secondFileLine.substring(113,123).trim())); 
			long fparVAL_B				= (Long.parseLong(secondFileLine.substring(123,132).trim())); 
			long fanalVAL_B				= (Long.parseLong(secondFileLine.substring(132,141).trim())); 
			long hmerVAL_B				= (Long.parseLong(secondFileLine.substring(147,150).trim())); 
			long ogaFparVAL_B			= (Long.parseLong(secondFileLine.substring(150,158).trim())); 
			long ogaFanalVAL_B			= (Long.parseLong(secondFileLine.substring(158,166).trim())); 
			

			// The second line is the base of the result, so each sum is accumulated into its B
			// value.
			akathVAL_B 	+= akathVAL_A;						
			xartVAL_B	+= xartVAL_A; 
			ogaXartVAL_B+= ogaXartVAL_A; 
			kefVAL_B	+= kefVAL_A;
			kathVAL_B	+= kathVAL_A; 
			fparVAL_B	+= fparVAL_A; 
			fanalVAL_B	+= fanalVAL_A; 
			hmerVAL_B	+= hmerVAL_A; 
			ogaFparVAL_B+= ogaFparVAL_A; 
			ogaFanalVAL_B+= ogaFanalVAL_A;

			/*
			 * We update the second file line's VALUES and construct it back to resultString
			 */
			String akathVAL 			= makeZeros(10-(""+akathVAL_B).length())+""+akathVAL_B;						
			String xartVAL			= makeZeros(8-(""+xartVAL_B).length())+""+xartVAL_B; 
			String ogaXartVAL			= makeZeros(7-(""+ogaXartVAL_B).length())+""+ogaXartVAL_B; 
			String kefVAL			= makeZeros(9-(""+kefVAL_B).length())+""+kefVAL_B;
			String kathVAL			= makeZeros(10-(""+kathVAL_B).length())+""+kathVAL_B; 
			String fparVAL			= makeZeros(9-(""+fparVAL_B).length())+""+fparVAL_B; 
			String fanalVAL			= makeZeros(9-(""+fanalVAL_B).length())+""+fanalVAL_B; 
			String hmerVAL			= makeZeros(3-(""+hmerVAL_B).length())+""+hmerVAL_B; 
			String ogaFparVAL		= makeZeros(8-(""+ogaFparVAL_B).length())+""+ogaFparVAL_B; 
			String ogaFanalVAL   	= makeZeros(8-(""+ogaFanalVAL_B).length())+""+ogaFanalVAL_B; 
			
			// Fields whose sum is zero keep their original text. Every other field is handed to
			// substituteString with its original text, taken from the unmodified second line, and
			// its padded sum.
			resultString = secondFileLine;
			if (akathVAL_B != 0L) {
				resultString = utils.substituteString(resultString, secondFileLine.substring(79,89), akathVAL);
			}
			if (xartVAL_B != 0L) {
				resultString = utils.substituteString(resultString, secondFileLine.substring(89,97), xartVAL);
			}
			if (ogaXartVAL_B != 0L) {
				resultString = utils.substituteString(resultString, secondFileLine.substring(97,104), ogaXartVAL);
			}
			if (kefVAL_B != 0L) {
				resultString = utils.substituteString(resultString, secondFileLine.substring(104,113), kefVAL);
			}
			if (kathVAL_B != 0L) {
				resultString = utils.substituteString(resultString, secondFileLine.substring(113,123), kathVAL);
			}
			if (fparVAL_B != 0L) {
				resultString = utils.substituteString(resultString, secondFileLine.substring(123,132), fparVAL);
			}
			if (fanalVAL_B != 0L) {
				resultString = utils.substituteString(resultString, secondFileLine.substring(132,141), fanalVAL);
			}
			if (hmerVAL_B != 0L) {
				resultString = utils.substituteString(resultString, secondFileLine.substring(147,150), hmerVAL);
			}
			if (ogaFparVAL_B != 0L) {
				resultString = utils.substituteString(resultString, secondFileLine.substring(150,158), ogaFparVAL);
			}
			if (ogaFanalVAL_B != 0L) {
				resultString = utils.substituteString(resultString, secondFileLine.substring(158,166), ogaFanalVAL);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	/**
	 * Returns zeronum zeros; a count of zero or less gives an empty string.
	 */
	protected String makeZeros(int zeronum) {
		String zeros = "";
		for (int i=1;i<=zeronum;i++){
			zeros += "0";
		}
		return zeros;
	}

	
	protected String makeSpaces(int spacenum) {
		String spaces = "";
		for (int i=1;i<=spacenum;i++){
			spaces += " ";
		}
		return spaces;
	}

}
