/*
 * Merges two fixed-width FMY files into one output file. mergeFiles parses both originals with
 * MergeFMYParser and stops with error messages if either parse fails or reports errors. Otherwise
 * it copies the first file's two header lines, writes a combined totals line, and writes one
 * summed record for each key found in both files; mergeFmyLines builds each summed record by
 * reading lines at byte offsets in the auxiliary copies. appendNonDuplicateRowsToFile then reopens
 * the output in append mode and adds every remaining record that starts with "3", and the
 * auxiliary copies are deleted before mergeFiles returns.
 */
package talvenor.service;

import talvenor.dtos.FMYParseBean;
import talvenor.dtos.FmyMergeMessagesBean;
import talvenor.util.MergeFMYParser;
import talvenor.util.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Contains various functions used in FMY files merging service.
 */
public class MergeFMYFiles {
	
	/**
	 * jbInit has an empty body, and any exception from it is printed rather than thrown, so
	 * construction cannot fail here.
	 */
	public MergeFMYFiles() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}	
	/**
     * Merges number records from  two different files into a single one.
     * If either file has errors, the error messages will be returned and no merge will take place.
     * @param firstFile String The full path of the 1st file
     * @param secondFile String The full path of the 2nd file
     * @param resultingFile String The full path of the output file.
	 * @return FmyMergeMessagesBean The bean containing the status messages or errors.
	 */
	public  FmyMergeMessagesBean  mergeFiles(String firstFile, String secondFile,String resultingFile,  String submittertype) throws Exception {

		System.out.println("FIRST FILESTRING 0");
		// The same bean is returned on both the error path and the success path; its message list
		// is set on each of them.
		FmyMergeMessagesBean messagesBean = new FmyMergeMessagesBean();
		System.out.println("FIRST FILESTRING 01");
		Hashtable eidapodMessages=new Hashtable();
		System.out.println("FIRST FILESTRING 02");

		eidapodMessages.put("08","8-Αναδρομικά αποδοχών που επιλέγονται να φορολογηθούν στο έτος είσπραξης");
		eidapodMessages.put("09","9-Αναδρομικά αποδοχών που επιλέγονται να φορολογηθούν στο έτος που ανάγονται");
		eidapodMessages.put("10","10-Τακτικές αποδοχές");
		eidapodMessages.put("11","11-Πρόσθετες αποδοχές");
		eidapodMessages.put("13","13-Λοιπά αποδοχών");
		eidapodMessages.put("14","14-Αποδοχές για υπηρεσίες που παρέχονται στην αλλοδαπή από κάτοικο Ελλάδος");
		eidapodMessages.put("15","15-Αποδοχές φορολογούμενες με ειδικό τρόπο ή αυτοτελώς");
		eidapodMessages.put("16","16-Αποδοχές απαλλασσόμενες στο σύνολό τους");
		eidapodMessages.put("17","17-Τα ποσά του εισοδήματος της περ. στ' του άρθρου 45 του ΚΦΕ");
		eidapodMessages.put("18","18-Τα ποσά του εισοδήματος της περ. γ' του άρθρου 45 του ΚΦΕ");
		eidapodMessages.put("19","19-Τα ποσά του τεκμαρτού ενοικίου άρθρου 23 του ΚΦΕ.");
		eidapodMessages.put("20","20-Κύρια σύνταξη");
		eidapodMessages.put("21","21-Επικουρική σύνταξη");
		eidapodMessages.put("22","22-Μέρισμα από ασφαλιστικές εισφορές");
		eidapodMessages.put("23","23-Βοήθημα από ασφαλιστικές εισφορές");
		eidapodMessages.put("24","24-Αναδρομικά σύνταξης που επιλέγονται να φορολογηθούν στο έτος είσπραξης");
		eidapodMessages.put("25","25-Αναδρομικά σύνταξης που επιλέγονται να φορολογηθούν στο έτος που ανάγονται");
		eidapodMessages.put("26","26-Λοιπά σύνταξης");
		eidapodMessages.put("27","27-Ανείσπρακτες αποδοχές (Αρθρ.4 §11 του Ν.4038/12)");
		eidapodMessages.put("28","28-Καταβληθείσες ανείσπρακτες αμοιβές του δευτέρου εδαφίου της παραγράφου 3 του άρθρου 46 του ν. 2238/1994 (ΦΕΚ 151Α’)");
		eidapodMessages.put("30","30-ΕΚΑΣ");

		List messagesList=new LinkedList();
	    boolean mergeDone=false;

	    Utils utils=new Utils();
	    // The returned auxiliary paths are later read line by line and at byte offsets, while the
	    // parser reads the original paths; both auxiliary files are deleted on every return path
	    // shown.
	    String firstFileAux=utils.makeFmyMultipleLines(firstFile);		
	    String secondFileAux=utils.makeFmyMultipleLines(secondFile);
		// Check and parse the info from the two files
	    System.out.println("FIRST FILESTRING ");
		MergeFMYParser parser = new MergeFMYParser();
		FMYParseBean firstParseBean = null;
		FMYParseBean secondParseBean = null;
	    System.out.println("FIRST FILESTRING 2");

		try 
		{
			// If parsing throws, the exception is printed and the bean stays null, so a failed
			// parse ends up in the error branch below instead of propagating.
			firstParseBean = parser.parseFile(0,"X", firstFile,"X","X" ,"X","X",submittertype  ,null);		
		    System.out.println("FIRST FILESTRING 3");
			secondParseBean = parser.parseFile(0,"X",secondFile,"X", "X","X","X", submittertype  , null);
		    System.out.println("FIRST FILESTRING 4");

		} 
		catch (IOException e) {			
			e.printStackTrace();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		//check if the file has errors 
		if ( firstParseBean == null || firstParseBean.getErrorVec().size()>0)
		{
			// The two files are checked independently, so when both are bad the list holds two
			// messages and both error vectors are set; a null bean is reported with an empty
			// Vector.
			messagesList.add("ΤΟ ΑΡΧΕΙΟ "+ firstFile+" ΔΕΝ ΕΙΝΑΙ ΣΩΣΤΟ. ΕΛΕΓΞΤΕ ΤΟ ΜΕ ΤΟ ΠΡΟΓΡΑΜΜΑ ΕΛΕΓΧΟΥ, ΔΙΟΡΘΩΣΤΕ ΤΟ ΚΑΙ ΞΑΝΑΔΟΚΙΜΑΣΤΕ ΤΗΝ ΣΥΓΧΩΝΕΥΣΗ");
			messagesBean.setMessagesList(messagesList);
			messagesBean.setFirstErrorsVector(firstParseBean == null ? new Vector() : firstParseBean.getErrorVec());

		}
		if  (secondParseBean == null || secondParseBean.getErrorVec().size()>0)
		{
			messagesList.add("ΤΟ ΑΡΧΕΙΟ "+ secondFile+" ΔΕΝ ΕΙΝΑΙ ΣΩΣΤΟ. ΕΛΕΓΞΤΕ ΤΟ ΜΕ ΤΟ ΠΡΟΓΡΑΜΜΑ ΕΛΕΓΧΟΥ, ΔΙΟΡΘΩΣΤΕ ΤΟ ΚΑΙ ΞΑΝΑΔΟΚΙΜΑΣΤΕ ΤΗΝ ΣΥΓΧΩΝΕΥΣΗ");
			messagesBean.setMessagesList(messagesList);			
			messagesBean.setSecondErrorsVector(secondParseBean == null ? new Vector() : secondParseBean.getErrorVec());
		}
		
		if  (secondParseBean == null || firstParseBean == null || secondParseBean.getErrorVec().size()>0 || (firstParseBean.getErrorVec().size()>0) )
		{
			//delete temp files
			new File(firstFileAux).delete();
			new File(secondFileAux).delete();
			//return with error messages, can't continue
			return messagesBean;

		}
		else
		{
				// Compare the critical fields (AFM and year)
				String firstAfm="";
				String secondAfm="";
				String firstXrisi="";
				String secondXrisi="";
				firstAfm = firstParseBean.getAfm();
				secondAfm = secondParseBean.getAfm();
				firstXrisi = firstParseBean.getXrisi();
				secondXrisi = secondParseBean.getXrisi();
	
			     // check if AFMs are the same
				if ( ! firstAfm.equals(secondAfm))
				{
					// A differing AFM or year only adds a message; the merge still goes ahead and
					// the output file is still written.
					messagesList.add("Οι Α.Φ.Μ. Δηλούντος στα αρχεία πρός συγχώνευση διαφέρουν");
				}
				//check if XRISI (metoxi) is the same
				if ( ! firstXrisi.equals(secondXrisi))
				{
					messagesList.add("Τα έτη μισθοδοσίας (χρήσεις) στα αρχεία πρός συγχώνευση διαφέρουν");
				}				
				
				// Keys from the second file's set drive the merge loop, and each map gives the
				// 1-based line number, as a String, where that key's record sits in its file.
				Set setAfmEidapodFirst = firstParseBean.getSetAfmEidapod();
				Set setAfmeidApodSecond = secondParseBean.getSetAfmEidapod();
				
				HashMap mapAfmeidapodFirst = firstParseBean.getMapAfmEidapod();
				HashMap mapAfmeidapodSecond = secondParseBean.getMapAfmEidapod();
				
				long firstFileLinesNo = firstParseBean.getFileLinesNumber();
				long secondFileLinesNo = secondParseBean.getFileLinesNumber();
				 		
				// Both auxiliary copies are decoded as ISO-8859-7, the same charset used for the
				// output writer.
				BufferedReader br1 = new BufferedReader(new InputStreamReader(new FileInputStream(firstFileAux),"8859_7"));
				BufferedReader br2 =   new BufferedReader(new InputStreamReader(new FileInputStream(secondFileAux),"8859_7"));  
			
				int i;		
				//Write resultfile header
				String resultingFileHeader="";
				for (i = 1; i <= 2; i++)
				{
					resultingFileHeader += br1.readLine()+"\r\n";  	
				}
				// The third line of each file holds the totals that are summed below.
				String firstFileTotals=br1.readLine()+"\r\n";
				
				for (i = 1; i <= 2; i++)
				{
					br2.readLine();  	
				}			
				String secondFileTotals=br2.readLine()+"\r\n";
		
				String resultingFileTotals="";				
				
				//Calculate and concat strings
				long akathTOT=0, xartTOT=0,ogaXartTOT=0,kefTOT=0,kathTOT=0,fparTOT=0,fanalTOT=0,hmerTOT=0,ogaFparTOT=0,ogaFanalTOT=0,contributionTOT=0;
				String akathTOTString="", xartTOTString="",ogaXartTOTString="",kefTOTString="",kathTOTString="",fparTOTString="",fanalTOTString="",hmerTOTString="",ogaFparTOTString="",ogaFanalTOTString="",contributionTOTString="";
				
				// Each total field is parsed from fixed columns, summed and left-padded to its
				// width. Example: 000000000001200 plus 000000000000800 gives 2000, padded with 11
				// zeros. If a sum has more digits than its width, makeZeros gets a negative count,
				// adds nothing, and the field is written wider.
				akathTOT=Long.parseLong(firstFileTotals.substring(1,16).trim())+Long.parseLong(secondFileTotals.substring(1,16).trim());
				akathTOTString=makeZeros(15-(""+akathTOT).length())+""+akathTOT;
				
				kefTOT=Long.parseLong(firstFileTotals.substring(16,31).trim())+Long.parseLong(secondFileTotals.substring(16,31).trim());
				kefTOTString=makeZeros(15-(""+kefTOT).length())+""+kefTOT;
				
				kathTOT=Long.parseLong(firstFileTotals.substring(31,46).trim())+Long.parseLong(secondFileTotals.substring(31,46).trim());
				kathTOTString=makeZeros(15-(""+kathTOT).length())+""+kathTOT;
				
				fanalTOT=Long.parseLong(firstFileTotals.substring(46,60).trim())+Long.parseLong(secondFileTotals.substring(46,60).trim());
				fanalTOTString=makeZeros(14-(""+fanalTOT).length())+""+fanalTOT;
				
				fparTOT=Long.parseLong(firstFileTotals.substring(60,74).trim())+Long.parseLong(secondFileTotals.substring(60,74).trim());
				fparTOTString=makeZeros(14-(""+fparTOT).length())+""+fparTOT;
				
				contributionTOT=Long.parseLong(firstFileTotals.substring(74,88).trim())+Long.parseLong(secondFileTotals.substring(74,88).trim());
				contributionTOTString=makeZeros(14-(""+contributionTOT).length())+""+contributionTOT;
		
				// The totals line is "2" plus three 15-digit and three 14-digit fields plus 32
				// spaces: 1 + 45 + 42 + 32 = 120 characters, then CRLF.
				resultingFileTotals="2"+akathTOTString+kefTOTString+kathTOTString+fanalTOTString+fparTOTString+contributionTOTString+makeSpaces(32)+"\r\n";  	
		
				// This stream truncates any existing output file, so the header and totals always
				// start the result.
				OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(resultingFile),"8859_7"  );  	
				out.write(resultingFileHeader+resultingFileTotals);
				out.flush();
				// For each afmeidapod line of the second file, look for the version in the 1st file
				Iterator it = setAfmeidApodSecond.iterator();
		    	String keySecond="";
		    	String mergerString="";
		    	long mergeCounter=0;
		    	//Set to keep duplicate lines of each file
		    	Set firstDuplicatesSet = new HashSet();
		    	Set secondDuplicatesSet = new HashSet();
		    	
		    	while (it.hasNext()) {
		    			
		    		keySecond=(String)it.next();
		    		//if there is a same key in the first file
		    		if (mapAfmeidapodFirst.containsKey(keySecond))
		    		{
		    			mergeCounter++;
		    			int valueSecond=Integer.parseInt((String)mapAfmeidapodSecond.get(keySecond));
		    			int valueFirst=Integer.parseInt((String)mapAfmeidapodFirst.get(keySecond));
		    			// add them to the respective sets
		    			firstDuplicatesSet.add(""+valueFirst);
		    			secondDuplicatesSet.add(""+valueSecond);
		    			mergerString=mergeFmyLines(firstFileAux,secondFileAux,valueFirst,valueSecond) + "\r\n";  
		    			System.out.println("mergerString="+mergerString);
		    			
		    			out.write(mergerString);
		    			// Flushing after each write is needed because appendNonDuplicateRowsToFile
		    			// opens a second stream on the same file in append mode. Any data still
		    			// buffered here would otherwise land after the appended rows.
		    			out.flush();
		    			
		    		}
		    		
		    	}			
		    	//Append records which are not coinciding
		    	appendNonDuplicateRowsToFile(firstFileAux,secondFileAux,resultingFile,firstDuplicatesSet,secondDuplicatesSet,firstFileLinesNo,secondFileLinesNo);
		    	// Everything was already flushed, so closing writes nothing more after the
		    	// appended rows.
		    	out.flush();
				out.close();
		
				br1.close();
				br2.close();

			    //delete temp files
				new File(firstFileAux).delete();
				new File(secondFileAux).delete();

				messagesBean.setMessagesList(messagesList);
				return messagesBean;
			
		}

	}
	
	/**
	 * Reads one record from each auxiliary file by 1-based line number, adds their six numeric
	 * fields, and returns the second file's record with each non-zero sum written over its field.
	 * An exception is printed and whatever resultString holds at that point is returned.
	 */
	private  String mergeFmyLines(String firstFileAux,String secondFileAux,int firstFileLineNo, int secondFileLineNo ) {
		
		Utils utils= new Utils();
		String resultString="";
		String firstFileLine="";
		String secondFileLine="";		
		RandomAccessFile raf1=null;
		RandomAccessFile raf2=null;		
		
		try {
			
			//Read records from the files with the provided key, calculate sum and make a String
			raf1 = new RandomAccessFile(firstFileAux,"rw");
			raf2 = new RandomAccessFile(secondFileAux,"rw");

			raf1.seek((firstFileLineNo-1) * 122);
			firstFileLine = raf1.readLine();
			// RandomAccessFile.readLine turns each byte into a char without decoding, so the line
			// is passed through the Utils converter before its columns are used.
			firstFileLine = utils.convCharset8859_1to928(firstFileLine);

			raf2.seek((secondFileLineNo-1) * 122);
			secondFileLine = raf2.readLine();			
			secondFileLine = utils.convCharset8859_1to928(secondFileLine);


			// Field columns: 56-66 (10 chars), 66-75 (9), 75-85 (10), 85-94 (9), 94-103 (9) and
			// 103-112 (9); blanks around the digits are trimmed before parsing.
			long akathVAL_A=Long.parseLong(firstFileLine.substring(56,66).trim());
			long kefVAL_A=Long.parseLong(firstFileLine.substring(66,75).trim());
			long kathVAL_A=Long.parseLong(firstFileLine.substring(75,85).trim());
			long fparVAL_A=Long.parseLong(firstFileLine.substring(94,103).trim());
			long fanalVAL_A=Long.parseLong(firstFileLine.substring(85,94).trim());
			long contributionVAL_A=Long.parseLong(firstFileLine.substring(103,112).trim());
			
			long akathVAL_B=Long.parseLong(secondFileLine.substring(56,66).trim());
			long kefVAL_B=Long.parseLong(secondFileLine.substring(66,75).trim());
			long kathVAL_B=Long.parseLong(secondFileLine.substring(75,85).trim());
			long fparVAL_B=Long.parseLong(secondFileLine.substring(94,103).trim());
			long fanalVAL_B=Long.parseLong(secondFileLine.substring(85,94).trim());
			long contributionVAL_B=Long.parseLong(secondFileLine.substring(103,112).trim());
		
			// The sums are kept in the second file's variables, so the B values now hold A+B.
			akathVAL_B+=akathVAL_A;
			kefVAL_B+=kefVAL_A;
			kathVAL_B+=kathVAL_A;
			fparVAL_B+=fparVAL_A;
			fanalVAL_B+=fanalVAL_A;
			contributionVAL_B+=contributionVAL_A;
			
			//add proper number of zeros
			String akathVAL=makeZeros(10-(""+akathVAL_B).length())+""+akathVAL_B;
			String kefVAL=makeZeros(9-(""+kefVAL_B).length())+""+kefVAL_B;
			String kathVAL=makeZeros(10-(""+kathVAL_B).length())+""+kathVAL_B;
			String fparVAL=makeZeros(9-(""+fparVAL_B).length())+""+fparVAL_B;
			String fanalVAL=makeZeros(9-(""+fanalVAL_B).length())+""+fanalVAL_B;
			String fcontributionVAL=makeZeros(9-(""+contributionVAL_B).length())+""+contributionVAL_B;
					
			//Write resulting record to the string
			resultString=secondFileLine;
			if( akathVAL_B != 0  )
			{
				resultString=resultString.substring(0,56)+akathVAL+resultString.substring(66,120);
			}			
			if( kefVAL_B != 0  )
			{
				resultString=resultString.substring(0,66)+kefVAL+resultString.substring(75,120);
			}
			if( kathVAL_B != 0 )
			{
				resultString=resultString.substring(0,75)+kathVAL+resultString.substring(85,120);
			}
			if( fparVAL_B != 0 )
			{
				resultString=resultString.substring(0,94)+fparVAL+resultString.substring(103,120);
			}
			if( fanalVAL_B != 0  )
			{
				// These ranges do not overlap, so replacing fpar before fanal gives the same
				// result as the reverse order.
				resultString=resultString.substring(0,85)+fanalVAL+resultString.substring(94,120);
			}
			if( contributionVAL_B != 0  )
			{
				resultString=resultString.substring(0,103)+fcontributionVAL+resultString.substring(112,120);
			}
			raf1.close();
			raf2.close();
		
		} catch (Exception e) {			
			e.printStackTrace();		}				
		
		return resultString;
	}
	
	
	/**
	 * Appends to destinationFile, in append mode, every line of the first and then the second
	 * auxiliary file whose number is not in that file's duplicate set and that starts with "3".
	 * Errors while opening, reading or writing are printed, not thrown.
	 */
	protected void appendNonDuplicateRowsToFile(String firstFileAux,String secondFileAux, String destinationFile,Set firstDuplSet,Set secondDuplSet, long firstFileLinesNo,long secondFileLinesNo) {
		
		Utils utils= new Utils();

		BufferedWriter out;
		RandomAccessFile raf= null;
		try {
			// Opening with append=true keeps the header, totals and merged records that mergeFiles
			// has already written.
			out=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destinationFile, true),"8859_7"));		
			
			String fileLine="";
			
			String fileAux="";
			long fileLinesNo=0;
			Set duplSet=null;
			
			//for both file inputs do the same processing
			fileAux=firstFileAux;
			fileLinesNo=firstFileLinesNo;
			duplSet=firstDuplSet;
			   
			raf = new RandomAccessFile(fileAux,"rw");		
			// Line numbers run from 1 to the count the parser reported; lines whose numbers were
			// merged are skipped, because their sum was already written.
			for (long i=1;i<=fileLinesNo;i++)
			{
				if (!duplSet.contains(""+i))
				{
					
					raf.seek((i-1) * 122);
					fileLine = raf.readLine();
					fileLine = utils.convCharset8859_1to928(fileLine);

					//If line starts with 3, append it to the new text file
					if (fileLine !=null && fileLine.startsWith("3"))
					{
						out.write(fileLine+ "\r\n");  
					}				
				}
			}
			
			//for second file
			fileAux=secondFileAux;
			fileLinesNo=secondFileLinesNo;
			duplSet=secondDuplSet;
			//close existing handle
			raf.close();
			raf = new RandomAccessFile(fileAux,"rw");		
			for (long i=1;i<=fileLinesNo;i++)
			{
				if (!duplSet.contains(""+i))
				{
					
					raf.seek((i-1) * 122);
					fileLine = raf.readLine();
					fileLine = utils.convCharset8859_1to928(fileLine);
		
					System.out.println("fileLine"+fileLine);					
					//If line starts with 3, append it to the new text file
					if (fileLine !=null && fileLine.startsWith("3"))
					{
						out.write(fileLine+ "\r\n");  
					}				
				}
			}
			
			//close the streams
			out.close();
			raf.close();	
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Returns zeronum zero characters; a zero or negative count gives an empty string, so a value
	 * already at full width gets no padding.
	 */
	protected String makeZeros(int zeronum) {
		String zeros="";
		for (int i=1;i<=zeronum;i++)
		{
			zeros+="0";
		}
		return zeros;
	}


	/**
	 * Used to pad the totals line with 32 trailing spaces so it reaches 120 characters.
	 */
	protected String makeSpaces(int spacenum) {
		String spaces="";
		for (int i=1;i<=spacenum;i++)
		{
			spaces+=" ";
		}
		return spaces;
	}
	
	private void jbInit() throws Exception {
	}

}
