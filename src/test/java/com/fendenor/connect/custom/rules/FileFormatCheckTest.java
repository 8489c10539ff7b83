/*
 * Checks that a file passes only when its content matches the expected extension, using a PNG and
 * a PDF saved under names without an extension.
 */
package com.fendenor.connect.custom.rules;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileFormatCheckTest {

    @Test
    void pngContentPassesOnlyAsPng(@TempDir Path dir) throws Exception {
        Path image = Files.write(dir.resolve("scan"), ImgUploadTest.PNG);

        assertTrue(FileFormatCheck.isValidFile(".png", image.toFile()));
        assertFalse(FileFormatCheck.isValidFile(".pdf", image.toFile()));
    }

    @Test
    void anUpperCasePdfOrAnUnknownExtensionIsRefused(@TempDir Path dir) throws Exception {
        Path document = Files.write(dir.resolve("statement"), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));

        assertTrue(FileFormatCheck.isValidFile(".pdf", document.toFile()));
        // The extension match is case sensitive, so ".PDF" fails where ".pdf" passes, and an
        // extension with no known type fails too.
        assertFalse(FileFormatCheck.isValidFile(".PDF", document.toFile()));
        assertFalse(FileFormatCheck.isValidFile(".exe", document.toFile()));
    }
}
