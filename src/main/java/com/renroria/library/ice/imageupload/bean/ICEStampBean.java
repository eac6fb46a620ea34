/*
 * Carries a stamp number, a list of files and an add flag, with getters and setters. Each file is
 * a name and path held in its own nested Files class, separate from the same-shaped class in
 * ICEImageRotation.
 */
package com.renroria.library.ice.imageupload.bean;

import java.util.ArrayList;

public class ICEStampBean {

    private int stamp;
    private ArrayList<Files> files;
    /**
     * The getter for this flag is getAdd rather than isAdd, so code looking for the usual boolean
     * getter name will not find it.
     */
    private boolean add;

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    public void setFiles(ArrayList<Files> files) {
        this.files = files;
    }

    public int getStamp() {
        return stamp;
    }

    public ArrayList<Files> getFiles() {
        return files;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean getAdd() {
        return add;
    }

    @Override
    public String toString() {
        // Prints the files and the stamp; the add flag is not included, so two beans differing
        // only in add print the same text.
        return "ICEStampBean{" +
                "files=" + files +
                ", stamp='" + stamp + '\'' +
                '}';
    }

    /**
     * A name and path pair whose toString is used for each entry when the outer bean is printed.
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
