/*
 * Tests OsUtil's mapping of the os.name property and PathUtil's detection of jar-loaded classes
 * and their jar's directory.
 */
package com.calmenia.utils.archivetools.util;

import com.calmenia.utils.archivetools.enums.OsType;
import com.calmenia.utils.archivetools.exception.ArchiveToolsException;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.apache.commons.lang3.StringUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class UtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void osTypeFollowsOsName() {
        // os.name is JVM-wide state, so the original value is saved and restored in finally to
        // keep other tests unaffected.
        String osName = System.getProperty("os.name");
        try {
            System.setProperty("os.name", "Windows 10");
            assertEquals(OsType.WINDOWS, OsUtil.getOsType());
            System.setProperty("os.name", "Linux");
            assertEquals(OsType.LINUX, OsUtil.getOsType());
            System.setProperty("os.name", "Mac OS X");
            // Mac OS X maps to OTHER, not to a type of its own.
            assertEquals(OsType.OTHER, OsUtil.getOsType());
            // A blank name is an error rather than OTHER.
            System.setProperty("os.name", " ");
            assertThrows(ArchiveToolsException.class, OsUtil::getOsType);
        } finally {
            System.setProperty("os.name", osName);
        }
    }

    @Test
    public void jarPath() throws Exception {
        // PathUtil must be loaded from a directory, not a jar, for this assertion to hold.
        assertFalse(PathUtil.isInJar(PathUtil.class));

        // commons-lang3来自jar包
        assertTrue(PathUtil.isInJar(StringUtils.class));
        // Going through toURI decodes escapes such as %20, giving the real jar file whose parent
        // is the expected home.
        File jar = new File(StringUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        assertEquals(jar.getParentFile().getAbsolutePath(), PathUtil.getJarHome(StringUtils.class));

        // 目录名含空格时，返回真实目录而非URL编码的路径
        File dir = tmp.newFolder("a b");
        File copy = new File(dir, jar.getName());
        Files.copy(jar.toPath(), copy.toPath());
        // A null parent stops delegation to the test's class loader, so StringUtils is defined
        // from the copy under "a b".
        try (URLClassLoader loader = new URLClassLoader(new URL[]{copy.toURI().toURL()}, null)) {
            assertEquals(dir.getAbsolutePath(), PathUtil.getJarHome(loader.loadClass(StringUtils.class.getName())));
        }
    }
}
