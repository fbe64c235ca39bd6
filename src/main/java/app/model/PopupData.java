/*
 * Holds one popup's p-prefixed settings as ten public String fields. There is no logic beyond
 * accessors that read or assign them, so every flag, such as pHide or pOnly, is text the caller
 * must interpret.
 */
package app.model;

/**
 * 팝업 공지
 */
public class PopupData {

	/**
	 * The accessors come before the field declarations, which Java allows for fields used inside
	 * methods. Their underscore names do not match the fields; for example, getP_btn_add reads
	 * pBtnAdd.
	 */
	public String getP_btn_add() {
		return this.pBtnAdd;
	}

	public String getP_first() {
		return this.pFirst;
	}


	public String getP_hide() {
		return this.pHide;
	}


	public String getP_image() {
		return this.pImage;
	}

	public String getP_ok() {
		return this.pOk;
	}

	public String getP_only() {
		return this.pOnly;
	}

	public String getP_sno() {
		return this.pSno;
	}


	public String getP_thum() {
		return this.pThum;
	}


	public String getP_view() {
		return this.pView;
	}

	public String getP_wdate() {
		return this.pWdate;
	}




	public void setP_btn_add(String btn) {
		this.pBtnAdd = btn;
	}

	public void setP_first(String first) {
		this.pFirst = first;
	}


	public void setP_hide(String hide) {
		this.pHide = hide;
	}


	public void setP_image(String image) {
		this.pImage = image;
	}

	public void setP_ok(String pOk) {
		this.pOk = pOk;
	}

	public void setP_only(String only) {
		this.pOnly = only;
	}


	public void setP_sno(String sno) {
		this.pSno = sno;
	}

	public void setP_thum(String thum) {
		this.pThum = thum;
	}


	public void setP_view(String view) {
		this.pView = view;
	}
	public void setP_wdate(String wdate) {
		this.pWdate = wdate;
	}

	/**
	 * Every field starts as null; no default or blank value is applied.
	 */
	public String pBtnAdd;
    public String pFirst;
  
    public String pHide;
  
    public String pImage;
    public String pOk;
    public String pOnly;
    public String pSno;
 
    public String pThum;
  
    public String pView;
    public String pWdate;

}
