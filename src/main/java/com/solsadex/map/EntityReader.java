/*
 * Copies an HTTP entity's content into memory in 1024-byte reads, passing the declared length and
 * the running byte count to an optional listener after each read and once more with the done flag
 * true, then decodes the bytes with the given charset; a null entity gives null.
 */
package com.solsadex.map;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Reads an HTTP entity into a string, reporting the download progress.
 */
public class EntityReader{
  
  public Object readString(HttpEntity entity, 
      ProgressListener listener, String charset) 
      throws IOException{
    if(entity != null) {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      byte[] data = new byte[1024];
      int count = 0;
      long pos = 0;
      // HttpEntity reports a negative length when it is unknown; the value is passed on as is.
      long total = entity.getContentLength();
      InputStream in = entity.getContent();
      try {
        while((count = in.read(data)) != -1){
          buffer.write(data, 0, count);
          pos += count;
          if(listener != null){
            listener.onProgress(total, pos, false);
          }
          
        }
        if(listener != null){
          listener.onProgress(total, pos, true);
        }
        byte[] bytes = buffer.toByteArray();
        buffer.close();
        return new String(bytes, charset);
      } finally {
        in.close();
      }
    }
    return null;
  }

}
