/*
 * Plain holder for update information, with a getter and setter per field and no validation or
 * logic.
 */
package com.zaldalia.hitebridge.ui.scancode.model;

import java.util.List;

public class VersionMessageBean {

    /**
     * hasupdate : 3
     * firewarename : 1234
     * firewarelog : 更新提示：\n1、修复了XXXX的bug\n2、修复了....\n3、优化了..
     * version : 1.2.3
     * forceupdate : 1
     * filesize : 50M
     * reference : []
     */

    private int hasupdate;
    private String firewarename;
    /**
     * Absent from the sample keys listed above, though it has its own getter and setter.
     */
    private String firewareurl;
    private String firewarelog;
    private String version;
    /**
     * Kept as a String while hasupdate is an int, so the sample value 1 for forceupdate arrives as
     * text.
     */
    private String forceupdate;
    /**
     * A display string with its unit, as in the sample 50M, rather than a byte count.
     */
    private String filesize;
    private String jumpUrl;//跳转详情页链接
    /**
     * Element type is left open; the sample shows an empty array.
     */
    private List<?> reference;

    public int getHasupdate() {
        return hasupdate;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setHasupdate(int hasupdate) {
        this.hasupdate = hasupdate;
    }

    public String getFirewarename() {
        return firewarename;
    }

    public void setFirewarename(String firewarename) {
        this.firewarename = firewarename;
    }

    public String getFirewareurl() {
        return firewareurl;
    }

    public void setFirewareurl(String firewareurl) {
        this.firewareurl = firewareurl;
    }

    public String getFirewarelog() {
        return firewarelog;
    }

    public void setFirewarelog(String firewarelog) {
        this.firewarelog = firewarelog;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(String forceupdate) {
        this.forceupdate = forceupdate;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public List<?> getReference() {
        return reference;
    }

    public void setReference(List<?> reference) {
        this.reference = reference;
    }
}
