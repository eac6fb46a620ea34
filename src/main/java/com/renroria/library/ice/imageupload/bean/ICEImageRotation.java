/*
 * Carries an angle together with a list of files, each file a name and a path, with getters,
 * setters and a toString. The nested Files class is its own type, so its entries cannot be passed
 * where ICEStampBean.Files or ICEFileUploadBean.Files is expected.
 */
package com.renroria.library.ice.imageupload.bean;

import java.util.ArrayList;

public class ICEImageRotation {

    private int angle;
    /**
     * Stays null until setFiles is called; toString then prints "files=null".
     */
    private ArrayList<Files> files;
    public void setAngle(int angle) {
        this.angle = angle;
    }
    public void setFiles(ArrayList<Files> files) {
        this.files = files;
    }
    public int getAngle() {
        return angle;
    }
    public ArrayList<Files> getFiles() {
        return files;
    }

    @Override
    public String toString() {
        return "ICEImageRotation{" +
                "angle=" + angle +
                ", files=" + files +
                '}';
    }

    /**
     * Pairs a file name with a path and prints both quoted in toString, which the outer toString
     * uses for each list entry.
     */
    public static class Files {

        private String name;
        private String path;
        public void setName(String name) {
            this.name = name;
        }
        public void setPath(String path) {
            this.path = path;
        }
        public String getName() {
            return name;
        }
        public String getPath() {
            return path;
        }

        @Override
        public String toString() {
            return "Files{" +
                    "name='" + name + '\'' +
                    ", path='" + path + '\'' +
                    '}';
        }
    }


}
