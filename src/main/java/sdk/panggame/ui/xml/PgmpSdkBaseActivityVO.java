package sdk.panggame.ui.xml;

/**
 * Result of executeFragment: whether an SDK fragment was selected and whether it consumed a back
 * press.
 */
public class PgmpSdkBaseActivityVO {

	/**
	 * Fragment 존재 Flag. (팬게임 SDK로 관리되는 Fragment 인지 Flag)
	 */ 
	private boolean isFragment = false;

	/**
	 * Back Button Flag. (Back Button SDK 동작 여부 Flag)
	 */ 
	private boolean isBackPress = false;

	/**
	 * Both flags start false, which reads as "no fragment" and "back not consumed".
	 */
	public PgmpSdkBaseActivityVO() {
		super();
	}

	
	public boolean isFragment() {
		return isFragment;
	}
	public void setFragment(boolean isFragment) {
		this.isFragment = isFragment;
	}
	public boolean isBackPress() {
		return isBackPress;
	}
	public void setBackPress(boolean isBackPress) {
		this.isBackPress = isBackPress;
	}

}
