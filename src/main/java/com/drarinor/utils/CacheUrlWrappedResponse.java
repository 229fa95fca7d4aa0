package com.drarinor.utils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class CacheUrlWrappedResponse extends HttpServletResponseWrapper {

  private PrintWriter writer;
  private HttpServletResponse response = null;

  public CacheUrlWrappedResponse(HttpServletResponse _response, PrintWriter _writer) {
    super(_response);
    this.writer = _writer;
    this.response = _response;
  }

  /**
   * Returns the writer given at construction, not the wrapped response's, so output goes there.
   */
  public PrintWriter getWriter() throws IOException {
    return this.writer;
  }

  /**
   * Always reports "text/html", whatever the wrapped response holds.
   */
  public String getContentType() {
    return "text/html";
  }
  

  public HttpServletResponse getHttpServletResponse(){
    return response;
  }

}
