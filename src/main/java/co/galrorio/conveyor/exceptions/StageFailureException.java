/*
 * Signals that a stage failed, carrying one job's exception as its cause.
 */
package co.galrorio.conveyor.exceptions;

public class StageFailureException extends Exception {
    public StageFailureException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
