package sdk.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pgpserver.PgpServer;
import sdk.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SubHttpURLObjTest {

	/** Web views load a page only when it answers 200; a 404 or a closed port counts as not connected. */
	@Test
	public void onlyAnAnsweringPageIsConnected() {
		PgpServer server = TestSupport.server();
		SubHttpURLObj http = new SubHttpURLObj();
		assertTrue(http.isConnected(server.getUrl() + "/pgp4/terms.jsp", 3000));
		assertFalse(http.isConnected(server.getUrl() + "/missing", 3000));
		assertFalse(http.isConnected("http://127.0.0.1:1/", 3000));
	}
}
