/*
 * Holds one gift item with every field preset (the ints to 0, the Strings to empty), so the
 * getters return no null unless null is later assigned.
 */
package app.model;

/**
 * 선물 아이템 모델
 */
public class GiftItem {

	/** 코드  */
	public int         isno = 0 ; 

	/** 아이템코드 */
	public String icode = "";
  
	/** 이름  */
	public String iname = "";
 
	/** 필요 포인트  */
	public int   iprice = 0 ; 
  
	/** 아이템 이미지 */
	public String   iimage  = "";
  
	/** 선물 여부 */
	public String   igift  = "";



	/**
	 * Accessor names carry a leading underscore, as in get_icode. isno has no accessor at all, so
	 * it is read or written only as a field.
	 */
	public String get_icode() {
		return this.icode;
	}

	public String get_igift() {
		return this.igift;
	}


	public String get_iimage() {
		return this.iimage;
	}

	public String get_iname() {
		return this.iname;
	}

	public int get_iprice() {
		return this.iprice;
	}


	public void set_icode(String icode) {
		this.icode = icode;
	}

	public void set_igift(String igift) {
		this.igift = igift;
	}

	public void set_iimage(String iimage) {
		this.iimage = iimage;
	}

	public void set_iname(String iname) {
		this.iname = iname;
	}

	public void set_iprice(int price) {
		this.iprice = price;
	}


}
