/*
 * Exercises a rule that checks an uploaded file's type and size, copies it into the tcc.dir
 * directory under the user name, fourteen digits and the original extension, and writes size and
 * status. The original file must be deleted after every call, whatever the outcome.
 */
package com.fendenor.connect.custom.rules;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acquire.intelligentforms.FormFixture;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImgUploadTest {

    /**
     * A 29-byte body that FileFormatCheck accepts as PNG; its length matters for the size limits
     * below.
     */
    static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0 };

    @TempDir
    Path dir;

    /**
     * The channel DOCS matches the channelName the passing tests write to their properties file;
     * both properties are reset per test for the fresh directory.
     */
    @BeforeEach
    void channel() {
        System.setProperty("tcc.channels", "DOCS");
        System.setProperty("tcc.dir", dir.resolve("t24").toString());
    }

    /**
     * maxFileSize is a limit, optionally followed by a comma and a flag.
     */
    private FormFixture upload(String fileName, byte[] content, String maxFileSize, String properties) throws Exception {
        Path file = Files.write(dir.resolve(fileName), content);
        Path propertiesFile = Files.write(dir.resolve("upload.properties"), properties.getBytes(StandardCharsets.UTF_8));
        FormFixture forms = new FormFixture().set("Max", maxFileSize, "File", file.toString(), "Props", propertiesFile.toString(), "User", "jdoe");
        forms.rule(ImgUpload::new, "maxFileSize", "Max", "uploadFileName", "File", "propertiesFilePath", "Props", "userName", "User",
                "output", "Size", "SystemFileName", "SystemName", "uploadStatus", "Status").evaluate(forms.session);
        assertFalse(Files.exists(file));
        return forms;
    }

    @Test
    void theFileIsSentUnderASystemNameAndRemoved() throws Exception {
        FormFixture forms = upload("photo.png", PNG, "1000, true", "channelName=DOCS");

        String systemName = (String) forms.get("SystemName");
        assertTrue(systemName.matches("jdoe\\d{14}\\.png"), systemName);
        assertArrayEquals(PNG, Files.readAllBytes(dir.resolve("t24").resolve(systemName)));
        assertEquals((long) PNG.length, forms.get("Size"));
        // An empty status means success.
        assertEquals("", forms.get("Status"));
    }

    @Test
    void aSizeInMegabytesIsWrittenInWholeBytes() throws Exception {
        byte[] content = Arrays.copyOf(PNG, 489);

        // With the flag false, the 489-byte file passes a limit of 1 and its size is still written
        // as 489.
        assertEquals(489L, upload("photo.png", content, "1,false", "channelName=DOCS").get("Size"));
    }

    @Test
    void aWrongTypeATooLargeFileOrNoChannelGiveTheirStatus() throws Exception {
        // Status "0" is a wrong type, "1" a file over the limit (29 bytes against 10) and "4" a
        // properties file without channelName.
        assertEquals("0", upload("photo.png", "not an image".getBytes(StandardCharsets.UTF_8), "1000, true", "channelName=DOCS").get("Status"));
        assertEquals("1", upload("photo.png", PNG, "10,true", "channelName=DOCS").get("Status"));
        assertEquals("4", upload("photo.png", PNG, "1000, true", "otherName=DOCS").get("Status"));
    }

    @Test
    void aPlainMaximumIsInBytes() throws Exception {
        // A limit with no flag counts bytes: 29 bytes exceed 28.
        assertEquals("1", upload("photo.png", PNG, "28", "channelName=DOCS").get("Status"));
    }
}
