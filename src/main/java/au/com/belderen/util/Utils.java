/*
 * Static helpers for an Android client that send HTTP requests, check connectivity and sign
 * requests. Each request method opens an HttpURLConnection to the RequestItem's URL and may add an
 * X-HTTP-Method-Override header taken from the item's method. It streams any non-empty content as
 * a chunked JSON body, then maps the status code into a new ResponseItem, reading the body through
 * convertStreamToString only for 200 and 201. A 401 escapes as AuthenticationException and any
 * other exception yields null, so callers must handle both outcomes. The class holds no fields, so
 * calls share no state.
 */
package au.com.belderen.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import au.com.belderen.data.RequestItem;
import au.com.belderen.data.ResponseItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

	/**
	 * Sends the request with the PUT verb and returns a ResponseItem holding the status code, a
	 * fixed message and, for 200 or 201, the body text.
	 */
	public static ResponseItem httpPUT(RequestItem request) throws AuthenticationException {

		HttpURLConnection urlConnection = null;

		try {

			// Set the url to the URI
			URL url = new URL(request.getUrl());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("PUT");

			// An empty or null method adds no override header; otherwise it is upper-cased, so
			// "patch" is sent as "PATCH".
			if (request.getMethod() != null && !request.getMethod().equals("")) {
				urlConnection.setRequestProperty("X-HTTP-Method-Override",
						request.getMethod().toUpperCase());
			}

			// If we have data to post bundle
			if (request.getContent() != null
					&& !request.getContent().equals("")) {

				// Set posting to true
				urlConnection.setDoOutput(true);
				// A chunk length of 0 makes HttpURLConnection use its default chunk size, so the
				// body length need not be known before writing.
				urlConnection.setChunkedStreamingMode(0);
				urlConnection.setRequestProperty("Content-Type",
						"application/json");

				// Setup the set stream writer
				OutputStream out = new BufferedOutputStream(
						urlConnection.getOutputStream());

				// OutputStreamWriter is built without a charset, so the content is encoded with
				// the platform default.
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(out));
				// The flush that follows pushes the text through both buffers onto the connection,
				// which must happen before the response is requested below.
				writer.write(request.getContent());

				// Clear up the writer
				writer.flush();
			}

			ResponseItem retVal = new ResponseItem();
			// Asking for the response message sends the request and reads the status line, so the
			// body has to be complete by this point.
			Log.i("Response", urlConnection.getResponseMessage());
			retVal.setResponseCode(urlConnection.getResponseCode());

			// 200 and 201 read the body, 204 succeeds with no data, and 400, 500, 503 and any
			// other code set only a message; responseData is not set for any of these.
			switch (retVal.getResponseCode()) {
			case 200:
				retVal.setResponseMessage("Successful");
				retVal.setResponseData(Utils
						.convertStreamToString(new BufferedInputStream(
								urlConnection.getInputStream())));
				break;
			case 201:
				retVal.setResponseMessage("Successful");
				retVal.setResponseData(Utils
						.convertStreamToString(new BufferedInputStream(
								urlConnection.getInputStream())));
				break;
			case 204:
				retVal.setResponseMessage("Successful");
				break;
			case 500:
				retVal.setResponseMessage("Error contacting server. Please wait and try again");
				break;
			case 503:
				retVal.setResponseMessage("Request limit reached. Please wait and try again");
				break;
			case 400:
				retVal.setResponseMessage("Error processsing request");
				break;
			case 401:
				// Thrown inside the try, this is rethrown by the first catch so the generic catch
				// cannot turn it into null; finally still disconnects.
				throw new AuthenticationException();
			default:
				retVal.setResponseMessage("Error processsing request");
				break;
			}

			return retVal;

		} catch (AuthenticationException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure, such as a malformed URL or an I/O error while connecting or
			// reading, gives null instead of a ResponseItem.
			return null;
		} finally {
			// The connection is null when URL parsing or openConnection threw, so there is nothing
			// to disconnect.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Asks for a delete that can carry a body: it is sent as POST with a fixed DELETE override,
	 * and the item's method is never read.
	 */
	public static ResponseItem httpDELETEmultiple(RequestItem request)
			throws AuthenticationException {

		HttpURLConnection urlConnection = null;

		try {

			// Set the url to the URI
			URL url = new URL(request.getUrl());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("X-HTTP-Method-Override", "DELETE");

			// If we have data to post bundle
			if (request.getContent() != null
					&& !request.getContent().equals("")) {

				// Set posting to true
				urlConnection.setDoOutput(true);
				urlConnection.setChunkedStreamingMode(0);
				urlConnection.setRequestProperty("Content-Type",
						"application/json");

				// Setup the set stream writer
				OutputStream out = new BufferedOutputStream(
						urlConnection.getOutputStream());

				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(out));
				writer.write(request.getContent());

				// Clear up the writer
				writer.flush();
			}

			ResponseItem retVal = new ResponseItem();
			Log.i("Response", urlConnection.getResponseMessage());
			retVal.setResponseCode(urlConnection.getResponseCode());

			switch (retVal.getResponseCode()) {
			case 200:
				retVal.setResponseMessage("Successful");
				retVal.setResponseData(Utils
						.convertStreamToString(new BufferedInputStream(
								urlConnection.getInputStream())));
				break;
			case 201:
				retVal.setResponseMessage("Successful");
				retVal.setResponseData(Utils
						.convertStreamToString(new BufferedInputStream(
								urlConnection.getInputStream())));
				break;
			case 204:
				retVal.setResponseMessage("Successful");
				break;
			case 500:
				retVal.setResponseMessage("Error contacting server. Please wait and try again");
				break;
			case 503:
				retVal.setResponseMessage("Request limit reached. Please wait and try again");
				break;
			case 400:
				retVal.setResponseMessage("Error processsing request");
				break;
			case 401:
				throw new AuthenticationException();
			default:
				retVal.setResponseMessage("Error processsing request");
				break;
			}

			return retVal;

		} catch (AuthenticationException e) {
			throw e;
		} catch (Exception e) {
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Sends a DELETE with no body, even when the item has content, and applies the same status
	 * mapping as the other request methods.
	 */
	public static ResponseItem httpDELETEsingle(RequestItem request)
			throws AuthenticationException {

		HttpURLConnection urlConnection = null;

		try {

			// Set the url to the URI
			URL url = new URL(request.getUrl());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("DELETE");

			if (request.getMethod() != null && !request.getMethod().equals("")) {
				urlConnection.setRequestProperty("X-HTTP-Method-Override",
						request.getMethod().toUpperCase());
			}

			ResponseItem retVal = new ResponseItem();
			Log.i("Response", urlConnection.getResponseMessage());
			retVal.setResponseCode(urlConnection.getResponseCode());

			switch (retVal.getResponseCode()) {
			case 200:
				retVal.setResponseMessage("Successful");
				retVal.setResponseData(Utils
						.convertStreamToString(new BufferedInputStream(
								urlConnection.getInputStream())));
				break;
			case 201:
				retVal.setResponseMessage("Successful");
				retVal.setResponseData(Utils
						.convertStreamToString(new BufferedInputStream(
								urlConnection.getInputStream())));
				break;
			case 204:
				retVal.setResponseMessage("Successful");
				break;
			case 500:
				retVal.setResponseMessage("Error contacting server. Please wait and try again");
				break;
			case 503:
				retVal.setResponseMessage("Request limit reached. Please wait and try again");
				break;
			case 400:
				retVal.setResponseMessage("Error processsing request");
				break;
			case 401:
				throw new AuthenticationException();
			default:
				retVal.setResponseMessage("Error processsing request");
				break;
			}

			return retVal;

		} catch (AuthenticationException e) {
			throw e;
		} catch (Exception e) {
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Same flow as httpPUT, but with the POST verb.
	 */
	public static ResponseItem httpPOST(RequestItem request)
			throws AuthenticationException {

		HttpURLConnection urlConnection = null;

		try {

			// Set the url to the URI
			URL url = new URL(request.getUrl());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");

			if (request.getMethod() != null && !request.getMethod().equals("")) {
				urlConnection.setRequestProperty("X-HTTP-Method-Override",
						request.getMethod().toUpperCase());
			}

			// If we have data to post bundle
			if (request.getContent() != null
					&& !request.getContent().equals("")) {

				// Set posting to true
				urlConnection.setDoOutput(true);
				urlConnection.setChunkedStreamingMode(0);
				urlConnection.setRequestProperty("Content-Type",
						"application/json");

				// Setup the set stream writer
				OutputStream out = new BufferedOutputStream(
						urlConnection.getOutputStream());

				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(out));
				writer.write(request.getContent());

				// Clear up the writer
				writer.flush();
			}

			ResponseItem retVal = new ResponseItem();
			Log.i("Response", urlConnection.getResponseMessage());
			retVal.setResponseCode(urlConnection.getResponseCode());

			switch (retVal.getResponseCode()) {
			case 200:
				retVal.setResponseMessage("Successful");
				retVal.setResponseData(Utils
						.convertStreamToString(new BufferedInputStream(
								urlConnection.getInputStream())));
				break;
			case 201:
				retVal.setResponseMessage("Successful");
				retVal.setResponseData(Utils
						.convertStreamToString(new BufferedInputStream(
								urlConnection.getInputStream())));
				break;
			case 204:
				retVal.setResponseMessage("Successful");
				break;
			case 500:
				retVal.setResponseMessage("Error contacting server. Please wait and try again");
				break;
			case 503:
				retVal.setResponseMessage("Request limit reached. Please wait and try again");
				break;
			case 400:
				retVal.setResponseMessage("Error processsing request");
				break;
			case 401:
				throw new AuthenticationException();
			default:
				retVal.setResponseMessage("Error processsing request");
				break;
			}

			return retVal;

		} catch (AuthenticationException e) {
			throw e;
		} catch (Exception e) {
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Sends a GET with no body; only the URL and the optional override header reach the server.
	 */
	public static ResponseItem httpGET(RequestItem request)
			throws AuthenticationException {
		HttpURLConnection urlConnection = null;

		try {

			// Set the url to the URI
			URL url = new URL(request.getUrl());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");

			if (request.getMethod() != null && !request.getMethod().equals("")) {
				urlConnection.setRequestProperty("X-HTTP-Method-Override",
						request.getMethod().toUpperCase());
			}

			ResponseItem retVal = new ResponseItem();
			Log.i("Response", urlConnection.getResponseMessage());
			retVal.setResponseCode(urlConnection.getResponseCode());

			switch (retVal.getResponseCode()) {
			case 200:
				retVal.setResponseMessage("Successful");
				retVal.setResponseData(Utils
						.convertStreamToString(new BufferedInputStream(
								urlConnection.getInputStream())));
				break;
			case 201:
				retVal.setResponseMessage("Successful");
				retVal.setResponseData(Utils
						.convertStreamToString(new BufferedInputStream(
								urlConnection.getInputStream())));
				break;
			case 204:
				retVal.setResponseMessage("Successful");
				break;
			case 500:
				retVal.setResponseMessage("Error contacting server. Please wait and try again");
				break;
			case 503:
				retVal.setResponseMessage("Request limit reached. Please wait and try again");
				break;
			case 400:
				retVal.setResponseMessage("Error processsing request");
				break;
			case 401:
				throw new AuthenticationException();
			default:
				retVal.setResponseMessage("Error processsing request");
				break;
			}

			return retVal;

		} catch (AuthenticationException e) {
			throw e;
		} catch (Exception e) {
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Returns true as soon as any network listed by getAllNetworkInfo is CONNECTED. It returns
	 * false when the manager or the array is null, or when no entry is connected.
	 */
	public static boolean isNetworkAvailable(Activity act) {
		ConnectivityManager connectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ( connectivityManager == null ) 
		{
			return false;
		}      

		NetworkInfo [] netInfoAry = connectivityManager.getAllNetworkInfo();
		if ( netInfoAry != null )
		{
			for ( NetworkInfo netInfo : netInfoAry )
			{
				if ( netInfo.getState() == NetworkInfo.State.CONNECTED ) 
				{
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Reports only the Wi-Fi network's connected state; a device that returns no Wi-Fi info gives
	 * false.
	 */
	public static boolean isWifiNetworkAvailable(Activity act) {
		ConnectivityManager connectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ( connectivityManager == null ) 
		{
			return false;
		}      

		NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ( netInfo != null)
		{
			return netInfo.isConnected();
		}

		return false;
	}

	/**
	 * Same check as isWifiNetworkAvailable, applied to the mobile data network.
	 */
	public static boolean isDataNetworkAvailable(Activity act) {
		ConnectivityManager connectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ( connectivityManager == null ) 
		{
			return false;
		}      

		NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if ( netInfo != null)
		{
			return netInfo.isConnected();
		}

		return false;
	}
	
	/**
	 * Copies the input stream to the output stream until end of stream, leaving both open and
	 * unflushed. Exceptions are printed and swallowed, so a caller cannot tell a partial copy from
	 * a full one.
	 */
	public static void CopyStream(InputStream is, OutputStream os)
    {
        try
		{
            final int buffer_size=1024;
            byte[] bytes = new byte[buffer_size];
            while(true)
            {
                // read can return fewer bytes than asked for, so only count bytes are written; a
                // 2500-byte stream is copied as 1024, 1024 and 452.
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){
        	ex.printStackTrace();
        }
    }
	
	/**
	 * Maps the literal text "null" to "(Unknown)". The match is case-sensitive, so "NULL" passes
	 * through, and a real null argument throws NullPointerException.
	 */
	public static String nullReturn(String val) {
		if (val.contentEquals("null")) {
			return "(Unknown)";
		}
		return val;
	}
	
	/**
	 * Builds a base string in three parts joined by "&": the upper-cased verb, the scheme,
	 * authority and path, and the sorted "name=value" parameters. It signs that string with
	 * HMAC-SHA1 under secretKey and returns the digest as percent-encoded Base64.
	 */
	public static String sha1(String requestType, String uri, String secretKey, List<String> getParams) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
		
		// Get the URI object
		URI uriObj = null;
		try {
			// If the string fails to parse, the trace is printed and uriObj stays null, so the
			// dereference on the line building the URL part throws NullPointerException.
			uriObj = new URI(uri);
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}

		// Build the request data to sign
		StringBuilder sb = new StringBuilder();
		// Uri.encode takes its second argument as characters to leave unescaped, and leaves '*'
		// unescaped itself, so the chained replace turns '*' into %2A; every part gets the same
		// chain. For example, "get" becomes "GET".
		sb.append(Uri.encode(requestType.toUpperCase(), "UTF-8").replace("+", "%20").replace("*", "%2A"));
		sb.append("&");
		sb.append(Uri.encode(uriObj.getScheme().toLowerCase() + "://" + uriObj.getAuthority().toLowerCase() + uriObj.getPath(), "UTF-8").replace("+", "%20").replace("*", "%2A"));
		
		// Sorts the caller's list in place, ignoring case, so ["b=2", "A=1"] becomes ["A=1",
		// "b=2"] and stays that way after the call returns.
		Collections.sort(getParams, new Comparator<String>(){

			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareToIgnoreCase(rhs);
			}
			
		});		
		for (int i=0; i < getParams.size(); i++) {
			// Each entry must contain "=" with a non-empty value. "a" or "a=" leaves no second
			// element and throws ArrayIndexOutOfBoundsException, and for "a=b=c" the text after
			// the second "=" is dropped.
			String[] paramSplit = getParams.get(i).split("=");

			// Only the first parameter gets a raw "&" separator; later ones include "&" inside the
			// encoded text, so ["a=1", "b=2"] appends "&a%3D1%26b%3D2". An empty list appends
			// nothing after the URL part.
			if (i == 0) {
				sb.append("&");
				sb.append(Uri.encode(paramSplit[0] + "=" + paramSplit[1], "UTF-8").replace("+", "%20").replace("*", "%2A"));
			}
			else {
				sb.append(Uri.encode("&" + paramSplit[0] + "=" + paramSplit[1], "UTF-8").replace("+", "%20").replace("*", "%2A"));
			}
		}
		
		// Build the requested authorisation secret
		SecretKeySpec signingKey = new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1");

		// Build the requested SHA1 hash
		Mac mac;
		mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		// The base string is signed as UTF-8 bytes; HMAC-SHA1 always yields 20 bytes, which Base64
		// turns into 28 characters.
		byte[] bytes = mac.doFinal(sb.toString().getBytes("UTF-8"));
		// NO_WRAP keeps the Base64 on one line; the final encode then escapes '+', '/' and '=' so
		// the value fits in a URL or header.
		return Uri.encode(Base64.encodeToString(bytes, Base64.NO_WRAP), "UTF-8").replace("+", "%20").replace("*", "%2A");
	}
	
	/**
	 * Reads the stream line by line with the default charset and appends "\n" after each line, so
	 * "a\r\nb" becomes "a\nb\n" and an empty stream gives "". The stream is always closed, and a
	 * read error returns whatever text was gathered before it.
	 */
	private static String convertStreamToString(InputStream is) {
        
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(is));
        
		StringBuilder sb = new StringBuilder();
        String line = null;
        
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
    }
}
