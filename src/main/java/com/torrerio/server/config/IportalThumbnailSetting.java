/*
 * Holds one path setting for the thumbnail tool, with copying, equality and hashing based on that
 * path alone.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalThumbnailSetting {
    /**
     *  ImageMagick软件安装目录的路径。
     */
    public String imageMagickPath;
    public IportalThumbnailSetting(){}
    public IportalThumbnailSetting(IportalThumbnailSetting setting){
        // A null source leaves the path null.
        if(setting != null){
            this.imageMagickPath = setting.imageMagickPath;
        }
    }
    
    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        // instanceof lets subclass instances compare equal. Paths compare as exact strings, so a
        // trailing separator makes two otherwise identical paths differ.
        if (!(objToEqual instanceof IportalThumbnailSetting)) {
            return false;
        }
        final IportalThumbnailSetting other = (IportalThumbnailSetting) objToEqual;
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.imageMagickPath, other.imageMagickPath);
        return eb.isEquals();
    }




    @Override
    public int hashCode() {
        // The default seeds are 17 and 37, so a null path gives 17*37 = 629.
        HashCodeBuilder hcb = new HashCodeBuilder();
        hcb.append(this.imageMagickPath);
        return hcb.toHashCode();
    }
    
}
