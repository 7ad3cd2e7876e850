package com.calbedor.net.core;

/**
 * Stand-in for the host app's net library: a file sent as one part of a multipart POST.
 */
public class FilePart {
    public String fileName;
    public String filePath;
    public String mimeType;

    public FilePart(String fileName, String filePath, String mimeType) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.mimeType = mimeType;
    }
}
