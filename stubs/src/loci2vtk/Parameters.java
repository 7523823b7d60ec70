/*
 * Stand-in for the Loci to VTK converter's command-line parameters. The real converter is another
 * program that cannot be had here; this class holds only what LanneTorGUI passes to it.
 */
package loci2vtk;

import java.io.File;

public class Parameters
{
    File destination = null;
    File file = null;

    /**
     * Reads "-d <destination directory>" and "-f <microscope file>"; other words are skipped.
     */
    public Parameters(String[] args)
    {
        for(int i = 0; i + 1 < args.length; i++)
        {
            if("-d".equals(args[i])) destination = new File(args[++i]);
            else if("-f".equals(args[i])) file = new File(args[++i]);
        }
    }
}
