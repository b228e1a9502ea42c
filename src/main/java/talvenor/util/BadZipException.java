/*
 * Checked exception for invalid zip input, always reporting one fixed message.
 */
package talvenor.util;

public class BadZipException extends Exception {
	
	public BadZipException(){
		super();
	}
	
	public String getMessage(){
		return "THIS IS NOT A VALID ZIP FILE";
	}

}
