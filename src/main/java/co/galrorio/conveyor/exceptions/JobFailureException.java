/*
 * Signals that a job stopped, carrying the failing task's exception as its cause.
 */
package co.galrorio.conveyor.exceptions;

public class JobFailureException extends Exception {
    public JobFailureException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
