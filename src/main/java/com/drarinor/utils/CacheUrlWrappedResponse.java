package com.drarinor.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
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
   * Bytes written to the stream also go to the given writer (read in the response's encoding when
   * the stream is flushed or closed), so that nothing reaches the wrapped response.
   */
  public ServletOutputStream getOutputStream() throws IOException {
    return new ServletOutputStream() {
      private final ByteArrayOutputStream octets = new ByteArrayOutputStream();

      public void write(int b) {
        octets.write(b);
      }

      public void flush() throws IOException {
        writer.write(octets.toString(getCharacterEncoding()));
        octets.reset();
        writer.flush();
      }

      public void close() throws IOException {
        flush();
      }

      public boolean isReady() {
        return true;
      }

      public void setWriteListener(WriteListener writeListener) {
      }
    };
  }

  /**
   * Flushes the given writer only: the wrapped response is not committed.
   */
  public void flushBuffer() {
    writer.flush();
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
