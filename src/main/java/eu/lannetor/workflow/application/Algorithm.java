package eu.lannetor.workflow.application;

import eu.lannetor.workflow.utils.InputStreamSink;
import eu.lannetor.workflow.utils.InputStreamSinkEvent;
import eu.lannetor.workflow.utils.InputStreamSinkListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Runs an external executable on a background thread and forwards its stdout and stderr to the
 * registered sink listeners. Listeners get algorithmComplete when the process ends, then
 * algorithmFullyComplete once both stream readers have closed.
 */
public class Algorithm implements InputStreamSinkListener
{
    /** The Algorithm parameters
     */
    public final AlgorithmParameters parameters = new AlgorithmParameters();

    /**  The path to executable
     */
    private String PATH = "";
    /**
     * The Working Directory
     */
    private String WD = null;
    /** A list of listeners to follow the state
     */
    private final List<AlgorithmListener> algorithmListeners = new ArrayList<>();
    /** A list of listeners used to retreive stdout/stderr
     */
    private final List<InputStreamSinkListener> inputStreamSinkListeners = new ArrayList<>();
    /** The Process responsible of the Algorithm execution.
     */
    protected Process process;
    /** The exitValue can be -1 (running or manually terminated) or
     * a value sent by the "real" process.
     *
     * A default value of -1 is an approximation of the Java 
     * Process exitValue() method that throw an IllegalThreadState
     * Exception when the process has not been terminated using 
     * Process.destroy().
     */
    protected int exitValue = -1;
    /** the thread that fill the stdout stream
     */
    protected Thread threadOut;
    /** the thread that fill the stderr stream
     */
    protected Thread threadErr;
    /** a counter for thread dealing with the process. When all the thread have
     * been shutdowned, the open thread counter is set to 0 and it should be the
     * only time where exitValue() is usable.
     */
    private int openThreads = 0;
    /** unique identifier of the algorithm who sent an algoritmEvent
     */
    private String uuid;
    /** the thread that runs the process and records its exitValue
     */
    private Thread runner;
    
    /** Create a new Algorithm associated with an executable file
     *
     * @param file the executable file to associate with the algorithm
     */
    public Algorithm(File file)
    {
        this(file.getAbsolutePath());
    }
    
    /** Create a new Algorithm associated with an executablefile
     *
     * @param executable A string containing the path to the executable
     */
    public Algorithm(String executable)
    {
        this(executable, null);
    }
    
    /** Create a new Algorithm associated with an executablefile and a
     * working directory
     *
     * @param executable A string containing the path to the executable
     * @param wd A string containing the absolute path to the working directory
     */
    public Algorithm(String executable, String wd)
    {
        // The executable is resolved against the JVM's current directory here, not against wd. The
        // working directory applies only to the launched process.
        this.PATH = new File(executable).getAbsolutePath();
        this.WD = wd;
        // Each instance gets a random id, so two Algorithms on the same executable can be told
        // apart.
        this.uuid = UUID.randomUUID().toString();
    }
    
    /** Add a AlgorithmListener to this algorithm to catch AlgorithmEvents
     *
     * @param al the AlgorithmListener to add
     * @return true if the AlgorithmListener is correctly added
     */
    public boolean addAlgorithmListener(AlgorithmListener al)
    {
        return algorithmListeners.add(al);
    }
    
    /** Remove a AlgorithmListener
     *
     * @param al the AlgorithmListener to remove
     * @return true if the AlgorithmListener is correctly removed
     */
    public boolean removeAlgorithmListener(AlgorithmListener al)
    {
        return algorithmListeners.remove(al);
    }
    
    /** Add a InputStreamSinkListener to catch stdoud/sterr during
     * the execution of the algorithm.
     *
     * @param issl the InputStreamSinkListener to add
     * @return true if the InputStreamSinkListener is correctly added
     */
    public boolean addInputStreamSinkListener(InputStreamSinkListener issl)
    {
        return inputStreamSinkListeners.add(issl);
    }
    
    /** Remove a InputStreamSinkLister
     *
     * @param issl the InputStreamSinkLister to remove
     * @return true if the InputStreamSinkLister is correctly removed
     */
    public boolean removeInputStreamSinkListener(InputStreamSinkListener issl)
    {
        return inputStreamSinkListeners.remove(issl);
    }
    
    public String getExecutable()
    {
        return this.PATH;
    }
    
    public String getUUID()
    {
        return this.uuid;
    }
        
    /** Execute the current algorithm through bash
     *
     * @param args The arguments to be pass to the executable
     * @param timeout the timeout in seconds, 0 to wait without limit
     * @return true if the algorithm execution has been launched
     */
    public boolean runJVMFree(String[] args, long timeout)
    {        
        // Each word is single-quoted for bash, so spaces and shell metacharacters reach the
        // program as literal text. args must be non-null here, unlike in run().
        String command = shellQuote(this.PATH);
        for(String arg: args) command += " " + shellQuote(arg);
        
        ProcessBuilder pb = this.createProcess("bash", new String[]{"-c",command});
        System.out.println(pb.command().toString());
        return this.run(pb, timeout);
    }
    
    /** Execute the current algorithm
     *
     * @param args The arguments to be pass to the executable
     * @param timeout the timeout in seconds, 0 to wait without limit
     * @return true if the algorithm execution has been launched
     */
    public boolean run(String[] args, long timeout)
    {
        return this.run(this.createProcess(this.PATH, args), timeout);
    }

    private boolean run(final ProcessBuilder pb, final long timeout)
    {
        // When a parameters file is set, the parameters are written to it before launch, and a
        // failed write returns false without starting anything. With no file set, nothing is
        // written.
        if(
            this.parameters.getFile() != null
            && !this.parameters.store()
        ) return false;
        
        // A new run has no exit value yet, so a failed start does not report the previous one.
        this.exitValue = -1;
        runner = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // The process starts inside the new thread, so a start failure is not seen in
                    // the return value. It is printed, and listeners still get algorithmComplete
                    // with exitValue -1.
                    Algorithm.this.process = pb.start();
                    InputStream isr = Algorithm.this.process.getInputStream();
                    InputStream esr = Algorithm.this.process.getErrorStream();
                    
                    // Counts the two readers, and closed() fires algorithmFullyComplete when the
                    // count returns to 0. It is incremented before the readers start, so an early
                    // close cannot reach 0 first.
                    Algorithm.this.openThreads +=2;
                    InputStreamSink outsink = new InputStreamSink(isr, "out");
                    InputStreamSink errsink = new InputStreamSink(esr, "err", true);
                    
                    // Only listeners registered at this moment receive this run's output.
                    for(InputStreamSinkListener issl: Algorithm.this.inputStreamSinkListeners)
                    {
                        outsink.addInputStreamSinkListener(issl);
                        errsink.addInputStreamSinkListener(issl);
                    }
                    // The Algorithm itself listens as well, to count reader closures in closed().
                    outsink.addInputStreamSinkListener(Algorithm.this);
                    errsink.addInputStreamSinkListener(Algorithm.this);
                    
                    Algorithm.this.threadOut = new Thread(outsink);
                    Algorithm.this.threadErr = new Thread(errsink);
                    
                    // the thread are marked as damon in order to allow the JVM
                    // to close even if there are some pending threads.
                    Algorithm.this.threadOut.setDaemon(true);
                    Algorithm.this.threadErr.setDaemon(true);

                    Algorithm.this.threadOut.setName("stdout reader");
                    Algorithm.this.threadErr.setName("stderr reader");
                    
                    Algorithm.this.threadOut.start();
                    Algorithm.this.threadErr.start();
                    
                    // A timeout of 0 waits with no limit and records the real exit code.
                    if(timeout == 0)
                    {
                        Algorithm.this.exitValue = Algorithm.this.process.waitFor();
                    }
                    else
                    {
                        // With a timeout, kill() runs after the wait either way and does nothing
                        // if the process has already ended. If time runs out, exitValue is -1:
                        // with timeout 60, the process is destroyed after 60 s and listeners see
                        // -1.
                        if(Algorithm.this.process.waitFor(timeout, TimeUnit.SECONDS))
                        {
                            Algorithm.this.exitValue = Algorithm.this.process.exitValue();
                        }
                        else
                        {
                            Algorithm.this.exitValue = -1;
                        }
                        Algorithm.this.kill();
                    }
                    
                } catch (IOException ex)
                {
                    System.err.println(ex);
                } catch (InterruptedException ex)
                {
                    // Interrupting this thread destroys the process, and exitValue keeps -1.
                    Algorithm.this.kill();
                }
                
                // Sent once per run after the process has ended, possibly before the readers have
                // delivered the last output.
                AlgorithmEvent ae = new AlgorithmEvent(Algorithm.this, exitValue);
                for(AlgorithmListener l: Algorithm.this.algorithmListeners)
                    l.algorithmComplete(ae);
               
            }
        });
        runner.start();
        return true;
    }
    
    /**
     * Must be called only after a run has started the process. Returns false if it has already
     * ended. Otherwise it destroys the process, waits for it to end, then interrupts both readers.
     */
    public boolean kill()
    {
        if(!this.process.isAlive()) return false;
        this.process.destroy();
        try
        {
            // Interruptions and other exceptions while waiting are ignored.
            this.process.waitFor();
        } catch(Exception e){}
        this.threadOut.interrupt();
        this.threadErr.interrupt();
        return true;
    }
    
    /**
     * -1 while running, after a timeout or kill, or when the process could not start.
     */
    public int exitValue()
    {
        return this.exitValue;
    }
    
    /**
     * Example: it's becomes 'it'\''s': close the quote, add an escaped quote, reopen.
     */
    private static String shellQuote(String s)
    {
        return "'" + s.replace("'", "'\\''") + "'";
    }
    
    /**
     * Builds [exe, args...], and null args give just [exe]. The child uses WD when it is set and
     * the JVM's directory otherwise.
     */
    private ProcessBuilder createProcess(String exe, String[] args)
    {
        List<String> commands;
        
        if(args == null) commands = new ArrayList<String>();
        else commands = new ArrayList<String>(Arrays.asList(args));
        commands.add(0, exe);
        
        ProcessBuilder pb = new ProcessBuilder(commands);
        if(this.WD != null) pb.directory(new File(this.WD));
        return pb;
    }
    
    /**
     * Output lines go straight to the registered sink listeners; the Algorithm uses only closed().
     */
    public void printOut(String message)
    {
    }
    public void printErr(String error)
    {
    }
    
    /**
     * Called on a reader thread when its stream ends, one reader at a time so that no close is
     * lost. After the second close, it waits for the run thread to record the exitValue and sends
     * algorithmFullyComplete with it.
     */
    public synchronized void closed(InputStreamSinkEvent isse)
    {
        System.out.println("InputStreamSink closed...");
        openThreads--;
        if(openThreads == 0)
        {
            try{runner.join();} catch(InterruptedException ie){}
            AlgorithmEvent ae = new AlgorithmEvent(this, exitValue);
            for(AlgorithmListener l: Algorithm.this.algorithmListeners)
                    l.algorithmFullyComplete(ae);
        }
    }
    
}
