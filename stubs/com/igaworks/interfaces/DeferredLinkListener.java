// Stand-in for the IGAWorks deferred deep-link listener interface.
package com.igaworks.interfaces;

public interface DeferredLinkListener {
	void onReceiveDeeplink(String uri_deeplink);
}
