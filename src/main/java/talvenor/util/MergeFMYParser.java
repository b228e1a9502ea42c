/*
 * Validates an uploaded fixed-width declaration made of 120-character records and returns the
 * outcome in an FMYParseBean. The file may be plain or a ZIP with a single entry. parseFile drives
 * the work: preProcessFile loads the bytes through unZipFile or scanFile, picks the charset with
 * fileEncoding, and splits a file holding only one line into 120-character records. processFile
 * then decodes the records line by line and checks record order, field formats, tax numbers and
 * amounts, and compares summed detail amounts with the totals record. Every problem goes into one
 * Vector of Greek messages that the bean carries.
 */
package talvenor.util;

import talvenor.dtos.FMYParseBean;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Declares no fields, so each call works only on its arguments and locals and nothing carries over
 * between files.
 */
public class MergeFMYParser {


/**
 * filetype 1 means a ZIP upload and any other value a plain file. Returns a bean holding either
 * the validation results or a single message about an unusable ZIP. Returns null, after printing
 * the stack trace, when any other exception reaches the outer catch.
 */
public FMYParseBean  parseFile(int filetype,String afm,String filename,String branch,String xrisi,String apptype,String doycode, String applicanttype, String[] formarray)
                                                throws Exception,IOException {
    String file_encoding = null;
    String[] file_encoding_array = null;

    try {
        // The one-element array is an out-parameter: preProcessFile writes the detected charset
        // into slot 0, and "NA" remains only if preProcessFile fails before writing it.
        file_encoding_array = new String[1];
        file_encoding_array[0] = "NA";
        byte[] preprocessed_file = null;
        FMYParseBean FBean;
        try {
           preprocessed_file = preProcessFile(filetype,filename,file_encoding_array);
        }
        catch(MultipleZipEntriesException e)
        {
           // A ZIP with more than one entry yields a bean that holds only this message and no
           // parsed data.
           Vector errorv = new Vector();
           errorv.addElement("ΤΟ ZIP ΑΡΧΕΙΟ ΠΟΥ ΥΠΟΒΑΛΑΤΕ ΠΕΡΙΕΧΕΙ ΠΕΡΙΣΣΟΤΕΡΑ ΑΠΟ ΕΝΑ ΑΡΧΕΙΑ");
           FBean = new FMYParseBean();
           FBean.setErrorVec(errorv);
           return FBean;
        }
        catch(BadZipException ioe)
        {
           // Same shape of result as above, for an archive that unZipFile rejected as unreadable.
           Vector errorv = new Vector();
           errorv.addElement("ΤΟ ΑΡΧΕΙΟ ΠΟΥ ΥΠΟΒΑΛΑΤΕ ΔΕΝ ΕΙΝΑΙ ΕΓΚΥΡΟ ΑΡΧΕΙΟ ZIP Ή ΤΟ ΑΡΧΕΙΟ ΠΟΥ ΕΧΕΙ ΣΥΜΠΙΕΣΤΕΙ ΠΕΡΙΕΧΕΙ ΕΛΛΗΝΙΚΟΥΣ ΧΑΡΑΚΤΗΡΕΣ");
           FBean = new FMYParseBean();
           FBean.setErrorVec(errorv);
           return FBean;
        }
        catch(IOException ioe)
        {
           // this exception is thrown if the zip file looks ok but is corrupt
          if(ioe.getMessage().indexOf("error in opening zip file")!=-1)
          {
               //return a useful message to the user ....
               Vector errorv = new Vector();
               errorv.addElement("ΤΟ ΑΡΧΕΙΟ ΠΟΥ ΥΠΟΒΑΛΑΤΕ ΔΕΝ ΕΙΝΑΙ ΕΓΚΥΡΟ ΑΡΧΕΙΟ ZIP Ή ΤΟ ΟΝΟΜΑ ΤΟΥ ΑΡΧΕΙΟΥ ΠΟΥ ΕΧΕΙ ΣΥΜΠΙΕΣΤΕΙ ΠΕΡΙΕΧΕΙ ΕΛΛΗΝΙΚΟΥΣ ΧΑΡΑΚΤΗΡΕΣ");
               FBean = new FMYParseBean();
               FBean.setErrorVec(errorv);
                return FBean;
           }
           else {
                // Any other IO failure becomes a plain Exception, which the outer catch turns into
                // a null return.
                throw new Exception();
          }
       }
       // Read only after preProcessFile has returned normally, so slot 0 then holds "8859_7" or
       // "Cp737", possibly with the "S_" prefix that processFile strips.
       file_encoding = file_encoding_array[0];
       FBean = processFile(preprocessed_file,filename,afm,branch,xrisi,apptype,doycode,file_encoding, applicanttype, formarray);
       return FBean;
    }
    catch (Exception e) {
        // This also catches exceptions thrown by processFile, so callers must be ready for a null
        // bean.
        System.out.println("Exception Caught  :" + e.getMessage());
        e.printStackTrace();
        return null;
    }
}


/**
 * Makes one pass over the decoded lines. Each field check appends a message and usually clears
 * result. Running sums of the detail amounts are compared with the totals record after the loop,
 * and the bean's textfile is set to "error" when result ended false.
 */
private FMYParseBean processFile(byte[] inbyte,String filename,String afm,String branch,String xrisi,String apptype,String doycode,String file_encoding, String applicanttype, String[] formarray)
                                                              throws Exception {
    // The "S_" prefix marks a file that preProcessFile re-split from one line; removing it leaves
    // a charset name that InputStreamReader accepts.
    if (file_encoding.equals("S_Cp737"))
    {
        file_encoding = "Cp737";
    }
    if (file_encoding.equals("S_8859_7"))
    {
        file_encoding = "8859_7";
    }

    // errorv gathers every message for the whole file, while result is never reset inside the loop
    // and stays false once any check clears it.
    Vector errorv = new Vector();
    String textfile = "";
    ArrayList FollowUpList = new ArrayList();
	FMYParseBean FBean = new FMYParseBean();  //parse bean
	String application_type = "NA";

    String filenameJL = "";
    String filenameIL = "";
    String filebranch = "";
    boolean result = true; // αποτελέσματα ελεγχου
    boolean resultZIP = true; // αποτελέσματα ελεγχου ΤΚ
    boolean resultBRANCH = true;
    boolean resultINVNO = true;
    boolean resultINV = true;
    boolean resultYEAR = true; // αποτελέσματα ελεγχου ΕΤΟΥΣ
    boolean resultSALES_FOTISTIKO = true;
    boolean resultRECTYPE = true; // αποτελέσματα ελεγχου ΑΚΟΛΟΥΘΙΑΣ ΤΥΠΩΝ ΓΓΡΑΦΩΝ
    int rectype = 0; //ΤΥΠΟΣ ΕΓΓΡΑΦΗΣ
    int type0ind = 0; // ΕΝΔΕΙΞΗ ΓΓΑΦΗΣ ΤΥΠΟΥ 0
    int type1ind = 0; // ΕΝΔΕΙΞΗ ΓΓΑΦΗΣ ΤΥΠΟΥ 1
    int type3ind = 0; // ΜΕΤΡΗΤΗΣ ΓΓΑΦΩΝ ΤΥΠΟΥ 3
    int type2ind = 0; // ΜΕΤΡΗΤΗΣ ΓΓΑΦΩΝ ΤΥΠΟΥ 2
    boolean resultakathVAL = true; // αποτελέσματα ελεγχου ΑΡΙΘΜΗΤΙΚΟΤΗΤΑΣ
    boolean resultxartVAL = true;
    boolean resultogaXartVAL = true;
    boolean resultkefVAL = true; // αποτελέσματα ελεγχου ΑΡΙΘΜΗΤΙΚΟΤΗΤΑΣ
    boolean resultkathVAL = true; // αποτελέσματα ελεγχου ΑΡΙΘΜΗΤΙΚΟΤΗΤΑΣ
    boolean resultfparVAL = true; // αποτελέσματα ελεγχου ΑΡΙΘΜΗΤΙΚΟΤΗΤΑΣ
    boolean resultfanalVAL = true; // αποτελέσματα ελεγχου ΑΡΙΘΜΗΤΙΚΟΤΗΤΑΣ
    boolean resulthmerVAL = true;
    boolean resulthmerVAL365 = true;
    boolean resultogaFparVAL = true;
    boolean resultogaFanalVAL = true;
    boolean resultAmkaVAL = true;
    boolean resultContributionVAL = true;
    long akathVAL = 0;
    long xartVAL = 0;
    long ogaXartVAL = 0;
    long kefVAL = 0;
    long kathVAL = 0;
    long fparVAL = 0;
    long fanalVAL = 0;
    long hmerVAL = 0;
    long ogaFparVAL = 0;
    long ogaFanalVAL = 0;
    long contributionVAL = 0;
    long akathTOT = 0;
    long xartTOT = 0;
    long ogaXartTOT = 0;
    long kefTOT = 0;
    long kathTOT = 0;
    long fparTOT = 0;
    long fanalTOT = 0;
    long  hmerTOT = 0;
    long ogaFparTOT = 0;
    long  ogaFanalTOT = 0;
    long contributionTOT = 0;
    // Holds the current type 3 record's kind-of-earnings code so the amount blocks further down
    // can leave excluded kinds out of the sums.
    String eidosApodoxonString = "";
    // setAfmEidApod catches repeated AFM-plus-kind pairs. mapAfmEidApod maps each pair to the
    // 1-based line where it last appeared. Both are handed to the bean, unlike setAfmUnique.
    Set setAfmEidApod = new HashSet();
    HashMap mapAfmEidApod = new HashMap();
    Set setAfmUnique = new HashSet();
    long pubErrorCounter = 0;
    // line1 keeps the last type 1 record, line2 the last type 2 record, and line3 every type 3
    // record joined end to end. gr counts the lines read so far.
    String line1 = "";
    String line2 = "";
    String line3 = "";
    int gr = 0;

    // Lists the 21 codes accepted in positions 55-56 of a type 3 record. Only the keys matter
    // here, through get(...) == null, so accepting a new code means adding a put with any non-null
    // text.
    Hashtable eidapodox = new Hashtable();
	eidapodox.put("08","8-Αναδρομικά αποδοχών που επιλέγονται να φορολογηθούν στο έτος είσπραξης");
	eidapodox.put("09","9-Αναδρομικά αποδοχών που επιλέγονται να φορολογηθούν στο έτος που ανάγονται");
	eidapodox.put("10","10-Τακτικές αποδοχές");
	eidapodox.put("11","11-Πρόσθετες αποδοχές");
	eidapodox.put("13","13-Λοιπά αποδοχών");
	eidapodox.put("14","14-Αποδοχές για υπηρεσίες που παρέχονται στην αλλοδαπή από κάτοικο Ελλάδος");
	eidapodox.put("15","15-Αποδοχές φορολογούμενες με ειδικό τρόπο ή αυτοτελώς");
	eidapodox.put("16","16-Αποδοχές απαλλασσόμενες στο σύνολό τους");
	eidapodox.put("17","17-Τα ποσά του εισοδήματος της περ. στ' του άρθρου 45 του ΚΦΕ");
	eidapodox.put("18","18-Τα ποσά του εισοδήματος της περ. γ' του άρθρου 45 του ΚΦΕ");
	eidapodox.put("19","19-Τα ποσά του τεκμαρτού ενοικίου άρθρου 23 του ΚΦΕ.");
	eidapodox.put("20","20-Κύρια σύνταξη");
	eidapodox.put("21","21-Επικουρική σύνταξη");
	eidapodox.put("22","22-Μέρισμα από ασφαλιστικές εισφορές");
	eidapodox.put("23","23-Βοήθημα από ασφαλιστικές εισφορές");
	eidapodox.put("24","24-Αναδρομικά σύνταξης που επιλέγονται να φορολογηθούν στο έτος είσπραξης");
	eidapodox.put("25","25-Αναδρομικά σύνταξης που επιλέγονται να φορολογηθούν στο έτος που ανάγονται");
	eidapodox.put("26","26-Λοιπά σύνταξης");
	eidapodox.put("27","27-Ανείσπρακτες αποδοχές (Αρθρ.4 §11 του Ν.4038/12)");
	eidapodox.put("28","28-Καταβληθείσες ανείσπρακτες αμοιβές του δευτέρου εδαφίου της παραγράφου 3 του άρθρου 46 του ν. 2238/1994 (ΦΕΚ 151Α’)");
	eidapodox.put("30","30-ΕΚΑΣ");

    String stringRead = "";
    try {
        // The detected charset matters because Cp737 and ISO-8859-7 store Greek letters at
        // different bytes. readLine accepts \n, \r or \r\n, which also covers the breaks
        // preProcessFile inserts.
        BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(inbyte),file_encoding));
        gr=0;

        rectype = 0;
        while ((stringRead = br.readLine()) != null) {
            // The per-field flags are reset on every line so that a bad field is reported only for
            // the line it is on.
            resultZIP = true;
            resultINVNO = true;
            resultINV = true;
            resultYEAR = true;
            resultBRANCH = true;
            resultakathVAL = true; // αποτελέσματα ελεγχου ΑΡΙΘΜΗΤΙΚΟΤΗΤΑΣ
            resultxartVAL = true; // αποτελέσματα ελεγχου ΑΡΙΘΜΗΤΙΚΟΤΗΤΑΣ
            resultogaXartVAL = true;
            resultkefVAL = true; // αποτελέσματα ελεγχου ΑΡΙΘΜΗΤΙΚΟΤΗΤΑΣ
            resultkathVAL = true; // αποτελέσματα ελεγχου ΑΡΙΘΜΗΤΙΚΟΤΗΤΑΣ
            resultfparVAL = true; // αποτελέσματα ελεγχου ΑΡΙΘΜΗΤΙΚΟΤΗΤΑΣ
            resultfanalVAL = true; // αποτελέσματα ελεγχου ΑΡΙΘΜΗΤΙΚΟΤΗΤΑΣ
            resultogaFparVAL = true;
            resultAmkaVAL = true;
            resulthmerVAL = true; // αποτελέσματα ελεγχου ΑΡΙΘΜΗΤΙΚΟΤΗΤΑΣ
            resulthmerVAL365 = true;
            resultContributionVAL = true;
            if (stringRead == null) break;
            // An empty line stops reading entirely, so records after it are never checked, and gr
            // stays at the number of lines before it.
            if (stringRead.length() == 0) {
                errorv.addElement("Γραμμή " + (gr+1) + ": ΔΕΝ ΕΠΙΤΡΕΠΟΝΤΑΙ ΚΕΝΕΣ ΓΡΑΜΜΕΣ ΣΤΟ ΑΡΧΕΙΟ " + "\n");
                result = false;
                break;
            }
            // character 26 is the end-of-file marker (Ctrl-Z)
            if (!stringRead.startsWith("0") && !stringRead.startsWith("1") && !stringRead.startsWith("2") && !stringRead.startsWith("3") && !(stringRead.charAt(0) == 26)){
               // Reading continues after this message, and rectype keeps the value from the
               // previous line.
               errorv.addElement("Γραμμή " + (gr+1) + ": ΛΑΘΟΣ ΤΥΠΟΣ ΕΓΓΡΑΦΗΣ ");
               result = false;
            } else {

                if (gr == 0 && stringRead.substring(0,1).equals("0"))
                {
                    rectype = stringRead.charAt(0) - 48;
                }

                if(stringRead.charAt(0) == 26)
                {
                    rectype = 6;
                }

                // Record types must never decrease. Example: after a type 3 line (rectype 3), a
                // line starting with "2" gives 3 > 2, so an order error is logged and rectype
                // stays 3. A line starting with "3" would be accepted. The Ctrl-Z marker is exempt
                // and sets rectype to 6.
                if ((rectype > (stringRead.charAt(0) - 48)) && !(stringRead.charAt(0) == 26)) {
                    errorv.addElement("Γραμμή " + (gr+1) + ": ΕΧΕΙ ΕΙΣΑΧΘΕΙ RECORD ΤΥΠΟΥ "+stringRead.substring(0,1)+" ΜΕΤΑ ΑΠΟ RECORD ΤΥΠΟΥ " +rectype +  "\n");
                    resultRECTYPE = false;
                    result = false;
                } else if (!(stringRead.charAt(0) == 26)){ // not end-of-file marker
                  rectype = stringRead.charAt(0) - 48;
                } else if (stringRead.charAt(0) == 26) {
                  rectype = 6;
                }

                if (rectype == 0) {
                    // The pre-increment counts every occurrence, so the second and each later type
                    // 0 line adds its own message. Types 1 and 2 below work the same way.
                    if (++type0ind > 1) {
                        errorv.addElement("Γραμμή " + (gr+1) + ": RECORDS ΤΥΠΟΥ 0 ΠΡΕΠΕΙ ΝΑ ΕΜΦΑΝΙΖΟΝΤΑΙ ΜΟΝΟ ΜΙΑ ΦΟΡΑ ΣΤΟ ΑΡΧΕΙΟ"+"\n");
                        result = false;
                    }
                }

                if (rectype == 1) {
                    if (++type1ind > 1) {
                        errorv.addElement("Γραμμή " + (gr+1) + ": RECORDS ΤΥΠΟΥ 1 ΠΡΕΠΕΙ ΝΑ ΕΜΦΑΝΙΖΟΝΤΑΙ ΜΟΝΟ ΜΙΑ ΦΟΡΑ ΣΤΟ ΑΡΧΕΙΟ"+"\n");
                        result = false;
                    }
                }
                if (rectype == 2) {
                    if (++type2ind > 1) {
                        errorv.addElement("Γραμμή " + (gr+1) + ": RECORDS ΤΥΠΟΥ 2 ΠΡΕΠΕΙ ΝΑ ΕΜΦΑΝΙΖΟΝΤΑΙ ΜΟΝΟ ΜΙΑ ΦΟΡΑ ΣΤΟ ΑΡΧΕΙΟ"+"\n");
                        result = false;
                    }
                }
            }

            // This test reads rectype, not the line's first character. It therefore also runs, and
            // counts into type3ind, for a line rejected above when the previous line was type 3.
            if (rectype == 3) {
                type3ind++;
                if (type2ind==0) {
                    errorv.addElement("Γραμμή " + (gr+1) + ":ΕΧΕΤΕ ΕΙΣΑΓΕΙ RECORD ΤΥΠΟΥ 3 ΧΩΡΙΣ ΝΑ ΥΠΑΡΧΟΥΝ RECORDS ΤΥΠΟΥ 2"+"\n");
                    result = false;
                }
            } //rectype 3

            // Because the chain is else-if, a line of the wrong length skips every field check
            // below. That also keeps the fixed substring offsets, which reach index 120, within
            // the string. Only the Ctrl-Z line (rectype 6) is exempt.
            if (stringRead.length() != 120 && rectype != 6  ) {
                errorv.addElement("Γραμμή " + (gr+1) + ": ΤΟ ΜΗΚΟΣ ΤΗΣ ΓΡΑΜΜΗΣ ΔΕΝ  ΕΙΝΑΙ 120 ΧΑΡΑΚΤΗΡΕΣ");
                result = false;
            }
            else if (stringRead.startsWith("0")) {
                    // Positions 2-9, trimmed, must hold the file name JL10, compared ignoring
                    // case.
                    filenameJL = stringRead.substring(1,9).trim();
                    if (!filenameJL.equalsIgnoreCase("JL10")) {
                        result = false;
                        errorv.addElement("Γραμμή " + (gr+1) + ": ΛΑΘΟΣ ΟΝΟΜΑ ΑΡΧΕΙΟΥ ");
                    }

                    // creation date as YYYYMMDD
                    String ds = stringRead.substring(9,17);
                    // The YYYYMMDD text is rearranged into day/month/year for the French short
                    // date format, and the parsed date is discarded. DateFormat is lenient by
                    // default, so an out-of-range day or month rolls over, and only text the
                    // parser cannot read produces the message.
                    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
                    try {
                        df.parse(ds.substring(6,8) + "/" + ds.substring(4,6) + "/" + ds.substring(0,4));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        errorv.addElement("Γραμμή " + (gr+1) + ": ΛΑΘΟΣ ΣΤΗΝ ΗΜΕΡΟΜΗΝΙΑ ΔΗΜΙΟΥΡΓΙΑΣ ΑΡΧΕΙΟΥ " + "\n");
                    }

                    if (stringRead.substring(21,120).trim().length() > 0) {
                        errorv.addElement("Γραμμή " + (gr+1) + ": ΟΙ ΘΕΣΕΙΣ 21-120 ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΔΙΑΣΤΗΜΑΤΑ " + "\n");
                        result = false;
                    }
                } //rec type 0

                else if (stringRead.startsWith("1")) {

					//--------    chk eos    ---------------------------------

				 if (stringRead.substring(1,5).trim().length() != 0) {   //ΕΤΟΣ
          // Every character of the trimmed year must be a digit. A blank year skips this check and
          // leaves xrisi as the caller passed it.
          for (int i=0 ; i<stringRead.substring(1,5).trim().length(); i++) {
            if(!Character.isDigit(stringRead.substring(1,5).trim().charAt(i))){
                result = false;
                resultYEAR = false;
            }
          }
          // The year read from the file replaces the xrisi argument, and that is the value the
          // bean returns.
          xrisi = stringRead.substring(1,5).trim();
          if (!resultYEAR) {
                errorv.addElement("Γραμμή  "+(gr+1)+": ΛΑΘΟΣ ΣΤΟ ΕΤΟΣ " + "*\n");
          }
         }
         // The declarant AFM likewise replaces the afm argument and is stored whether or not
         // checkAFM accepts it below.
         afm = stringRead.substring(36,45).trim();

         //-------------ΘΕΣΗ 36-------------------------------------------------------

		boolean resultENDEP = true;

		// The flag in position 36 chooses which check follows: "0" requires a name in positions
		// 6-35, "1" requires a surname in positions 6-23, and any other value is an error by
		// itself.
		if (!((stringRead.substring(35,36).equals("0")) || (stringRead.substring(35,36).equals("1"))))       {
                result = false;
                resultENDEP = true;
                errorv.addElement("Γραμμή  "+(gr+1)+": ΛΑΘΟΣ ΣΤΗΝ ΕΝΔΕΙΞΗ ΕΠΩΝΥΜΙΑΣ / ΟΝΟΜΑΤΕΠΩΝΥΜΟΥ " + "*\n");
        } else {

			if ((stringRead.substring(35,36).equals("0") ) &&      ((stringRead.substring(5,35).trim().length()) == 0))       {
                result = false;
                errorv.addElement("Γραμμή  "+(gr+1)+": Η ΕΠΩΝΥΜΙΑ ΔΕΝ ΜΠΟΡΕΙ ΝΑ ΕΙΝΑΙ ΚΕΝΗ " + "*\n");
            }
			if ((stringRead.substring(35,36).equals("1") ) &&      ((stringRead.substring(5,23).trim().length()) == 0))       {
                result = false;
                errorv.addElement("Γραμμή  "+(gr+1)+": ΤΟ ΕΠΩΝΥΜΟ ΔΕΝ ΜΠΟΡΕΙ ΝΑ ΕΙΝΑΙ ΚΕΝΟ " + "*\n");
            }

		//-------------ΘΕΣΗ 37-------------------------------------------------------
		}

        // The untrimmed nine characters are checked, so a shorter AFM padded with spaces fails on
        // the digit test.
        if ( !checkAFM(stringRead.substring(36,45)) ) {
             errorv.addElement("Γραμμή " + (gr+1) + ": ΛΑΘΟΣ ΑΦΜ ΔΗΛΟΥΝΤΟΣ: "+stringRead.substring(36,45)+"\n");
             System.out.println("AFM IN "+stringRead.substring(36,45)+" '"+afm+"'");
             result = false;
        }

				//-------------ΘΕΣΗ 46-------------------------------------------------------

         if ((stringRead.substring(45,61).trim().length()) == 0) {
                errorv.addElement("Γραμμή " + (gr+1) +  ": ΤΟ ΑΝΤΙΚΕΙΜΕΝΟ ΔΡΑΣΤΗΡΙΟΤΗΤΑΣ ΕΠΙΧΕΙΡΗΣΗΣ ΔΕΝ ΜΠΟΡΕΙ ΝΑ ΕΙΝΑΙ ΚΕΝΟ\n");
            }

        //-------------ΘΕΣΗ 93-------------------------------------------------------

        if (stringRead.substring(92,97).trim().length() != 0) {
            // The postal code in positions 93-97 is optional, but when present it may hold only
            // digits.
            for (int i=0 ; i<stringRead.substring(92,97).trim().length(); i++) {
        			if(!Character.isDigit(stringRead.substring(92,97).charAt(i))){
                   result = false;
                   resultZIP = false;
                }

        		}
                if (!resultZIP) {
                    errorv.addElement("Γραμμή"+(gr+1)+": ΛΑΘΟΣ Τ.Κ. ΔΗΛΟΥΝΤΟΣ" + "\n");
                }
        }

               //-------------ΘΕΣΗ 98-------------------------------------------------------

        if (stringRead.substring(97,120).trim().length() > 0) {
               errorv.addElement("Γραμμή " + (gr+1) + ":ΟΙ ΘΕΣΕΙΣ 98-120 ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΔΙΑΣΤΗΜΑΤΑ"+"\n");
                result = false;
        }
        // A later type 1 line would overwrite this copy; the order and count checks above already
        // report such a line.
        line1 = stringRead; // keep gr 1
        }
      //rec type 1

     else if (stringRead.startsWith("2")) {

				//-------------ΘΕΣΗ 89-------------------------------------------------------

				if (stringRead.substring(88,120).trim().length() > 0) {
               errorv.addElement("Γραμμή " + (gr+1) + ": ΟΙ ΘΕΣΕΙΣ 89-120 ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΔΙΑΣΤΗΜΑΤΑ"+"\n");
                result = false;
        }
        // Only the last type 2 record is kept, and its totals are compared with the summed detail
        // amounts after the loop.
        line2 = stringRead; // keep gr 2
     }  //rec type 2


     //rec type 3 check

     else if (stringRead.startsWith("3")) {
					//-------------ΘΕΣΗ 2-------------------------------------------------------

         if ( !checkAFM(stringRead.substring(1,10)) ) {
             errorv.addElement("Γραμμή " + (gr+1) + ": ΛΑΘΟΣ ΑΦΜ  ΜΙΣΘΩΤΟΥ / ΣΥΝΤΑΞΙΟΥΧΟΥ:   "+stringRead.substring(1,10)+"\n");
              result = false;
        } else {
            // Only AFMs that pass checkAFM are added here.
            setAfmUnique.add(stringRead.substring(1,10));
        }
					//-------------ΘΕΣΗ 11-------------------------------------------------------

        if (!stringRead.substring(10,11).equals(" ")) {
               errorv.addElement("Γραμμή " + (gr+1) + ": ΣΤΗ ΘΕΣΗ 11 ΤΩΝ RECORDS ΤΥΠΟΥ 3 ΠΡΕΠΕΙ ΝΑ ΥΠΑΡΧΕΙ ΔΙΑΣΤΗΜΑ" + "\n");
                result = false;
        }

		//----------------ΘΕΣΗ 55-------------------------------------------------------------


       if (eidapodox.get(stringRead.substring(54,56)) == null) {
                // Positions 55-56 must be a key of eidapodox: "10" passes, while "12" is reported.
                errorv.addElement("Γραμμή " + (gr+1) + ": Ο ΚΩΔΙΚΟΣ ΕΙΔΟΥΣ ΑΠΟΔΟΧΩΝ ΔΕΝ ΕΙΝΑΙ ΣΩΣΤΟΣ "+"\n");
                result = false;
        }

        eidosApodoxonString = stringRead.substring(54,56);

		// only one line per AFM and kind of earnings
		if (!setAfmEidApod.add(stringRead.substring(1,10)+stringRead.substring(54,56))) {
             errorv.addElement("Γραμμή " + (gr+1) + ": ΥΠΑΡΧΟΥΝ ΠΕΡΙΣΣΟΤΕΡΕΣ ΑΠΟ ΜΙΑ ΓΡΑΜΜΕΣ ΜΕ ΤΟΝ ΙΔΙΟ ΑΦΜ ΚΑΙ ΕΙΔΟΣ ΑΠΟΔΟΧΩΝ ΣΤΟ ΑΡΧΕΙΟ"+"\n");
                result = false;
        }
        mapAfmEidApod.put(stringRead.substring(1,10)+stringRead.substring(54,56), ""+(gr+1));


             //----------------ΘΕΣΗ 57-------------------------------------------------------

        if (stringRead.substring(56,66).trim().length() != 0) {
                    // Gross amount, positions 57-66: required, and digits only.
                    for (int i=0 ; i<stringRead.substring(56,66).trim().length(); i++) {
                    if(!Character.isDigit(stringRead.substring(56,66).trim().charAt(i))){
                         result = false;
                         resultakathVAL= false;
                    }
         		}
            if(!resultakathVAL){
                result = false;
                errorv.addElement("Γραμμή " + (gr+1) + ": ΟΙ ΑΚΑΘΑΡΙΣΤΕΣ ΑΠΟΔΟΧΕΣ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  "+"*\n");
             } else {
																// Kinds 15, 16, 17, 19 and 27 are validated but left
																// out of every running sum, so the type 2 totals
																// must leave them out too. Example: gross 1000 with
																// kind 10 plus 500 with kind 16 gives akathVAL 1000.
																if (!(eidosApodoxonString.equals("15") || eidosApodoxonString.equals("16") || eidosApodoxonString.equals("17") || eidosApodoxonString.equals("19") || eidosApodoxonString.equals("27")   )    ) {
                                akathVAL =  akathVAL + Long.parseLong(stringRead.substring(56,66).trim());
                          }
           }
 				 } else {
                                   result = false;
                                   errorv.addElement("Γραμμή " + (gr+1) + ": ΔΕΝ ΕΧΟΥΝ ΣΥΜΠΛΗΡΩΘΕΙ ΟΙ ΑΚΑΘΑΡΙΣΤΕΣ ΑΠΟΔΟΧΕΣ  "+"*\n");
         }

         //-------------ΘΕΣΗ 67-------------------------------------------------------

         if (stringRead.substring(66,75).trim().length() != 0) {
                    for (int i=0 ; i<stringRead.substring(66,75).trim().length(); i++) {
                    if(!Character.isDigit(stringRead.substring(66,75).trim().charAt(i))){
                         result = false;
                         resultkefVAL= false;
                    }
         		}
                  if(!resultkefVAL){
                       result = false;
                       errorv.addElement("Γραμμή " + (gr+1) + ": ΤΟ ΠΕΔΙΟ ΚΡΑΤΗΣΕΙΣ ΕΚΤΟΣ ΦΟΡΟΥ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  "+"*\n");
                  } else {
                          // Gross is parsed again from positions 57-66. If it is blank or not
                          // numeric, Long.parseLong throws NumberFormatException. That exception
                          // is caught only outside the loop, so reading of the file ends at this
                          // line. The same holds for each later comparison against gross.
                          if (Long.parseLong(stringRead.substring(56,66).trim()) < Long.parseLong(stringRead.substring(66,75).trim())) {
                                    result = false;
                                    errorv.addElement("Γραμμή " + (gr+1) + ": ΤΟ ΠΟΣΟ ΚΡΑΤΗΣΕΩΝ ΕΚΤΟΣ ΦΟΡΟΥ ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΤΩΝ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ  "+"*\n");
                          }
														if (!(eidosApodoxonString.equals("15") || eidosApodoxonString.equals("16") || eidosApodoxonString.equals("17") || eidosApodoxonString.equals("19") || eidosApodoxonString.equals("27")   )    ) {
                                kefVAL = kefVAL + Long.parseLong(stringRead.substring(66,75).trim());
                          }
                   }
           } else {
                    result = false;
                    errorv.addElement("Γραμμή " + (gr+1) + ": ΔΕΝ ΕΧΕΙ ΣΥΜΠΛΗΡΩΘΕΙ ΤΟ ΠΕΔΙΟ ΚΡΑΤΗΣΕΙΣ ΕΚΤΟΣ ΦΟΡΟΥ  "+"*\n");
           }

        //----ΘΕΣΗ 76------      ΚΑΘΑΡΕΣ ΑΠΟΔΟΧΕΣ      -------------------------------------------------------

        if (stringRead.substring(75,85).trim().length() != 0) {
             for (int i=0 ; i<stringRead.substring(75,85).trim().length(); i++) {
                  if(!Character.isDigit(stringRead.substring(75,85).trim().charAt(i))){
                      result = false;
                      resultkathVAL= false;
                  }
             }
					   if(!resultkathVAL){
							 result = false;
							 errorv.addElement("Γραμμή " + (gr+1) + ": ΤΟ ΠΕΔΙΟ ΚΑΘΑΡΕΣ ΑΠΟΔΟΧΕΣ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  "+"*\n");
              } else {
                        // Net must equal gross minus deductions exactly. For example, gross 1000
                        // and deductions 150 require net 850 in positions 76-85.
                        if (Long.parseLong(stringRead.substring(75,85).trim()) != (Long.parseLong(stringRead.substring(56,66).trim()) - Long.parseLong(stringRead.substring(66,75).trim())))  {
                            result = false;
                            errorv.addElement("Γραμμή " + (gr+1) + ": ΟΙ ΚΑΘΑΡΕΣ ΑΠΟΔΟΧΕΣ ΠΡΕΠΕΙ ΝΑ ΙΣΟΥΝΤΑΙ ΜΕ ΤΙΣ ΑΚΑΘΑΡΙΣΤΕΣ ΑΠΟΔΟΧΕΣ ΜΕΙΟΝ ΤΙΣ ΚΡΑΤΗΣΕΙΣ ΕΚΤΟΣ ΦΟΡΟΥ"+"*\n");
                         }
                         if (Long.parseLong(stringRead.substring(56,66).trim()) < Long.parseLong(stringRead.substring(75,85).trim())) {
                             result = false;
                             errorv.addElement("Γραμμή " + (gr+1) + ": ΤΟ ΠΟΣΟ ΚΑΘΑΡΩΝ ΑΠΟΔΟΧΩΝ ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΤΩΝ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ  "+"*\n");
                         }
												 if (!(eidosApodoxonString.equals("15") || eidosApodoxonString.equals("16") || eidosApodoxonString.equals("17") || eidosApodoxonString.equals("19") || eidosApodoxonString.equals("27")   )    ) {
                              kathVAL = kathVAL + Long.parseLong(stringRead.substring(75,85).trim());
                         }
                     }
               }   else {
                   result = false;
                   errorv.addElement("Γραμμή " + (gr+1) + ": ΔΕΝ ΕΧΕΙ ΣΥΜΠΛΗΡΩΘΕΙ ΤΟ ΠΕΔΙΟ ΚΑΘΑΡΕΣ ΑΠΟΔΟΧΕΣ  "+"*\n");
                }

        //-------------ΘΕΣΗ 95-------------------------------------------------------

       if (stringRead.substring(94,103).trim().length() != 0) {
                 // Tax withheld, positions 95-103: required, digits only, and not more than gross.
                 for (int i=0 ; i<stringRead.substring(94,103).trim().length(); i++) {
                  if(!Character.isDigit(stringRead.substring(94,103).trim().charAt(i))){
                 	result = false;
                 	resultfparVAL= false;
                  }
       		 }
                      if(!resultfparVAL){
                          result = false;
                          errorv.addElement("Γραμμή " + (gr+1) + ": Ο ΦΟΡΟΣ ΠΟΥ ΠΑΡΑΚΡΑΤΗΘΗΚΕ  ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  "+"*\n");
                      } else {
                              if (Long.parseLong(stringRead.substring(56,66).trim()) < Long.parseLong(stringRead.substring(94,103).trim())) {
                                        result = false;
                                        errorv.addElement("Γραμμή " + (gr+1) + ": ΤΟ ΠΟΣΟ ΦΟΡΟΥ ΠΟΥ ΠΑΡΑΚΡΑΤΗΘΗΚΕ ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΤΩΝ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ  "+"*\n");
                              }
																if (!(eidosApodoxonString.equals("15") || eidosApodoxonString.equals("16") || eidosApodoxonString.equals("17") || eidosApodoxonString.equals("19") || eidosApodoxonString.equals("27")   )    ) {
                                     fparVAL = fparVAL + Long.parseLong(stringRead.substring(94,103).trim());
                              }
                       }
               }   else {
                        result = false;
                        errorv.addElement("Γραμμή " + (gr+1) + ": ΔΕΝ ΕΧΕΙ ΣΥΜΠΛΗΡΩΘΕΙ Ο ΦΟΡΟΣ ΠΟΥ ΠΑΡΑΚΡΑΤΗΘΗΚΕ  "+"*\n");
                }

        //-------------ΘΕΣΗ 86-------------------------------------------------------


              if (stringRead.substring(85,94).trim().length() != 0) {
                         // Tax due, positions 86-94: required, and not more than gross when
                         // numeric.
                         for (int i=0 ; i<stringRead.substring(85,94).trim().length(); i++) {
                          if(!Character.isDigit(stringRead.substring(85,94).trim().charAt(i))){
                         	result = false;
                         	resultfanalVAL= false;
                          }
               		 }
                          if(!resultfanalVAL){
                              errorv.addElement("Γραμμή " + (gr+1) + ": Ο ΦΟΡΟΣ ΠΟΥ ΑΝΑΛΟΓΕΙ  ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  "+"*\n");
                          } else {
                                                    if (Long.parseLong(stringRead.substring(56,66).trim()) < Long.parseLong(stringRead.substring(85,94).trim())) {
                                                            result = false;
                                                            errorv.addElement("Γραμμή " + (gr+1) + ": ΤΟ ΠΟΣΟ ΦΟΡΟΥ ΠΟΥ ΑΝΑΛΟΓΕΙ ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΤΩΝ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ  "+"*\n");
                                                    }
																										if (!(eidosApodoxonString.equals("15") || eidosApodoxonString.equals("16") || eidosApodoxonString.equals("17") || eidosApodoxonString.equals("19") || eidosApodoxonString.equals("27")   )    ) {
                                                         fanalVAL = fanalVAL + Long.parseLong(stringRead.substring(85,94).trim());
                                                    }
                       }
               }   else {
                         result = false;
                         errorv.addElement("Γραμμή " + (gr+1) + ": ΔΕΝ ΕΧΕΙ ΣΥΜΠΛΗΡΩΘΕΙ Ο ΦΟΡΟΣ ΠΟΥ ΑΝΑΛΟΓΕΙ  "+"*\n");
                }

				//-------------ΘΕΣΗ 104-------------------------------------------------------


						  if (stringRead.substring(103,112).trim().length() != 0) {
								// Extra contribution, positions 104-112: required, digits only,
								// and not more than gross.
								for (int i=0 ; i<stringRead.substring(103,112).trim().length(); i++) {
                                if(!Character.isDigit(stringRead.substring(103,112).trim().charAt(i))){
                               	result = false;
                               	resultContributionVAL= false;
								}
        		        }
                         if(!resultContributionVAL){
                         result = false;
                         errorv.addElement("Γραμμή " + (gr+1) + ": ΤΟ ΠΕΔΙΟ ΕΚΤΑΚΤΗ ΕΙΣΦΟΡΑ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  "+"*\n");
                          } else {
                                 if (Long.parseLong(stringRead.substring(56,66).trim()) < Long.parseLong(stringRead.substring(103,112).trim())) {
                                      result = false;
                                      errorv.addElement("Γραμμή " + (gr+1) + ": ΤΟ ΠΟΣΟ ΕΚΤΑΚΤΗΣ ΕΙΣΦΟΡΑΣ ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΤΩΝ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ  "+"*\n");
                                 }
																 if (!(eidosApodoxonString.equals("15") || eidosApodoxonString.equals("16") || eidosApodoxonString.equals("17") || eidosApodoxonString.equals("19") || eidosApodoxonString.equals("27")   )    ) {
                                      contributionVAL = contributionVAL + Long.parseLong(stringRead.substring(103,112).trim());
                                 }
                        }
                    }   else {
                              result = false;
                              errorv.addElement("Γραμμή " + (gr+1) + ": ΔΕΝ ΕΧΕΙ ΣΥΜΠΛΗΡΩΘΕΙ ΤΟ ΠΕΔΙΟ ΕΚΤΑΚΤΗ ΕΙΣΦΟΡΑ");
            }

           //-------------ΘΕΣΗ 42 ΑΜΚΑ-------------------------------------------------------
          if (stringRead.substring(41,52).trim().length() != 0) {
            // AMKA in positions 42-52 is optional. When present it must be all digits and is then
            // checked by Utils.checkAMKA.
            for (int i=0 ; i<stringRead.substring(41,52).trim().length(); i++) {
              if(!Character.isDigit(stringRead.substring(41,52).trim().charAt(i))){
                  result = false;
                  resultAmkaVAL = false;
              }
            }  // for length
            if (!resultAmkaVAL) {
              result = false;
              errorv.addElement("Γραμμή " + (gr+1) +  ": ΤΟ ΠΕΔΙΟ AMKA ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΗΤΙΚΟ  "+"*\n");
            } else {
               String amka = stringRead.substring(41,52).trim();
               if (!Utils.checkAMKA(amka)) {
                    result = false;
                    errorv.addElement("Γραμμή " + (gr+1) +  ": Ο ΑΜΚΑ ΔΕΝ ΕΙΝΑΙ ΕΓΚΥΡΟΣ  "+"*\n");
               }
            }
         }  // end if not length 0

        //-------------ΘΕΣΗ 113-------------------------------------------------------

        if (stringRead.substring(112,120).trim().length() > 0) {
                        result = false;
                        errorv.addElement("Γραμμή " + (gr+1) + ": ΟΙ ΘΕΣΕΙΣ 113-120 ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΔΙΑΣΤΗΜΑΤΑ  " + "\n");
        }
        // No separator is added, so each type 3 record is a 120-character slice of line3.
        line3 =  line3 + stringRead;
     } //rec type 3

    // Counts every line that passed the empty-line test, including rejected ones and the Ctrl-Z
    // line; gr+1 is the 1-based line number used in the messages.
    gr++;
   }
   // These checks need the whole file: at least one type 3 line, a type 0 line and a type 1 line.
   // A type 3 line without any type 2 line is reported again here.
   if (type3ind == 0)	{
                 result = false;
                 errorv.addElement("ΔΕΝ ΥΠΑΡΧΟΥΝ ΑΝΑΛΥΤΙΚΕΣ ΓΡΑΜΜΕΣ" + "\n");
         }
   if (type0ind == 0)
        {
         result = false;
         errorv.addElement("ΔΕΝ ΥΠΑΡΧΕΙ ΓΡΑΜΜΗ ΣΥΝΟΛΩΝ " + " (ΕΓΓΡΑΦΗ ΤΥΠΟΥ 2)" + "\n");
        }
        if (type3ind > 0 && type2ind == 0)
        {
         result = false;
         errorv.addElement("ΔΕΝ ΥΠΑΡΧΕΙ ΓΡΑΜΜΗ ΣΥΝΟΛΩΝ " + " (ΕΓΓΡΑΦΗ ΤΥΠΟΥ 2)" + "\n");
        }
        if (type0ind == 0){
        result = false;
        errorv.addElement("ΔΕΝ ΥΠΑΡΧΕΙ RECORD ΤΥΠΟΥ 0" + " ΣΤΟ ΑΡΧΕΙΟ" + "\n");
       }
       if (type1ind == 0) {
        result = false;
        errorv.addElement("ΔΕΝ ΥΠΑΡΧΕΙ RECORD ΤΥΠΟΥ 1" + " ΣΤΟ ΑΡΧΕΙΟ" + "\n");
       }
        	// compare the summed amounts with the totals of record type 2
				akathTOT = akathVAL;
        xartTOT = xartVAL;
        ogaXartTOT = ogaXartVAL;
        kefTOT = kefVAL;
        kathTOT = kathVAL;
				fparTOT = fparVAL;
        fanalTOT =  fanalVAL;
        ogaFparTOT = ogaFparVAL;
        ogaFanalTOT = ogaFanalVAL;
        contributionTOT = contributionVAL;
				// Only a 120-character type 2 record is compared; with no type 2 line, line2 stays
				// "" and the whole block is skipped. Field positions are gross 2-16, deductions
				// 17-31, net 32-46, tax due 47-60, withheld 61-74 and contribution 75-88. Each
				// field is trimmed first, so a blank field fails checkNum instead of reaching
				// parseLong.
				if (line2!= null && line2.length() == 120) {
						if (checkNum( line2.substring(1,16).trim())) {
							if (akathTOT != Long.parseLong(line2.substring(1,16).trim())) {
								errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ" + "\n");
								result = false;
							}
						} else {
							errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ" + "\n");
							result = false;
						}
						if (checkNum( line2.substring(16,31).trim())) {
							if (kefTOT != Long.parseLong(line2.substring(16,31).trim())) {
								errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΚΡΑΤΗΣΕΩΝ" + "\n");
								result = false;
							}
						} else {
							errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΚΡΑΤΗΣΕΩΝ" + "\n");
							result = false;
						}
						if (checkNum( line2.substring(31,46).trim())) {
							if (kathTOT != Long.parseLong(line2.substring(31,46).trim())) {
								errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΚΑΘΑΡΩΝ ΑΠΟΔΟΧΩΝ" + "\n");
								result = false;
							}
						} else {
							errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΚΑΘΑΡΩΝ ΑΠΟΔΟΧΩΝ" + "\n");
							result = false;
						}
						if (checkNum( line2.substring(60,74).trim())) {
							if (fparTOT != Long.parseLong(line2.substring(60,74).trim())) {
								errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΠΑΡΑΚΡΑΤΗΘΕΝΤΟΣ ΦΟΡΟΥ" + "\n");
								result = false;
							}
						} else {
							errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΠΑΡΑΚΡΑΤΗΘΕΝΤΟΣ ΦΟΡΟΥ" + "\n");
							result = false;
						}
						if (checkNum( line2.substring(46,60).trim())) {
							if (fanalTOT != Long.parseLong(line2.substring(46,60).trim())) {
								errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΦΟΡΟΥ ΠΟΥ ΑΝΑΛΟΓΕΙ" + "\n");
								result = false;
							}
						} else {
							errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΦΟΡΟΥ ΠΟΥ ΑΝΑΛΟΓΕΙ" + "\n");
							result = false;
						}
						if (checkNum( line2.substring(74,88).trim())) {
							if (contributionTOT != Long.parseLong(line2.substring(74,88).trim())) {
								errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΕΚΤΑΚΤΗΣ ΕΙΣΦΟΡΑΣ" + "\n");
								result = false;
							}
						} else {
							errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΕΚΤΑΚΤΗΣ ΕΙΣΦΟΡΑΣ" + "\n");
							result = false;
						}
				}
      br.close();
   }    /// END TRY
    catch (FileNotFoundException e) {
        System.out.println("File not found");
        e.printStackTrace();
        throw new Exception();
    } catch ( IOException f) {
        System.out.println("IOException while reading file");
        f.printStackTrace();
        throw new Exception();
    }catch (NumberFormatException nfe) {
                         nfe.printStackTrace();
                          errorv.addElement("Γραμμή  " + (gr+1) + ": ΣΤΗ ΘΕΣΗ ΑΥΤΗ ΠΡΕΠΕΙ ΝΑ ΒΡΙΣΚΕΤΑΙ ΑΡΙΘΜΟΣ = " + "\n");
                                 result = false;
    }
    // A file that produced no lines at all is failed even when no message was recorded.
    if(result) {
       if (gr == 0) result = false;
    }

    // Callers can detect a rejected file by the "error" text.
    if (result) {
        FBean.setTextfile(textfile);
    } else {
        FBean.setTextfile("error");
    }

	// For Cp737 input each stored line passes through convCharset737to928 before reaching the
	// bean. Lines in other encodings are stored as decoded.
	if (file_encoding.equals("Cp737"))
	{
	FollowUpList.add(convCharset737to928(line1));
	FollowUpList.add(convCharset737to928(line2));
    FollowUpList.add(convCharset737to928(line3));
	}
	else
	{
	FollowUpList.add(line1);
	FollowUpList.add(line2);
    FollowUpList.add(line3);
	}
	FBean.setEncoding(file_encoding);
	FBean.setErrorVec(errorv);
	FBean.setFollowUpList(FollowUpList);
	FBean.setApptype(apptype);
	FBean.setDoycode(doycode);
	FBean.setXrisi(xrisi);
	FBean.setAfm(afm);
	FBean.setSetAfmEidapod(setAfmEidApod);
	FBean.setMapAfmEidapod(mapAfmEidApod);
	// Number of lines read before the loop ended, which is smaller than the file's line count when
	// reading stopped early.
	FBean.setFileLinesNumber(gr);
	return FBean;

}

/**
 * Returns false for null and for any non-digit. Otherwise exactly nine digits are required. The
 * first eight are weighted 256, 128, …, 2 (2 to the power 8-i), the weighted sum is taken mod 11,
 * and the ninth digit must equal that remainder, or 0 when the remainder is 10. Example: 12345678
 * weighs to 256+256+192+128+80+48+28+16 = 1004, and 1004 mod 11 = 3, so 123456783 passes.
 */
private boolean checkAFM(String afm) throws IOException {
        if (afm == null) { return false; }
        String chkafm  = "afm accepted";
        int[] afmdigits = {0,0,0,0,0,0,0,0,0};
        boolean afmchk = true;
        boolean afmchkletter = true;
        boolean afmchkdigit = true;

    // Ελεγχος για το αν το ΑΦΜ περιέχει μόνο ψηφία ή υπάρχει κάποιο γράμμα
    int sum=0;
    for (int i=0;i<afm.length();i++) {
          if (!Character.isDigit(afm.charAt(i))){
		afmchkletter=false;
	  }
    }
// Αν περιέχει μόνο αριθμούς επεξεργάζεται τον αριθμό
    if (afmchkletter) {
      if (afm.length()!=9 || afm.equals("")) {
           afmchk = false;
           afmchkdigit = false;
      } else {
		for (int i=0;i<8;i++)  {
                    afmdigits[i] = Integer.valueOf(afm.substring(i,i+1)).intValue();
                    sum += afmdigits[i] * (int)Math.pow(2,8-i);
		}
		afmdigits[8] = Integer.valueOf(afm.substring(8,9)).intValue();
                int ypol = sum % 11;
                if ((ypol == 10 && afmdigits[8] != 0) || (ypol<10 && ypol != afmdigits[8]))    	    afmchk = false;
      }
    }
   boolean result = afmchk && afmchkletter && afmchkdigit;
   return result;
}
/**
 * Every character of the trimmed text must be a digit, and the untrimmed text must be non-empty,
 * so a string of only spaces passes. The callers here pass trimmed text, so for them a blank field
 * fails.
 */
private boolean checkNum(String instr) {
        boolean result = true;
        for(int i=0;i<instr.trim().length();i++){
                if(!Character.isDigit(instr.trim().charAt(i))){
                result = false;
                }
        }
        if (instr.length() == 0 ) result = false;
        return result;
}



/**
 * Decodes up to the first three lines as ISO-8859-7. Returns "Cp737" as soon as any character
 * falls outside the GREEK and BASIC_LATIN Unicode blocks, and "8859_7" otherwise. A missing second
 * or third line is appended as the text "null", which is all Basic Latin and so does not change
 * the result. Any exception becomes a plain Exception.
 */
private String fileEncoding(byte[] inbyte) throws Exception {
    String encoding = "8859_7";
    String enc = "";
    char har = 'a';
    String lineread = null;
    try {
        BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(inbyte),"8859_7"));
        if ((lineread = br.readLine()) != null) {
            lineread = lineread + br.readLine();
            lineread = lineread + br.readLine();
            for (int i=0;i<lineread.length();i++) {
                   har = lineread.charAt(i);
                   enc = "" + Character.UnicodeBlock.of(har);
                   if (!enc.equals("GREEK") && !enc.equals("BASIC_LATIN")) {
                       encoding = "Cp737";
                       break;
                   }
              }
        }
        br.close();
    }
    catch (Exception e)
    {
       System.out.println("EXCEPTION IN FILE ENCODING");
       throw new Exception();
    }
return encoding;
}
///// pre process file .. if zipped unzip ////
private byte[] preProcessFile(int filetype,String infilename,String[] file_encoding_array) throws MultipleZipEntriesException ,BadZipException, ZipException, Exception {
        String stringOut = null;
        BufferedReader br = null;
        byte[] inbyte = null;
	      if (filetype == 1) {
      inbyte = unZipFile(infilename);
	   } else {
	     inbyte = scanFile(infilename);
	   }
        String file_encoding = fileEncoding(inbyte);
        file_encoding_array[0] = file_encoding;

        byte[] outbyte = null;
        int i = 0;
        int j = 0;
   try {

        if (inbyte == null) {
        } else {
            br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(inbyte),file_encoding));
            String firstLine = br.readLine();
            StringBuffer sb = firstLine == null ? null : new StringBuffer(firstLine);
            // a file with a single line gets line breaks inserted
            if (br.readLine() == null && sb != null) {
                inbyte = null;
                file_encoding_array[0] = "S_"+file_encoding;
                ByteArrayOutputStream fos = new ByteArrayOutputStream();
                if(sb.length() >= 120) {
                    // Breaks go at 122*i-2 because each earlier insertion shifts later text by two
                    // characters. Example: 360 characters gives j=3 and inserts at 120, 242 and
                    // 364. 250 characters gives j=2 and leaves a 10-character tail that
                    // processFile reports as a wrong length. Text shorter than 120 characters is
                    // written back unchanged.
                    j = sb.length() / 120;
                    for (i = 1;i<=j;i++)   {
                        sb = sb.insert(122*i-2,"\r\n");
                    }
                }
                stringOut = sb.toString();
                // The text is re-encoded with the charset it was decoded with, so processFile can
                // decode it again once the "S_" prefix is stripped.
                byte[] bs = stringOut.getBytes(file_encoding);
                fos.write(bs);
                fos.close();
                inbyte = fos.toByteArray();
            }

        }
        if (br != null){
            br.close();
        }
    } catch (Exception e) {
                System.out.println("ERROR WHILE PRE-PROCESSING FILE");
                e.printStackTrace();
                throw new Exception();
    }
    return inbyte;
}


/**
 * Reads the whole file into memory in 50000-byte chunks. Returns null when the file does not
 * exist. On any other IOException it deletes the file at infilename and returns null.
 */
private byte[] scanFile(String infilename) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
       byte[] binOut = null;
       try {
            File fl = new File(infilename);
	    FileInputStream fin = new FileInputStream(fl);
	    byte[] b = new byte[50000];
	    int byte_count = 0;
            while ((byte_count=fin.read(b)) != -1)  {
                try{
                       out.write(b, 0, byte_count);
                } catch (RuntimeException e) {
                       System.out.println("Exception Caught  :" + e.getMessage());
                       try {
                             throw new Exception();
                       }
                       catch (Exception e1)
                       {
                               e1.printStackTrace();
                       }
             }
      }
      out.flush();
      out.close();
      fin.close(); // κλείνουμε το FileInputStream
      binOut = out.toByteArray();
    } catch (FileNotFoundException e) {
          e.printStackTrace();
    } catch (IOException ioe) {
           System.out.println("AN IO EXCEPTION OCCURED!! ");
           File ff = new  File(infilename);
           ff.delete();
      }
      return binOut;
}
/**
 * Reads the first entry in full and then rejects the archive if another entry follows. An archive
 * with no entries yields null. A ZipException deletes the uploaded file and is rethrown as
 * BadZipException. Other IOExceptions also delete it and return null, and a missing file returns
 * null.
 */
private byte[] unZipFile(String infilename) throws BadZipException, ZipException, IOException, MultipleZipEntriesException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] binOut = null;
    try {
            ZipFile zf = new  ZipFile(infilename);
            Enumeration enumer = zf.entries();
            while (enumer.hasMoreElements()) {
                    ZipEntry target = (ZipEntry)enumer.nextElement();
                    InputStream in = zf.getInputStream(target);
                    if (in == null) {
                          zf.close();
                          throw new BadZipException();
                    }

                  byte[] b = new byte[50000];
                int byte_count = 0;
	              while ((byte_count=in.read(b)) != -1) {
                try{
                       out.write(b, 0, byte_count);
               } catch (RuntimeException e) {
                       System.out.println("Exception Caught1  :" + e.getMessage());
             }
          }
          // only one entry is allowed in the zip file
          if(enumer.hasMoreElements()){
             zf.close();
             throw new MultipleZipEntriesException();
          }
          out.flush();
          out.close();
          in.close();   // κλείνουμε to zip InputStream
          binOut =out.toByteArray();
     }
         zf.close();

    } catch (FileNotFoundException e) {
             e.printStackTrace();
    } catch (ZipException ioe) {
             System.out.println("AN ZIP IO EXCEPTION OCCURED!!!");
             ioe.printStackTrace();
             File ff = new  File(infilename);
             ff.delete();
             throw new BadZipException();
    } catch (IOException ioe) {
             System.out.println("AN  IO EXCEPTION OCCURED IN ZIP METHOD!!!");
             ioe.printStackTrace();
             File ff = new  File(infilename);
             ff.delete();
    }
    return binOut;
}
/*******************************************
******** error list console output *********
errorv Vector error list
*******************************************/

private void outputErrorList(Vector errorv)  throws IOException{
            // Prints the number of messages and then each message on its own line to standard
            // output.
            System.out.println("ERROR LIST SIZE " + errorv.size());
                for (int i=0;i<errorv.size();i++){
                        System.out.println(errorv.elementAt(i));
                   }
}
/**
 * Encodes the text as windows-1253 and decodes those bytes as ISO-8859-7, so any character stored
 * at the same byte in both charsets comes back unchanged. On any exception it prints the message
 * and returns null.
 */
private String convCharset737to928(String instring)
{
        byte[] bs = null;
        String outstring = null;
        try {
            bs = instring.getBytes("Cp1253");
            outstring = new String(bs,"8859_7");
        } catch(Exception e)
        {
                System.out.println(e.getMessage());
        }
        return outstring;
}
/**
 * Applies the same block test as fileEncoding, but to one string that is already decoded.
 */
private String checkEnc(String stringRead) {
    String encoding = "8859_7";
    String enc = "";
    char har = 'a';
    for (int i=0;i<stringRead.length();i++) {
        har = stringRead.charAt(i);
        enc = "" + Character.UnicodeBlock.of(har);
        if (!enc.equals("GREEK") && !enc.equals("BASIC_LATIN")) {
            encoding = "Cp737";
            break;
        }
    }
    return encoding;
}
}
