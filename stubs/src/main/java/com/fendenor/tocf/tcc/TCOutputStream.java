package com.fendenor.tocf.tcc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the T24 file channel's output: writes the file under the path set, else under system
 * property tcc.dir (default: the working directory).
 */
public class TCOutputStream {

    private String fileName;
    private String filePath;

    public void setFileName(String p_fileName) {
        fileName = p_fileName;
    }

    public void setFilePath(String p_filePath) {
        filePath = p_filePath;
    }

    /** Returns the bytes written. */
    public int send(InputStream p_data) throws IOException {
        File directory = new File(filePath != null ? filePath : System.getProperty("tcc.dir", "."));
        directory.mkdirs();
        return (int) Files.copy(p_data, new File(directory, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
