/*
 * Decides for the Apache HTTP client whether a request that failed with an IOException should be
 * run again. The exception's exact class is looked up in two static sets, which the static
 * initializer fills once. The decision also uses the execution count and the request stored in the
 * HTTP context. Every approved retry first sleeps the calling thread for one second, and every
 * refusal prints the stack trace.
 */
package com.solsadex.map;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class RequestRetryHandler implements HttpRequestRetryHandler {
  private static HashSet<Class<?>> retryableExceptions;
  private static HashSet<Class<?>> nonRetryableExceptions;
  private final int maxRetries;
  private static final int retryDelayMillis = 1000;
  
  /**
   * retries is the last executionCount that may still retry: with 3, the third call can retry and
   * the fourth returns false.
   */
  public RequestRetryHandler(int retries) {
    maxRetries = retries;
  }
  
  static {
    retryableExceptions = new HashSet<Class<?>>();
    retryableExceptions.add(NoHttpResponseException.class);
    retryableExceptions.add(UnknownHostException.class);
    retryableExceptions.add(SocketException.class);
    
    nonRetryableExceptions = new HashSet<Class<?>>();
    nonRetryableExceptions.add(InterruptedIOException.class);
    nonRetryableExceptions.add(SSLHandshakeException.class);
  }

  

  @Override
  public boolean retryRequest(IOException exception, int executionCount,
      HttpContext context) {
    
    
    Boolean sentAttribute = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
    boolean requestSent = sentAttribute != null && sentAttribute.booleanValue(); //request has been sent to the server
    // Starts true, so an exception class found in neither set is retried whether or not the
    // request was sent.
    boolean shouldRetry = true;
    if (executionCount > maxRetries) {
      // Do not retry if over max retry count
      shouldRetry = false;
    } else if (nonRetryableExceptions.contains(exception.getClass())) {
      shouldRetry = false;
    } else if (retryableExceptions.contains(exception.getClass())) {
      shouldRetry = true;
    } else if (!requestSent) {
      shouldRetry = true;
    }
    // Checked after the exception rules, so a POST, or a context with no request, is never
    // retried, even for a retryable exception.
    if (shouldRetry) {
      HttpUriRequest currentReq = (HttpUriRequest) context.getAttribute(
        ExecutionContext.HTTP_REQUEST);
      if (currentReq == null || "POST".equals(currentReq.getMethod())) {
        // Do not retry POST requests or unknown requests
        shouldRetry = false;
      }
    }
    if (shouldRetry) {
      SystemClock.sleep(retryDelayMillis);
    } else {
      exception.printStackTrace();
    }
    return shouldRetry;
  }
}
