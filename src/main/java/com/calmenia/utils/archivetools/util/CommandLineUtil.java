/*
 * Runs an external command and captures its standard output and error in memory, returning the
 * output as text or throwing ArchiveToolsException when the exit value is non-zero or I/O fails.
 */
package com.calmenia.utils.archivetools.util;

import com.calmenia.utils.archivetools.exception.ArchiveToolsException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteStreamHandler;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.Executor;
import org.apache.commons.exec.PumpStreamHandler;

public class CommandLineUtil {
    /**
     * Captured bytes are decoded with the JVM's native platform encoding, the one used for file
     * names and console text.
     */
    private static final String CHARSET = System.getProperty("sun.jnu.encoding");

    public static String executeCommandLine(CommandLine commandLine, long timeout) {
        try (
                ByteArrayOutputStream stdout = new ByteArrayOutputStream();
                ByteArrayOutputStream stderr = new ByteArrayOutputStream();
        ) {
            ExecuteStreamHandler streamHandler = new PumpStreamHandler(stdout, stderr);
            // The watchdog destroys the process once it runs longer than timeout milliseconds.
            ExecuteWatchdog watchdog = new ExecuteWatchdog(timeout);
            Executor executor = new DefaultExecutor();
            executor.setStreamHandler(streamHandler);
            executor.setWatchdog(watchdog);
            // 不因退出码抛出异常，由下面的判断带上错误输出
            executor.setExitValues(null);
            int exitValue = executor.execute(commandLine);
            if (exitValue != 0) {
                String errMsg = stderr.toString(CHARSET);
                throw new ArchiveToolsException(String.format("exitValue: %d, errMsg: %s", exitValue, errMsg));
            }
            // Reached only on exit value 0; the error stream is then discarded.
            return stdout.toString(CHARSET);
        } catch (IOException e) {
            throw new ArchiveToolsException("执行命令行出错！", e);
        }
    }
}
