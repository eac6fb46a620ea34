package com.renroria.library.ice.fileupload.bean;

import java.util.ArrayList;

/**
 * Payload of ID_EVENT_FILE_UPLOAD and ID_EVENT_IMAGE_COMPARE: the kind of the files
 * ("video", "image", "audio" or "doc") and the uploaded files.
 */
public class ICEFileUploadBean {
    private String type;
    private ArrayList<Files> files;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<Files> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<Files> files) {
        this.files = files;
    }

    @Override
    public String toString() {
        return "ICEFileUploadBean{" +
                "type='" + type + '\'' +
                ", files=" + files +
                '}';
    }

    /**
     * One uploaded file: its name, its path on the phone and its URL on the receiver's upload
     * server.
     */
    public static class Files {
        private String name;
        private String path;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "Files{" +
                    "name='" + name + '\'' +
                    ", path='" + path + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
