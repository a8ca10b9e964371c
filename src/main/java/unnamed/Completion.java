package unnamed;

/**
 * Marks the completion of a run whose result type is T. JobsRecoveryWorker keeps one per run;
 * it carries no state.
 */
public class Completion<T> {
}
