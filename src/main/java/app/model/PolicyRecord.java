/*
 * Holds one record made of the poli fields, a userName and a cExpand flag, as public fields with
 * underscore-style accessors.
 */
package app.model;

/**
 * 처리 기록
 */
public class PolicyRecord {
	
	public String poliManage;
	
	/** 
	 * 처리 기록
	 */
	public String poliMemo;

	/** 
	 * 일련번호
	 */
	public String poliSno;
 	
	/** 
	 * 생성 날짜
	 */
	public String poliWdate;
 
 	/** 
 	 * 목표 회원 
	 */
	public String userName;

	/* 펼침 상태 */
	public Boolean cExpand;


	/**
	 * Accessor names differ from the fields: getPoli_memo reads poliMemo and getC_expand reads
	 * cExpand. Code that matches by accessor name and code that matches by field name therefore
	 * see different keys. cExpand is a Boolean that starts as null.
	 */
	public Boolean getC_expand() {
		return this.cExpand;
	}

	public String getPoli_manage() {
		return this.poliManage;
	}

	public String getPoli_memo() {
		return this.poliMemo;
	}

	public String getPoli_sno() {
		return this.poliSno;
	}

	public String getPoli_wdate() {
		return this.poliWdate;
	}

	public String getUser_name() {
		return this.userName;
	}

	public void setC_expand(Boolean expand) {
		this.cExpand = expand;
	}

	public void setPoli_manage(String manage) {
		this.poliManage = manage;
	}

	public void setPoli_memo(String memo) {
		this.poliMemo = memo;
	}

	public void setPoli_sno(String sno) {
		this.poliSno = sno;
	}

	public void setPoli_wdate(String wdate) {
		this.poliWdate = wdate;
	}

	public void setUser_name(String name) {
		this.userName = name;
	}
}
