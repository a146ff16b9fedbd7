/*
 * Combines static stream-copy helpers with a task-state listener that turns a finished HTTP
 * download into a parsed response for an IHttpListener. copyStream moves bytes in buffer-sized
 * chunks, either until end of stream or for a fixed count, reporting each chunk to an optional
 * ProgressListener, and copyStreamAll and readBytes build on it. The instance holds an
 * HttpRequest, a DataBuffer for the body, the listener and a request id. On Finished the buffered
 * bytes are decoded and parsed, and the payload matching requestId is wrapped in an IPR for a
 * success callback; other terminal states, or any failure while parsing, report false.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.http.HttpRequest;
import com.belsanex.cn.ganga.http.TaskState;
import com.belsanex.cn.ganga.http.TaskStateListener;
import com.belsanex.cn.ganga.protocol.MessageEntry;
import com.belsanex.cn.ganga.protocol.MessageParser;
import com.belsanex.cn.ganga.protocol.MessageSet;
import com.belsanex.cn.ganga.protocol.ResponseMessage;
import com.belsanex.cn.ganga.util.DataBuffer;
import com.belsanex.cn.ganga.util.DataCodec;
import com.belsanex.cn.ganga.util.Logger;
import com.belsanex.cn.ganga.util.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public final class DownloadTask implements
		TaskStateListener {
	public static void copyStreamAll(InputStream paramInputStream,
									 OutputStream paramOutputStream, int paramInt,
									 ProgressListener paramH) throws IOException
    {
      // Passing -1 as the length selects the read-until-end-of-stream branch of copyStream.
      copyStream(paramInputStream, -1L, paramOutputStream, paramInt, paramH);
    }

	  public static void copyStream(
			    InputStream paramInputStream, long paramLong,
			    OutputStream paramOutputStream, int paramInt,
			    ProgressListener paramH) throws IOException {
			  // Zero copies nothing, a negative length copies until the input reports end of
			  // stream, and a positive length copies exactly that many bytes.
			  if (paramLong == 0L) {
				  return;
			  }
			  
			  int i;
			  // Buffer size is paramInt when positive, else 4096, then shrunk to a smaller
			  // requested length, e.g. length 100 with the default gives a 100-byte buffer.
			  if (paramInt > 0)
			    i = paramInt;
			  else
			    i = 4096;

			  if (paramLong > 0L) {
			    if (paramLong < i)
			      i = (int)paramLong;
			  }
	
		  byte[] arrayOfByte =new byte[i];
		   if(paramLong < 0L){
			   while(true){
				   int j = paramInputStream.read(arrayOfByte, 0, i);
				   if(j < 0)
				   {
					   break;
				   }else if(j > 0){
				       paramOutputStream.write(arrayOfByte, 0, j);
			            if (paramH != null)
			              paramH.onProgress(j);
				   }
			   }
		   }else{
			   while(paramLong > 0L){
				   int k = (int) paramLong;
				   int l = Math.min(k, i);
				   int i2 = paramInputStream.read(arrayOfByte, 0, l);
				   // A stream that ends before the requested count is reached throws rather than
				   // returning a short copy.
				   if( i2 < 0)
					   throw new IOException("unexpected end of stream");
				   else if(i2 > 0){
					   paramOutputStream.write(arrayOfByte, 0, i2);
					     if (paramH != null)
					          paramH.onProgress(i2);
					   paramLong -= i2;
				   }
			   }
		   }
			}
	
	  public static byte[] readBytes(InputStream paramInputStream, int paramInt1,
              int paramInt2, ProgressListener paramH) throws IOException
              {
            // A positive paramInt1 fills a fixed array of that size, advancing the offset j by
            // each read; a negative one buffers the whole stream through copyStream with paramInt2
            // as chunk size.
            if(paramInt1 == 0)
            	return new byte[0];
            else if(paramInt1 > 0){
            	byte[] arrayOfByte = new byte[paramInt1];
            	int j = 0;
            	while(j < paramInt1){
            		int k = paramInt1 - j;
            		int l = paramInputStream.read(arrayOfByte, j, k);
            		if(l < 0)
            			throw new IOException("unpected end of stream");
            		j += l;
            		if(paramH!=null){
            			paramH.onProgress(l);
            		}
            	}
            	return arrayOfByte;
            	
            }else{
            	ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            	try{
            		copyStream(paramInputStream, -1L, localByteArrayOutputStream, paramInt2, paramH);
            	}finally{
            		// Closing a ByteArrayOutputStream keeps its contents, so toByteArray still
            		// returns the copied bytes.
            		localByteArrayOutputStream.close();
            	}
            	return localByteArrayOutputStream.toByteArray();
            }
              }
	  
  /**
   * Public fields set by the caller; listener and requestId must be assigned before a state change
   * arrives, since onTaskStateChanged uses listener without a null check.
   */
  public HttpRequest httpRequest;
  public DataBuffer dataReader ;
  public IHttpListener listener;
  public int requestId;
  public DownloadTask()
  {
	  httpRequest = new HttpRequest();
	  dataReader = new DataBuffer();
  }
  /**
   * Hashes the string's bytes in the platform default charset with the named MessageDigest and
   * writes each digest byte as two upper-case hex characters, high nibble first; any exception is
   * printed and null returned.
   */
  public static String toMd5Hex(String paramString)
  {
    String str = null;
    char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    try
    {
      byte[] arrayOfByte1 = paramString.getBytes();
      MessageDigest localMessageDigest = MessageDigest.getInstance("");
      localMessageDigest.update(arrayOfByte1);
      byte[] arrayOfByte2 = localMessageDigest.digest();
      int i = arrayOfByte2.length;
      char[] arrayOfChar = new char[i * 2];
      int j = 0;

      for (int k = 0; ; k++)
      {
        if (k >= i)
        {
          str = new String(arrayOfChar);
          break;
        }

        byte b = arrayOfByte2[k];
        int l = j + 1;
        // For byte 0x3C, the shift gives high nibble 3 and the mask low nibble C, producing "3C";
        // masking after the shift drops sign-extended bits of negative bytes.
        arrayOfChar[j] = hexDigits[(0xF & b >>> 4)];
        j = l + 1;
        arrayOfChar[l] = hexDigits[(b & 0xF)];
      }

    } catch (Exception e) {
     e.printStackTrace();
    }
    return str;
  }

  @Override
  public final void onTaskStateChanged(TaskState paramD)
  {
    // A null state is ignored, and states not listed below fall to default with no callback.
    if (paramD == null)
      return;
    switch (paramD)
    {
    default:
      break;
    case Canceled:
    case Error:
    case Stopped:
    	listener.response(false, null,"");
      break;
    case Finished:
    	try{
    		// Registering an entry for requestId lets the parser build that id's response; only a
    		// non-null payload gives a success callback, and its break skips the failure call
    		// below.
    		byte[] b = DataCodec.decode(dataReader.getData(), 7);
    		MessageParser localU = new MessageParser();
    		MessageEntry localE = new MessageEntry(requestId);
    		localU.register(requestId, localE);
    		MessageSet st = localU.parse(b);
    		if(st!=null){
    			ResponseMessage cc = (ResponseMessage)st.get(requestId);
    			if((cc!=null)&&(cc.payload!=null)){
    				IPR pr = new IPR(cc.payload.getValue());
    				listener.response(true, pr,"");
    				break;
    			}
    		}
    	}catch(Throwable e){
    		e.printStackTrace();
    		Logger.error("", e.toString());
    	}
    	// Reached when parsing throws, returns no set, or has no payload for requestId.
    	listener.response(false,null,"");
    	break;
    }

  }
}
