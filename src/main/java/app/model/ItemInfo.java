package app.model;

/* 아이템 정보 */
public class ItemInfo {

	/** 코드 */
	public int         isno  = 0 ; 

	/** 아이템 코드  */
	public String icode = "";
  
	/** 이름  */
	public String iname = "";
 
}
