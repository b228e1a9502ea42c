/*
 * Command-line front end for merging two FMY files: it passes its four arguments to
 * MergeFMYFiles.mergeFiles and prints the outcome in Greek from the returned FmyMergeMessagesBean.
 * On success it names the third argument as the output file; otherwise it prints each file's error
 * list. The general messages list follows in either case.
 */
package talvenor.service;

import talvenor.dtos.FmyMergeMessagesBean;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class MergeFMYConsole {

	public MergeFMYConsole() {
		super();
	}

	public static void main(String[] args) {
		List messagesList = new LinkedList();
		FmyMergeMessagesBean messagesBean	= new FmyMergeMessagesBean();
		try {
			/*
			 * Instantiate the merge service
			 */
			MergeFMYFiles mfmyf = new MergeFMYFiles();
			// Fewer than four arguments make args[3] throw ArrayIndexOutOfBoundsException, which
			// the outer catch prints.
			messagesBean = mfmyf.mergeFiles(args[0], args[1], args[2], args[3]);
			Vector firstFileErrors = messagesBean.getFirstErrorsVector();
			Vector secondFileErrors= messagesBean.getSecondErrorsVector();
			messagesList = messagesBean.getMessagesList();
	      	// Success is reported only when both error vectors are null; an empty but non-null
	      	// vector still counts as a failure.
	      	if (secondFileErrors == null && firstFileErrors == null) {
	      		System.out.println("Τα αρχεία συγχωνεύθηκαν επιτυχώς στο αρχείο "+args[2]);
	      		System.out.println("η επικεφαλιδα του αρχείου αυτού (Record τύπου 1) με τα στοιχεία δηλούντος, είναι αυτή του αρχείου "+args[0]);
	      	}
	      	else {
	      		System.out.println("Η συγχώνευση των αρχείων δεν έγινε διότι υπάρχουν λάθη στα αρχεία:");
	      	}
	      	if (firstFileErrors != null) {
	      		/*
	      		 * Here we display the errors (if any) for the first supplied input file
	      		 */
	      		System.out.println("Το αρχείο "+args[0]+" έχει τα παρακάτω λάθη");
	          	   for (int i=0; i < firstFileErrors.size(); i ++){
		      			System.out.println(firstFileErrors.elementAt(i));
		      	   }
	      	}
	      	if (secondFileErrors != null) {
	      		/*
	      		 * Here we display the errors (if any) for the second supplied input file
	      		 */
	      		System.out.println("Το αρχείο "+args[1]+" έχει τα παρακάτω λάθη");
	      		// Prints the number of errors in the second file before listing them.
	      		System.out.println(secondFileErrors.size());
	          	   for (int i=0; i < secondFileErrors.size(); i ++){
		      			System.out.println(secondFileErrors.elementAt(i));
		      	   }
	      	}
	      
	      	System.out.println("--------------------------------");
	      	java.util.Iterator itr= messagesList.iterator();

			while (itr.hasNext()){
				System.out.println(itr.next());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

     
	}

	
	
}
