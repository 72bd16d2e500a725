package com.calmenia.utils.archivetools.util;

import com.calmenia.utils.archivetools.enums.OsType;
import com.calmenia.utils.archivetools.exception.ArchiveToolsException;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class UtilTest {

    @Test
    public void osTypeFollowsOsName() {
        String osName = System.getProperty("os.name");
        try {
            System.setProperty("os.name", "Windows 10");
            assertEquals(OsType.WINDOWS, OsUtil.getOsType());
            System.setProperty("os.name", "Linux");
            assertEquals(OsType.LINUX, OsUtil.getOsType());
            System.setProperty("os.name", "Mac OS X");
            assertEquals(OsType.OTHER, OsUtil.getOsType());
            System.setProperty("os.name", " ");
            assertThrows(ArchiveToolsException.class, OsUtil::getOsType);
        } finally {
            System.setProperty("os.name", osName);
        }
    }

    @Test
    public void jarPath() throws Exception {
        assertFalse(PathUtil.isInJar(PathUtil.class));

        // commons-lang3来自jar包
        assertTrue(PathUtil.isInJar(StringUtils.class));
        File jar = new File(StringUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        assertEquals(jar.getParentFile().getAbsolutePath(), PathUtil.getJarHome(StringUtils.class));
    }
}
