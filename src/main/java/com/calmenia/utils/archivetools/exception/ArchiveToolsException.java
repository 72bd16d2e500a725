/*
 * Unchecked exception for the archive tools, so callers need no throws clause; each constructor
 * only passes its arguments on to RuntimeException.
 */
package com.calmenia.utils.archivetools.exception;

public class ArchiveToolsException extends RuntimeException {

    public ArchiveToolsException() {
        super();
    }

    public ArchiveToolsException(String message) {
        super(message);
    }

    public ArchiveToolsException(String message, Throwable cause) {
        super(message, cause);
    }

    public ArchiveToolsException(Throwable cause) {
        super(cause);
    }

    public ArchiveToolsException(String message, Throwable cause,
                                 boolean enableSuppression,
                                 boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
