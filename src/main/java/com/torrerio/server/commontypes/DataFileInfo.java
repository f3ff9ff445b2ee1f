/*
 * Carries a file to upload or download, the relative path to store it under and whether it must be
 * unpacked. Copying, equality, hashing and the reflective text form all use those three fields.
 */
package com.torrerio.server.commontypes;

import com.torrerio.services.util.ResourceManager;

import java.io.File;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 此类封装了用户上传或下载的元数据相关信息
 */

public class DataFileInfo {
	/** 上传的文件 */
	public File file;
	/** 要存放的相对路径 */
	public String path = "";
	/** 上传的文件是否需要解压 */
	public boolean isUnZip = false;
	
	public DataFileInfo(){
		super();
	}
	
	/**
	 * 拷贝构造
	 * @param dataFileInfo 被拷贝的对象，不能为 null
	 */
	public DataFileInfo(DataFileInfo dataFileInfo){
		// A shallow copy, so both objects refer to the same File.
		if(null!=dataFileInfo){
			this.file = dataFileInfo.file;
			this.path = dataFileInfo.path;
			this.isUnZip = dataFileInfo.isUnZip;
		}else{
			// The message text comes from the commontypes resource bundle, with "DataFileInfo" as
			// its argument.
			throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage("CommonUtil.checkArgument.null", "DataFileInfo"));
		}
	}
	
	@Override
	public int hashCode() {
		// Both seeds are odd, as HashCodeBuilder requires, and the same three fields as equals go
		// in, so equal objects get equal codes.
		return new HashCodeBuilder(1308131015, 1308131017)
				.append(file).append(path).append(isUnZip)
				.toHashCode();		
	}
	
	   @Override
	    public boolean equals(Object obj) {
	        if (obj == this) {
	            return true;
	        }
			if (!(obj instanceof DataFileInfo)) {
				return false;
			}
            DataFileInfo rhs = (DataFileInfo) obj;
            return new EqualsBuilder()
            .append(file, rhs.file)
            .append(path, rhs.path)
            .append(isUnZip,rhs.isUnZip)
            .isEquals();
	    }
	@Override
	public String toString() {
		// Gives text such as DataFileInfo[file=...,path=,isUnZip=false].
		return ReflectionToStringBuilder.toString(this,
				ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
