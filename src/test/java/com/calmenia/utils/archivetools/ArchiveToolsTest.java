/*
 * Tests ArchiveTools end to end in a temporary folder: roundTrip compresses the files from setUp,
 * checks the archive's signature bytes, then extracts it and compares the listed paths and
 * contents. Other tests cover appending to an archive, Linux7zTools argument checks and a failing
 * extraction.
 */
package com.calmenia.utils.archivetools;

import com.calmenia.utils.archivetools.core.Linux7zTools;
import com.calmenia.utils.archivetools.enums.ArchiveType;
import com.calmenia.utils.archivetools.exception.ArchiveToolsException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class ArchiveToolsTest {
    private static final long TIMEOUT = 60 * 1000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String dir;

    @Before
    public void setUp() throws IOException {
        dir = tmp.getRoot().getPath() + "/";
        // The sub folder must exist before sub/b.txt is written, since Files.write does not create
        // parent directories.
        tmp.newFolder("sub");
        write("a.txt", "hello");
        write("c.txt", "c");
        write("sub/b.txt", "bbbbbbb");
    }

    private void write(String name, String content) throws IOException {
        Files.write(Paths.get(dir + name), content.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /**
     * 压缩a.txt、c.txt及子目录sub（压缩包在offset处须为magic），解压后返回的文件列表及内容须与原文件一致
     */
    private void roundTrip(String archiveName, ArchiveType archiveType, int offset, String magic) throws IOException {
        // Passing the sub directory rather than sub/b.txt checks that directories are archived
        // recursively with their relative path kept.
        String archive = ArchiveTools.compress(dir + archiveName, archiveType,
                Arrays.asList(dir + "a.txt", dir + "c.txt", dir + "sub"), TIMEOUT);
        assertEquals(dir + archiveName, archive);
        byte[] bytes = Files.readAllBytes(Paths.get(archive));
        // Checks the real format independent of the extension by reading magic.length() bytes from
        // offset as ASCII.
        assertEquals(magic, new String(bytes, offset, magic.length(), StandardCharsets.US_ASCII));

        String out = dir + "out-" + archiveName;
        Collection<String> files = ArchiveTools.decompress(archive, out, TIMEOUT);
        // Compared as sets, so the order of returned paths does not matter, but each path must
        // match exactly.
        assertEquals(new HashSet<>(Arrays.asList(out + "/a.txt", out + "/c.txt", out + "/sub/b.txt")),
                new HashSet<>(files));
        assertEquals("hello", read(out + "/a.txt"));
        assertEquals("c", read(out + "/c.txt"));
        assertEquals("bbbbbbb", read(out + "/sub/b.txt"));
    }

    @Test
    public void compressAndDecompressDefault() throws IOException {
        roundTrip("test.7z", ArchiveType.DEFAULT, 0, "7z");
    }

    @Test
    public void archiveTypeIsHonoured() throws IOException {
        roundTrip("test.zip", ArchiveType.ZIP, 0, "PK");
        // TAR keeps its ustar marker at byte 257 of the first header, not at the start of the
        // file.
        roundTrip("test.tar", ArchiveType.TAR, 257, "ustar");
    }

    @Test
    public void compressIntoExistingArchive() {
        String first = ArchiveTools.compress(dir + "test.zip", ArchiveType.ZIP,
                Collections.singletonList(dir + "a.txt"), TIMEOUT);
        String second = ArchiveTools.compress(dir + "test.zip", ArchiveType.ZIP,
                Collections.singletonList(dir + "c.txt"), TIMEOUT);
        // The second call returns the same path and extraction lists both a.txt and c.txt, so
        // compressing into an existing archive adds to it instead of replacing it.
        assertEquals(first, second);
        assertEquals(new HashSet<>(Arrays.asList(dir + "out/a.txt", dir + "out/c.txt")),
                new HashSet<>(ArchiveTools.decompress(second, dir + "out", TIMEOUT)));
    }

    @Test
    public void builderChecks() {
        // Each setter rejects its bad value at once: blank name, empty file list, empty output
        // directory, zero timeout.
        assertThrows(ArchiveToolsException.class, () -> new Linux7zTools().archiveName(" "));
        assertThrows(ArchiveToolsException.class, () -> new Linux7zTools().fileNames(Collections.emptyList()));
        assertThrows(ArchiveToolsException.class, () -> new Linux7zTools().outputDir(""));
        assertThrows(ArchiveToolsException.class, () -> new Linux7zTools().timeout(0));
    }

    @Test
    public void failedRunThrows() {
        // Extracting an archive that does not exist must surface as ArchiveToolsException, not an
        // empty result.
        assertThrows(ArchiveToolsException.class, () -> ArchiveTools.decompress(dir + "missing.7z", dir + "out", TIMEOUT));
    }
}
