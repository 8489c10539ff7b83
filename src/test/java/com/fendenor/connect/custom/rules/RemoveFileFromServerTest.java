/*
 * Checks that the rule deletes the file whose path sits in the item named by uploadFileName.
 */
package com.fendenor.connect.custom.rules;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.acquire.intelligentforms.FormFixture;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoveFileFromServerTest {

    @Test
    void theNamedFileIsGone(@TempDir Path dir) throws Exception {
        // A real file in a temporary directory, so its absence afterwards can only come from the
        // rule.
        Path upload = Files.write(dir.resolve("statement.pdf"), new byte[] { 1, 2, 3 });
        FormFixture forms = new FormFixture().set("File", upload.toString());

        forms.rule(RemoveFileFromServer::new, "uploadFileName", "File").evaluate(forms.session);

        assertFalse(Files.exists(upload));
    }
}
