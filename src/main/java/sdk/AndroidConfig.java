/*
 * Gathers compile-time constants for the SDK: a storage directory path, numeric SDK type codes,
 * server base URLs with a context path, an AES-named key string and a host-name list. Every field
 * is static final.
 */
package sdk;

public class AndroidConfig {
	public static final String ExternalStorageUtilsSaveDirPath = "/com.gamesvc/psmpsdk";

	public static final int SDK_TYPE_FULL_VERSION = 1;
	public static final int SDK_TYPE_GLOBAL_VERSION = 2;
	public static final int SDK_TYPE_ForKakao_VERSION = 4;
	public static final int SDK_TYPE_SIMPLE_VERSION = 16;
	public static final int SDK_TYPE_FULL_TAIWAN = 21;

	// [ alpha 서버 , dev 서버 , real 서버]
	public static final String SDK_PGP4_devApiURL = "http://alpha.gamesvc.example:8999";
	/**
	 * Same port as the alpha URL above, but given as a numeric IP instead of a host name.
	 */
	public static final String SDK_PGP4_devApiURL_1 = "http://203.0.113.111:8999";
	public static final String SDK_PGP4_realApiURL = "http://pgplb.gamesvc.example:9090"; // real
	/**
	 * Sixteen entries: four hosts, each with ports 9091 through 9094.
	 */
	public static final String[] SDK_PGP4_realApiRandomURL_LIST = { "http://203.0.113.114:9091",
			"http://203.0.113.114:9092", "http://203.0.113.114:9093", "http://203.0.113.114:9094",
			"http://203.0.113.115:9091", "http://203.0.113.115:9092", "http://203.0.113.115:9093",
			"http://203.0.113.115:9094", "http://203.0.113.120:9091", "http://203.0.113.120:9092",
			"http://203.0.113.120:9093", "http://203.0.113.120:9094", "http://203.0.113.121:9091",
			"http://203.0.113.121:9092", "http://203.0.113.121:9093", "http://203.0.113.121:9094", };

	public final static String SDK_PGMP_contextPath = "/pgp4";

	public static final String SDK_PGMP_AES_KEY_AppData = "PLACEHOLDER_KEY_";

	/**
	 * Eight host names under one parent domain, including the hosts of the alpha and real URLs
	 * above.
	 */
	public final static String[] HostnameVerifierHostArr = { "gamesvc.example", "pgplb.gamesvc.example", "pgplb1.gamesvc.example",
			"pgplb2.gamesvc.example", "pgmp2lb.gamesvc.example", "pgmp2lb1.gamesvc.example", "pgmp2lb2.gamesvc.example",
			"alpha.gamesvc.example" };
}
