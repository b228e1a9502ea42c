/*
 * Checked exception whose fixed message rejects a zip containing more than one file.
 */
package talvenor.util;

public class MultipleZipEntriesException extends Exception {

	public MultipleZipEntriesException(){
		super();
	}
	
	public String getMessage(){
		return "NO MORE THAN ONE FILES ALLOWED IN THE ZIP FILECCC";
	}
}
