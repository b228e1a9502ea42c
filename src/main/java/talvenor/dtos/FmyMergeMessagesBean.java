/*
 * Holds a message list and two error vectors as plain properties with getters and setters; nothing
 * is copied, so callers and the bean share the same collection objects.
 */
package talvenor.dtos;

import java.util.List;
import java.util.Vector;

public class FmyMergeMessagesBean {
	/**
	 * All three fields stay null until their setters are called, because the constructor assigns
	 * none of them.
	 */
	private List messagesList;
	private Vector firstErrorsVector;
	private Vector secondErrorsVector;
	
	public FmyMergeMessagesBean() {
		super();
	}


	public Vector getFirstErrorsVector() {
		return firstErrorsVector;
	}


	public void setFirstErrorsVector(Vector firstErrorsVector) {
		this.firstErrorsVector = firstErrorsVector;
	}


	public List getMessagesList() {
		return messagesList;
	}


	public void setMessagesList(List messagesList) {
		this.messagesList = messagesList;
	}


	public Vector getSecondErrorsVector() {
		return secondErrorsVector;
	}


	public void setSecondErrorsVector(Vector secondErrorsVector) {
		this.secondErrorsVector = secondErrorsVector;
	}

}
