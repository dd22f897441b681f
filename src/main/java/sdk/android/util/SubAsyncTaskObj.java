/*
 * Runs one HTTP or HTTPS request on an AsyncTask background thread and leaves the outcome in
 * public fields for the caller to read. The constructor trims the URL, user agent and body.
 * doInBackground sends https URLs to sslConnet and all other URLs to httpConnet, and both branch
 * on requestType: 1 checks that a POST answers 200, 11 reads a GET reply as text, 22 posts the
 * body as JSON and reads the reply, and 99 decodes the reply into a Bitmap. Each path returns "y"
 * unless an exception reaches its outer catch, which gives "n". HTTPS connections first pass a
 * hostname verifier that checks an allowed-host list and then the platform's default check.
 */
package sdk.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import sdk.AndroidConfig;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/**
 * 백그라운드에서 http / https 요청을 수행합니다.
 *
 */
public class SubAsyncTaskObj extends AsyncTask<Void, Integer, String> {
	
	/**
	 * Selects the request branch. Only 1, 11, 22 and 99 are handled; any other value opens no
	 * exchange and still yields "y".
	 */
	private int requestType = 0;
	
	private String fullUrl = null;
	
	/**
	 * Passed to setConnectTimeout, so it is in milliseconds, and 0 means no connect timeout. Only
	 * the connect phase is bounded, because no read timeout is set.
	 */
	private int timeout = 0;
	
	private String userAgent = null;
	
	/**
	 * Request body, written only by type 22 as UTF-8 bytes. If it is null, the POST is sent with
	 * an empty body.
	 */
	private String data = null;
	
	// 요청 타입 1 (POST) 일때 이값을 체크하여 성공실패 여부를 판단
	public boolean callBackIsConnection = false;
	
	// 응답값 string 타입
	public String callBackResponseData = null;
	
	// 응답값 image 타입
	public Bitmap callBackBitmap = null;

	/**
	 * Shared by every verify call on this task. Once any hostname matches, it stays true, so later
	 * hostnames for the same task skip the list check.
	 */
	private boolean isHostAllowed = false;
	
	/**
	 * SubAsyncTaskObj 초기화
	 * 
	 * @param requestType
	 * @param fullUrl
	 * @param timeout
	 * @param userAgent
	 * @param data
	 */
	public SubAsyncTaskObj(int requestType, String fullUrl, int timeout, String userAgent, String data) {
		this.requestType = requestType;
		// Trimming only non-empty values keeps null and "" unchanged, so doInBackground can reject
		// both before building a URL.
		this.fullUrl = ((fullUrl != null && !fullUrl.isEmpty()) ? fullUrl.trim() : fullUrl);
		this.timeout = timeout;
		this.userAgent = ((userAgent != null && !userAgent.isEmpty()) ? userAgent.trim() : userAgent);
		this.data = ((data != null && !data.isEmpty()) ? data.trim() : data);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String rtn = "n";
		
		try {
			// A cancelled task, or a null or empty URL, gives "n" without touching the network.
			if(isCancelled() || this.fullUrl == null || this.fullUrl.isEmpty()) {
				return rtn;
			}
			
			URL url = new URL(this.fullUrl);
			
			// The scheme comparison ignores case, so "HTTPS" also goes to sslConnet; every other
			// scheme goes to httpConnet.
			if(!url.getProtocol().equalsIgnoreCase("https")) {
				rtn = httpConnet(url);
			} else {
				rtn = sslConnet(url);
			}
		} catch(Exception e) {
			if(Pgmp2Sdk.getInstance().isDebug()) {
				e.printStackTrace();
			}
			rtn = "n";
		}
		
		return rtn;
	}

	/**
	 * rst is ignored; the outcome stays in the callBack fields and in the task result.
	 */
	@Override
	protected void onPostExecute(String rst) {
		// Cancel execute task
		this.cancel(true);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	/**
	 * http 웹 연결을 위한 유틸리티.
	 * 
	 * @param url 웹 url 주소
	 * @return "y", "n"
	 */
	private String httpConnet(URL url) {
		// Set again to "y" after the request branch, so "n" comes only from an exception reaching
		// the outer catch.
		String rtn		 = "y";
		
		HttpURLConnection httpURLConnection = null;
		
		try {
	        httpURLConnection = (HttpURLConnection) url.openConnection();
	        httpURLConnection.setConnectTimeout(this.timeout);
	        httpURLConnection.setRequestProperty("User-Agent", this.userAgent);
        
	        // 1: POST 연결 확인
	        if(this.requestType == 1) {
	        	httpURLConnection.setDoOutput(true);
	        	httpURLConnection.setRequestMethod("POST");
	        	httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
	        	httpURLConnection.connect();
	        	
	    		// getResponseCode sends the request and reads the status line. Only exactly 200
	    		// counts as success, so 201 or 204 leaves callBackIsConnection false.
	    		int responseCode = httpURLConnection.getResponseCode();
	    		if(responseCode == 200) {
	    			this.callBackIsConnection = true;
	    		} else {
	    			this.callBackIsConnection = false;
	    		}
	        // 11: GET 요청, 응답 문자열 수신
	        } else if(this.requestType == 11) {
	        	httpURLConnection.setDoOutput(true);
	        	httpURLConnection.setRequestMethod("GET");
	        	httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        	httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
	        	httpURLConnection.connect();
	    		
	        	StringBuffer sb = new StringBuffer();
	    		// Reset before the status check, so a non-200 reply leaves "" rather than a value
	    		// from an earlier run.
	    		this.callBackResponseData = "";
	    		
	    		int responseCode = httpURLConnection.getResponseCode();
	    		if(responseCode == 200) {
	    			BufferedReader bufReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));

	                String line = null;
	                // readLine drops line breaks, so a body of "a", newline, "b" comes back as
	                // "ab".
	                while((line = bufReader.readLine()) != null) {
	                    sb.append(line);
	                }
	                
	                bufReader.close();
	                
	                this.callBackResponseData = sb.toString();
	    		}	        	
	        // 22: json POST 요청
	        } else if (this.requestType == 22) {
	        	DataOutputStream outStream = null;
	        	
	        	try {
	        		httpURLConnection.setDoOutput(true);
					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setUseCaches(false);
					httpURLConnection.setRequestProperty("Content-Type", "Application/json");
					httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
					httpURLConnection.connect();
		            
		            // json 전송
		            outStream = new DataOutputStream(httpURLConnection.getOutputStream());

		            if(this.data != null) {
		            	// json 내용 string 데이타를 byte 배열로 바꾸어 전송
		            	outStream.write(this.data.getBytes("UTF-8"));
		            }
		            
		            outStream.flush();
		            
		    		this.callBackResponseData = "";
		    		
		    		// A non-200 status stores "-3", so callers can tell a failed status from an
		    		// empty 200 body.
		    		int responseCode = httpURLConnection.getResponseCode();
		    		if(responseCode == 200) {
		    			BufferedReader bufReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
						
						StringBuffer sb = new StringBuffer();
	
		                String line = null;
		                while((line = bufReader.readLine()) != null) {
		                    sb.append(line);
		                }
		                
		                bufReader.close();
		                
		                // json 응답된 데이타를 string 변환
	    				this.callBackResponseData = sb.toString();
		    		} else {
		    			this.callBackResponseData = "-3";
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(outStream != null) {
						outStream.close();
					}
				}
			// 99: 이미지 다운로드
			} else if(this.requestType == 99) {
				// No status check here: getInputStream throws on an error status such as 404,
				// which reaches the outer catch and gives "n". decodeStream returns null for bytes
				// it cannot decode, which still gives "y" with a null callBackBitmap.
				InputStream inputStream = httpURLConnection.getInputStream();
					
				BufferedInputStream bufInputStream = new BufferedInputStream(inputStream);
				
				this.callBackBitmap = BitmapFactory.decodeStream(bufInputStream);
				
				bufInputStream.close();
				inputStream.close();
			}
			
			rtn = "y";
		} catch(Exception e) {
			if(Pgmp2Sdk.getInstance().isDebug()) {
				e.printStackTrace();
			}
			rtn = "n";
		} finally {
	    	// Runs on every path, so the connection is released whether or not the request
	    	// succeeded.
	    	if(httpURLConnection != null) {
	    		httpURLConnection.disconnect();
	    	}
		}
		
		return rtn;
	}
	
	/**
	 * https 웹 연결을 위한 유틸리티.
	 * 
	 * @param url 웹 url 주소
	 * @return "y", "n"
	 */
	private String sslConnet(URL url) {
		// Mirrors httpConnet step for step; the only difference is the hostname verifier installed
		// before any request is made.
		String rtn		 = "y";
		
		HttpsURLConnection httpsURLConnection = null;
		
		try {
			// 허용된 호스트 목록으로 호스트명을 검사 (목록이 비어 있으면 모든 호스트 허용)
		    HostnameVerifier allowedHostVerifier = new HostnameVerifier() {
		    	@Override
				public boolean verify(String hostname, SSLSession session) {
					// The list is checked only while no host has matched yet. Each entry is
					// trimmed and compared ignoring case, so " Api.Host.test " matches
					// "api.host.test", and an empty list allows any host.
					if(!isHostAllowed) {
						if(AndroidConfig.HostnameVerifierHostArr.length > 0) {
							for(int i = 0; i < AndroidConfig.HostnameVerifierHostArr.length; i++) {
								if(hostname.equalsIgnoreCase(AndroidConfig.HostnameVerifierHostArr[i].trim())) {
									isHostAllowed = true;
									
									break;
								}
							}
						} else {
							isHostAllowed = true;
						}
					}
					
					// Logs the decision, hostname and negotiated cipher suite only in debug mode.
					if(Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK", "httpsURLConnection.setHostnameVerifier. isHostAllowed (" + isHostAllowed + "), hostname(" + hostname + "), sslSession(" + session.getCipherSuite() + ")");
					}
					
					// 인증서의 호스트명도 기본 검증기로 확인
					return isHostAllowed && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		        }
		    };
			
	        httpsURLConnection = (HttpsURLConnection) url.openConnection();	        
	        // Installed on this connection alone before connect, so the TLS handshake uses it
	        // instead of the default verifier.
	        httpsURLConnection.setHostnameVerifier(allowedHostVerifier);
	        httpsURLConnection.setConnectTimeout(this.timeout);
	        httpsURLConnection.setRequestProperty("User-Agent", this.userAgent);
	        
	        // 1: POST 연결 확인
	        if(this.requestType == 1) {
	        	httpsURLConnection.setDoOutput(true);
	        	httpsURLConnection.setRequestMethod("POST");
	        	httpsURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
	        	httpsURLConnection.connect();
	        	
	    		int responseCode = httpsURLConnection.getResponseCode();
	    		if(responseCode == 200) {
	    			this.callBackIsConnection = true;
	    		} else {
	    			this.callBackIsConnection = false;
	    		}
	        // 11: GET 요청, 응답 문자열 수신
	        } else if(this.requestType == 11) {
	        	httpsURLConnection.setDoOutput(true);
	        	httpsURLConnection.setRequestMethod("GET");
	        	httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        	httpsURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
	        	httpsURLConnection.connect();
	    		
	        	StringBuffer sb = new StringBuffer();
	    		this.callBackResponseData = "";
	    		
	    		// As in httpConnet, a non-200 reply leaves callBackResponseData as "".
	    		int responseCode = httpsURLConnection.getResponseCode();
	    		if(responseCode == 200) {
	    			BufferedReader bufReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream(), "UTF-8"));
	
	                String line = null;
	                while((line = bufReader.readLine()) != null) {
	                    sb.append(line);
	                }
	                
	                bufReader.close();
	                
	                this.callBackResponseData = sb.toString();
	    		}
	        // 22: json POST 요청
	        } else if (this.requestType == 22) {
	        	DataOutputStream outStream = null;
	        	
	        	try {
					httpsURLConnection.setDoOutput(true);
					httpsURLConnection.setRequestMethod("POST");
					httpsURLConnection.setUseCaches(false);
					httpsURLConnection.setRequestProperty("Content-Type", "Application/json");
					httpsURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
					httpsURLConnection.connect();
		            
		            // json 전송
		            outStream = new DataOutputStream(httpsURLConnection.getOutputStream());

		            if(this.data != null) {
		            	// json 내용 string 데이타를 byte 배열로 바꾸어 전송
		            	outStream.write(this.data.getBytes("UTF-8"));
		            }
		            
		            outStream.flush();
		            
		    		this.callBackResponseData = "";
		    		
		    		// A status other than 200 stores "-3", matching the HTTP branch.
		    		int responseCode = httpsURLConnection.getResponseCode();
		    		if(responseCode == 200) {
		    			BufferedReader bufReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream(), "UTF-8"));
						
						StringBuffer sb = new StringBuffer();
	
		                String line = null;
		                while((line = bufReader.readLine()) != null) {
		                    sb.append(line);
		                }
		                
		                bufReader.close();
		                
		                // json 응답된 데이타를 string 변환
	    				this.callBackResponseData = sb.toString();
		    		} else {
		    			this.callBackResponseData = "-3";
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(outStream != null) {
						outStream.close();
					}
				}
			// 99: 이미지 다운로드
			} else if(this.requestType == 99) {
				// On an error status, getInputStream throws into the outer catch, while a body
				// that cannot be decoded leaves callBackBitmap null.
				InputStream inputStream = httpsURLConnection.getInputStream();
					
				BufferedInputStream bufInputStream = new BufferedInputStream(inputStream);
				
				this.callBackBitmap = BitmapFactory.decodeStream(bufInputStream);
				
				bufInputStream.close();
				inputStream.close();
			}
			
			rtn = "y";
		} catch(Exception e) {
			if(Pgmp2Sdk.getInstance().isDebug()) {
				e.printStackTrace();
			}
			rtn = "n";
		} finally {
	    	// Disconnects on success and failure alike, releasing the TLS connection.
	    	if(httpsURLConnection != null) {
	    		httpsURLConnection.disconnect();
	    	}
		}
		
		return rtn;
	}
	
}
