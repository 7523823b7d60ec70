package eu.lannetor.workflow.application;

/** AlgorithmListener is an interface that allow to be informed when
 * an algorithm terminated his execution.
 *
 */
public interface AlgorithmListener
{
    /**
     * Called on Algorithm's background thread when the process ends. algorithmFullyComplete
     * follows on a reader thread once both output streams have closed.
     */
    public void algorithmComplete(AlgorithmEvent ae);
    public void algorithmFullyComplete(AlgorithmEvent ae);
}
