/*
 * Parses the file written by a FileResponseSource into public fields. The reads must follow the
 * file's exact order: tag, title, length, primary flag, host, secure flag, path, cached flag and
 * digest. A flag is true only when its value is 1. parse returns true only when no read failed and
 * the leading tag equals FileResponseSource.EXPECTED_TAG. The fields are assigned even when parse
 * returns false.
 */
package com.belsanex.ganga.yijie.pay;

final class ServerConfig{  
	public String title;
	public boolean cached;
    public String path;
    public long length;
	public String digest;
	public String host;
	public boolean secure;
	public boolean primary;
	
	final FileResponseSource source;
	
	ServerConfig(FileResponseSource source){
		this.source = source;
	}
	
	public final boolean parse(){
		try{
			boolean isOk = true;
			
			byte[] data =   ByteCipherHelper.readAll(this.source.file);
			ByteReader reader = new ByteReader(data);
			String tag = reader.readString(1);
			this.title = reader.readString(2);
			this.length = reader.readLong();
			this.primary = (reader.readFlag() == 1);			
			this.host = reader.readString(2);
			this.secure = (reader.readFlag() == 1);
			this.path = reader.readString(2);
			this.cached = (reader.readFlag() == 1);	
			this.digest = reader.readString(2);			
			
			if(reader.failed || tag == null || !tag.equals(FileResponseSource.EXPECTED_TAG)){
				isOk = false;
			}
			
			return isOk;
		}catch(Exception ex){
			return false;
		}
	}	
	
}
