/*
 * Holds CORS origin settings: a default allowed origin, "*" unless changed, and an optional list
 * of allowed origins. The copy constructor copies the array. equals and hashCode compare it
 * element by element.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalHttpHeaderSetting {
	
	/** 默认的可访问站点 <br/>
	 * "*" 表示可以被任意站点访问*/
	public String defaultAccessControlAllowOrigin = "*";
	
	/** 可访问的站点列表*/
	public String[] accessControlAllowOrigins;

	public IportalHttpHeaderSetting(){ }
	
	/**
	 * A null source keeps the default "*" and a null list.
	 */
	public IportalHttpHeaderSetting(IportalHttpHeaderSetting copy){
		
		if(copy != null){
			
			this.defaultAccessControlAllowOrigin = copy.defaultAccessControlAllowOrigin;
			
			if(copy.accessControlAllowOrigins != null){
				
				// A new array receives the same strings, so adding or replacing entries in either
				// array leaves the other unchanged. An empty source gives an empty array.
				this.accessControlAllowOrigins = new String[copy.accessControlAllowOrigins.length];
				
				for(int i = 0; i < copy.accessControlAllowOrigins.length; i++){
					this.accessControlAllowOrigins[i] = copy.accessControlAllowOrigins[i];
				}
				
			}
			
		}
		
	}
	
	

    @Override
    public boolean equals(Object obj) {

        if (obj != null && obj instanceof IportalHttpHeaderSetting) {

        	// Shortcut for comparing an object with itself; the field comparison below would also
        	// return true.
        	if (obj == this) {
    			return true;
    		}

        	IportalHttpHeaderSetting other = (IportalHttpHeaderSetting) obj;
            EqualsBuilder builder = new EqualsBuilder();
            // EqualsBuilder compares the arrays element by element in order. For example,
            // {"a","b"} and {"b","a"} are not equal, and a null list never equals an empty one.
            builder.append(this.defaultAccessControlAllowOrigin, other.defaultAccessControlAllowOrigin)
                   .append(this.accessControlAllowOrigins, other.accessControlAllowOrigins);

            return builder.isEquals();
        }

        return false;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(2015081711, 2015081713);
        // Hashes array elements in order, matching the element-wise equals.
        builder.append(defaultAccessControlAllowOrigin)
        		.append(accessControlAllowOrigins);
        return builder.toHashCode();
    }
	
	
}
