package eu.lannetor.workflow.application;

/**
 *
 * This class is used to store informations about the algorithm execution.
 * It is actually constituted by the algorithm source (that can be retrieve
 * from parameters) and the exit value.
 */
public class AlgorithmEvent
{
    /**
     * Source and exit value are fixed at creation; later changes to the Algorithm's exitValue do
     * not reach this event.
     */
    private final Algorithm src;
    private final int exit;

    /** Create a new AlgoritmEvent with the algorithm souce and the exit value
     *
     * @param source the algorithm source, non null.
     * @param exitValue the exit value of the algorithm
     */
    public AlgorithmEvent(Algorithm source, int exitValue)
    {
        this.src = source;
        this.exit = exitValue;
    }

    /** Get the source of the AlgorithmEvent
     *
     * @return the algorithm source
     */
    public Algorithm getSource()
    {
        return this.src;
    }

    /** Get the exit value
     *
     * @return a int containing the algorithm exit vqlue
     *
     *
     */
    public int exitValue()
    {
        return this.exit;
    }
    
    
 
    /**
     * Example: "/opt/w/run.sh (0)". -1 means timed out, killed or never started.
     */
    @Override
    public String toString()
    {
        return this.src.getExecutable() + " (" + this.exit + ")";
    }
}
