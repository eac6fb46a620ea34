/*
 * Holds a single isusing flag on top of the inherited base properties, with a setter, a getter and
 * a toString that prints it.
 */
package com.renroria.library.ice.fileupload.bean;

import com.renroria.library.ice.base.bean.ICEBaseProperty;

public class ICEImageUploadStart extends ICEBaseProperty {
    private boolean isusing;

    public void setIsusing(boolean isusing) {
        this.isusing = isusing;
    }

    public boolean isIsusing() {
        return isusing;
    }

    @Override
    public String toString() {
        return "ICEImageUploadStart{" +
                "isusing=" + isusing +
                '}';
    }
}
