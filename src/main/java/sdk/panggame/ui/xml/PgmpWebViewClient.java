/*
 * Routes links clicked inside an Android WebView: sms and tel links and some Facebook or app links
 * are sent to other activities through Intents, while every other URL is loaded back into the same
 * view. The Pgmp2Sdk singleton decides which URLs count as Facebook or app links, whether the
 * cache is cleared after each page, and whether caught exceptions are printed. Certificate
 * failures raise a dialog built on the stored Context, and its buttons resolve the
 * SslErrorHandler.
 */
package sdk.panggame.ui.xml;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

public class PgmpWebViewClient extends WebViewClient
{
	/**
	 * Set only by the constructor; every Intent is started from it and the SSL dialog is built on
	 * it.
	 */
	private Context curCtx = null;

	public PgmpWebViewClient(Context inCtx) 
	{ 
		curCtx = inCtx; 
	}
	
	/**
	 * Always returns true, so the WebView never handles navigation on its own, and the last branch
	 * loads the URL explicitly. The checks run in order, so a URL starting with sms or tel is sent
	 * out before the SDK's Facebook and app checks are consulted. Any exception, such as no
	 * activity being found for an Intent, is swallowed and true is still returned, which leaves
	 * the current page in place.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		try
		{
			if(url.startsWith("sms:"))
			{
				////////////////////////////////////////////////////////////
    			//
				// sms: links open the messaging app

				Intent sendIntent = new Intent( Intent.ACTION_SENDTO, Uri.parse( url ) );
				curCtx.startActivity( sendIntent );
    			//
				///////////////////////////////////////////////////////////
			}
			else if(url.startsWith("tel"))
			{
				///////////////////////////////////////////////////////////
    			//
				// tel: links open the dialer

				Intent intent = new Intent(Intent.ACTION_DIAL); //enter the numbers    
				intent.setData(Uri.parse(url)); 
				curCtx.startActivity(intent); 
    			//
    			///////////////////////////////////////////////////////////
    		}
			else if(Pgmp2Sdk.getInstance().isFaceBookURL(url) == true)
			{
				Uri facebookUri;
				// fb schemes = fb://
				// fb://profile/profile_id
				try
				{					
					// The SDK converts the web URL to the Facebook app scheme; if that conversion
					// or the launch throws, the catch block opens the original URL instead.
					facebookUri = Uri.parse(Pgmp2Sdk.getInstance().getFaceBookAppSchemURL(url));
					Intent intent = new Intent(Intent.ACTION_VIEW, facebookUri);
					curCtx.startActivity(intent);
					// open application
				}
				catch(Exception e)
				{
					// Open a normal facebook web link in an external browser.
					facebookUri = Uri.parse(url);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(facebookUri);
					curCtx.startActivity(intent);
				}

			}
			else  if(Pgmp2Sdk.getInstance().isNewAppToURI(url)== true)
			{
				// URLs that the SDK marks as app links are handed to whichever activity handles
				// ACTION_VIEW for them.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				curCtx.startActivity(sendIntent);
			}
			else
			{
				///////////////////////////////////////////////////////////
    			// default web view load !!!!!!
				///////////////////////////////////////////////////////////
				view.loadUrl(url);
			}
		}
		catch(Exception e)
		{
			if(Pgmp2Sdk.getInstance().isDebug())
				e.printStackTrace();
		}

		return true;
	}
	
	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
	{
		super.onReceivedHttpAuthRequest(view, handler, host, realm );
	}
	
	/**
	 * When the SDK says not to use the cache, each finished page clears the cache, including disk
	 * files, and the back history, so back navigation has nothing to return to. super runs in
	 * finally, so it is called even if the SDK lookup throws.
	 */
	@Override
    public void onPageFinished(WebView view, String url) 
	{
		try
		{
			if(view != null)
			{
				if(Pgmp2Sdk.getInstance().isNotUseWebViewCaChe() == true)
				{
					view.clearCache(true);
					view.clearHistory();
				}
			}
			
		}
		catch(Exception e)
		{
			if(Pgmp2Sdk.getInstance().isDebug())
				e.printStackTrace();
		}
		finally
		{
			super.onPageFinished(view, url);
		}
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,  String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	/**
	 * Builds a message from the primary error, logs it in debug mode, and shows a two-button
	 * dialog; the handler is not resolved until a button is pressed.
	 */
	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
	{
		try
		{
			String message = "신뢰할 수 있는 인증 기관에서 발급한 인증서가 아닙니다. 이동하시겠습니까?";
			StringBuffer messageBuilder = null;

			// Expired, host-mismatch, untrusted and not-yet-valid errors share one prefix line,
			// and any other code gets a different one. Every branch sets messageBuilder, so the
			// null check below always passes, and message becomes that prefix followed by the
			// shared question, replacing its initial value.
			switch (error.getPrimaryError())
			{
			case SslError.SSL_EXPIRED:
				messageBuilder = new StringBuffer();
				messageBuilder.append("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");
				break;
			case SslError.SSL_IDMISMATCH:
				messageBuilder = new StringBuffer();
				messageBuilder.append("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");

				break;
			case SslError.SSL_UNTRUSTED:
				messageBuilder = new StringBuffer();
				messageBuilder.append("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");
				break;

			case SslError.SSL_NOTYETVALID:
				messageBuilder = new StringBuffer();
				messageBuilder.append("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");
				break;
			default:
				messageBuilder = new StringBuffer();
				messageBuilder.append("보안 인증서에 오류가 있습니다.\n");
				break;
			}

			if (messageBuilder != null) {
				messageBuilder.append("신뢰할 수 있는 인증 기관에서 발급한 인증서가 아닙니다. 이동하시겠습니까?");
				message = messageBuilder.toString();
			}

			if(Pgmp2Sdk.getInstance().isDebug())
				Log.d("PGMP2SDK", "PgmpWebViewClient. onReceivedSslError(). SslError(" + message + ")");

			// the page is never loaded over a connection whose certificate failed: either button
			// cancels the load
			AlertDialog.Builder builder = new AlertDialog.Builder(curCtx);
			builder.setMessage(message);
			builder.setPositiveButton("continue", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					handler.cancel();
				}
			});
			builder.setNegativeButton("cancel", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					handler.cancel();
				}
			});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
		catch(Exception e)
		{
			if(Pgmp2Sdk.getInstance().isDebug())
				e.printStackTrace();
		}
	}
}
