/*
 * Holds the data gathered for one parsed FMY file: identifying strings, a transaction date, the
 * error and follow-up collections, and the lookup structures that tie each record key to the line
 * where it sits. In the merge code, MergeFMYParser returns one of these per file. The caller then
 * walks getSetAfmEidapod and resolves each key through getMapAfmEidapod to a line number.
 * Collections are stored and handed out as the same references, so a change made through one
 * holder of the bean is seen by every other holder.
 */
package talvenor.dtos;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class FMYParseBean {


   
   /**
    * Errors collected for the file; nothing in this class fills it, so it holds whatever the
    * constructor or setErrorVec received, or null.
    */
   private Vector errorVec;
   private String textfile;
   private String trans_id;
   private String afm;
   private String xrisi;
   private java.util.Date transdate; 
   private String transtype;
   private String filename;
   private String dbloaded;
   private ArrayList FollowUpList;
   private String apptype;
   private String encoding;
   private String branch;
   private String doycode;
   private String status;
   private String quarter;
   private String name;
   private String surname;
   private String afmekk;
   private String afmforea;
   private String foreas;
   private String yphresia;
   private String logariasmos;
   private String submittertype;
   private String signature;
   private String origin;
   private String paymentdoy;
   private String doytransid;
   private String webtransid;
   private String paymentstatus;
   /**
    * In the merge code its elements are read as String keys and looked up in the mapAfmEidapod of
    * another file's bean.
    */
   private Set setAfmEidapod;
   /**
    * Maps a key to the line number of its record, stored as a String; the merge code parses it
    * with Integer.parseInt and treats it as 1-based, reading that many lines to reach the record.
    */
   private HashMap mapAfmEidapod;
   /**
    * A primitive, so it is 0 until setFileLinesNumber is called.
    */
   private long fileLinesNumber;
   
    /**
     * Sets twelve fields from its arguments. The rest, such as textfile, status, doycode, the two
     * key structures and fileLinesNumber, keep their defaults of null or 0 until their setters are
     * called.
     */
    public FMYParseBean(
        		String trans_id,
        		String afm,
        		String xrisi,
        		java.util.Date transdate,
        		String transtype,
        		String filename,
        		String dbloaded,
        		ArrayList FollowUpList,
        		String apptype,
        		String encoding,
        		String branch,
        		Vector errorVec
				  ){
		 
		 this.trans_id = trans_id;
		 this.afm = afm;
		 this.apptype = apptype;
		 this.branch = branch;
		 this.dbloaded = dbloaded;
		 this.encoding = encoding;
		 this.errorVec = errorVec;
		 this.filename = filename;
		 this.FollowUpList = FollowUpList;
		 this.transdate = transdate;
		 this.transtype = transtype;
		 this.xrisi = xrisi;
    }
	
	/**
	 * Leaves every reference field null and fileLinesNumber at 0, for callers that fill the bean
	 * through setters.
	 */
	public FMYParseBean(){
		
	}
    
	public String getApptype() {
		return apptype;
	}
	
	public void setApptype(String apptype) {
		this.apptype = apptype;
	}
	
	public String getTextfile() {
		return textfile;
	}
	
	public void setTextfile(String textfile) {
		this.textfile = textfile;
	}
	
	public String getEncoding() {
		return encoding;
	}
	
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
	/**
	 * Returns the stored Vector itself, so adding to the result changes this bean's error list.
	 */
	public Vector getErrorVec() {
		return errorVec;
	}
	
	public void setErrorVec(Vector errorVec) {
		this.errorVec = errorVec;
	}
	
	public ArrayList getFollowUpList() {
		return FollowUpList;
	}
	
	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare name
	 * on the left is the field.
	 */
	public void setFollowUpList(ArrayList followUpList) {
		FollowUpList = followUpList;
	}
	
	public String getDoycode() {
		return doycode;
	}
	
	public void setDoycode(String doycode) {
		this.doycode = doycode;
	}
	
	public String getAfm() {
		return afm;
	}
	
	public void setAfm(String afm) {
		this.afm = afm;
	}
	
	public String getBranch() {
		return branch;
	}
	
	public void setBranch(String branch) {
		this.branch = branch;
	}
	
	public String getXrisi() {
		return xrisi;
	}
	
	public void setXrisi(String xrisi) {
		this.xrisi = xrisi;
	}
	
	public String getTrans_id() {
		return trans_id;
	}
	
	public void setTrans_id(String trans_id) {
		this.trans_id = trans_id;
	}
	
	public java.util.Date getTransdate() {
		return transdate;
	}
	
	public void setTransdate(java.util.Date transdate) {
		this.transdate = transdate;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getQuarter() {
		return quarter;
	}
	
	public void setQuarter(String quarter) {
		this.quarter = quarter;
	}
	
	public String getAfmekk() {
		return afmekk;
	}
	
	public void setAfmekk(String afmekk) {
		this.afmekk = afmekk;
	}
	
	public String getAfmforea() {
		return afmforea;
	}
	
	public void setAfmforea(String afmforea) {
		this.afmforea = afmforea;
	}
	
	public String getDbloaded() {
		return dbloaded;
	}
	
	public void setDbloaded(String dbloaded) {
		this.dbloaded = dbloaded;
	}
	
	public String getFilename() {
		return filename;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getSurname() {
		return surname;
	}
	
	public void setSurname(String surname) {
		this.surname = surname;
	}
	
	public String getTranstype() {
		return transtype;
	}
	
	public void setTranstype(String transtype) {
		this.transtype = transtype;
	}
	
	public String getYphresia() {
		return yphresia;
	}
	
	public void setYphresia(String yphresia) {
		this.yphresia = yphresia;
	}
	
	public String getLogariasmos() {
		return logariasmos;
	}
	
	public void setLogariasmos(String logariasmos) {
		this.logariasmos = logariasmos;
	}
	
	public String getForeas() {
		return foreas;
	}
	
	public void setForeas(String foreas) {
		this.foreas = foreas;
	}
	
	public String getSubmittertype() {
		return submittertype;
	}
	
	public void setSubmittertype(String submittertype) {
		this.submittertype = submittertype;
	}
	
	public String getSignature() {
		return signature;
	}
	
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	public String getDoytransid() {
		return doytransid;
	}
	
	public void setDoytransid(String doytransid) {
		this.doytransid = doytransid;
	}
	
	public String getOrigin() {
		return origin;
	}
	
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	
	public String getPaymentdoy() {
		return paymentdoy;
	}
	
	public void setPaymentdoy(String paymentdoy) {
		this.paymentdoy = paymentdoy;
	}
	
	public String getWebtransid() {
		return webtransid;
	}
	
	public void setWebtransid(String webtransid) {
		this.webtransid = webtransid;
	}
	
	public String getPaymentstatus() {
		return paymentstatus;
	}
	
	public void setPaymentstatus(String paymentstatus) {
		this.paymentstatus = paymentstatus;
	}

	public HashMap getMapAfmEidapod() {
		return mapAfmEidapod;
	}
	
	public void setMapAfmEidapod(HashMap mapAfmEidapod) {
		this.mapAfmEidapod = mapAfmEidapod;
	}
	
	public Set getSetAfmEidapod() {
		return setAfmEidapod;
	}
	
	public void setSetAfmEidapod(Set setAfmEidapod) {
		this.setAfmEidapod = setAfmEidapod;
	}

	public long getFileLinesNumber() {
		return fileLinesNumber;
	}

	public void setFileLinesNumber(long fileLinesNumber) {
		this.fileLinesNumber = fileLinesNumber;
	}
}
