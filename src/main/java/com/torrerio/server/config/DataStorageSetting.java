/*
 * Carries the settings of a data storage backend, chosen by fileClass. It has fields for FTP
 * access, a base path, an endpoint with bucket and keys, and a server address with account,
 * password and token. The copy constructor, equals and hashCode all walk the same fifteen fields,
 * so a copy compares equal to its source.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DataStorageSetting {
    public enum FileType {
		FTP,FILE,OSS,DATASTORE
	}
	/**
	 * Used only in hashCode, and since it is constant it never makes two instances hash
	 * differently.
	 */
	public static final String ROOTALIASNAME = "storage";
	/**
	 * Null by default, so a new instance names no backend until this is set.
	 */
	public FileType fileClass ;
	public String ftpServerHost;
	/**
	 * The port is kept as a string, so equals treats "21" and "021" as different values.
	 */
	public String ftpServerPort;
	public String ftpServerAccount;
	public String ftpServerPassword;
	public String ftpBasePath;
	public String basePath;
	public String endPoint;
	public String bucketName;
	public String keyId;
	public String keySecure;
	public String address;
	public String serverAccount;
	public String serverPassword;
	public String serverToken;

	public DataStorageSetting(){}

	/**
	 * Accepts a null template and leaves every field null in that case.
	 */
	public DataStorageSetting(DataStorageSetting template) {
   
		if (null != template) {
			this.fileClass = template.fileClass;
			this.ftpServerHost = template.ftpServerHost;
			this.ftpServerPort = template.ftpServerPort;
			this.ftpServerAccount = template.ftpServerAccount;
			this.ftpServerPassword = template.ftpServerPassword;
			this.ftpBasePath = template.ftpBasePath;
			this.basePath = template.basePath;
			this.endPoint = template.endPoint;
			this.bucketName = template.bucketName;
			this.keyId = template.keyId;
			this.keySecure = template.keySecure;
			this.address = template.address;
			this.serverAccount = template.serverAccount;
			this.serverPassword = template.serverPassword;
			this.serverToken = template.serverToken;
	    }
   }
   
   @Override
   public boolean equals(Object objToEqual){
	   if(objToEqual == null)
		   return false;
	   // instanceof lets a subclass instance compare equal when all fifteen fields match.
	   if(!(objToEqual instanceof DataStorageSetting))
		   return false;
	   DataStorageSetting other = (DataStorageSetting)objToEqual;
	   
	   EqualsBuilder builder = new EqualsBuilder();
	   builder.append(this.fileClass,other.fileClass)
	   .append(this.ftpServerHost,other.ftpServerHost)
	   .append(this.ftpServerPort,other.ftpServerPort)
	   .append(this.ftpServerAccount,other.ftpServerAccount)
	   .append(this.ftpServerPassword,other.ftpServerPassword)
	   .append(this.ftpBasePath,other.ftpBasePath)
	   .append(this.basePath,other.basePath)
	   .append(this.endPoint,other.endPoint)
	   .append(this.bucketName,other.bucketName)
	   .append(this.keyId,other.keyId)
	   .append(this.keySecure,other.keySecure)
	   .append(this.address,other.address)
	   .append(this.serverAccount,other.serverAccount)
	   .append(this.serverPassword,other.serverPassword)
	   .append(this.serverToken,other.serverToken);
	   return builder.isEquals();
   }
   
   @Override
   public int hashCode(){
	   // Both seeds are odd, as HashCodeBuilder requires. The fields hashed are exactly those that
	   // equals compares, so equal objects get equal hashes.
	   HashCodeBuilder builder = new HashCodeBuilder(1400000007,1400000009);
	   builder.append(ROOTALIASNAME)
	   .append(this.fileClass)
	   .append(this.ftpServerHost)
	   .append(this.ftpServerPort)
	   .append(this.ftpServerAccount)
	   .append(this.ftpServerPassword)
	   .append(this.ftpBasePath)
	   .append(this.basePath)
	   .append(this.endPoint)
	   .append(this.bucketName)
	   .append(this.keyId)
	   .append(this.keySecure)
	   .append(this.address)
	   .append(this.serverAccount)
	   .append(this.serverPassword)
	   .append(this.serverToken);
	   return builder.toHashCode();
   }
}
