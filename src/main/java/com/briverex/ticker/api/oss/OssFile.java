package com.briverex.ticker.api.oss;

import java.io.File;

/** A file to upload; url is where the server serves it once uploaded, uuid names its moment. */
public class OssFile {
    private File file;
    private String uuid;
    private String url;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
