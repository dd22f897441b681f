/*
 * Holds string constants for the SDK: the log tag used by the debug Log calls, and identity
 * values.
 */
package user;

public class ProjectConfig {
	public ProjectConfig() {
		
	}
	
    // debug
	public static final String    SDK_TAG 							= "PGMP2SDK";
	
	public final static String SDK_COMPANY_NAME = "PangSky";
	public final static String SDK_VERSION = "pgmp2sdk_4.5.0.6-aar";
	public final static String SDK_USER_AGENT = "PGP";
}
